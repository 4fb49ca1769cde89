/*
 * Reads the active network from ConnectivityManager on each call, with no caching.
 * isNetworkAvailable reports whether that network is connected. networkType maps it to a label:
 * WiFi first, then the mobile subtype.
 */
package com.ixraren.android.vas.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The network type sent with statistics: "wifi", "2g", "3g", "4g", "5g", or "" when offline.
     * The mobile generation comes from the connection's subtype, which needs no phone permission.
     */
    public static String networkType(TelephonyManager telephonyManager, Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any other connected type goes on to the subtype switch, so only WiFi gets its own label.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any subtype not listed as 2G, LTE or NR falls to "3g". That includes UMTS and HSPA, and
        // also unknown or newer subtypes.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        // getActiveNetworkInfo gives null when no network is active, and both callers treat that
        // as offline.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
