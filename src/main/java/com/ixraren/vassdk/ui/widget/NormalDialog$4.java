package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.view.View;

class NormalDialog$4 implements View.OnClickListener {

    private final NormalDialog.BtnClickListener listener;

    private final Dialog dialog;

    NormalDialog$4(NormalDialog.BtnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * The handler runs while the dialog is still showing. The dialog is cancelled right after,
     * even if the handler throws nothing.
     */
    @Override
    public void onClick(View view1) {
        listener.onBtnClick();
        dialog.cancel();
    }
}
