/*
 * Compile-time debug values for card payment, amounts and the CID, SID, RID and EXTRA identifiers;
 * UMengDebugMode is the only field that is not final.
 */
package com.ixraren.vassdk.cfg;

public class Debug
{
  public static final String cardNumber = "";
  public static final String password = "";
  public static final String cardAmount = "10";
  public static final String debugPayAmount = "0.01";
  public static final int szfAmount = 10;
  public static final String CID = "269";
  public static final String CCID = "";
  public static final String GID = "YOUR_GID";
  public static final String SID = "327";
  public static final String RID = "rid_kin_49";
  public static final String EXTRA = "extra_data";
  public static final int PayNotifyUrlVer = 1;
  
  public static boolean UMengDebugMode = true;
  
  /**
   * This is the same key DebugShell registers for its installed-packages command.
   */
  public static final String DebugShellDebug = "#ddd";
}
