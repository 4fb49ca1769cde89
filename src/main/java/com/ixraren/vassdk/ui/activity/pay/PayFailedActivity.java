/*
 * Shows a payment failure screen with the channel name in the header and a message with a larger
 * second line, and sends every way out through the same close-and-report steps. start passes the
 * channel name and the serializable PayResult as extras. initViews reads them, styles the message
 * and wires the two buttons. Cancel, retry and the back key each call closePay and then
 * payCallBackFail with the received result, and differ only in the statistics they send.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.utils.SizeUtil;

/**
 * 充值失败界面
 */
public class PayFailedActivity extends BaseActivity2 {
	private BackRelativeLayout backLayout = null;
	private PPTVDTextView failedText = null;
	private PPTVDButton cancelButton = null;
	private PPTVDButton retryButton = null;
	private  String channelName="";
	PayResult payResult = null;
	
	public static void start(Context context, String channelName, PayResult payResult){
		Intent intent = new Intent(context, PayFailedActivity.class);
		Bundle b = new Bundle();
		b.putString("PAY_CHANNEL_NAME", channelName);
		b.putSerializable("pay_result", payResult);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_pay_fail_layout"));
		initViews();
	}

	private void initViews() {
		Bundle bundle = this.getIntent().getExtras();
		channelName = bundle
				.getString("PAY_CHANNEL_NAME");
		// Null if start was given null. It is passed as received to payCallBackFail on every exit.
		payResult = (PayResult) bundle.getSerializable("pay_result");
		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
		failedText = (PPTVDTextView) findViewById(RUtil.getId("show_pay_fail_tx"));
		cancelButton = (PPTVDButton) findViewById(RUtil.getId("cacel_btn"));
		retryButton = (PPTVDButton) findViewById(RUtil.getId("try_btn"));
        backLayout.setPayBack(this);
        SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.toDBC("_(:зゝ∠)_\n充值失败了呢\n少侠要不再试一次"));
        // 修改特定字符的字体大小
        SizeUtil su = new SizeUtil(this);
        float scale = su.scale;
        AbsoluteSizeSpan span = new AbsoluteSizeSpan((int)(40 * scale));
        // The offsets count characters of the literal: the face takes 0 to 7 and its newline 8, so
        // 9 to 15 covers the six characters of the second line. This holds only if toDBC keeps the
        // length. The size 40 is scaled, so a scale of 1.5 gives a 60 pixel span.
        builder.setSpan(span, 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        failedText.setText(builder);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closePay();
				payCallBackFail(payResult);
				// Cancel sends 138. Retry sends 137 plus the usage statistic 128, which the back
				// key also sends.
				CurrentStatisticAsyn.reportStatistic(PayFailedActivity.this, 138, "pay_failed", "pay_channel", null);
			}
		});
        retryButton.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				closePay();
				payCallBackFail(payResult);
				CurrentStatisticAsyn.reportStatistic(PayFailedActivity.this, 137, "pay_failed", "pay_channel", null);
				CurrentStatisticAsyn.reportStatistic(PayFailedActivity.this, 128, "usr_idx", "usr_idx", null);
			}
		});
        // Shows the channel name passed to start.
        backLayout.getTLeftTv().setText(channelName);
	}

	@Override
	public void onBackPressed() {
		// The superclass runs first, so the activity is already finishing when closePay and the
		// callback run.
		super.onBackPressed();
		closePay();
		payCallBackFail(payResult);
		CurrentStatisticAsyn.reportStatistic(this, 128, "usr_idx", "usr_idx", null);
	}
}
