/*
 * Caches the device UUID in a static field and reads the Wi-Fi MAC address on demand. initUuid
 * must run before getUuid. Until then, or if DeviceInfo throws, getUuid returns null and the
 * exception is only logged.
 */
package com.ixraren.vassdk.model;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixraren.android.vas.common.data.model.DeviceInfo;
import com.ixraren.android.vas.common.util.LogUtil;

public class StatisticUtil {
	private static String TAG = "pptv-vas-sdk-StatisticInfo";
	private static String uuid;

	public static void initUuid(Context context) {
		try {
			uuid = DeviceInfo.instance(context).getUUID();
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
	}
	
	public static String getUuid() {
		return  uuid;
	}
	
	public static String getMacAddress(Context context) {
	    WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = mWifi.getConnectionInfo();
	    return info.getMacAddress();
	  }
}
