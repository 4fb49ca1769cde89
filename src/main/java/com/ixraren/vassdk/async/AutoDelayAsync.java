/*
 * Background wait task: it shows the activity's loading dialog, sleeps for a set time off the main
 * thread, then signals a Handler with an empty message whose what is 0.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Handler;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class AutoDelayAsync extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "pptv-vas-sdk-AutoDelayAsync";
    /**
     * Weak reference, so the pending task does not keep the activity from being collected.
     */
    WeakReference<BaseActivity> activityRef;
    long delayMillis;
    Handler handler;

    public <Handle> AutoDelayAsync(BaseActivity activity, long millis, Handler handle) {
        activityRef = new WeakReference<BaseActivity>(activity);
        delayMillis = millis;
        handler = handle;
    }

    protected Void delay(Void... param) {
        try {
            // An interrupt cuts the wait short but is only logged; the handler message is still
            // sent.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            LogUtil.w(TAG, e);
        }
        handler.sendEmptyMessage(0);
        return null;
    }

    public static void start(BaseActivity act, int loadingNameStr, String loadingBody, long millis, Handler handle) {
        AutoDelayAsync task = new AutoDelayAsync(act, millis, handle);
        // The dialog is shown with this task before execute, so it is visible before the
        // background wait starts.
        act.showLoadingDialog(loadingNameStr, loadingBody, task);
        task.execute((Void) null);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return delay(params);
    }
}
