/*
 * Keeps CopPayAsync's request and status handling and changes only the URL and the query, mapping
 * eleven positional values from startPay onto fixed keys.
 */
package com.ixraren.vassdk.async;

import android.os.Bundle;

import com.ixraren.vassdk.agent.listener.CopPayListener;

import java.net.URLEncoder;

/**
 * Pays an order wholly with a cash coupon. The server answers status 1 with the paid order's
 * orderNo; any other answer reaches onPostError with its message.
 */
public class FullPayAsync extends CopPayAsync {

	private static final String FULL_PAY_URL = "http://pay.vas.example/api/pay/full_pay";

	FullPayAsync(CopPayListener listener) {
		super(listener, FULL_PAY_URL);
	}

	public static void startPay(String userName, String gid, String sid, String amount, String cardNo,
			String deduct, String extra, String iproduct, String rid, String pid, String sdkOrderId,
			CopPayListener listener) {
		// Arguments are passed in the order of the keys array in query().
		new FullPayAsync(listener).execute(userName, gid, sid, amount, cardNo, deduct, extra, iproduct, rid, pid,
				sdkOrderId);
	}

	@Override
	protected Bundle query(String... params) {
		// Keys match execute's values by index: params[4] (cardNo) goes under "coupon" and
		// params[7] under "iproduct". A new value must go at the same position here and in
		// startPay.
		String[] keys = { "username", "gid", "sid", "amount", "coupon", "discount", "ext1", "iproduct", "roid",
				"pid", "sdkorderid" };
		Bundle bundle = new Bundle();
		for (int i = 0; i < keys.length; i++) {
			// values go into the query as they are, so those a player or game gives are encoded
			bundle.putString(keys[i], params[i] == null ? null : URLEncoder.encode(params[i]));
		}
		return bundle;
	}
}
