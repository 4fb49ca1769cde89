/*
 * Requests a captcha once in the background and hands the listener a Bundle on the UI thread;
 * startCheck is the only way to start it.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;

import org.json.JSONObject;

/**
 * Asks for a new captcha: the listener gets a Bundle with "codeurl" (the image's URL, "" when the
 * request failed) and "guid" (sent back with the typed code).
 */
public class CheckCodeAsync extends AsyncTask<Void, Void, Bundle> {

	private static final String TAG = "pptv-vas-sdk-CheckCodeAsync";
	private static final String CAPTCHA_URL = "http://user.vas.example/api/captcha";

	public interface OnCheckCodeListener {
		void onCheckCodeResult(Bundle result);
	}

	private OnCheckCodeListener listener;

	private CheckCodeAsync(OnCheckCodeListener listener) {
		this.listener = listener;
	}

	public static void startCheck(OnCheckCodeListener listener) {
		new CheckCodeAsync(listener).execute();
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		Bundle result = new Bundle();
		// Both keys are preset to "" so the listener always finds them; they are overwritten only
		// after a status 1 answer.
		result.putString("codeurl", "");
		result.putString("guid", "");
		try {
			// The request carries no query values.
			JSONObject json = new JSONObject(HttpUtils.httpGets(CAPTCHA_URL, new Bundle()));
			if (json.getInt("status") == 1) {
				JSONObject data = json.getJSONObject("data");
				result.putString("codeurl", data.getString("url"));
				result.putString("guid", data.getString("guid"));
			}
		} catch (Exception e) {
			LogUtil.w(TAG, e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		// Runs on the UI thread; the listener passed to startCheck must not be null.
		listener.onCheckCodeResult(result);
	}
}
