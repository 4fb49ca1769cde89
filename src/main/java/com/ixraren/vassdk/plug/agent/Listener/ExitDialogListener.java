/*
 * Callback for an exit prompt: the user either quits or stays.
 */
package com.ixraren.vassdk.plug.agent.Listener;

/**
 * 
 * 退出监控
 *
 */
public interface ExitDialogListener {

    public void onExit();

    public void onContinue();
}
