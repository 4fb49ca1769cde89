/*
 * Adds screen-size scaling of content views, slide animations on every start and finish, and
 * forwarding of pay results that is switched on or off by Cfg.isPayCallback.
 */
package com.ixraren.vassdk.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.cfg.Cfg;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.handler.PayHandler;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.utils.SizeUtil;

/**
 * 处理横竖屏问题和屏幕适配
 *
 */

public abstract class BaseActivity2 extends BaseActivity {
    public boolean matchScreen = true;

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent lets the View overload scale the tree before it is attached.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // matchScreen is read on each call, so a subclass must change it before setting its
        // content.
        if (matchScreen) {
            new SizeUtil(this).scaleView(view);
        }
        super.setContentView(view);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow startActivity or finish directly to apply to that
        // transition.
        overridePendingTransition(RUtil.getId("anim", "pptvvas4_page_left_in"), 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, RUtil.getId("anim", "pptvvas4_page_right_out"));
    }

    /**
     * 支付结果返回给cp的结果接口，可以监听支付结果。
     */
    public void payCallBackSuccess(PayResult result) {
        // Success sends two messages in order, MSG_PAY_SUCCESS then MSG_PAY_FINISH, with the same
        // result, while fail and wait send only one. With Cfg.isPayCallback off, nothing is sent.
        if (Cfg.isPayCallback) {
            Outer.sendPayResult(PayHandler.MSG_PAY_SUCCESS, result);
            Outer.sendPayResult(PayHandler.MSG_PAY_FINISH, result);
        }
    }

    /**
     * 支付结果返回给cp的结果接口，可以监听支付结果。
     */
    public void payCallBackFail(PayResult result) {
        if (Cfg.isPayCallback) {
            Outer.sendPayResult(PayHandler.MSG_PAY_FAIL, result);
        }
    }

    /**
     * 支付结果返回给cp的结果接口，可以监听支付结果。
     */
    public void payCallBackWait(PayResult result) {
        if (Cfg.isPayCallback) {
            Outer.sendPayResult(PayHandler.MSG_PAY_WAIT, result);
        }
    }

}
