package com.ixraren.vassdk.ui.activity.pay;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row's child views and is stored as the row's tag, so recycled rows skip findViewById.
 */
class PayFixedAmountChannelsActivity$ViewHolder {
    ImageView logoImage;
    TextView nameText;
    TextView describeText;
    RelativeLayout bgLayout;
    ImageView newChannelImage;
    final PayFixedAmountChannelsActivity activity;

    PayFixedAmountChannelsActivity$ViewHolder(PayFixedAmountChannelsActivity activity) {
        this.activity = activity;
    }
}
