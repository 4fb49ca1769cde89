/*
 * Checks that MD5Util signs the same parameters to the same hex digest whether they come as a map
 * or as a string array in caller order.
 */
package com.ixraren.vassdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TreeMap;

/**
 * Pay requests are signed over their sorted parameters, so the order the caller lists them in
 * must not change the sign.
 */
public class MD5UtilTest {

	@Test
	public void signIsMd5OfSortedPairsAndKeyWhateverTheOrder() {
		// The TreeMap sorts "a" before "b" even though "b" is put first.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		String expected = "c5b3153ba616141a0bf58e29ad4cbb3f";
		assertEquals(expected, new MD5Util().getSign(params, "KEY"));
		// The array form is given in b, a order and must still give the same sign as the sorted
		// map.
		assertEquals(expected, new MD5Util().sign(new String[] { "b=2", "a=1" }, "KEY"));
	}
}
