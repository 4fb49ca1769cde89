package com.ixraren.vassdk.plug.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * setAppContext must run before any lookup, because every lookup reads appContext's package and
 * resources.
 */
public class RUtil {

    public static Context appContext;

    public static void setAppContext(Context context) {

        appContext = context;
    }

    public static String getStringByName(Context context, String fieldName) {
        // The context argument only resolves the string. The id always comes from appContext's
        // package.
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

        return getResourceIdForType(type.toString(), fieldName);
    }

    public static int getResourceIdForType(String sType, String fieldName) {

        if (TextUtils.isEmpty(appContext.getPackageName())) {
            Logs.warn("sPackageName is empty");
        }
        return lookupResourceId(appContext.getPackageName(), sType, fieldName);
    }

    /**
     * Returns 0 when the name is not found or the lookup throws, and 0 is never a valid resource
     * id.
     */
    private static int lookupResourceId(String pkgName, String sType, String fieldName) {
        int resId = 0;
        try {
            resId = appContext.getResources().getIdentifier(fieldName, sType, pkgName);
        } catch (Exception e) {
            Logs.error(e.toString());
        }
        return resId;
    }

    /**
     * The constant names are passed to getIdentifier as the type, so they must match Android
     * resource type names exactly.
     */
    public enum r_type {
        id, string, layout, anim, style, drawable
    }
}
