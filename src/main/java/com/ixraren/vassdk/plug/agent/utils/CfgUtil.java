/*
 * Static holder for the game id, channel ids and version code that the host game sets and other
 * code reads back. The fields are plain statics with no synchronization. Each value lasts for the
 * process and is replaced by the next setter call. Until a setter runs, the ids are empty strings
 * and the version code is -1.
 */
package com.ixraren.vassdk.plug.agent.utils;

/**
 * 
 * 基础参数由游戏代码注入
 *
 */
public class CfgUtil {

    
    private static String gid = "";
    private static String cid = "";
    private static String ccid= "";
    /**
     * Stays -1 until setVersionCode is called.
     */
    private static int versionCode = -1;
    /**
     * Public and mutable with no accessor, so callers read and write it directly; it starts at 0.
     */
    public static int netState = 0;

    /**
     * 设置渠道下游戏ID
     * @param gid
     */
    public static void setGid(String gid) {
        CfgUtil.gid = gid;
    }

    
    /**
     * 获取渠道下游戏ID
     */
    public static String getGid() {
        return gid;
    }

    /**
     * 设置渠道号
     * @param cidVal
     */
    public static void setCid(String cidVal) {
        CfgUtil.cid = cidVal;
    }

    /**
     * 获取渠道号
     */
    public static String getCid() {
        return cid;
    }
    
    /**
     * 二级渠道号
     */
    public static String getCCid() {
        return ccid;
    }
    
    /**
     * 设置二级渠道号
     */
    public static void setCCid(String ccidVal){
        ccid = ccidVal;
    }
 
    /**
     * 获取游戏vcode
     */
    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * 设置游戏vcode
     */
    public static void setVersionCode(int versionCodeValue) {
        versionCode = versionCodeValue;
    }
 
}
