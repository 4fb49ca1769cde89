/*
 * Int codes placed in a payment result Message's what field; AliPayPurchase.pay uses ID_PRIMARY.
 */
package com.ixraren.auth.http.alipay;

/**
 * Ids used as the what of payment result messages.
 *
 */
public final class AlixId {
	public static final int ID_NONE = 0;
	
	public static final int ID_PRIMARY = 1;
	
	public static final int ID_SECONDARY = 2;
}
