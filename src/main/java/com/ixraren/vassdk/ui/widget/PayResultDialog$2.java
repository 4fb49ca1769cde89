package com.ixraren.vassdk.ui.widget;

import android.view.View;

import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity;

class PayResultDialog$2 implements View.OnClickListener {
    final PayResultDialog dialog;

    PayResultDialog$2(PayResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // Only bound for success results. Codes are sent 1 then 3, the reverse of the back
        // button's order.
        dialog.dismiss();
        BaseActivity.closeAll();
        Outer.sendPayResult(1, dialog.payResult);
        Outer.sendPayResult(3, dialog.payResult);
    }
}
