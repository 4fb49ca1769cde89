package com.ixraren.vassdk.ui.widget;

import android.view.View;

import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity;

/**
 * Close-button handler, bound for every result type.
 */
class PayResultDialog$1 implements View.OnClickListener {
    final PayResultDialog dialog;

    PayResultDialog$1(PayResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {

        // Dismisses first. For a success result it then closes all activities and sends codes 3
        // then 1, the same as the back key.
        dialog.dismiss();
        if (dialog.payResult.getType() == 1) {
            BaseActivity.closeAll();
            Outer.sendPayResult(3, dialog.payResult);
            Outer.sendPayResult(1, dialog.payResult);
        }
    }
}
