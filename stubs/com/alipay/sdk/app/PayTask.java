package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay call (a billing service that can't be had here). It answers
 * the SDK's "order not paid" result (4006) for every order; only a test may set {@link #paid}.
 * The answer has the SDK's form: resultStatus={..};memo={..};result={..}.
 */
public class PayTask {

	/** Test hook: when true the order is answered as paid (9000). Never set by a run. */
	public static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores showLoading and opens no pay page, unlike the Alipay SDK's pay.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4006};memo={订单未支付};result={}";
	}
}
