package com.ixraren.vassdk.ui.widget;

import android.view.View;

import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity;

class PayResultDialog$3 implements View.OnClickListener {
    final PayResultDialog dialog;

    PayResultDialog$3(PayResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // Only bound for type 0 results. Closes all activities, then sends codes 2 then 1.
        dialog.dismiss();
        BaseActivity.closeAll();
        Outer.sendPayResult(2, dialog.payResult);
        Outer.sendPayResult(1, dialog.payResult);
    }
}
