/*
 * Dialog cancel listener that cancels the AsyncTask given at construction, allowing interruption
 * of a running task, and logs it. A null task is only logged as a warning.
 */
package com.ixraren.vassdk.plug.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;

import com.ixraren.vassdk.plug.utils.Logs;

public class OnCancelListenerAsyncTaskImpl implements OnCancelListener {

	AsyncTask<?, ?, ?> task;

	public OnCancelListenerAsyncTaskImpl(AsyncTask<?, ?, ?> task) {
		this.task = task;
	}

	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			Logs.info("onCancel:" + task);
			task.cancel(true);
		} else {
			Logs.warn(String.valueOf(task));
		}
	}

}
