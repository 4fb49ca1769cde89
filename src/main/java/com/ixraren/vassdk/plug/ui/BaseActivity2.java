/*
 * Extends BaseActivity so every content view is scaled by SizeUtil before it is shown, and
 * activity switches use the SDK's slide animations. Setting a layout id inflates it and routes it
 * through the View overload, so both paths are scaled.
 */
package com.ixraren.vassdk.plug.ui;

import android.content.Intent;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.plug.utils.SizeUtil;

public abstract class BaseActivity2 extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // 放大或缩小
        SizeUtil sizeUtil = new SizeUtil(this);
        sizeUtil.scaleViewTree(view);

        super.setContentView(view);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Only the enter animation is set, and 0 means no exit animation. The call has to follow
        // startActivity or finish to take effect for that transition.
        overridePendingTransition(RUtil.getResourceIdForType("anim", "pptvvas4_page_left_in"), 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, RUtil.getResourceIdForType("anim", "pptvvas4_page_right_out"));
    }
}
