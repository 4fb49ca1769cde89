/*
 * Keeps one static switch for the whole process. setDebugMode changes it, and every level except p
 * checks it on each call, so a change takes effect at once. String.valueOf turns a null message
 * into the text "null" rather than passing null to Log.
 */
package com.ixraren.android.vas.common.util;

import android.util.Log;

/**
 * Log wrapper: d, i, v, w and e print only in debug mode; p always prints.
 */
public class LogUtil {

    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (debugMode) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Throwable tr) {
        if (debugMode) {
            Log.w(tag, tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (debugMode) {
            Log.e(tag, String.valueOf(tr), tr);
        }
    }

    /**
     * Logs at info level whatever the switch says, for lines that must also appear in release
     * builds.
     */
    public static void p(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
