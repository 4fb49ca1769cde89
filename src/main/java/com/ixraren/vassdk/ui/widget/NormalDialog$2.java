package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.view.View;

class NormalDialog$2 implements View.OnClickListener {

    private final NormalDialog.DialogListenner listener;

    private final Dialog dialog;

    NormalDialog$2(NormalDialog.DialogListenner listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * The caller's handler runs before cancel, so the dialog is still showing. Cancel also fires
     * any dismiss listener.
     */
    @Override
    public void onClick(View view) {
        listener.onLeftClick();
        dialog.cancel();
    }
}
