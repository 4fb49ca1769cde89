/*
 * Process-wide static configuration: a fixed app id, three id strings that stay empty until their
 * setters run, a currency rate and name with defaults, and a Context stored once for device
 * lookups. Every value lives in static fields, so a set call is seen by all later readers in the
 * process.
 */
package com.ixraren.vassdk.agent.utils;

import android.content.Context;

import com.ixraren.android.vas.common.data.model.DeviceInfo;

public class CfgUtil {

	/**
	 * Has no setter, so getAppId always returns this literal.
	 */
	private static String appId = "pptvmobilegame";

    public static String getAppId() {
    	return appId;
    }

//  Gid:游戏ID
//  CId:渠道ID
//  cCid:子渠道ID

    private static String gid = "";
    public static void setGid(String str) {
        gid = str;
    }
    public static String getGid() {
        return gid;
    }

    private static String cid = "";
    public static void setCid(String str) {
        cid = str;
    }
    public static String getCid() {
        return cid;
    }

    private static String ccid = "";
    public static String getCCid() {
        return ccid;
    }
    public static void setCCid(String str) {
        ccid = str;
    }

    public static final float DefaultCurrencyRate = (float) 10.0;
    public static final String DefaultCurrencyName = "金币";
    /**
     * Rate and name start at the public defaults and hold until setCurrencyRate or setCurrencyName
     * replaces them, so getCurrencyRate returns 10.0 if no rate was ever set.
     */
    private static float currencyRate = DefaultCurrencyRate;
    private static String currencyName = DefaultCurrencyName;
    public static void setCurrencyRate(float fCurrencyRate) {
        currencyRate = fCurrencyRate;
    }
    public static float getCurrencyRate() { return currencyRate; }

    public static void setCurrencyName(String strCurrencyName) {
        currencyName = strCurrencyName;
    }
    public static String getCurrencyName() { return currencyName; }

    /** 请求服务器传递设备固有信息 */
    private static Context context = null;
    /**
     * Only the first non-null context is kept: later calls are ignored once the field is set,
     * while a call with null leaves it null so a later call can still set it.
     */
    public static void init(Context context){
        if (CfgUtil.context == null )
            CfgUtil.context = context;
    }
    /**
     * Uses the context stored by init, which is null until init has been called with a non-null
     * context.
     */
    public static String getDeviceInfo(){
        return DeviceInfo.instance(context).getUUID();
    }
}
