package com.ixraren.vassdk.debug;

import android.app.Activity;

import com.ixraren.android.vas.common.util.ApkUtil;

class DebugShell$3 implements DebugShell$OnCmdListener {
	final DebugShell shell;

	DebugShell$3(DebugShell shell) {
		this.shell = shell;
	}

	// args is expected to be the current Activity
	public String handle(String cmd, Object args) {
		// A non-Activity args throws ClassCastException. The matching package names are joined
		// with "|".
		return ApkUtil.getInstalledPackageNamesString(
				((Activity) args).getPackageManager(), new String[] { "pptv",
						"com.google" }, "|");
	}
}
