/*
 * Shows the payment success screen, with the user name and paid amount picked out in orange, the
 * channel name, and a step indicator with step 4 lit. start puts the channel name and a serialized
 * PayResult into the extras. initViews reads them, reports a success event for the channel and
 * builds the styled message. The confirm button and the back key both call closeAll, pass the
 * result to payCallBackSuccess and report statistic 128.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.SizeUtil;

public class PaySuccessActivity extends BaseActivity2 {

	private PPTVDTextView payResultText = null;

	private PPTVDButton confirmButton = null;

	private BackRelativeLayout backLayout = null;
	private String channelName = "";
	PayResult payResult;
	private String userName = "";
	private String payAmountText = "";

	public static void start(Context context, String channel, PayResult amount) {
		Intent it = new Intent(context, PaySuccessActivity.class);
		Bundle b = new Bundle();
		b.putString("PAY_CHANNEL_NAME", channel);
		b.putSerializable("pay_result", amount);
		it.putExtras(b);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas4_pay_success_layout"));
		initViews();
	}

	/**
	 * Compares against eight channel names as exact strings; an unknown or null name reports
	 * nothing.
	 */
	public void reportPaySuccessEvent() {
		if ("支付宝".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_ZFBpay_sucess);
		} else if ("微信".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_WechatPay_success);
		} else if ("银联".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_Unoinpay_success);
		} else if ("盛付通".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_Sftpay_sucess);
		} else if ("神州付".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_Szfpay_sucess);
		} else if ("财付通".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_Cftpay_sucess);
		} else if ("mo9".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_Mo9pay_sucess);
		} else if ("G币充值".equals(channelName)) {
			UmengUtil.onEvent(event_type.event_GPay_sucess);
		}
	}

	private void initViews() {

		this.userName = AccountUtils.getUserName();
		Bundle b = getIntent().getExtras();
		// The amount is read from the result straight away, so start must always have supplied
		// pay_result.
		this.payResult = (PayResult) b.getSerializable("pay_result");
		payAmountText = payResult.getPayAmount() + "";

		this.channelName = getIntent().getStringExtra("PAY_CHANNEL_NAME");
		reportPaySuccessEvent();

		// The span offsets below depend on this layout. The prefix before the name is 10
		// characters, so the name starts at 10. The two characters 恭喜 follow it, so the amount
		// starts at 12 plus the name length. With name "abc" and amount "30", the name spans 10 to
		// 13 and the amount spans 15 to 17.
		String text = "~(≧▽≦)/~ \n" + userName + "恭喜" + payAmountText + "元充值成功\n来战吧骚年";
		SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.toDBC(text));
		// Only the first 8 characters get the scaled size; the range is fixed and does not follow
		// the text.
		builder.setSpan(new android.text.style.AbsoluteSizeSpan((int) (40 * new SizeUtil(this).scale)), 0, 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 10, 10 + userName.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), 12 + userName.length(), 12 + userName.length()
				+ payAmountText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
		payResultText = (PPTVDTextView) findViewById(RUtil.getId("show_pay_success_tx"));
		confirmButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_confirm_btn"));

		payResultText.setText(builder);
		backLayout.setPayBack(this);
		backLayout.getTLeftTv().setText(channelName);
		backLayout.getBCenterTv().setVisibility(View.VISIBLE);
		// Step indicator: steps 1 to 3 are drawn grey and step 4 white, to mark the final step.
		backLayout.getBCenterTv().setText(
				Html.fromHtml("<font color=\"#8F8F8D\"><br />1 支付方式 - - 2  充值金额 - - 3  卡号密码  - - </font><font color=white>4 充值成功</font>"));

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaySuccessActivity.closeAll();
				payCallBackSuccess(payResult);
				CurrentStatisticAsyn.reportStatistic(PaySuccessActivity.this, 128, "usr_idx", "usr_idx", null);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The system back handling runs first, then the same close, callback and statistic as the
		// confirm button, so both exits deliver the result once.
		super.onBackPressed();
		PaySuccessActivity.closeAll();
		payCallBackSuccess(payResult);
		CurrentStatisticAsyn.reportStatistic(PaySuccessActivity.this, 128, "usr_idx", "usr_idx", null);
	}

}
