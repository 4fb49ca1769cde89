/*
 * Both context overloads behave the same. Without a context the text reaches only Logs.debug,
 * which Cfg.isDebug gates, so with debug off the tip is shown nowhere.
 */
package com.ixraren.vassdk.plug.utils;

import android.content.Context;

import com.ixraren.vassdk.ui.widget.ToastUtil;

/**
 * The plug's tips: with a context a tip is a toast; without one it goes to the debug log.
 */
public class TipUtil {

    public static void toast(String msg) {
        Logs.debug(msg);
    }

    public static void toast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    public static void log(String msg) {
        Logs.debug(msg);
    }
}
