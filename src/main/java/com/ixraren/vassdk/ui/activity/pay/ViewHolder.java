/*
 * Caches the three child views of one amount tile, so HorizontalAdapter does not look them up
 * again on reuse.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    TextView amountText;
    TextView amountDescription;
    LinearLayout backLayout;
    final PayNormalChoseAmountActivity activity;

    ViewHolder(PayNormalChoseAmountActivity activity) {
        this.activity = activity;
    }
}
