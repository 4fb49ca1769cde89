/*
 * Full-screen dialog that shows the outcome of a payment and picks its layout from the PayResult
 * type: 1 gives the success page, 0 the error page with cancel and continue buttons, and any other
 * value a plain error page. initView runs in every constructor, so the content view is built and
 * its buttons wired before onCreate attaches it at the full display size. The click classes and
 * the back key dismiss the dialog. Depending on type and button, they also close all BaseActivity
 * screens and report the result through Outer.sendPayResult with fixed codes.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.pay.PayJunEnterActivity;
import com.ixraren.vassdk.ui.activity.pay.YiBaoPayActivity;
import com.ixraren.vassdk.utils.AccountUtils;

public class PayResultDialog extends Dialog {
    private static final String LOG_TAG = "pptv-vas-sdk-PayResultDialog";
    private Context context;
    private RelativeLayout contentView;

    /**
     * 返回按钮
     */
    private Button backButton = null;

    /**
     * 充值点数
     */
    private TextView amountText = null;
    /**
     * 充值账号显示name
     */
    private TextView countText = null;

    /**
     * 标题栏文本域
     */
    private TextView titleText = null;

    /**
     * Package-visible so the static click classes can read the type and forward the result.
     */
    PayResult payResult;

    /**
     * Stays empty unless the three-argument constructor supplies a title, and it is shown in every
     * layout.
     */
    private String payTitle = "";

    /**
     * 返回游戏按钮
     */
    private Button backGameButton = null;

    /**
     * 取消订单按钮
     */
    private Button cancelPayButton = null;

    /**
     * 继续充值按钮
     */
    private Button continuePayButton = null;

    public PayResultDialog(Context context) {
        super(context);
        this.context = context;
        // Without a result the dialog shows a bare one, which reads as a failure.
        this.payResult = new PayResult();
        this.initView();
    }

    public PayResultDialog(Context context, PayResult payResult) {
        super(context, RUtil.getId("style", "pptvvas_dialogtheme"));
        this.context = context;
        this.payResult = payResult;
        this.payTitle = "";
        this.initView();
    }

    public PayResultDialog(Context context, PayResult payResult, String payTitle) {
        super(context, RUtil.getId("style", "pptvvas_dialogtheme"));
        this.context = context;
        this.payResult = payResult;
        this.payTitle = payTitle;
        this.initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the success page does extra work on back: after super has cancelled the dialog, all
        // BaseActivity screens close and codes 3 then 1 are sent. Other types only close the
        // dialog.
        if (this.payResult.getType() == 1) {
            BaseActivity.closeAll();
            Outer.sendPayResult(3, payResult);
            Outer.sendPayResult(1, payResult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With scaleRatio 1.0 the content fills the whole display, so on a 1080 by 1920 screen the
        // layout params are 1080 by 1920 pixels.
        DisplayMetrics dm = this.getWindowsWidthAndHeight();
        float scaleRatio = 1.0f;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (dm.widthPixels * scaleRatio), (int) (dm.heightPixels * scaleRatio));
        this.setContentView(contentView, layoutParams);
    }

    private void initView() {
        // The theme is set on the passed context before inflating, so the inflated views use the
        // translucent full-screen theme; this also changes that context's own theme.
        context.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        if (this.payResult.getType() == 1) {

            contentView = (RelativeLayout) layoutInflater.inflate(RUtil.getId("layout", "pptvvas_pay_jun_success"), null);
            this.amountText = (TextView) this.contentView.findViewById(RUtil.getId("id", "pptvvas_amount_txt"));
            this.countText = (TextView) this.contentView.findViewById(RUtil.getId("id", "pptvvas_count_txt"));
            this.backGameButton = (Button) this.contentView.findViewById(RUtil.getId("id", "back_game_btn"));

            //支付成功统计
            if (context.getClass().equals(YiBaoPayActivity.class)) {
                //易宝
                UmengUtil.onEvent(UmengUtil.event_type.event_YBpay_sucess);
            } else if (context.getClass().equals(PayJunEnterActivity.class)) {
                //骏网卡
                UmengUtil.onEvent(UmengUtil.event_type.event_JWK_sucess);
            } else {
                // Analytics events are recorded only when the context's exact class matches one of
                // the two pay activities. A subclass or any other context lands here, and only its
                // class name is logged.
                LogUtil.w(LOG_TAG, context.getClass() + "");
            }

            // The amount becomes text through string concatenation, and the account name comes
            // from AccountUtils rather than from the PayResult.
            this.amountText.setText(payResult.getPayAmount() + "");
            this.countText.setText(AccountUtils.getShowname());

            this.bindBackGameButton();

        } else if (this.payResult.getType() == 0) {
            // The failure page has the same amount and account fields as the success page, but it
            // offers cancel and continue instead of a back-to-game button.
            contentView = (RelativeLayout) layoutInflater.inflate(RUtil.getId("layout", "pptvvas_pay_jun_error_two"), null);
            this.amountText = (TextView) this.contentView.findViewById(RUtil.getId("id", "pptvvas_amount_txt"));
            this.countText = (TextView) this.contentView.findViewById(RUtil.getId("id", "pptvvas_count_txt"));
            this.cancelPayButton = (Button) this.contentView.findViewById(RUtil.getId("id", "cacel_pay"));

            this.continuePayButton = (Button) this.contentView.findViewById(RUtil.getId("id", "continue_pay"));

            this.amountText.setText(payResult.getPayAmount() + "");
            this.countText.setText(AccountUtils.getShowname());

            this.bindErrorButtons();
        } else {
            // Any type other than 0 or 1 gets a bare error page, where nothing besides the back
            // button and the title is wired.
            contentView = (RelativeLayout) layoutInflater.inflate(RUtil.getId("layout", "pptvvas_pay_jun_error"), null);
        }

        // All three layouts must contain the back button and title ids, since they are looked up
        // and used unconditionally.
        this.backButton = (Button) contentView.findViewById(RUtil.getId("id", "pptvvas_back_btn"));
        this.titleText = (TextView) contentView.findViewById(RUtil.getId("id", "pptvvas_pay_title"));
        this.titleText.setText(this.payTitle);
        backButton.setOnClickListener(new CloseClick(this));
    }

    private DisplayMetrics getWindowsWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        PayResultDialog.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    private void bindBackGameButton() {
        this.backGameButton.setOnClickListener(new BackToGameClick(this));
    }

    /**
     * 错误页面绑定按钮点击事件
     */
    private void bindErrorButtons() {
        this.cancelPayButton.setOnClickListener(new CancelPayClick(this));

        this.continuePayButton.setOnClickListener(new ContinuePayClick(this));
    }

    private static class CloseClick implements View.OnClickListener {
        final PayResultDialog dialog;

        CloseClick(PayResultDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {

            dialog.dismiss();
            // Same as a back press: the dialog is dismissed, and for the success page all screens
            // close and codes 3 then 1 are sent.
            if (dialog.payResult.getType() == 1) {
                BaseActivity.closeAll();
                Outer.sendPayResult(3, dialog.payResult);
                Outer.sendPayResult(1, dialog.payResult);
            }
        }
    }

    private static class BackToGameClick implements View.OnClickListener {
        final PayResultDialog dialog;

        BackToGameClick(PayResultDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            // Reached only from the success page; it sends the same two codes as CloseClick, but
            // in the order 1 then 3.
            dialog.dismiss();
            BaseActivity.closeAll();
            Outer.sendPayResult(1, dialog.payResult);
            Outer.sendPayResult(3, dialog.payResult);
        }
    }

    private static class CancelPayClick implements View.OnClickListener {
        final PayResultDialog dialog;

        CancelPayClick(PayResultDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            // Cancelling the order from the error page closes all screens and sends code 2 then 1.
            dialog.dismiss();
            BaseActivity.closeAll();
            Outer.sendPayResult(2, dialog.payResult);
            Outer.sendPayResult(1, dialog.payResult);
        }
    }

    private static class ContinuePayClick implements View.OnClickListener {
        final PayResultDialog dialog;

        ContinuePayClick(PayResultDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            // Only dismisses, leaving the underlying screens open and sending no result.
            dialog.dismiss();
        }
    }
}
