package com.ixraren.vassdk.plug.utils;

import android.util.Log;

import com.ixraren.vassdk.plug.agent.Cfg.Cfg;

/**
 * Wrapper over android.util.Log. Every level, including warn and error, is dropped unless
 * Cfg.isDebug is true.
 */
public class Logs {
    public static final String TAG_PREFIX = "pptv-vas-sdk-plug-client";

    public static boolean isDebuggable() {
        return Cfg.isDebug;
    }

    /**
     * Verbose log. Consider guarding ALL calls to Logs.verbose(...) in isDebuggable(), since the format of the string will
     * take place whether or not logging is enabled.
     * @param msg
     */
    public static void verbose(String msg) {
        if (isDebuggable()) {
            Log.v(getTag(), msg);
        }
    }

    /**
     * Debug log. Consider guarding ALL calls to Logs.debug(...) in isDebuggable(), since the format of the string will
     * take place whether or not logging is enabled.
     * @param msg
     */
    public static void debug(String msg) {
        if (isDebuggable()) {
            Log.d(getTag(), msg);
        }
    }

    /**
     * Info log.
     * @param msg
     */
    public static void info(String msg) {
        if (isDebuggable()) {
            Log.i(getTag(), msg);
        }
    }

    /**
     * warning log.
     * @param msg
     */
    public static void warn(String msg) {
        if (isDebuggable()) {
            Log.w(getTag(), msg);
        }
    }

    /**
     * error log
     * @param msg
     */
    public static void error(String msg) {
        if (isDebuggable()) {
            Log.e(getTag(), msg);
        }
    }

    /*
     * Created only to capture the caller's stack trace.
     */
    static class LogException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Frame 0 is getTag, 1 the Logs method, and 2 the code that called it; this holds only while
     * each public method calls getTag directly.
     */
    private static final int MIN_STACK_LENGTH = 2;

    /**
     * Internal method to get the class/method/line of the calling method 2 frames up.
     * @return the log tag
     */
    private static String getTag() {
        try {
            // Note: This can be a slow way to do this, so it is only called
            // when logging is enabled.
            LogException logexception = new LogException();
            if (logexception.getStackTrace() != null && logexception.getStackTrace().length > MIN_STACK_LENGTH) {
                // This relies on the stack trace layout.
                StackTraceElement element = logexception.getStackTrace()[MIN_STACK_LENGTH];
                String name = element.getClassName();
                // "com.ixraren.a.Foo" becomes "Foo", giving a tag like
                // "pptv-vas-sdk-plug-clientFoo_run_42". A name without a dot is kept whole.
                int pos = name.lastIndexOf(".");
                if (pos > 0) {
                    name = name.substring(pos + 1);
                }
                return new StringBuilder(TAG_PREFIX)
                        .append(name)
                        .append("_").append(element.getMethodName())
                        .append("_").append(element.getLineNumber()).toString();
            } else {
                // Used when the stack has no caller frame at index 2.
                return "***";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "***";
        }
    }
}
