/*
 * Starts the third-party payment flows and holds the pay debug switch. Both bank flows go through
 * startPayScreen, which opens PayScreenActivity with a form and the trade number and waits for a
 * result under a request code. WeChat goes through its plugin instead. Each answer reaches the
 * calling activity's onActivityResult.
 */
package com.ixraren.vassdk.utils;

import android.app.Activity;
import android.content.Intent;

import billing.PayScreenActivity;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.ui.activity.pay.BasePayActivity;

public class PayUtil {

	/** In pay debug mode the pay screens charge 0.01 instead of the real amount. */
	private static boolean payDebug = false;

	public static boolean isPayDebug() {
		return payDebug;
	}

	public static void setPayDebug(boolean debug) {
		// A static switch for the whole process; it stays as set until it is set again.
		payDebug = debug;
	}

	/**
	 * Amount of game currency that a payment of amount yuan buys, at CfgUtil's currency rate.
	 */
	public static long toCurrencyAmount(double amount) {
		// Math.round rounds half up to a whole unit: at a rate of 10, 6.5 yuan gives 65 and 0.25
		// yuan gives 3, since 2.5 rounds up.
		return Math.round(amount * CfgUtil.getCurrencyRate());
	}

	/**
	 * Starts the one-key bank pay screen for trade number tn; its answer comes back in
	 * onActivityResult (BasePayActivity.UNION_REQUEST_CODE 888, result 88888, umpResultCode).
	 */
	public static void startUnionPay(Activity activity, String tn, int channel) {
		startPayScreen(activity, PayScreenActivity.FORM_ONE_KEY, tn, BasePayActivity.UNION_REQUEST_CODE);
	}

	/**
	 * Starts the bank card pay screen for trade number tn; its answer comes back in
	 * onActivityResult (BasePayActivity.REQUEST_CODE_PAY_SDK 10888, extra pay_result).
	 */
	public static void startUmpPay(Activity activity, String merchant, String provider, String tn, boolean debug) {
		startPayScreen(activity, PayScreenActivity.FORM_CONTROL, tn, BasePayActivity.REQUEST_CODE_PAY_SDK);
	}

	/**
	 * Hands the WeChat order reqStr to the pay plugin; its answer comes back in onActivityResult
	 * (request 0, result 1, respCode).
	 */
	public static void startWechatPay(WechatPayPlugin plugin, Activity activity, String reqStr) {
		plugin.pay(reqStr);
	}

	private static void startPayScreen(Activity activity, String form, String tn, int requestCode) {
		Intent intent = new Intent(activity, PayScreenActivity.class);
		intent.putExtra(PayScreenActivity.EXTRA_FORM, form);
		intent.putExtra(PayScreenActivity.EXTRA_ORDER, tn);
		// startActivityForResult ties the answer to requestCode, which is how the calling activity
		// tells the two bank flows apart.
		activity.startActivityForResult(intent, requestCode);
	}
}
