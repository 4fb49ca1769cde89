package com.ixraren.vassdk.plug;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
