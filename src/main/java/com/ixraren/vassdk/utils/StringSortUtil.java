/*
 * Builds ordered strings from arrays and maps and checks amount strings. joinWithAmpersand sorts
 * an array and joins it with '&'. buildQueryString first passes the map through sortMapByKey, then
 * joins the entries as key=value pairs. isValidAmount combines a numeric parse with a format
 * pattern.
 */
package com.ixraren.vassdk.utils;

import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringSortUtil {

	/**
	 * Arrays.sort reorders the caller's array in place. For example, {"b=2","a=1"} returns
	 * "a=1&b=2" and leaves the array in that order; null or empty input returns "".
	 */
	public static String joinWithAmpersand(String[] strings) {
		if (strings != null && strings.length > 0) {
			String result = "";
			Arrays.sort(strings);
			for (int i = 0; i < strings.length; i++) {
				if (i == 0) {
					result = strings[0];
				} else {
					result = result + "&" + strings[i];
				}
			}

			return result;
		} else {
			return "";
		}
	}

	public static String buildQueryString(Map<String, String> map) {

		// A null or empty map comes back as null here, so both cases end up returning "". A null
		// value is concatenated as the text "null".
		map = StringSortUtil.sortMapByKey(map);

		String reqStr = "";

		if (map == null) {
			return reqStr;
		}

		for (Entry<String, String> entry : map.entrySet()) {
			if (reqStr.equals("")) {
				reqStr += entry.getKey() + "=" + entry.getValue();
			} else {
				reqStr += "&" + entry.getKey() + "=" + entry.getValue();
			}
		}

		return reqStr;

	}

	public static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
		if (oriMap == null || oriMap.isEmpty()) {
			return null;
		}

		Map<String, String> sortedMap = new TreeMap<String, String>(new MapkeyComparator());
		sortedMap.putAll(oriMap);

		return sortedMap;
	}

	/**
	 * A null amount makes parseDouble throw, which returns false. "01" and "1e2" parse but fail
	 * the pattern; "0.001" fails the 0.01 minimum; "0.50" passes both checks.
	 */
	public static boolean isValidAmount(String amount) {
		try {
			Double dAmount = Double.parseDouble(amount);
			if (dAmount >= 0.01) {
				Pattern pt = Pattern.compile("^[1-9]\\d*|[1-9]\\d*\\.\\d+|0\\.\\d*[1-9]\\d*$");
				Matcher match = pt.matcher(amount);
				if (match.matches()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

}
