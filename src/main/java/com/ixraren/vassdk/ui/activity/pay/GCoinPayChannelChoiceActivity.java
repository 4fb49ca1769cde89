/*
 * Lets a logged-in user top up a coin balance of a fixed amount: it shows the amount, lets the
 * user pick a payment method in a separate chooser screen, and then starts the flow for that
 * method. start packs the amount and ids into extras, and onCreate reads them back in initViews
 * before building the views and listeners. Tapping the payment-method text opens the chooser for a
 * result, and onActivityResult stores the chosen id in payTypeId and relabels the text. The pay
 * button checks the network, login and choice, then dispatches on payTypeId using the shared
 * money, payRid, payExtra and payPid fields. Leaving by the back button or the back key finishes
 * and reports code 1 with no result to Outer.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ant.liao.GifView;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.auth.http.alipay.AliPayPurchase;
import com.ixraren.vassdk.agent.cfg.Cfg;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.CFTPayAsync;
import com.ixraren.vassdk.async.MO9PayAsync;
import com.ixraren.vassdk.async.PayFixedAliCreateOrderAsync;
import com.ixraren.vassdk.async.UmpayCreateOrdePayWithApiAsync;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PayUtil;
import com.ixraren.vassdk.utils.SizeUtil;

public class GCoinPayChannelChoiceActivity extends BasePayActivity {
	private static final String LOG_TAG = "pptv-vas-sdk-PayFirstChannelChoiceActivity";

	private PPTVDTextView titleText = null;
	private BackRelativeLayout backLayout = null;
	private PPTVDTextView payWayText;
	private PPTVDTextView cashCouponText;
	private PPTVDButton payButton;

	/**
	 * onActivityResult only accepts a method choice when the result carries this request code
	 * together with RESULT_PAY_TYPE_CHOSEN.
	 */
	private final int REQUEST_CODE_PAY_TYPE = 11002;

	public static final String FROM_GCOIN_KEY = "fromGCoin";

	/***
	 * pay param <br>
	 * pay type id
	 */
	String userName, payRid, payExtra;
	int payPid;
	/**
	 * -1 means no method chosen yet: the pay button refuses to go on and updatePayTypeText shows
	 * the prompt text.
	 */
	int payTypeId = -1;

	public static final int MSG_PAY_RESULT = 1;
	public static final int MSG_PAY_STATUS = 2;

	public void showLoading(boolean isShow) {
		if( isShow ){
			loadingView.setVisibility(View.VISIBLE);
		}else{
			loadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * pid is parsed to an int here, so an empty or null pid is stored as 0, while a non-numeric
	 * pid makes Integer.parseInt throw in the caller before the activity starts.
	 */
	public static void start(Context activity, String sid, String pid,
			String rid, String amount) {
		Intent intent = new Intent();
		intent.setClass(activity, GCoinPayChannelChoiceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("PAY_SID", sid);
		bundle.putInt("PAY_PID", TextUtils.isEmpty(pid) ? 0 : Integer.parseInt(pid));
		bundle.putString("PAY_RID", rid);
		bundle.putString("PAY_AMOUNT", amount);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(RUtil.getLayoutId("pptvvas4_pay_first_choice_layout"));

		initViews();
		bindListeners();
	}

	private void initViews() {
		// This must run before the title text is built below, because that text is made from
		// money.
		readIntentExtras();

		userName = AccountUtils.getPptvUsrName();

		titleText = (PPTVDTextView) findViewById(RUtil.getId("pay_title_tx"));
		loadingView = (GifView) findViewById(RUtil.getId("id",
				"pptvvas_progressImage"));
		loadingView.setGifImage(RUtil.getId("drawable",
				"pptvvas_loading"));


		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
		backLayout.setPayBack(this);
		// The back button and onBackPressed do the same two things, finish and then report code 1
		// with a null result, so both ways out tell Outer the same way.
		backLayout.showBackButtonWithListener(this,
						getResources().getString(
								RUtil.getStringId("pptvvas4_back_without_icon")),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								GCoinPayChannelChoiceActivity.this.finish();
								Outer.sendPayResult(1, (PayResult) null);
							}
						});
		backLayout.setLeftTexts("G币充值", userName);
		payWayText = (PPTVDTextView) findViewById(RUtil.getId("payway_txt"));
		cashCouponText = (PPTVDTextView) findViewById(RUtil.getId("cashcoupon_txt"));
		cashCouponText.setVisibility(View.GONE);
		payButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_pay_btn"));

		// Both spans start after the five-character label and run for the length of the amount
		// text. For money "50" they cover indices 5 to 7, making those digits orange and 40 times
		// the screen scale in size.
		SpannableStringBuilder text = new SpannableStringBuilder(
				StringUtil.toDBC("充值金额：" + money + "元 请选择支付方式"));
		text.setSpan(new AbsoluteSizeSpan((int) (40 * new SizeUtil(GCoinPayChannelChoiceActivity.this).scale)),
				"充值金额：".length(), "充值金额：".length() + String.valueOf(money).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(Color.rgb(255, 174, 0)), "充值金额：".length()
				, "充值金额：".length() + String.valueOf(money).length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		titleText.setText(text);

	}

	private void bindListeners() {
		payWayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GCoinPayChannelChoiceActivity.this,
						PayFixedAmountChannelsActivity.class);
				// The amount goes on as a string, and the current payTypeId goes under
				// "pay_type_name", the same key onActivityResult reads the choice back from.
				intent.putExtra("PAY_AMOUNT", money + "");
				intent.putExtra("pay_type_name", payTypeId);
				intent.putExtra("pay_type_name", payTypeId);
				intent.putExtra(FROM_GCOIN_KEY, true);
				// The chosen method comes back through onActivityResult rather than here.
				startActivityForResult(intent, REQUEST_CODE_PAY_TYPE);

			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context mContext = GCoinPayChannelChoiceActivity.this;
				// The checks run in order: network first, then login, then a chosen method, and
				// each failure shows a toast and returns without starting a payment.
				if (!NetworkUtils.isNetworkAvailable(mContext)) {
					ToastUtil.showByResName(GCoinPayChannelChoiceActivity.this,
							"pptvvas_network_error");
					return;
				}

				// 是否登录
				if (TextUtils.isEmpty(userName)) {
					ToastUtil.showByResName(GCoinPayChannelChoiceActivity.this,
							"pptvvas_login_warning");
					return;
				}

				if (payTypeId == -1) {
					ToastUtil.showByResName(GCoinPayChannelChoiceActivity.this,
							"pptvvas4_pay_should_choice");

					return;
				}

				switch (payTypeId) {
				case 32: // Alipay
					// The user, context and messageHandler are set on AliPayPurchase before the
					// order task starts, so they are in place when that flow runs.
					AliPayPurchase.setUserName(userName);
					AliPayPurchase.setContext(GCoinPayChannelChoiceActivity.this);
					AliPayPurchase.setResultHandler(messageHandler);

					PayFixedAliCreateOrderAsync.start(GCoinPayChannelChoiceActivity.this,
							PayUtil.isPayDebug() ? "0.1":money+"", "1", "", "", "", "",
							"", "coin", null);
					break;
				case 70:
					// In debug mode the 1000 limit is skipped and "0.1" is sent instead.
					// Double.parseDouble throws if money is null or not numeric.
					if (!PayUtil.isPayDebug() &&Double.parseDouble(money) > 1000) {
						ToastUtil.showText(GCoinPayChannelChoiceActivity.this,
								"金额超过限制");
						return;
					}
					// Cases 70 and 90 open the same amount screen with the same arguments except
					// the int after payPid, 8 here and 9 below.
					PayNormalChoseAmountActivity.start(mContext,
							PayUtil.isPayDebug() ? "0.1":money+"", "1",
							payRid, payExtra, payPid, 8, "",
							"", "coin", null);

					break;
				case 86: // Mo9
					// Falls back to "goods" when Cfg.goodsName is null, so the task never gets a
					// null name.
					MO9PayAsync.start(
							GCoinPayChannelChoiceActivity.this,
							Cfg.goodsName ==null?"goods":Cfg.goodsName,
							CfgUtil.getAppId(),
							PayUtil.isPayDebug() ? "0.1":money+"",
							"coin",
							"1",
							AccountUtils.getUserName(),
							payExtra,
							payRid,
							payPid+"", CfgUtil.getCid(),
							CfgUtil.getCCid(), "",
							"V4.2.04.150630_Release", "", "", null);

					break;
				case 90:
					// Same limit as case 70: for money "1200" without debug the toast shows and
					// nothing starts, while "1000" passes because the check is strictly greater
					// than.
					if (!PayUtil.isPayDebug() && Double.parseDouble(money) > 1000) {
						ToastUtil.showText(GCoinPayChannelChoiceActivity.this,
								"金额超过限制");
						return;
					}
					PayNormalChoseAmountActivity.start(mContext,
							PayUtil.isPayDebug() ? "0.1":money+"", "1",
							payRid, payExtra, payPid, 9, "",
							"", "coin", null);

					break;
				case 92: // UnionPay
					UmpayCreateOrdePayWithApiAsync.start(GCoinPayChannelChoiceActivity.this,
							userName,
							PayUtil.isPayDebug() ? "0.1":money+"",
							"coin", "1", null, null, null,
							null, null, null, null);
					break;
				case 94: // Tenpay
					CFTPayAsync
							.start(GCoinPayChannelChoiceActivity.this,
									PayUtil.isPayDebug() ? "0.1" : money
											+ "", "coin",
									"1", AccountUtils.getUserName(),
									payExtra, payRid, payPid+"",
									CfgUtil.getCid(), CfgUtil
											.getCCid(), "",
									"V4.2.04.150630_Release",
									"", "", null);
					break;
				// Any id without a case here starts no payment and shows nothing.
				default:
					break;
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
		Outer.sendPayResult(1, (PayResult) null);
	}

	/*
	 * 保存从Intent中获得的数据
	 */
	private void readIntentExtras() {
		// If anything here throws, such as when no extras are present, the error is only logged
		// and the fields keep their defaults. A missing "PAY_PID" reads as 0, a missing "PAY_EXTRA"
		// (start sends none) as empty.
		try {
			Bundle bundle = getIntent().getExtras();
			payRid = bundle.getString("PAY_RID");
			payExtra = bundle.getString("PAY_EXTRA", "");
			payPid = bundle.getInt("PAY_PID");
			money = bundle.getString("PAY_AMOUNT");
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, e);
		}
	}

	private GifView loadingView;

	public static final int RESULT_PAY_TYPE_CHOSEN = 1231;

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Results that come back without an Intent are dropped before any request code is checked,
		// so neither branch below runs for them.
		if( data == null ){
			return;
		}

		LogUtil.d(
				LOG_TAG,
				"requestCode=" + requestCode + " resultCode=" + resultCode
						+ " data=" + data.toString());

		if (UMP_REQUEST_CODE == requestCode
				&& UMP_RESULT_CODE == resultCode) {
			String umpResultCode = data.getStringExtra("umpResultCode");
			String umpResultMessage = data.getStringExtra("umpResultMessage");
			LogUtil.d(LOG_TAG,
					resultCode + ":" + umpResultMessage + "|" + umpResultCode);

			// Only "0000" leads to handlePayResult, with the stored orderId and money, the
			// returned message, 1 and the label matching updatePayTypeText's case 92.
			if ("0000".equals(umpResultCode)) {
				handlePayResult(orderId, money,
						umpResultMessage, 1, "银联");

			} else if ("1002".equals(umpResultCode)) {
			} else if ("1001".equals(umpResultCode)) {
			}
		}

		if(requestCode == REQUEST_CODE_PAY_TYPE && resultCode == RESULT_PAY_TYPE_CHOSEN){
			// A result without the extra gives -1, which puts the label back to the prompt and
			// blocks the pay button again.
			payTypeId = data.getIntExtra("pay_type_name", -1);

			updatePayTypeText();
		}
	}

	private final String defaultValue = "1";


	/**
	 * 初始化支付文本
	 */
	public void updatePayTypeText(){
		String defaultValue = "请选择支付方式";

		switch(payTypeId){
			case 32:
				payWayText.setText(Html.fromHtml("<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />支付宝</font>"));
				break;

			case 70:
				payWayText.setText(Html.fromHtml("<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />神州付</font>"));
				break;

			case 86:
				payWayText.setText(Html.fromHtml("<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />Mo9</font>"));
				break;

			case 90:
				payWayText.setText(Html.fromHtml("<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />盛付通</font>"));
				break;

			case 92:
				payWayText.setText(Html.fromHtml("<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />银联</font>"));
				break;

			case 94:
				payWayText.setText(Html.fromHtml("<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />财付通</font>"));
				break;

			case 99:
				payWayText.setText(Html.fromHtml("<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />G币</font>"));
				break;

			default:
				payWayText.setText(defaultValue);
				break;

		}
	}


	private static final int UMP_REQUEST_CODE = 888;
	private static final int UMP_RESULT_CODE = 88888;

	public static int sharedValue = 0;

	/**
	 * Created as a field with no Looper argument, so it binds to the thread that builds the
	 * activity, and its messages are handled on that thread.
	 */
	final Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				// Only MSG_PAY_RESULT is acted on, and its obj must be a String. Any exception
				// while handling it, including a failed cast, is logged and shown as error
				// HANDLER_ERROR_CODE rather than thrown.
				if (MSG_PAY_RESULT == msg.what) {
					handleAliPayResult((String) msg.obj);
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, e);
				showPayError(HANDLER_ERROR_CODE);
			}
		}
	};

	private static final int HANDLER_ERROR_CODE = 4000;

}
