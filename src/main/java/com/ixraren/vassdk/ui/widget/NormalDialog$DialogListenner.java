package com.ixraren.vassdk.ui.widget;

import android.widget.TextView;

/**
 * Callbacks for showNormalDialog. setCenterText is called once, before the dialog shows.
 */
public interface NormalDialog$DialogListenner {
    void onLeftClick();

    void onRightClick();

    void setCenterText(TextView centerText);
}
