/*
 * Shows the waiting-for-result screen after a payment, with a fixed message and the channel name.
 * start puts the channel name and a serialized PayResult into the extras. initViews reads them,
 * reports a wait event for the channel and wires the confirm button. The confirm button and the
 * back key both call closeAll and then pass that result to payCallBackWait.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.utils.SizeUtil;

public class PayRsultWaitActivity extends BaseActivity2 {

    private PPTVDTextView payResultText = null;

    private PPTVDButton confirmButton = null;

    private BackRelativeLayout backLayout = null;
    PayResult payResult;
    private String channelName = "";

    public static void start(Context context, String channel, PayResult amount) {
        Intent it = new Intent(context, PayRsultWaitActivity.class);
        Bundle b = new Bundle();
        b.putString("PAY_CHANNEL_NAME", channel);
        b.putSerializable("pay_result", amount);
        it.putExtras(b);
        context.startActivity(it);
    }

    /**
     * Channel names are compared as exact strings; a name outside these five, or null, reports
     * nothing.
     */
    public void reportPayWait() {
        if ("盛付通".equals(channelName)) {
            UmengUtil.onEvent(event_type.event_Sftpay_wait);
        } else if ("神州付".equals(channelName)) {
            UmengUtil.onEvent(event_type.event_Szfpay_wait);
        } else if ("财付通".equals(channelName)) {
            UmengUtil.onEvent(event_type.event_Cftpay_wait);
        } else if ("mo9".equals(channelName)) {
            UmengUtil.onEvent(event_type.event_Mo9pay_wait);
        } else if ("G币充值".equals(channelName)) {
            UmengUtil.onEvent(event_type.event_GPay_wait);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayoutId("pptvvas4_pay_success_layout"));
        initViews();
    }

    private void initViews() {
        Bundle b = getIntent().getExtras();
        // channelName has to be set before reportPayWait, which reads it.
        this.channelName = getIntent().getStringExtra("PAY_CHANNEL_NAME");
        reportPayWait();
        this.payResult = (PayResult) b.getSerializable("pay_result");

        String text = "~(≧▽≦)/~ \n支付成功了咯\n请返回游戏等待一会哦";
        // The enlarged size covers characters 0 to 16 of the converted text; the range is fixed,
        // so editing the message changes which characters are enlarged.
        SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.toDBC(text));
        builder.setSpan(new android.text.style.AbsoluteSizeSpan((int) (40 * new SizeUtil(this).scale)), 0, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
        payResultText = (PPTVDTextView) findViewById(RUtil.getId("show_pay_success_tx"));
        confirmButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_confirm_btn"));

        payResultText.setText(builder);
        backLayout.setPayBack(this);
        confirmButton.setText(RUtil.getString(this, "pptvvas4_back_game"));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayRsultWaitActivity.closeAll();
                payCallBackWait(payResult);

            }
        });
        backLayout.getTLeftTv().setText(channelName);
    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first, and then comes the same close-and-callback sequence
        // as the confirm button, so either way out delivers the result.
        super.onBackPressed();
        PayRsultWaitActivity.closeAll();
        payCallBackWait(payResult);

    }

}
