/*
 * Mutable static state shared by the whole process; nothing in this class resets it.
 */
package com.ixraren.vassdk.agent.cfg;

/**
 * Settings of the current pay call, set by PptvVasAgent.startPayActivity.
 */
public class Cfg {

	public static String goodsName = null;

	/** While true, pay screens report their results to the game's PayListener. */
	public static boolean isPayCallback = false;
}
