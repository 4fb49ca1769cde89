/*
 * Plain lexicographic order by UTF-16 code units, so "B" sorts before "a" and "key10" before
 * "key2".
 */
package com.ixraren.vassdk.utils;

import java.util.Comparator;

/**
 * Orders map keys by String.compareTo.
 */
public class MapkeyComparator implements Comparator<String> {

	@Override
	public int compare(String key1, String key2) {
		return key1.compareTo(key2);
	}
}
