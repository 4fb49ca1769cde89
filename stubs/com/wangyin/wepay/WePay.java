package com.wangyin.wepay;

/**
 * Stand-in for the JD pay SDK's pay call (a billing service that can't be had here): it takes the trade and
 * answers unpaid; only a test may set {@link #paid}.
 */
public class WePay {

	/** Test hook: when true the trade is answered as paid. Never set by a run. */
	public static volatile boolean paid = false;

	/** Pays the trade; true when it was paid. */
	public static boolean pay(TradeInfo tradeInfo) {
		return paid;
	}
}
