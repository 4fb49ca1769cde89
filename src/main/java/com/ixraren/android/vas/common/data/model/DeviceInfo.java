/*
 * Gives the process one shared DeviceInfo. The first call to instance either reads the stored UUID
 * from private preferences or makes a new one and stores it. Every later call returns that same
 * object, whatever context it passes, so only the first call's context decides whether the id is
 * kept on disk.
 */
package com.ixraren.android.vas.common.data.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id: a UUID made on first use and kept in the app's preferences, so it stays the
 * same across starts. Later calls may pass null; a first call without a context gets an id that
 * lasts only for this process.
 */
public class DeviceInfo {
    private static final String PREF_NAME = "vas_device_info";
    private static final String KEY_UUID = "uuid";

    private static DeviceInfo instance;

    private final String uuid;

    private DeviceInfo(Context context) {
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = prefs == null ? null : prefs.getString(KEY_UUID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            if (prefs != null) {
                // commit writes at once, so the id is on disk before the constructor returns and
                // before any other call to instance can get the object.
                prefs.edit().putString(KEY_UUID, id).commit();
            }
        }
        uuid = id;
    }

    public static synchronized DeviceInfo instance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getUUID() {
        return uuid;
    }
}
