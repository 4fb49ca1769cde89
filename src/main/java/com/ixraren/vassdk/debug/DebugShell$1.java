package com.ixraren.vassdk.debug;

import com.ixraren.vassdk.agent.PptvVasAgent;

class DebugShell$1 implements DebugShell$OnCmdListener {
	final DebugShell shell;

	DebugShell$1(DebugShell shell) {
		this.shell = shell;
	}

	/**
	 * Ignores cmd and args and returns the SDK debug info.
	 */
	public String handle(String cmd, Object args) {
		return PptvVasAgent.toSdkDebugInfoString();
	}
}
