/*
 * Shows a fixed-amount top-up screen where the user picks a payment channel and, optionally, a
 * cash coupon, and it works out how much is still to pay. On creation it reads the order from the
 * intent extras and formats the amount. It then asks the server for the default channel and
 * whether coupons exist; when they do, it loads the coupon list and picks one with selectCoupon.
 * The picker screens return through onActivityResult. Coupon changes go through
 * refreshCouponDisplay, which calls calculateDeduction and redraws the title, channel and coupon
 * views. Fields such as payType, payAmount, selectedCoupon, cashCan, cardNo and payStarted carry
 * this state between the activity and its static listener classes, each of which holds the
 * activity.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.vassdk.agent.cfg.DebugShellCfg;
import com.ixraren.vassdk.agent.listener.CashCouponPayListener;
import com.ixraren.vassdk.agent.listener.CopPayListener;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.async.CashCouponListAsync;
import com.ixraren.vassdk.async.CopPayAsync;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.async.GetPayMessageAsyn.PayPopMessageObject;
import com.ixraren.vassdk.async.GetPayMessageAsyn;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.model.CashCouponBean;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PayUtil;
import com.ixraren.vassdk.utils.SizeUtil;
import com.ixraren.vassdk.utils.VipLevelImgUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields without private are read and written directly by the static listener classes below, so
 * changing their meaning affects those listeners too.
 */
public class PayFixAmountActivity extends BasePayActivity {
	private static final String TAG7 = "pptv-vas-sdk-PayFirstChannelChoiceActivity";
	private PPTVDTextView titleText = null;
	private PPTVDTextView payWayText;
	PPTVDTextView cashCouponText;
	private PPTVDButton payButton;
	BackRelativeLayout backLayout = null;
	PPTVDTextView welfareTipText;
	private LinearLayout processTipLayout;
	private PPTVDTextView processTipText;
	private PPTVDTextView processTipLine;

	/**
	 * Request codes for the two picker screens; onActivityResult tells their results apart by
	 * these together with the result codes 1231 and 1232.
	 */
	private final int REQUEST_PAY_CHANNEL = 11002;
	private final int REQUEST_CASH_COUPON = 11001;
	/**
	 * Shared by showLoadingDialog and hideLoadingDialog so the default-pay-type request hides the
	 * same dialog it opened.
	 */
	private final int PAY_TYPE_DIALOG_ID = 3;
	String userName;
	/**
	 * Amount still to pay after any coupon; it starts as the full amount and calculateDeduction
	 * lowers it.
	 */
	double payAmount = 0.0;
	String sid;
	String rid;
	String extra;
	int pid;
	String sdkOrderId;

	/**
	 * Set by the channel picker's result (PayItemInfo.isCanUseCash). 1 lets a cash coupon be used
	 * with the channel and 2 disables the coupon view; any other value leaves the coupon view
	 * unchanged.
	 */
	private int cashCan = 1;

	/**
	 * Coupon value applied, as text; calculateDeduction fills it, and clears it to empty when no
	 * coupon applies.
	 */
	String deductAmount = "";
	/**
	 * Card number of the chosen coupon, sent to the coupon picker as selectedCouponNo;
	 * selectCoupon and refreshCouponDisplay set it, the latter storing null when no coupon is
	 * chosen.
	 */
	String cardNo = "";

	DecimalFormat amountFormat;
	/**
	 * True once the default-pay-type reply reports a has_coupon other than 0; it decides whether
	 * the coupon view is enabled.
	 */
	boolean hasCoupon = false;
	CashCouponBean selectedCoupon = null;
	List<CashCouponBean> cashCoupons;
	List<CashCouponBean> expiredCoupons;
	/**
	 * While true, onResume drops the chosen coupon and a late default-pay-type reply does not
	 * overwrite payType.
	 */
	boolean payStarted = false;

	/**
	 * Time of the last click accepted by isRepeatClick; 0 means no click has been accepted yet.
	 */
	private long lastClickTime = 0;

	private String PAY_TYPE_KEY = "PAYTYPE_USER";
	public static String PAY_FINISH_KEY = "is_pay_finish";

	private int payTypeCache = -1;

	/**
	 * Taken from the PAY_FINISH_KEY extra; when true, leaving by back sends result code 1 with a
	 * null PayResult.
	 */
	boolean payFinished = true;
	/**
	 * Channel id from the server's default pay_type; calculateDeduction puts payType back to it
	 * when a coupon no longer covers the whole amount.
	 */
	int initialPayType = -1;

	/**
	 * Counts taps on the header's right text; the fifth tap shows debug info.
	 */
	int debugTapCount = 0;

	String welfareTip;

	/**
	 * Starts this screen with the order packed under the keys initViews reads back; amount must be
	 * a decimal string, because initViews parses it with Double.parseDouble.
	 */
	public static void start(Context context, boolean isFinish, String sid, String rid, String extra, int pid,
			String amount, String sdkOrderId) {
		Intent intent = new Intent();
		intent.setClass(context, PayFixAmountActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("PAY_SID", sid);
		bundle.putString("PAY_RID", rid);
		bundle.putString("PAY_EXTRA", extra);
		bundle.putInt("PAY_PID", pid);
		bundle.putBoolean(PAY_FINISH_KEY, isFinish);
		bundle.putString("PAY_AMOUNT", amount);
		bundle.putString("PAY_ORDERID", sdkOrderId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindListeners, since the listeners are attached to views that
		// initViews looks up.
		setContentView(RUtil.getLayoutId("pptvvas4_pay_first_choice_layout"));
		initViews();
		bindListeners();
	}

	private void initViews() {

		userName = AccountUtils.getPptvUsrName();

		titleText = (PPTVDTextView) findViewById(RUtil.getId("pay_title_tx"));

		// With no extras, getExtras returns null; the catch logs the failure and leaves the order
		// fields at their defaults.
		try {
			Bundle bundle = getIntent().getExtras();
			sid = bundle.getString("PAY_SID");
			rid = bundle.getString("PAY_RID");
			extra = bundle.getString("PAY_EXTRA");
			pid = bundle.getInt("PAY_PID");
			money = bundle.getString("PAY_AMOUNT");
			payFinished = bundle.getBoolean(PAY_FINISH_KEY);
			sdkOrderId = bundle.getString("PAY_ORDERID");
			LogUtil.d(TAG7, "isPayFinish=" + payFinished);
		} catch (Exception e) {
			LogUtil.e(TAG7, e);
		}

		backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
		backLayout.setPayBack(this);
		backLayout.showBackButtonWithListener(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")),
				new BackClickListener(this));
		backLayout.setLeftImageAndText(AccountUtils.getShowname(), VipLevelImgUtil.getVipLevelIconName());
		payWayText = (PPTVDTextView) findViewById(RUtil.getId("payway_txt"));
		cashCouponText = (PPTVDTextView) findViewById(RUtil.getId("cashcoupon_txt"));

		payButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_pay_btn"));

		// Always two decimals: "8" becomes "8.00" and "1234.5" becomes "1234.50". money is
		// replaced by this text, so the title, the coupon request and the coupon picker all see
		// the formatted amount.
		amountFormat = new DecimalFormat("###0.00");
		payAmount = Double.parseDouble(money);
		money = amountFormat.format(payAmount);

		// 请求支付方式
		requestPayType();

		SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.toDBC("充值金额：" + money
				+ "元 请选择现金劵和支付方式"));
		// Font size is 40 times SizeUtil's scale. The span covers money only, starting at 5, the
		// length of the prefix 充值金额：; with money "10.00" it spans 5 to 10.
		int scale1 = (int) ((new SizeUtil(this).scale) * 40f);
		AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(scale1);
		builder.setSpan(sizeSpan1, 5, 5 + String.valueOf(money).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.rgb(255, 0xae, 0));
		builder.setSpan(colorSpan1, 5, 5 + String.valueOf(money).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		titleText.setText(builder);

		// The pop-up message is fetched only when its switch is on and the network is available.
		if(SwitchUtil.getPayPopWinShow()){
			if(NetworkUtils.isNetworkAvailable(PayFixAmountActivity.this))
			getPayPopMessage();
		}
		welfareTipText = (PPTVDTextView) findViewById(RUtil.getId("pptvvas5_paywelfare_tip"));
		welfareTipText.setVisibility(View.GONE);
		processTipLayout = (LinearLayout) findViewById(RUtil.getId("pptvvas5_payprocess_tip_lin"));
		processTipText = (PPTVDTextView) findViewById(RUtil.getId("pptvvas5_payprocess_tip"));
		processTipLine = (PPTVDTextView) findViewById(RUtil.getId("pptvvas_payprocess_tip_line"));
		// An alpha of 30 out of 255 makes the divider faint.
		processTipLine.getBackground().setAlpha(30);
		// In landscape the process tip goes in the header's centre text; in portrait it gets its
		// own row and the header shows a title instead.
		if (isLand()) {
			processTipLayout.setVisibility(View.GONE);
			backLayout.getBCenterTv().setVisibility(View.VISIBLE);
			backLayout.getBCenterTv().setText(getPayProcessTextTip());
		} else {
			backLayout.setTopTitleText("游戏充值");
			processTipLayout.setVisibility(View.VISIBLE);
			backLayout.getBCenterTv().setVisibility(View.GONE);
			processTipText.setText(getPayProcessTextTip());
		}

	}

	/**
	 * Title used once a coupon is chosen. The highlight starts at 12 + money length: 5 characters
	 * before money and 7 after it, up to payAmount. With money "10.00" and payAmount "2.50", the
	 * span runs from 17 to 21.
	 */
	private void setNotifyAmountTitle(String payAmount) {
		SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.toDBC("充值金额：" + money + "元 您还需支付"
				+ payAmount + "元"));
		int scale1 = (int) ((new SizeUtil(this).scale) * 40f);
		AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(scale1);
		builder.setSpan(sizeSpan1, 12 + money.length(), 12 + money.length() + payAmount.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.rgb(255, 0xae, 0));
		builder.setSpan(colorSpan1, 12 + money.length(), 12 + money.length() + payAmount.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		titleText.setText(builder);
	}

	/**
	 * The pay-way view starts disabled until the default pay type arrives; DefaultPayTypeListener
	 * re-enables it on both success and error.
	 */
	private void bindListeners() {
		payWayText.setOnClickListener(new PayWayClickListener(this));
		setPayTypeLoading(true);
		// 点击选择现金券
		cashCouponText.setOnClickListener(new CashCouponClickListener(this));

		payButton.setOnClickListener(new FixAmountPayButtonListener(this));

		// 连续点击显示调试信息
		backLayout.getBRightTv().setOnClickListener(new DebugTapListener(this));

	}
	
	/**
	 * The disabled state shows a waiting text on gray; the enabled branch restores only colour and
	 * clickability and leaves the text to updatePayTypeText.
	 */
	void setPayTypeLoading(boolean isLoading) {
		if(isLoading) {
			payWayText.setText("请等待获取默认支付方式");
			payWayText.setBackgroundColor(Color.GRAY);
			payWayText.setClickable(false);
		}else {
			payWayText.setBackgroundColor(Color.WHITE);
			payWayText.setClickable(true);
		}
	}

	/**
	 * Runs on first show and on return from any picker or payment screen; refreshCouponDisplay
	 * recomputes payAmount and redraws the views from the current selectedCoupon.
	 */
	@Override
	protected void onResume() {
		// 从支付界面返回时重置已选的现金券
		if (payStarted && selectedCoupon != null) {
			selectedCoupon = null;
			payStarted = false;
		}
		refreshCouponDisplay();
		super.onResume();
	}

	/**
	 * Closes the screen, then reports code 1 with no result when payFinished is set; the finish
	 * override also sends the statistic report.
	 */
	@Override
	public void onBackPressed() {
		finish();
		if (payFinished) {
			Outer.sendPayResult(1, (PayResult) null);
			
		} 
	}

	/**
	 * Treats a click within 3600 ms of the last accepted click as a repeat. The time updates only
	 * on accepted clicks, so clicks at 0 s, 2 s and 4 s give false, true, false, since 4 s is
	 * measured from 0 s.
	 */
	final boolean isRepeatClick() {
		if (lastClickTime == 0) {
			lastClickTime = System.currentTimeMillis();
			return false;
		}

		if (System.currentTimeMillis() - lastClickTime < 3600) {
			return true;
		} else {
			lastClickTime = System.currentTimeMillis();
			return false;
		}

	}

	/**
	 * Asks for the default channel and coupon availability for this user, game id and sid;
	 * DefaultPayTypeListener handles the reply.
	 */
	private void requestPayType(){
		CopPayAsync.startPay(userName, CfgUtil.getGid(), sid, new DefaultPayTypeListener(this));
	}
	
	/**
	 * PayPopMessageListener shows the returned title and content in a dialog.
	 */
	private void getPayPopMessage() {
		new GetPayMessageAsyn(new PayPopMessageListener(this), PayFixAmountActivity.this).execute();
	}

	/**
	 * 获取现金券列表
	 */
	protected void getCashCouponList() {
		// Runs only after the server reports has_coupon != 0. The result goes to
		// CashCouponListListener.
		CashCouponListAsync.load(
				true, 
				AccountUtils.getUserName(), 
				CfgUtil.getGid(),
				sid, 
				money, 
				new CashCouponListListener(this));
	}

	/** 从现金券列表中选择一个最优惠的 */
	@SuppressLint("SimpleDateFormat")
	protected CashCouponBean selectCoupon(List<CashCouponBean> cashCoupons, String money) {
		// Compares the first two coupons and removes one on each pass until one is left, so the
		// list passed in is changed in place and its survivor is returned. The earlier end date
		// wins. On equal dates, a coupon that covers the amount beats one that does not; among
		// covering coupons, an exact match or the smallest surplus wins; among short ones, the
		// larger rest wins.
		while (true) {
			if (cashCoupons.size() <= 0) {
				break;
			}

			if (cashCoupons.size() <= 1) {
				break;
			}

			CashCouponBean bean1 = cashCoupons.get(0);
			CashCouponBean bean2 = cashCoupons.get(1);
			// Dates are read as yyyy/MM/dd, so only the day counts, and coupons ending on the same
			// day fall to the amount rules.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

			try {
				Date date1 = sdf.parse(bean1.getTm_end());
				Date date2 = sdf.parse(bean2.getTm_end());
				long l1 = date1.getTime();
				long l2 = date2.getTime();
				if (l1 > l2) {// Bean1的时间更长
					cashCoupons.remove(bean1);
					LogUtil.d(TAG7, "移除大的" + bean1.getMoney() + "-" + bean1.getRest() + "time:" + bean1.getTm_end() + "剩余："
							+ cashCoupons.size());
				} else if (l1 < l2) {// Bean2的时间更长
					cashCoupons.remove(bean2);
					LogUtil.d(TAG7, "移除大的" + bean2.getMoney() + "-" + bean2.getRest() + "time:" + bean2.getTm_end() + "剩余："
							+ cashCoupons.size());
				} else if (l1 == l2) {
					// 需要支付的差价
					double d1 = Double.parseDouble(money) - bean1.getRest(); // 需要支付的差价
					double d2 = Double.parseDouble(money) - bean2.getRest(); // 需要支付的差价
					if (d1 > 0) { // bean1需要额外支付
						if (d2 > 0) { // bean2也需要额外支付
							LogUtil.d(TAG7, "两者都需要多付，移除大的");
							if (d1 - d2 == 0) { // bean1和bean2需要支付的一样多的移除bean2
								cashCoupons.remove(bean2);
								LogUtil.d(TAG7, "两者时间相同，需要支付的额度一样的时候移除" + bean2.getMoney() + "-" + bean2.getRest() + "time:"
										+ bean2.getTm_end() + "剩余：" + cashCoupons.size());
							} else if (d1 - d2 > 0) { // bean1需要支付的要多一些
								cashCoupons.remove(bean1);
								LogUtil.d(TAG7, "两者时间相同，需要支付的额度bean1多一些的时候移除" + bean1.getMoney() + "-" + bean1.getRest()
										+ "time:" + bean1.getTm_end() + "剩余：" + cashCoupons.size());
							} else { // bean2需要支付的要多一些
								cashCoupons.remove(bean2);
								LogUtil.d(TAG7, "两者时间相同，需要支付的额度bean2多一些的时候移除" + bean2.getMoney() + "-" + bean2.getRest()
										+ "time:" + bean2.getTm_end() + "剩余：" + cashCoupons.size());
							}
						} else {// bean2不需要支付 移除bean 1
							cashCoupons.remove(bean1);
							LogUtil.d(TAG7, "bean1 需要额外支付，bean2不需要支付，移除bean1" + bean1.getMoney() + "-"
									+ bean1.getRest() + "time:" + bean1.getTm_end() + "剩余：" + cashCoupons.size());
						}
					} else if (d1 == 0) { // 刚刚好
						cashCoupons.remove(bean2);
						LogUtil.d(TAG7, "bean1刚刚好，bean2也不用多支付，移除Bean2" + bean2.getMoney() + "-" + bean2.getRest() + "time:"
								+ bean2.getTm_end() + "剩余：" + cashCoupons.size());
					} else if (d2 == 0) { // bean2刚刚好
						cashCoupons.remove(bean1);
						LogUtil.d(TAG7, "bean1 不需要额外支付，bean2刚好，移除bean1" + bean2.getMoney() + "-" + bean2.getRest()
								+ "time:" + bean2.getTm_end() + "剩余：" + cashCoupons.size());
					} else {
						if (d2 > 0) { // bean2需要额外支付
							cashCoupons.remove(bean2);
							LogUtil.d(TAG7, "bean1 不需要额外支付，bean2需要额外支付，移除bean2" + bean2.getMoney() + "-"
									+ bean2.getRest() + "time:" + bean2.getTm_end() + "剩余：" + cashCoupons.size());
						} else { // 两个都不需要额外支付
							// With money 10.00, rests of 15 and 12 give d1 = -5 and d2 = -2; -5 >=
							// -2 fails, so bean1 goes and the 12 coupon, with less surplus, stays.
							if (d1 >= d2) { // bean2的余额不少于bean1
								cashCoupons.remove(bean2);
								LogUtil.d(TAG7, "两者都不需要额外支付，移除余额多的bean2" + bean2.getMoney() + "-" + bean2.getRest()
										+ "time:" + bean2.getTm_end() + "剩余：" + cashCoupons.size());
							} else { // bean1的余额更多
								cashCoupons.remove(bean1);
								LogUtil.d(TAG7, "两者都不需要额外支付，移除余额多的bean1" + bean1.getMoney() + "-" + bean1.getRest()
										+ "time:" + bean1.getTm_end() + "剩余：" + cashCoupons.size());
							}
						}
					}

				}
			} catch (ParseException e) {
				e.printStackTrace();
				// an end date that can't be read compares as a tie: bean1 stays
				cashCoupons.remove(bean2);
			}

		}

		// An empty list gives null and clears cardNo; otherwise cardNo follows the chosen coupon.
		if (cashCoupons != null && cashCoupons.size() > 0) {
			cardNo = cashCoupons.get(0).getCardno();
			return cashCoupons.get(0);
		} else {
			cardNo = "";
			return null;
		}

	}

	/**
	 * 现金券显示状态
	 */
	public void setCashCouponState(boolean isGray, String text) {
		// Gray means disabled and not clickable. An empty text keeps the current label, which lets
		// a caller set a styled label itself afterwards.
		if (isGray) {
			LogUtil.d(TAG7, "has coupon=0-gray ,disable");
			cashCouponText.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_first_choice_gray_bg"));
			cashCouponText.setTextColor(getResources().getColor(RUtil.getId("color","pptvvas4_pay_first_choice_gray_cash")));
			cashCouponText.setClickable(false);
		} else {
			LogUtil.d(TAG7, "has coupon=1-gray ,enable");
			cashCouponText.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_first_choice_tx_bg"));
			cashCouponText.setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas_pay_choice_gray")));
			cashCouponText.setClickable(true);
		}
		if (!TextUtils.isEmpty(text)) {
			cashCouponText.setText(text);
		}
	}

	/**
	 * 支付方式显示状态
	 */
	public void setPayTypeState(boolean isGray, String text) {
		// Unlike setCashCouponState, the text is always set, even when empty.
		if (isGray) {
			payWayText.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_first_choice_gray_bg"));
			payWayText.setTextColor(getResources().getColor(RUtil.getId("color","pptvvas4_pay_first_choice_gray_cash")));
			payWayText.setClickable(false);
		} else {
			payWayText.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_first_choice_tx_bg"));
			payWayText.setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas_pay_choice_gray")));
			payWayText.setClickable(true);
		}
		payWayText.setText(text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		// Result code 1231 carries the chosen channel id and whether that channel allows a cash
		// coupon (cash_can, default 1).
		if (requestCode == REQUEST_PAY_CHANNEL) {
			if (resultCode == 1231) {
				payType = result.getIntExtra("pay_type_name", -1);
				// 现金券
				cashCan = result.getIntExtra("cash_can", 1);

				// 支付方式提示相关
				updatePayTypeText();
			}
		}

		if (requestCode == REQUEST_CASH_COUPON) {
			// Result code 1232 carries the chosen coupon, which is null if the result has none;
			// refreshCouponDisplay then recomputes the amounts.
			if (resultCode == 1232) {
				selectedCoupon = (CashCouponBean) result.getSerializableExtra("cashcoupon");
				// a coupon picked after a payment is kept by the onResume that follows
				payStarted = false;
				refreshCouponDisplay();
			}
		}

	}

	/**
	 * 支付方式显示提示语
	 */
	public void updatePayTypeText() {
		// Ids with no case, including -1 and 1003, fall to the default and show this plain prompt.
		String text = "请选择支付方式";
		switch (payType) {
		case 32: // 支付宝
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />支付宝</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 92: // 银联
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />银联</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 94: // 财付通
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />财付通</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 99: // G币
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />G币</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 113: // 微信
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />微信支付</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 116: // 银联
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />银联</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 118: // 银联支付
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />银联支付</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 86: // Mo9
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />Mo9</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 70: //神州付
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />神州付</font>";
			payWayText.setText(Html.fromHtml(text));
			break;
		case 90: //盛付通
			text = "<font color=\"#CACDCD\">支付方式:</font><font color=\"#5c6064\"><br />盛付通</font>";
			payWayText.setText(Html.fromHtml(text));
			break;			
		default:
			payWayText.setText(text);
			break;
		}
		// 当不可现金劵支付
		if (cashCan == 2) {
			setCashCouponState(true, "此支付方式不支持现金劵");
		} else if (cashCan == 1) {
			// With coupons available, the label shows the chosen coupon's value and end date, or a
			// prompt when none is chosen.
			if (hasCoupon) {
				if (selectedCoupon == null) {
					setCashCouponState(false, "请选择现金劵");
				} else {
					setCashCouponState(false, "");
					cashCouponText.setText(Html.fromHtml("<font color=\"#5c6064\">" + selectedCoupon.getMoney()
									+ "元现金劵</font><font color=\"#CACDCD\"><br />（" + selectedCoupon.getTm_end() + "）</font>"));
				}
			} else {
				setCashCouponState(true, getResources().getString(RUtil.getStringId("pptvvas4_pay_no_cashcoupon")));
			}
		}
	}

	/** 根据抵扣券面值，充值面额更新支付类型等 */
	public void calculateDeduction() {

		PayUtil.setPayDebug(false);

		// Applies only when the channel allows coupons and one is chosen; otherwise deductAmount
		// and cardNo are cleared and payAmount is left as it was.
		if (cashCan == 1 && selectedCoupon != null) {
			// 需要支付的差价
			double d1 = Double.parseDouble(money) - selectedCoupon.getRest(); // 需要支付的差价
			// The cast cuts d1 toward zero, so d2 differs from d1 only when the difference has a
			// fraction.
			int d2 = (int) d1; // 整数部分
			if (d1 == 0) { // 刚刚好
				payAmount = 0;
				// 1003 marks a full deduction; refreshCouponDisplay turns it back to -1 when the
				// coupon is dropped.
				payType = 1003;
				deductAmount = selectedCoupon.getRest() + "";
			} else if (d1 < 0) { // 抵扣券超过需要支付的额度
				// A surplus with a fraction pays the amount's fraction and deducts its whole part:
				// money 10.50 with rest 12 gives d1 = -1.5 and d2 = -1, so payAmount is 0.50,
				// deductAmount is "10", and payType is left unchanged.
				if (d2 < d1 || d2 > d1) { // 存在小数部分的情况
					payAmount = Double.parseDouble(money) - (int) Double.parseDouble(money);
					deductAmount = (int) Double.parseDouble(money) + "";
				} else { // 整数
					// A whole-number surplus, such as money 10.00 with rest 12, is a full
					// deduction.
					payType = 1003;
					deductAmount = selectedCoupon.getRest() + "";
					payAmount = 0;
				}
			} else { // 需要额外支付的部分
				// The coupon falls short: money 10.00 with rest 8 leaves payAmount 2.0, and a 1003
				// marker from an earlier full deduction goes back to initialPayType.
				payAmount = d1;
				deductAmount = selectedCoupon.getRest() + "";
				if (payType == 1003) {
					payType = initialPayType;
				}
			}
		} else {
			deductAmount = "";
			cardNo = "";
		}

	}

	/**
	 * 当现金劵改变后,支付方式选择改变
	 */
	final void refreshCouponDisplay() {
		// No coupon means the full amount is due, and a 1003 marker is reset to -1 so the channel
		// label falls back to the prompt.
		if (selectedCoupon == null) {
			payAmount = Double.parseDouble(money);
			cardNo = null;
			
			SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.toDBC("充值金额：" + money
					+ "元 请选择现金劵和支付方式"));
			int scale1 = (int) ((new SizeUtil(this).scale) * 40f);
			AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(scale1);
			builder.setSpan(sizeSpan1, 5, 5 + String.valueOf(money).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.rgb(255, 0xae, 0));
			builder.setSpan(colorSpan1, 5, 5 + String.valueOf(money).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			titleText.setText(builder);
			
			if (hasCoupon) {
				// setPayTypeState gives the view its enabled style; its text is then replaced by
				// updatePayTypeText below.
				setPayTypeState(false, "你放弃使用现金券");
			}

			if (payType == 1003) {
				payType = -1;
			}
			updatePayTypeText();
		} else {
			// calculateDeduction runs first, so payAmount and payType below already reflect the
			// coupon.
			calculateDeduction();
			cardNo = selectedCoupon.getCardno();
			// Anything left to pay keeps the channel view active; a full deduction grays it out
			// and shows the coupon's rest in the coupon view.
			if (payAmount > 0) {
				LogUtil.i(TAG7, "需支付的情况:" + "payAmount= " + payAmount + " payType=" + payType);
				setPayTypeState(false, "");
				updatePayTypeText();
			} else { // 全额抵扣
				cashCouponText.setText(Html.fromHtml("<font color=\"#5c6064\">" + selectedCoupon.getMoney()
						+ "元现金劵</font><font color=\"#CACDCD\"><br />(余额:" + selectedCoupon.getRest() + "元)" + "</font>"));
				setPayTypeState(true, "全额抵扣，无需额外支付");
			}
			setNotifyAmountTitle(amountFormat.format(payAmount));
			// Runs after the deduction and the title, so it only disables further coupon picks;
			// selectedCoupon and payAmount keep the values just computed.
			if (Double.parseDouble(money) > 0 && Double.parseDouble(money) < 1) { // 当金额小于1且金额不为0的情况
				setCashCouponState(true, "当前金额无法使用现金卷");
			}
		}

	}

	/**
	 * Reads the user's last channel under PAYTYPE_USER when read is true, and writes value
	 * otherwise. A read returns the stored id, or -1 if none is stored. Writes skip 1003 and -1,
	 * and every write returns -1. Any exception removes the key.
	 */
	private int persistPayType(boolean read, int value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preference.edit();
		try {
			if (read) {
				return preference.getInt(PAY_TYPE_KEY, -1);
			} else {
				if(value == 1003 || value == -1) {
					return -1;
				}
				editor.putInt(PAY_TYPE_KEY, value);
				editor.commit();
			}
		} catch (Exception e) {
			LogUtil.w(TAG7, e);
			editor.remove(PAY_TYPE_KEY);
			editor.commit();
		}

		return -1;
	}

	/**
	 * The first 5 characters are white and the rest gray, so the tip string needs at least 5
	 * characters or setSpan throws.
	 */
	private SpannableStringBuilder getPayProcessTextTip() {
        String tip = getResources().getString(RUtil.getStringId("pptvvas5_payprocess_tip_landscape"));
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(151, 151, 151)), 5, tip.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
	
	/**
	 * Every exit through finish, back included, reports statistic 128 before closing.
	 */
	@Override
	public void finish() {
		CurrentStatisticAsyn.reportStatistic(this, 128, "usr_idx", "usr_idx", null);
		super.finish();
	}

	/**
	 * Acts like onBackPressed: it closes the screen and reports code 1 with no result when
	 * payFinished is set.
	 */
	static class BackClickListener implements View.OnClickListener {
		final PayFixAmountActivity outerActivity;

		BackClickListener( PayFixAmountActivity activity) {
			outerActivity = activity;
		}

		public void onClick(View view) {
			outerActivity.finish();
			if (outerActivity.payFinished) {
				Outer.sendPayResult(1, (PayResult) null);

			} 
		}
	}

	/**
	 * Opens the channel picker with the amount left after any coupon, the current channel, and
	 * whether a usable coupon is chosen; isCash is false while the coupon view is grayed, even if
	 * a coupon is held.
	 */
	static class PayWayClickListener implements View.OnClickListener {
		final PayFixAmountActivity outerActivity;

		PayWayClickListener( PayFixAmountActivity activity) {
			outerActivity = activity;
		}

		public void onClick(View view) {
			Intent intent = new Intent(outerActivity, PayFixedAmountChannelsActivity.class);
			intent.putExtra("PAY_AMOUNT", outerActivity.amountFormat.format(outerActivity.payAmount));
			intent.putExtra("pay_type_name", outerActivity.payType);
			if (outerActivity.selectedCoupon != null && outerActivity.cashCouponText.isClickable()) {
				intent.putExtra("isCash", true);
			} else {
				intent.putExtra("isCash", false);
			}
			outerActivity.startActivityForResult(intent, outerActivity.REQUEST_PAY_CHANNEL);
		}
	}

	/**
	 * Opens the coupon picker for this sid and formatted amount; selectedCouponNo is cardNo, which
	 * may be null or empty when no coupon is chosen.
	 */
	static class CashCouponClickListener implements View.OnClickListener {
		final PayFixAmountActivity outerActivity;

		CashCouponClickListener( PayFixAmountActivity activity) {
			outerActivity = activity;
		}

		public void onClick(View view) {
			Intent intent = new Intent(outerActivity, CashCouponActivity.class);
			intent.putExtra("isPay", true);
			intent.putExtra("PAY_SID", outerActivity.sid);
			intent.putExtra("PAY_GAMOUNT", outerActivity.money);
			intent.putExtra("selectedCouponNo", outerActivity.cardNo);
			outerActivity.startActivityForResult(intent, outerActivity.REQUEST_CASH_COUPON);
		}
	}

	/**
	 * The counter rises on each tap and resets when the debug dialog shows at 5, so every fifth
	 * tap shows it.
	 */
	static class DebugTapListener implements View.OnClickListener {
		final PayFixAmountActivity outerActivity;

		DebugTapListener( PayFixAmountActivity activity) {
			outerActivity = activity;
		}

		public void onClick(View view) {
			outerActivity.debugTapCount += 1;
			if(outerActivity.debugTapCount > 4){
				outerActivity.debugTapCount = 0;
				DebugShellCfg.debugShow(outerActivity," EnterGame: " + DebugShellCfg.sendEnterGameStatistic + "\n CreateRole: " + DebugShellCfg.sendCreateRoleStatistic);

			}
		}
	}

	/**
	 * Handles the reply to requestPayType; on success it sets hasCoupon, the default channel, the
	 * welfare tip and the user's vip level.
	 */
	static class DefaultPayTypeListener implements CopPayListener {
		 final PayFixAmountActivity outerActivity;

		DefaultPayTypeListener(PayFixAmountActivity activity) {
			outerActivity = activity;
		}

		@Override
		public void onPreExecute() {
			// Both the success and error paths hide it.
			outerActivity.showLoadingDialog(outerActivity.PAY_TYPE_DIALOG_ID, "pptvvas4_get_pay_type_default");
		}

		@Override
		public void onPostSuccess(JSONObject result) {
			outerActivity.hideLoadingDialog(outerActivity.PAY_TYPE_DIALOG_ID);
			outerActivity.setPayTypeLoading(false);
			try {
				// getInt and getJSONObject throw when has_coupon or pay_type is missing; the catch
				// then skips the rest, including the welfare tip and the vip level.
				int has_coupon = result.getInt("has_coupon");
				if (has_coupon == 0) {
					outerActivity.hasCoupon = false;
				} else {
					outerActivity.hasCoupon = true;
					outerActivity.getCashCouponList();
					LogUtil.d(TAG7, "has coupon=1");
				}
				// A reply that arrives after payment has started keeps the user's channel;
				// payStarted is cleared either way.
				if(!outerActivity.payStarted){
					outerActivity.payType = result.getJSONObject("pay_type").getInt("id");
					outerActivity.initialPayType = outerActivity.payType;
					outerActivity.updatePayTypeText();
				}
				outerActivity.payStarted = false;
				// optString gives an empty string for a missing level, which hides the tip.
				outerActivity.welfareTip = result.optString("level");
				// Saves the vip level before the header redraws its icon from it.
				AccountUtils.setUserVipLevel(result.optString("vip_level"));
				outerActivity.backLayout.setLeftImageAndText(AccountUtils.getShowname(), VipLevelImgUtil.getVipLevelIconName());
				if(TextUtils.isEmpty(outerActivity.welfareTip)){
					outerActivity.welfareTipText.setVisibility(View.GONE);
				}else{
					outerActivity.welfareTipText.setVisibility(View.VISIBLE);
					outerActivity.welfareTipText.setText(outerActivity.welfareTip);
				}

			} catch (JSONException e) {
				LogUtil.e(TAG7, e);
			}
		}

		@Override
		public void onPostError(String error) {
			// The error text goes straight to a toast; hasCoupon and payType keep their previous
			// values.
			outerActivity.hideLoadingDialog(outerActivity.PAY_TYPE_DIALOG_ID);
			outerActivity.setPayTypeLoading(false);
			ToastUtil.showMessage(outerActivity, error);
		}
	}

	/**
	 * Shows the server's pop-up message. A reply whose data is missing shows nothing, and a null
	 * reply shows a toast.
	 */
	static class PayPopMessageListener implements BaseAsynResultListener {
		final PayFixAmountActivity outerActivity;

		PayPopMessageListener(PayFixAmountActivity activity) {
			outerActivity = activity;
		}

		@Override
		public void onSuccess(Object data) {
			BaseAsynResponse asynResponse = (BaseAsynResponse) data;
			if(asynResponse != null){
				if(asynResponse.data != null){
					PayPopMessageObject messageObject = (PayPopMessageObject) asynResponse.data;
					// Both title and content must be present for the dialog to show.
					if(messageObject != null && messageObject.title != null && messageObject.content != null){
						NormalDialog.showMessageDialog(outerActivity, new DismissListener(this),
								messageObject.title, messageObject.content + "", "我知道啦");
					}
				}
			}else{
				ToastUtil.show(outerActivity, "null object");
			}
		}

		@Override
		public void onFailure(String failure) {
			ToastUtil.show(outerActivity, failure);
		}

		/**
		 * onBtnClick takes no action of its own.
		 */
		static class DismissListener implements NormalDialog.BtnClickListener {
			final PayPopMessageListener outerListener;

			DismissListener(PayPopMessageListener outerListener) {
				this.outerListener = outerListener;
			}

			@Override
			public void onBtnClick() {}
		}
	}

	/**
	 * Stores both lists from the coupon request. It then picks a coupon from the second list with
	 * selectCoupon, which trims that list down to the pick, and redraws the views.
	 */
	static class CashCouponListListener implements CashCouponPayListener {
		final PayFixAmountActivity outerActivity;

		CashCouponListListener(PayFixAmountActivity outerActivity) {
			this.outerActivity = outerActivity;
		}

		@Override
		public void onPreExecute() {}

		@Override
		public void onPostExecute(List<CashCouponBean> cashCoupons, List<CashCouponBean> expiredCashCoupons) {
			outerActivity.cashCoupons = cashCoupons;
			outerActivity.expiredCoupons = expiredCashCoupons;
			outerActivity.selectedCoupon = outerActivity.selectCoupon(outerActivity.expiredCoupons, outerActivity.money);
			outerActivity.refreshCouponDisplay();
		}

		@Override
		public void onPostError(String msg) {
			ToastUtil.showMessage(outerActivity, msg);
		}
	}
}
