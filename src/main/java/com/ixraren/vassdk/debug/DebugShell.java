/*
 * Maps command strings to handlers and runs them by exact key. The constructor registers #info,
 * which returns the SDK debug info string, and #help, which returns just "#info". It also
 * registers #ddd, which passes the activity's PackageManager to
 * ApkUtil.getInstalledPackageNamesString.
 */
package com.ixraren.vassdk.debug;

import android.app.Activity;

import com.ixraren.android.vas.common.util.ApkUtil;
import com.ixraren.vassdk.agent.PptvVasAgent;

import java.util.HashMap;
import java.util.Map;

public class DebugShell
{
  // Debug commands mapped to their handlers
  private Map<String, OnCmdListener> listeners = new HashMap(2);
  
  public DebugShell()
  {
    registerCommand("#info", new InfoCommand(this));
    
    registerCommand("#help", new HelpCommand(this));
    
    // Same key as Debug.DebugShellDebug.
    registerCommand("#ddd", new InstalledPackagesCommand(this));
  }
  

  public void registerCommand(String cmd, OnCmdListener listener)
  {
    // A repeated key replaces the earlier handler.
    this.listeners.put(cmd, listener);
  }
  

  public String runCommand(String cmd, Object args)
  {
    OnCmdListener listener = this.listeners.get(cmd);
    if (listener != null) {
      return listener.handle(cmd, args);
    }
    // Unknown commands yield null rather than an error, so callers must check for null.
    return null;
  }

  public abstract interface OnCmdListener
  {
    public abstract String handle(String cmd, Object args);
  }

  static class InfoCommand implements OnCmdListener {
    final DebugShell shell;

    InfoCommand(DebugShell shell) {
      this.shell = shell;
    }

    public String handle(String cmd, Object args) {
      return PptvVasAgent.toSdkDebugInfoString();
    }
  }

  static class HelpCommand implements OnCmdListener {
    final DebugShell shell;

    HelpCommand(DebugShell shell) {
      this.shell = shell;
    }

    public String handle(String cmd, Object args) {
      return "#info";
    }
  }

  static class InstalledPackagesCommand implements OnCmdListener {
    final DebugShell shell;

    InstalledPackagesCommand(DebugShell shell) {
      this.shell = shell;
    }

    // args is expected to be the current Activity
    public String handle(String cmd, Object args) {
      // A non-Activity args throws ClassCastException, and a null args throws NullPointerException
      // at getPackageManager; the two filter strings and the "|" separator are passed straight to
      // ApkUtil.
      return ApkUtil.getInstalledPackageNamesString(
          ((Activity) args).getPackageManager(), new String[] { "pptv",
              "com.google" }, "|");
    }
  }
}
