/*
 * Runs one order-status query on its own thread and always posts exactly one message 1000, so the
 * result is handled on the handler's thread.
 */
package com.ixraren.vassdk.async;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.model.PayResultInfo;

import org.json.JSONObject;

/**
 * Asks the pay server once for an order's state and posts it to the handler as message 1000 with a
 * PayResultInfo: status "1" paid, "2" waiting, "0" not paid (any other value counts as not paid).
 */
public class CommonSelectedThread extends Thread {

	private static final String TAG = "pptv-vas-sdk-CommonSelectedThread";
	private static final String RESULT_URL = "http://pay.vas.example/api/pay/result";

	private final String orderId;
	private final Handler handler;

	public CommonSelectedThread(Context context, String orderId, Handler handler) {
		this.orderId = orderId;
		this.handler = handler;
	}

	@Override
	public void run() {
		PayResultInfo info = new PayResultInfo();
		try {
			Bundle bundle = new Bundle();
			bundle.putString("oid", orderId);
			JSONObject json = new JSONObject(HttpUtils.httpGets(RESULT_URL, bundle));
			// The numeric status becomes a string, so 1 becomes "1", to fit PayResultInfo.
			info.setStatus(String.valueOf(json.getInt("status")));
			info.setMessage(json.optString("message"));
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			// Any network or JSON failure is reported as "-1" with the exception text, which the
			// class rule counts as not paid.
			info.setStatus("-1");
			info.setMessage(String.valueOf(e));
		}
		// The PayResultInfo travels as msg.obj.
		Message msg = handler.obtainMessage(1000, info);
		handler.sendMessage(msg);
	}
}
