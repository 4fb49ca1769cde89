package com.ixraren.vassdk.ui.widget;

/**
 * Called on every dismissal of a showNormalDialog dialog, whatever closed it.
 */
public interface NormalDialog$OnDismissDialogListener {
    void onDismissed();
}
