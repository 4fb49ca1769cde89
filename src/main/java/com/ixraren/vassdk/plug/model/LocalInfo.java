/*
 * Holds the current user's name, display name, password and a debug flag in static fields, so
 * every caller in the process reads and writes one shared copy. The strings start null and the
 * flag false until a setter runs, and no access is synchronized.
 */
package com.ixraren.vassdk.plug.model;

public class LocalInfo {
	private static String userName = null;
	private static String showName = null;
	private static String password = null;
	private static boolean debug = false;
	
	public static void setUserName(String userName) {
		LocalInfo.userName = userName;
	}
	public static void setShowName(String showName) {
		LocalInfo.showName = showName;
	}
	public static void setPassword(String password) {
		LocalInfo.password = password;
	}

	public static void setDebug(boolean debug) {
		LocalInfo.debug = debug;
	}
	
	public static String getUserName() {
		return userName;
	}
	public static String getShowName() {
		return showName;
	}

	public static String getPassword() {
		return password;
	}
	public static boolean getDebug() {
		return debug;
	}
}
