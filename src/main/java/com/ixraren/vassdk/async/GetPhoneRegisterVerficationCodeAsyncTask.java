/*
 * Shows the loading dialog, calls GameUserHandler.sendTypedSms on a background thread with the
 * first execute argument and the type "register", then hides the dialog and posts the outcome to
 * the handler.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.ui.activity.BaseActivity;

/**
 * Asks for the SMS code of a registration by phone, under a loading dialog. The handler gets message 1001 when
 * the code is sent, or 1000 with the error text.
 */
public class GetPhoneRegisterVerficationCodeAsyncTask extends AsyncTask<String, Void, String> {

	private int dialogId;
	private BaseActivity activity;
	private Handler handler;

	public GetPhoneRegisterVerficationCodeAsyncTask(int dialogId, BaseActivity activity, Handler handler, int sequence) {
		this.dialogId = dialogId;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoadingDialog(dialogId, "pptvvas_bindphone_getcode_getting", this);
	}

	@Override
	protected String doInBackground(String... params) {
		return GameUserHandler.sendTypedSms(params[0], null, "register");
	}

	@Override
	protected void onPostExecute(String result) {
		activity.hideLoadingDialog(dialogId);
		// A result starting with "1#" counts as sent. The text after the first '&' becomes
		// msg.obj, so "1#&ok" gives 1001 with "ok", and a result without '&' is passed whole
		// because indexOf returns -1.
		Message msg = handler.obtainMessage(result.startsWith("1#") ? 1001 : 1000);
		msg.obj = result.substring(result.indexOf('&') + 1);
		handler.sendMessage(msg);
	}
}
