/*
 * Small checks and conversions for the pay screens: a network check that tells the user when it
 * fails, screen size and dp conversion, the pay amount in debug mode, and validation of a real
 * name and an 18-character resident ID.
 */
package com.ixraren.vassdk.utils;

import android.app.Activity;
import android.content.Context;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import java.io.File;

public class ActivityUtils {

	private static final int[] ID_CARD_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CARD_CHECK_CODES = "10X98765432";

	/**
	 * A pay request can only be sent with the network up; otherwise the user is told so.
	 */
	public static boolean canSubmit(Activity activity) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showByResName(activity, "pptvvas_network_error");
			return false;
		}
		return true;
	}

	public static boolean checkState(Activity activity) {
		return canSubmit(activity);
	}

	public static void deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 10 dp gives
		// 27.5 + 0.5 = 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The amount that is really charged: 0.01 in pay debug mode, else the amount itself.
	 */
	public static String getRealPayAmount(String amount) {
		return PayUtil.isPayDebug() ? "0.01" : amount;
	}

	public static int getScreenWidth(Context context) {
		return new SizeUtil(context).screenWidth;
	}

	public static int getScreenHeight(Context context) {
		return new SizeUtil(context).screenHeight;
	}

	/**
	 * One of the Configuration.ORIENTATION_* values.
	 */
	public static int getScreenOrientation(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}

	/**
	 * A real name is written in Chinese characters; the parts of a minority name are joined by
	 * a middle dot, e.g. "买买提·艾力".
	 */
	public static boolean isValidName(String name) {
		// Only characters from U+4E00 to U+9FA5 count, and each dot (U+00B7 or U+2022) must sit
		// between two of them, so a leading, trailing or doubled dot fails.
		return name != null && name.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*");
	}

	/**
	 * An 18-character resident ID: 17 digits, then the check character of the national standard
	 * (0-9 or X, either case).
	 */
	public static boolean isValidIdCard(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 characters, already known to be digits from the regex above, is
			// multiplied by its weight in ID_CARD_WEIGHTS.
			sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
		}
		// The sum mod 11 indexes ID_CARD_CHECK_CODES: remainder 0 needs "1", 2 needs "X" and 10
		// needs "2". A lower-case x passes because of toUpperCase.
		return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES.charAt(sum % 11);
	}
}
