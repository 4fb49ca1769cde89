package com.ixraren.vassdk.example;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
