/*
 * Presents a card recharge form whose card category and amount choices depend on the channel id
 * passed in, and submits the card details as an order. onCreate binds the views first, then reads
 * the extras, which set the category prompt and fill the amount spinner, so the views must already
 * exist. The spinner listener keeps amount in step with the selection, and the confirm button
 * checks the fields and the network before sending the order. onOrderCreated and onOrderFailed
 * lead to showResult, which shows the outcome in a dialog that this screen dismisses when it is
 * destroyed.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.YiBaoCheckOrderAsync;
import com.ixraren.vassdk.async.YiBaoSendOrderAsync;
import com.ixraren.vassdk.model.PayRespInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.widget.PayResultDialog;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * processing the operations of the pay
 */
@SuppressLint("HandlerLeak")
public class YiBaoPayActivity extends BaseActivity {

	// ~ Static fields/initializers----------------------------------

	private static final String TAG = "pptv-vas-sdk-YiBaoPayActivity";
	public static final int DEFAULT_PAY_TYPE = 0;

	// ~ implement methods---------------------------------------

	public void onOrderCreated(PayRespInfo response) {
		// Checks the order using the returned order number and the amount currently selected,
		// widened to float.
		YiBaoCheckOrderAsync.start(this, response.getOrderNo(), amount);
	}

	public void onOrderFailed(PayRespInfo response) {
		// Type 0 marks failure; an empty order number is passed because no order exists.
		showResult("", amount, response.getMessage(), 0);
	}

	public void showResult(String orderNo, float payMoney, String errorMsg,
			int type) {
		// No dialog is shown over an activity that is already finishing.
		if (isFinishing()) {
			return;
		}

		PayResult result = new PayResult();
		result.setOrderNumber(orderNo);
		result.setPayAmount(payMoney);
		result.setType(type);
		result.setMessage(errorMsg);
		resultDialog = new PayResultDialog(YiBaoPayActivity.this, result);
		// A success dialog cannot be dismissed with back, while failure and pending dialogs can.
		// Success is also reported as an analytics event.
		resultDialog.setCancelable(1 == type ? false : true);
		resultDialog.show();
		if (1 == type) {
			UmengUtil.onEvent(UmengUtil.event_type.event_YBpay_sucess);
		}
	}

	public static void start(Context context, int channelId, String sid,
			String rid, String extra, int pid) {
		// The channel id picks the card category and the amount list in readIntentExtras. When the
		// extra is missing it reads as 0, which matches no category.
		Intent intent = new Intent(context, YiBaoPayActivity.class);
		intent.putExtra("PAY_CHANNEL_ID", channelId);
		intent.putExtra("PAY_SID", sid);
		intent.putExtra("PAY_RID", rid);
		intent.putExtra("PAY_EXTRA", extra);
		intent.putExtra("PAY_PID", pid);
		context.startActivity(intent);
	}

	private Button confirmButton;
	private Button cancelButton;
	private TextView categoryPromptView; // 卡类型提示

	private EditText cardNumberEdit; // 充值卡卡号
	private EditText passwordEdit; // 卡密码
	private Spinner amountSpinner; // 充值金额
	/**
	 * Labels shown by the spinner, rebuilt from amountOptions by loadAmountOptions; the adapter is
	 * created over this same list.
	 */
	private final List<String> amountItems = new ArrayList<String>(); // 充值金额列表
	private ArrayAdapter<String> amountAdapter; // 金额选项数据适配器
	private TextView rechargeAmountPrompt; // 充值金额注释文字

	private String userName;
	/**
	 * The selected amount in whole units. The spinner preset replaces it, and then each selection
	 * does.
	 */
	int amount = 10;
	int channelId;
	String cardNumber;
	String password;

	/**
	 * The default option list. readIntentExtras replaces it for channels 1 to 3, and spinner
	 * positions index into it.
	 */
	int[] amountOptions = { 10, 20, 30, 50, 100, 300, 500 }; // 各个充值选项

	private PayResultDialog resultDialog;

	String sid;
	String rid;
	String extra;
	int pid;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so that it applies to
		// the inflated views.
		setTheme(16973841);
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getId("layout", "pptvvas_pay_detail"));
		// Views are bound before the extras are read because readIntentExtras writes the prompt
		// and fills the spinner.
		bindViews();
		readIntentExtras(getIntent());
		UmengUtil.onEvent(UmengUtil.event_type.event_YBpayamount);
	}

	/**
	 * 设置充值金额提示语
	 *
	 * @param hint
	 * @param amount
	 */
	private void setAmountPrompt(String hint, String amount) {
		if (categoryPromptView != null) {
			// Assumes the formatted amount starts at offset 3 of the text and colours that many
			// characters; for example, amount "50" colours characters 3 to 5.
			String text = String.format(hint, amount);
			SpannableStringBuilder amountText = new SpannableStringBuilder(text);
			amountText.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x8d,
							0x0b)), 3, 3 + amount.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			categoryPromptView.setText(amountText);
		}
	}

	/**
	 * 设置支付卡类别提示语
	 *
	 * @param hint
	 */
	private void setPayCategoryPromptText(String hint) {
		if (categoryPromptView != null) {
			categoryPromptView.setText(hint);
		}
	}

	private void readIntentExtras(Intent intent) {
		// A missing channel id becomes 0, which only logs warnings and keeps the default option
		// list.
		channelId = intent.getIntExtra("PAY_CHANNEL_ID", 0);
		sid = intent.getStringExtra("PAY_SID");
		rid = intent.getStringExtra("PAY_RID");
		extra = intent.getStringExtra("PAY_EXTRA");
		pid = intent.getIntExtra("PAY_PID", 1);

		switch (channelId) {
			case 1:
			case 2:
			case 3: {
				break;
			}
			default: {
				LogUtil.w(TAG, "need PAY_CHANNEL_ID");
				break;
			}
		}

		// Read once here; validateInput refuses submission while it is empty.
		userName = AccountUtils.getUserName();

		getString(RUtil.getId("string",
				"pptvvas_pay_card_prompt"));

		// Each channel has its own option list: channel 2 starts at 20, and channel 3 adds 200.
		if (channelId == 1) {
			setPayCategoryPromptText(getResources().getString(
					RUtil.getStringId("pptvvas_channel_cm")));
			amountOptions = new int[]{10, 20, 30, 50, 100, 300, 500};
		} else if (channelId == 2) {
			setPayCategoryPromptText(getResources().getString(
					RUtil.getStringId("pptvvas_channel_um")));
			amountOptions = new int[]{20, 30, 50, 100, 300, 500};
		} else if (channelId == 3) {
			setPayCategoryPromptText(getResources().getString(
					RUtil.getStringId("pptvvas_channel_tm")));
			amountOptions = new int[]{10, 20, 30, 50, 100, 200, 300, 500};
		} else {
			LogUtil.w(TAG, "mCardType:" + channelId);
		}

		// The labels must be built before the adapter is created over amountItems.
		loadAmountOptions();
		setupAmountSpinner();

	}

	private void bindViews() {
		confirmButton = (Button) findViewById(RUtil.getId("id", "pptvvas_pay_confirm"));
		cancelButton = (Button) findViewById(RUtil.getId("id", "pptvvas_pay_cancle"));
		categoryPromptView = (TextView) findViewById(RUtil.getId("id",
				"pptvvas_card_category_prompt"));
		cardNumberEdit = (EditText) findViewById(RUtil.getId("id", "pptvvas_cardnumber"));
		passwordEdit = (EditText) findViewById(RUtil.getId("id", "pptvvas_password"));
		amountSpinner = (Spinner) findViewById(RUtil.getId("id", "pptvvas_cardamount"));
		rechargeAmountPrompt = (TextView) findViewById(RUtil.getId("id",
				"pptvvas_recharge_amount_prompt"));

		cardNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE); // 设置输入框，只能输入纯数字
		cardNumberEdit.requestFocus();
		passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE); // 设置输入框，只能输入纯数字

		if (PayUtil.isPayDebug()) {
			cardNumberEdit.setText(""); // 卡号输入框
			passwordEdit.setText(""); // 密码
		}

		// 结果对话框弹出时再实例化
		resultDialog = null;
		bindClickListeners();
	}

	/**
	 * 加载默认数据到金额选项中
	 */
	private void loadAmountOptions() {
		// Clearing first stops a repeated call from appending a second set of labels. Each label
		// is the number followed by the unit string.
		amountItems.clear();
		String amountUnit = RUtil
				.getString(YiBaoPayActivity.this, "pptvvas_amount_unit");
		for (int i = 0; i < amountOptions.length; i++) {
			amountItems.add(amountOptions[i] + amountUnit);
		}
	}

	/**
	 * 填充充值金额选项
	 */
	private void setupAmountSpinner() {
		amountAdapter = new ArrayAdapter<String>(YiBaoPayActivity.this, RUtil
				.getLayoutId("pptvvas_pay_spinner_layout"), amountItems);
		amountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		amountSpinner.setAdapter(amountAdapter);

		// Debug builds preselect the first option with amount 10. Otherwise index 3 is preselected
		// and amount is preset to the value there: 50 for channels 1 and 3, and 100 for channel 2,
		// whose list runs 20, 30, 50, 100.
		if (PayUtil.isPayDebug()) {
			amountSpinner.setSelection(0);
			amount = 10;
		} else {
			amountSpinner.setSelection(3);
			if (channelId == 1 || channelId == 3 ) {
				amount = 50;
			} else{	amount = 100;}
		}
		// The selection listener overwrites amount with amountOptions at the chosen position, so
		// the preset above holds only until it fires.
		amountSpinner
				.setOnItemSelectedListener(new AmountSelectedListener(this));

		amountSpinner.setOnTouchListener(new AmountTouchListener(this));
		amountSpinner.setOnFocusChangeListener(new AmountFocusListener(this));
	}

	/**
	 * 更新充值金额提示
	 *
	 * @param money
	 */
	public void showRechargeAmount(long money) {
		// The formatted hint is expected to place the amount at offset 4. Its digits are coloured
		// and sized at 13 dip; for example, 100 styles characters 4 to 7.
		String payHint = RUtil.getString(YiBaoPayActivity.this,
				"pptvvas_alipay_recharge", money, CfgUtil.getCurrencyName());
		SpannableStringBuilder amountText = new SpannableStringBuilder(payHint);
		amountText.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x9f, 0x00)),
				4, 4 + String.valueOf(money).length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		amountText.setSpan(new AbsoluteSizeSpan(13, true),
				4, 4 + String.valueOf(money).length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		rechargeAmountPrompt.setText(amountText);
	}

	/**
	 * 绑定按钮事件
	 */
	private void bindClickListeners() {
		confirmButton.setOnClickListener(new RechargeClickListener(this)); // 点击充值

		cancelButton.setOnClickListener(new CancelClickListener(this)); // 点击取消
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is created only when a result is shown, so it may be null. Dismissing it here
		// keeps it from outliving the activity's window.
		if (resultDialog != null) {
			resultDialog.dismiss();
		}
	}

	final boolean validateInput() {
		// Also stores the raw field texts in cardNumber and password, which the confirm listener
		// reads after this returns true.
		cardNumber = cardNumberEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Checks run in order (login, then card number, then password), and only the first failure
		// is shown as a toast.
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.show(YiBaoPayActivity.this,
					getString(RUtil.getId("string", "pptvvas_login_warning")));
			return false;
		}
		if (TextUtils.isEmpty(cardNumber)) {
			ToastUtil.show(YiBaoPayActivity.this,
					getString(RUtil.getId("string", "pptvvas_card_no_warning")));
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(YiBaoPayActivity.this,
					getString(RUtil.getId("string", "pptvvas_password_warning")));
			return false;
		}
		return true;
	}

	/**
	 * 检查网络是否可用
	 */
	final boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(YiBaoPayActivity.this)) { // 如果网络不可用
			// The toast is skipped while the activity is closing, but the check still fails.
			if (!isFinishing()) {
				ToastUtil.showByResName(YiBaoPayActivity.this, "pptvvas_network_error");
			}
			return false;
		}
		return true;
	}

	static class AmountSelectedListener implements AdapterView.OnItemSelectedListener {
		final YiBaoPayActivity activity;

		AmountSelectedListener(YiBaoPayActivity yibaopayactivity)
		{
			activity = yibaopayactivity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Debug builds force 10 whatever is chosen. Otherwise the position indexes
			// amountOptions, which is in the same order as the spinner labels.
			activity.amount = !PayUtil.isPayDebug() ? activity.amountOptions[position] : 10;
			activity.showRechargeAmount(PayUtil.toCurrencyAmount(activity.amount));
			// Keeps the spinner visible after every selection callback.
			parent.setVisibility(View.VISIBLE);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			parent.setVisibility(View.VISIBLE);
		}

	}

	static class AmountTouchListener implements View.OnTouchListener {

		final YiBaoPayActivity activity;

		AmountTouchListener(YiBaoPayActivity yibaopayactivity)
		{
			activity = yibaopayactivity;
		}

		public boolean onTouch(View v, MotionEvent event)
		{
			// Returns false so the touch is not consumed and the spinner still opens as usual.
			return false;
		}
	}

	static class AmountFocusListener implements View.OnFocusChangeListener {

		final YiBaoPayActivity activity;

		AmountFocusListener(YiBaoPayActivity yibaopayactivity)
		{
			activity = yibaopayactivity;
		}

		/**
		 * Does nothing on either gaining or losing focus.
		 */
		public void onFocusChange(View v, boolean hasFocus)
		{
		}
	}

	static class RechargeClickListener implements View.OnClickListener {

		final YiBaoPayActivity activity;

		RechargeClickListener(YiBaoPayActivity yibaopayactivity)
		{
			activity = yibaopayactivity;
		}

		public void onClick(View v)
		{
			// Validation has to come first because it fills cardNumber and password, which are
			// then trimmed for the order. pid is sent as a decimal string.
			if(!activity.validateInput())
			{
				return;
			}
			if(!activity.checkNetwork())
			{
				return;
			} else
			{
				LogUtil.d(TAG, "payMoney:" + activity.amount);
				YiBaoSendOrderAsync.sendOrder(activity, activity.cardNumber.trim(),activity.channelId, activity.password.trim(), activity.amount, activity.sid, activity.rid, activity.extra, activity.pid + "");
				return;
			}
		}
	}

	static class CancelClickListener implements View.OnClickListener {

		final YiBaoPayActivity activity;

		CancelClickListener(YiBaoPayActivity yibaopayactivity)
		{
			activity = yibaopayactivity;
		}

		public void onClick(View v)
		{
			// Closes the form without sending anything.
			activity.finish();
		}
	}
}
