/*
 * Builds request signatures by hashing the ordered parameter string with a secret appended,
 * through StringSortUtil and MD5.MD5_32.
 */
package com.ixraren.vassdk.utils;

import com.ixraren.android.vas.common.util.MD5;

import java.util.TreeMap;

/**
 * Request signs: the sorted "key=value" pairs joined with "&", the secret key appended, then
 * MD5 in hex.
 */
public class MD5Util {

	public String getSign(TreeMap<String, String> params, String key) {
		// The TreeMap hands over its keys in sorted order, so the same parameters give the same
		// sign whatever order they were put in.
		return MD5.MD5_32(StringSortUtil.buildQueryString(params) + key);
	}

	/**
	 * pairs holds "key=value" items; it is sorted in place.
	 */
	public String sign(String[] pairs, String secret) {
		return MD5.MD5_32(StringSortUtil.joinWithAmpersand(pairs) + secret);
	}
}
