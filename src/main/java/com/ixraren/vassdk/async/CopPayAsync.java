/*
 * Runs one GET against a pay-server endpoint and reports on the UI thread: onPostSuccess with the
 * whole JSON when status is 1, otherwise onPostError. Subclasses change only the URL and query();
 * FullPayAsync keeps the rest of this flow.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.listener.CopPayListener;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the pay server for the pay screen's defaults: has_coupon (0 = no usable coupon),
 * pay_type {id} (the default channel), level (the welfare tip) and vip_level.
 */
public class CopPayAsync extends AsyncTask<String, Void, JSONObject> {

	private static final String TAG = "pptv-vas-sdk-CopPayAsync";
	private static final String COP_PAY_URL = "http://pay.vas.example/api/pay/cop_pay";

	private final CopPayListener listener;
	private final String url;
	/**
	 * Default message for a failed request, replaced by the server's message when it answers with
	 * another status. It is written in doInBackground and read in onPostExecute, which AsyncTask
	 * runs in that order.
	 */
	private String error = "网络不可用，请检查网络";

	CopPayAsync(CopPayListener listener) {
		this(listener, COP_PAY_URL);
	}

	/** A pay-server call answering status 1 with its result, or another status with a message. */
	CopPayAsync(CopPayListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	public static void startPay(String userName, String gid, String sid, CopPayListener listener) {
		new CopPayAsync(listener).execute(userName, gid, sid);
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			JSONObject json = new JSONObject(HttpUtils.httpGets(url, query(params)));
			// optInt gives 0 for a missing or non-numeric status, so such answers are errors.
			if (json.optInt("status") == 1) {
				return json;
			}
			error = json.optString("message");
		} catch (Exception e) {
			LogUtil.w(TAG, e);
		}
		return null;
	}

	/** The query of the call, from the values given to execute. */
	protected Bundle query(String... params) {
		Bundle bundle = new Bundle();
		// Expects username, gid and sid in that order and encodes only username. Fewer values
		// throw here, inside the try in doInBackground, which gives the default error.
		bundle.putString("username", URLEncoder.encode(params[0]));
		bundle.putString("gid", params[1]);
		bundle.putString("sid", params[2]);
		return bundle;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (result != null) {
			listener.onPostSuccess(result);
		} else {
			listener.onPostError(error);
		}
	}
}
