package com.ixraren.vassdk.ui.widget;

import android.view.View;

class PayResultDialog$4 implements View.OnClickListener {
    final PayResultDialog dialog;

    PayResultDialog$4(PayResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // Only dismisses the dialog. No activities are closed and no result is sent.
        dialog.dismiss();
    }
}
