/*
 * Sends feedback in the background through GameUserHandler.sendFeedback, then on the UI thread
 * hides the loading dialog. A reply of exactly "ok" shows the success string and finishes the
 * calling activity. Any other reply text is shown as a toast, and the activity stays open.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.ToastUtil;

class FeedbackAsync extends AsyncTask<String, Void, String> {
	int dialogId;
	private BaseActivity2 activity;

	FeedbackAsync(BaseActivity2 activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	/**
	 * The params order is user name, content, contact, matching the execute call in
	 * FeedBackActivity.
	 */
	protected String submit(String... params) {
		return GameUserHandler.sendFeedback(activity, params[0], params[1], params[2]);
	}

	protected void showResult(String result) {
		activity.hideLoadingDialog(dialogId);
		if (activity == null) {
			return;
		}
		// TextUtils.equals compares without throwing on null, so a null reply takes the other
		// branch.
		if (TextUtils.equals(result, "ok")) {
			ToastUtil.showToast(activity, activity.getResources().getString(RUtil.getStringId("pptvvas4_feedback_ok")));
			activity.finish();
		} else {
			ToastUtil.showToast(activity, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected String doInBackground(String... params) {
		return submit(params);
	}
}
