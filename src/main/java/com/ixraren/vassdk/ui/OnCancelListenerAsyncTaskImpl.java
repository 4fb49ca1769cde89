/*
 * Links a dialog's cancel event to an AsyncTask: the task given to the constructor is cancelled
 * when the dialog is cancelled.
 */
package com.ixraren.vassdk.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixraren.android.vas.common.util.LogUtil;

/**
 * 用于实现点击取消按钮(android.content.DialogInterface.OnCancelListener)时,终止AsyncTask执行这一功能
 *
 */
public class OnCancelListenerAsyncTaskImpl implements DialogInterface.OnCancelListener {
    private static final String TAG = "pptv-vas-sdk-OnCancelListenerAsyncTaskImpl";
    AsyncTask<?, ?, ?> task;

    public OnCancelListenerAsyncTaskImpl(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task != null) {
            LogUtil.i(TAG, "onCancel:" + task);
            // Passing true lets a running doInBackground be interrupted, and the task then gets
            // onCancelled instead of onPostExecute.
            task.cancel(true);
        } else {
            // With no task there is nothing to stop, so only the null value is logged.
            LogUtil.w(TAG, String.valueOf(task));
        }
    }

}
