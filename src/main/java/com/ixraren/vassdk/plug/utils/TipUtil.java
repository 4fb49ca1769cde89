package com.ixraren.vassdk.plug.utils;

/**
 * The plug's tips for the developer. Without a context a tip can't be a toast, so it goes to the debug log.
 */
public class TipUtil {

    public static void toast(String msg) {
        Logs.debug(msg);
    }

    public static void log(String msg) {
        Logs.debug(msg);
    }
}
