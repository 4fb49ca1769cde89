package com.ixraren.vassdk.debug;

/**
 * Handles one debug shell command; runCommand returns its result unchanged.
 */
public abstract interface DebugShell$OnCmdListener
{
  public abstract String handle(String cmd, Object args);
}
