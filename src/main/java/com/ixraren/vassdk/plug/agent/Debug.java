/*
 * Collects fixed identifier strings and one integer as public static constants, with no state or
 * methods.
 */
package com.ixraren.vassdk.plug.agent;

public class Debug {
    public static final String RID = "rid_ppvas";
    public static final int PayNotifyUrlVer = 1;
    public static final String GID = "ttqz_m";
    public static final String SID = "327";
    public static final String CCID = "";
    public static final String CID = "269";
    public static final String EXTRA = "extra_data";
}
