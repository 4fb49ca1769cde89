/*
 * Guards each analytics hook with the public flag mUsed. When the flag is set, a hook only passes
 * a line to LogUtil.d, which itself prints only in debug mode. The key and channel getters read
 * application meta-data through RUtil.appContext, so they return null until that context is set.
 */
package com.ixraren.android.vas.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The SDK's analytics wrapper. Umeng analytics is not linked in: while mUsed is false (always, in
 * this build) every call records nothing; in use, events are only logged.
 */
public class UmengUtil {
    private static final String TAG = "UmengUtil";

    /**
     * Read on every hook call, so a change takes effect with the next event.
     */
    public static boolean mUsed = false;

    /**
     * These names reach output only through toString in onEvent, so renaming a constant changes
     * the logged text.
     */
    public enum event_type {
        event_login_sucess, event_register_sucess, event_guest_sucess, event_guestlogin_sucess,
        event_bind_sucess, event_bind_gstpay_sucess, event_PWmodified_sucess, event_payway,
        event_ZFBpayamount, event_ZFBpay_sucess, event_WechatPay_success, event_Unoinpay_success,
        event_YBpayamount, event_YBpay_sucess, event_JWKpayamount, event_JWK_sucess,
        event_Sftpayamount, event_Sftpay_sucess, event_Sftpay_wait,
        event_Szfpayamount, event_Szfpay_sucess, event_Szfpay_wait,
        event_Cftpayamount, event_Cftpay_sucess, event_Cftpay_wait,
        event_Mo9payamount, event_Mo9pay_sucess, event_Mo9pay_wait,
        event_GPayamount, event_GPay_sucess, event_GPay_wait
    }

    /** The manifest's UMENG_APPKEY meta-data, or null. */
    public static String getAppKey() {
        return metaData("UMENG_APPKEY");
    }

    /** The manifest's UMENG_CHANNEL meta-data, or null. */
    public static String getChannel() {
        return metaData("UMENG_CHANNEL");
    }

    public static void onResume(Context context) {
        if (mUsed) {
            LogUtil.d(TAG, "onResume " + context);
        }
    }

    public static void onPause(Context context) {
        if (mUsed) {
            LogUtil.d(TAG, "onPause " + context);
        }
    }

    public static void onEvent(event_type event) {
        if (mUsed) {
            LogUtil.d(TAG, "onEvent " + event);
        }
    }

    private static String metaData(String name) {
        Context context = RUtil.appContext;
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getString gives null both for a missing key and for a value that is not a string,
            // such as a digits-only meta-data value that the manifest stores as a number.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
