package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.listener.CopPayListener;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Pays an order wholly with a cash coupon. The server answers status 1 with the paid order's
 * orderNo; any other answer reaches onPostError with its message.
 */
public class FullPayAsync extends AsyncTask<String, Void, JSONObject> {

	private static final String TAG = "pptv-vas-sdk-FullPayAsync";
	private static final String FULL_PAY_URL = "http://pay.vas.example/api/pay/full_pay";

	private final CopPayListener listener;
	private String error = "网络不可用，请检查网络";

	FullPayAsync(CopPayListener listener) {
		this.listener = listener;
	}

	public static void startPay(String userName, String gid, String sid, String amount, String cardNo,
			String deduct, String extra, String iproduct, String rid, String pid, String sdkOrderId,
			CopPayListener listener) {
		new FullPayAsync(listener).execute(userName, gid, sid, amount, cardNo, deduct, extra, iproduct, rid, pid,
				sdkOrderId);
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		String[] keys = { "username", "gid", "sid", "amount", "coupon", "discount", "ext1", "iproduct", "roid",
				"pid", "sdkorderid" };
		Bundle bundle = new Bundle();
		for (int i = 0; i < keys.length; i++) {
			// values go into the query as they are, so those a player or game gives are encoded
			bundle.putString(keys[i], params[i] == null ? null : URLEncoder.encode(params[i]));
		}
		try {
			JSONObject json = new JSONObject(HttpUtils.httpGets(FULL_PAY_URL, bundle));
			if (json.optInt("status") == 1) {
				return json;
			}
			error = json.optString("message");
		} catch (Exception e) {
			LogUtil.w(TAG, e);
		}
		return null;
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
