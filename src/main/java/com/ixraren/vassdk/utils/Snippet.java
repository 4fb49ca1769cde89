/*
 * Holds only an empty main method, so running it does nothing.
 */
package com.ixraren.vassdk.utils;

public class Snippet {

	public static void main(String[] args) {
	}

}
