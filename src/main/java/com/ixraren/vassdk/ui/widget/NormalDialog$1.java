package com.ixraren.vassdk.ui.widget;

import android.content.DialogInterface;

/**
 * Passes the dialog's dismiss event on to the caller. showNormalDialog only creates it with a
 * non-null listener.
 */
class NormalDialog$1 implements DialogInterface.OnDismissListener {

    private final NormalDialog.OnDismissDialogListener listener;

    NormalDialog$1(NormalDialog.OnDismissDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface data) {
        data.dismiss();
        listener.onDismissed();
    }
}
