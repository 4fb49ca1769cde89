/*
 * Reads the network state and looks up the server app's PackageInfo; both plugin lookups go
 * through ApkUtil with the fixed SERVER_PACKAGE name.
 */
package com.ixraren.vassdk.plug.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraren.android.vas.common.util.ApkUtil;

public class ToolUtil {

    public static final String SERVER_PACKAGE = "com.ixraren.vassdk.plug.server";

    /** 1 on wifi, 0 on another network, -1 offline. */
    public static int getNetState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline; any connected
        // non-wifi network, mobile data for example, gives 0.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /** The installed server app, or null. */
    public static PackageInfo findInstalledPlugin(Context context) {
        // Gives the same result as getPackageInfo and only delegates to it.
        return getPackageInfo(context);
    }

    /** The installed server app's package info (its version is what the plug update compares), or null. */
    public static PackageInfo getPackageInfo(Context context) {
        return ApkUtil.getInstalledPackageInfo(context.getPackageManager(), SERVER_PACKAGE);
    }
}
