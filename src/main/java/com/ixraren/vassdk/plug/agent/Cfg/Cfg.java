/*
 * Plain static fields with no locking. The int flags start at 0, and screenOrientation stays 0
 * until something sets it, so readers see these defaults until init has run.
 */
package com.ixraren.vassdk.plug.agent.Cfg;

/**
 * The plug client's run-time settings: set by PptvVasPlugAgent and the connect services, read across the plug.
 */
public class Cfg {
    /** Gates every Logs call; init sets it from channel.ini or turns it off. */
    public static boolean isDebug = false;
    public static int screenOrientation;
    /** 1 on the first init of an install, then 0. */
    public static int firstLogin;
    /** Whether the server app was found; cleared after an exit through the server. */
    public static boolean isServerInstalled = false;
    /** 1 while the enter-game statistic is still to be sent. */
    public static int firstEnterGame;
}
