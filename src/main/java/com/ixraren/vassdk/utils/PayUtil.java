package com.ixraren.vassdk.utils;

import android.app.Activity;

import com.ixraren.vassdk.agent.utils.CfgUtil;

public class PayUtil {

	/** In pay debug mode the pay screens charge 0.01 instead of the real amount. */
	private static boolean payDebug = false;

	public static boolean isPayDebug() {
		return payDebug;
	}

	public static void setPayDebug(boolean debug) {
		payDebug = debug;
	}

	/**
	 * Amount of game currency that a payment of amount yuan buys, at CfgUtil's currency rate.
	 */
	public static long toCurrencyAmount(double amount) {
		return Math.round(amount * CfgUtil.getCurrencyRate());
	}

	/**
	 * Starts the one-key bank pay screen for trade number tn; its answer comes back in
	 * onActivityResult. Handed on to the billing stand-in by the pay work.
	 */
	public static void startUnionPay(Activity activity, String tn, int channel) {
	}

	/**
	 * Starts the bank card pay screen for trade number tn; its answer comes back in
	 * onActivityResult. Handed on to the billing stand-in by the pay work.
	 */
	public static void startUmpPay(Activity activity, String merchant, String provider, String tn, boolean debug) {
	}
}
