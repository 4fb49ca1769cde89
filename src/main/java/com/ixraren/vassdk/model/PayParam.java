/*
 * Immutable after construction: all five values are final fields, set once and only read back
 * through getters, with no checks. The Context is held as given, so the object keeps that context
 * reachable while it lives.
 */
package com.ixraren.vassdk.model;

import android.content.Context;

/**
 * What a game hands over to open the pay channel screen: the context to start it from, server,
 * role, extra data and the notify-url version (used as the product id).
 */
public class PayParam {

	private final Context content;
	private final String sid;
	private final String rid;
	private final String extra;
	private final int notifyUrlVer;

	public PayParam(Context content, String sid, String rid, String extra, int notifyUrlVer) {
		this.content = content;
		this.sid = sid;
		this.rid = rid;
		this.extra = extra;
		this.notifyUrlVer = notifyUrlVer;
	}

	public Context getContent() {
		return content;
	}

	public String getSid() {
		return sid;
	}

	public String getRid() {
		return rid;
	}

	public String getExtra() {
		return extra;
	}

	public int getNotifyUrlVer() {
		return notifyUrlVer;
	}
}
