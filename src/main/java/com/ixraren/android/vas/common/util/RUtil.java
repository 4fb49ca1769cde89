/*
 * Resolves Android resource ids by name at run time through Resources.getIdentifier. Lookups
 * always use the package of the Context stored by init or setAppContext. That Context must be set
 * before any lookup, since every path reads appContext. A name that is not found yields 0 rather
 * than an exception.
 */
package com.ixraren.android.vas.common.util;

import android.content.Context;
import android.text.TextUtils;

public class RUtil {
    private static final String TAG = "RUtil";

    public static Context appContext;

    public static void setAppContext(Context context) {

        appContext = context;
    }

    public static void init(Context context) {
        setAppContext(context);
    }

    public static int getId(String fieldName) {
        return getIdId(fieldName);
    }

    /**
     * type is passed as-is as the resource type name, so types outside r_type, such as 'color',
     * also work.
     */
    public static int getId(String type, String fieldName) {
        return getResourceIdForType(type, fieldName);
    }

    public static String getString(Context context, String fieldName) {
        return getStringByName(context, fieldName);
    }

    public static String getString(Context context, String fieldName, Object... formatParams) {
        return getFormattedStringByName(context, fieldName, formatParams);
    }

    /**
     * context resolves the string, but the id is looked up in appContext's package. An unknown
     * name gives id 0, which getString rejects with Resources.NotFoundException.
     */
    public static String getStringByName(Context context, String fieldName) {
        return context.getString(lookupResourceId(appContext.getPackageName(), r_type.string.name(), fieldName));
    }

    public static String getFormattedStringByName(Context context, String fieldName, Object... formatParams) {
        return context.getString(lookupResourceId(appContext.getPackageName(), r_type.string.name(), fieldName), formatParams);
    }

    public static int getStringId(String fieldName) {
        return getResourceIdByType(r_type.string, fieldName);
    }

    public static int getIdId(String fieldName) {
        return getResourceIdByType(r_type.id, fieldName);
    }

    public static int getLayoutId(String fieldName) {
        return getResourceIdByType(r_type.layout, fieldName);
    }

    public static int getAnimId(String fieldName) {
        return getResourceIdByType(r_type.anim, fieldName);
    }

    public static int getStyleId(String fieldName) {
        return getResourceIdByType(r_type.style, fieldName);
    }

    public static int getDrawableId(String fieldName) {
        return getResourceIdByType(r_type.drawable, fieldName);
    }

    private static int getResourceIdByType(r_type type, String fieldName) {

        // An enum's toString is its constant name, so r_type.layout looks up type 'layout'.
        return getResourceIdForType(type.toString(), fieldName);
    }

    public static int getResourceIdForType(String sType, String fieldName) {

        if (TextUtils.isEmpty(appContext.getPackageName())) {
            LogUtil.w(TAG, "sPackageName is empty");
        }
        return lookupResourceId(appContext.getPackageName(), sType, fieldName);
    }

    private static int lookupResourceId(String pkgName, String sType, String fieldName) {
        // Stays 0 if getIdentifier finds nothing or throws; 0 is never a valid resource id.
        int resId = 0;
        try {
            resId = appContext.getResources().getIdentifier(fieldName, sType, pkgName);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return resId;
    }

    public enum r_type {
        id, string, layout, anim, style, drawable
    }
}
