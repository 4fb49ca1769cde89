/*
 * Two no-argument callbacks for the user's choice in an exit dialog: leave or continue.
 */
package com.ixraren.vassdk.agent.listener;

/**
 * 离开回掉接口方法
 */
public interface ExitDialogListener {

    public void onExit();
    public void onContinue();
}
