package com.ixraren.vassdk.debug;

class DebugShell$2 implements DebugShell$OnCmdListener {
	final DebugShell shell;

	DebugShell$2(DebugShell shell) {
		this.shell = shell;
	}

	/**
	 * Always returns the fixed string "#info", whatever the input.
	 */
	public String handle(String cmd, Object args) {
		return "#info";
	}
}
