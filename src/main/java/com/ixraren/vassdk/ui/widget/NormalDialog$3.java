package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.view.View;

class NormalDialog$3 implements View.OnClickListener {

    private final NormalDialog.DialogListenner listener;

    private final Dialog dialog;

    NormalDialog$3(NormalDialog.DialogListenner listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Same order as the left button: the handler runs first, then cancel, which also triggers any
     * dismiss listener.
     */
    @Override
    public void onClick(View data) {
        listener.onRightClick();
        dialog.cancel();
    }
}
