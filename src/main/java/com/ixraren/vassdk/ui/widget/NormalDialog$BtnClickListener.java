package com.ixraren.vassdk.ui.widget;

/**
 * Callback for the single button of showMessageDialog; the dialog is cancelled afterwards.
 */
public interface NormalDialog$BtnClickListener {
    void onBtnClick();
}
