/*
 * Turns server timestamps given in seconds into display text.
 */
package com.ixraren.vassdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Formats a server time in Unix seconds as "yyyy-MM-dd HH:mm"; any other text is returned as
	 * it is.
	 */
	public static String formatDate(String seconds) {
		try {
			// Seconds are scaled to milliseconds and formatted in the device's default time zone,
			// so "0" gives "1970-01-01 00:00" only where that zone is UTC.
			long time = Long.parseLong(seconds.trim()) * 1000L;
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}
}
