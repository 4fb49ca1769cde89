/*
 * Holds package-private string constants for Alipay-related keys, the parameter separator and two
 * tags.
 */
package com.ixraren.auth.http.alipay;

/**
 * Defines some key strings.
 *
 */
final class AlixDefine {

	public static final String KEY_IMEI = "imei";
	
	public static final String KEY_IMSI = "imsi";
	
	public static final String KEY_KEY = "key";
	
	public static final String KEY_USER_AGENT = "user_agent";
	
	public static final String KEY_VERSION = "version";
	
	public static final String KEY_DEVICE = "device";
	
	public static final String KEY_SID = "sid";

	public static final String KEY_PARTNER = "partner";
	
	public static final String KEY_CHARSET = "charset";
	
	public static final String KEY_SIGN_TYPE = "sign_type";
	
	public static final String KEY_SIGN = "sign";
	
	public static final String KEY_URL = "URL";
	
	/**
	 * This is the same "&" used between key=value pairs in the order strings built in this
	 * package.
	 */
	public static final String PARAM_SEPARATOR = "&";
	
	public static final String ALIX_PAY_TAG = "AlixPay";
	
	public static final String KEY_ACTION = "action";
	
	public static final String ACTION_UPDATE = "update";
	
	public static final String KEY_DATA = "data";
	
	public static final String KEY_PLATFORM = "platform";
}
