/*
 * Helpers over PackageManager: one looks up a single package, and the other scans every installed
 * package and joins the names that match a keyword.
 */
package com.ixraren.android.vas.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkUtil {

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getInstalledPackageInfo(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed package names that contain any of the keywords, joined with separator. */
    public static String getInstalledPackageNamesString(PackageManager pm, String[] keywords, String separator) {
        StringBuilder sb = new StringBuilder();
        // Flag 0 asks for no extra package details. The break after the first matching keyword
        // lists a package only once, even when several keywords match: keywords {"game","play"}
        // and package "x.gameplay" give "x.gameplay" once. With no match the result is an empty
        // string.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            for (String keyword : keywords) {
                if (info.packageName.contains(keyword)) {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(info.packageName);
                    break;
                }
            }
        }
        return sb.toString();
    }
}
