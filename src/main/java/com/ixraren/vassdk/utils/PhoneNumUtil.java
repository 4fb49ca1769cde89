/*
 * Checks mobile numbers and keeps the name the user logs in with, stored through AccountUtils. It
 * also reads the device's own number from the telephony service.
 */
package com.ixraren.vassdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;

public class PhoneNumUtil {

	private static final String TAG = "pptv-vas-sdk-PhoneNumUtil";

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNumber(String num) {
		// The whole string must match: "13812345678" passes, while "12812345678", a 10-digit
		// number or one starting with "+86" fails.
		return num != null && num.matches("1[3-9]\\d{9}");
	}

	public static boolean isPhoneNum(String num) {
		return isMobileNumber(num);
	}

	/**
	 * Remembers num as the name of the last login when it is a mobile number.
	 */
	public static void checkPhoneNum(String num) {
		// Names that are not mobile numbers are not saved by this method.
		if (isPhoneNum(num)) {
			savePhoneNum(num);
		}
	}

	/**
	 * Remembers the name (account or mobile number) the user logs in with.
	 */
	public static void savePhoneNum(String num) {
		AccountUtils.setLoginName(num);
	}

	/**
	 * The name the account logs in with: the one saved at login, else (accounts made by registering a user
	 * name) the user name.
	 */
	public static String getMobileNum() {
		String name = AccountUtils.getLoginName();
		// A null or empty saved name falls back to the user name.
		return TextUtils.isEmpty(name) ? AccountUtils.getUserName() : name;
	}

	public static boolean isValidAmount(String amount) {
		return StringSortUtil.isValidAmount(amount);
	}

	/**
	 * The device's own number as the SIM reports it, or null when it is unknown or not allowed.
	 */
	public static String getLocalPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getLine1Number();
		} catch (SecurityException e) {
			LogUtil.w(TAG, e);
			return null;
		}
	}
}
