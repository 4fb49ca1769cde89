package com.ixraren.vassdk.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps exact command strings to their handlers.
 */
public class DebugShell
{
  // Debug commands mapped to their handlers
  private Map<String, DebugShell$OnCmdListener> listeners = new HashMap(2);
  
  public DebugShell()
  {
    registerCommand("#info", new DebugShell$1(this));
    
    registerCommand("#help", new DebugShell$2(this));
    
    registerCommand("#ddd", new DebugShell$3(this));
  }
  

  /**
   * Registering an existing command replaces its handler.
   */
  public void registerCommand(String cmd, DebugShell$OnCmdListener listener)
  {
    this.listeners.put(cmd, listener);
  }
  

  /**
   * Returns null for any command that is not registered.
   */
  public String runCommand(String cmd, Object args)
  {
    DebugShell$OnCmdListener listener = this.listeners.get(cmd);
    if (listener != null) {
      return listener.handle(cmd, args);
    }
    return null;
  }
}
