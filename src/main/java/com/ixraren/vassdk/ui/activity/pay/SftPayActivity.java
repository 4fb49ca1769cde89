/*
 * Drives a prepaid-card payment from submission to the result screen. onRechargeClick validates
 * the input, locks the recharge button and sends an order request. onOrderCreated keeps the
 * returned order id in sftOrderId, encrypts the card number, password and amount with the app key,
 * and submits the payment. waitForPayResult then starts an order query. OrderQueryHandler reacts
 * to query outcomes by querying again, up to ten times through the shared queryCount, or by
 * reporting success, failure or a pending state. Most outcomes pass through navigateToResult,
 * which unlocks the button and opens the page for the result type.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraren.android.vas.common.util.Base64;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.ThreeDESUtil;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.async.SftPayOrderAsync;
import com.ixraren.vassdk.async.SftPaySelectOrderAsync;
import com.ixraren.vassdk.async.SftSendOrderAsync;
import com.ixraren.vassdk.model.SftGetOrderRequestBean;
import com.ixraren.vassdk.model.SftGetOrderResponse;
import com.ixraren.vassdk.model.SftPayedRequestBean;
import com.ixraren.vassdk.model.SftPayedResponse;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.ActivityUtils;

/**
 * processing the operations of the pay
 */
public class SftPayActivity extends PayCardInputActivity {

	// ~ public methods---------------------------------------------

	public static void start(Context context, String payMoney, String sid,
			String rid, String extra, int pid, int cardAmount,int channelName,String couponNo,String discount,String gid,String orderId) {
		// Carries the order parameters to the new screen as Intent extras.
		Intent intent = new Intent(context, SftPayActivity.class);
		intent.putExtra("pay_money", payMoney);
		intent.putExtra("PAY_SID", sid);
		intent.putExtra("PAY_RID", rid);
		intent.putExtra("PAY_EXTRA", extra);
		intent.putExtra("PAY_PID", pid);
		intent.putExtra("PAY_CHANNEL_NAME", 9);
		intent.putExtra("card_amount",cardAmount);
		intent.putExtra("PAY_COUPON", couponNo);
		intent.putExtra("PAY_DISCOUNT", discount);
		intent.putExtra("PAY_GID", gid);
		intent.putExtra("PAY_ORDERID", orderId);
		context.startActivity(intent);
	}

	/**
	 * Validation and the submit guard run before the button is greyed and made unclickable, so a
	 * rejected click leaves it usable. Once locked, it stays locked until a result or an
	 * order-creation failure restores it.
	 */
	@Override
	public void onRechargeClick() {
		super.onRechargeClick();
		if (!validateInput()){
			return;
		}
		if (!ActivityUtils.canSubmit(SftPayActivity.this)){
			return;
		}
		LogUtil.d("pptv-vas-sdk-PayCardInputActivity", "payMoney:" + cardAmount);
		rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_gray_cannot"));
		rechargeButton.setClickable(false);
		cardType = getCardType();
		SftSendOrderAsync.start(SftPayActivity.this, new SftGetOrderRequestBean(money, sid, cardType,
				cardAmount, extra, rid, null, null,payId,couponNo,
				discount,gid,orderId));

	}

	/**
	 * A static handler subclass that reaches the activity only through its field; the repeated
	 * queries for sftOrderId are driven from here.
	 */
	@SuppressLint("HandlerLeak")
    public Handler handler = new OrderQueryHandler(this);

	// ~ implement methods---------------------------------------

	public void waitForPayResult(SftPayedResponse response) {
		// The response itself is not read. The query uses sftOrderId, so onOrderCreated must have
		// stored it first.
		showLoadingDialog(0,"pptvvas4_pay_selecting");
		SftPaySelectOrderAsync.start(SftPayActivity.this,sftOrderId);
	}

	public void onPayResponseError(SftPayedResponse response) {
		onPayFailed(response.message);
	}

	public void onPaySuccess() {
		hideLoadingDialog(0);
		// Type 1 marks success. money must parse as a float, or Float.valueOf throws.
		PayResult result = new PayResult(1, "", sftOrderId,Float.valueOf(money));
		navigateToResult(result, "盛付通支付");
	}

	public void onPayWaiting() {
		hideLoadingDialog(0);
		// Type 2 opens the pending page; the handler uses it once the re-queries run out and the
		// order is still unresolved.
		PayResult result = new PayResult(2, "", sftOrderId,Float.valueOf(money));
		navigateToResult(result, "盛付通支付");
	}

	public void onPayFailed(String message) {
		hideLoadingDialog(0);
		PayResult result = new PayResult();
		result.setType(0);
		result.setPayAmount(Float.valueOf(money));
		// A null or empty message, as passed when the query limit is reached, gives a failure
		// result with no message and no toast.
		if(!TextUtils.isEmpty(message)) {
			result.setMessage(message);
			Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
		}
		navigateToResult(result, "盛付通支付");
	}

	private void navigateToResult(PayResult result, String title) {
		// Re-enables the button on every outcome. A type other than 0, 1 or 2 only unlocks it and
		// opens no page.
		rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
		rechargeButton.setClickable(true);
		if(1 == result.getType()) {
			// 跳转到支付成功页面
			PaySuccessActivity.start(SftPayActivity.this, "盛付通", result);
		} else if(0 == result.getType()) {
			// 跳转到支付失败页面
			PayFailedActivity.start(SftPayActivity.this, "盛付通", result);
		} else if(2 == result.getType()) {
			// 跳转到支付处理中页面
			PayRsultWaitActivity.start(SftPayActivity.this, "盛付通", result);
		}
	}

	public void onOrderCreated(SftGetOrderResponse response) {
		LogUtil.d("pptv-vas-sdk-PayCardInputActivity", "create order success:" + response.orderId);
		// Kept for the later order queries and for the result objects built on success or pending.
		sftOrderId = response.orderId;
		// The plain text is the card number (trimmed), the password (untrimmed) and the card
		// amount, joined by underscores, for example 1234_5678_50.
		String temp = cardNumberInput.getEdit().getText().toString().trim()
				+ "_"
				+ passwordInput.getEdit().getText().toString()
				+ "_"
				+ cardAmount;
		try {
			// Encrypts with Triple DES in ECB mode, keyed by the UTF-8 bytes of appKey, then
			// Base64-encodes the cipher bytes for the request. Any exception is only logged, so no
			// payment request is sent.
			byte[] secret = ThreeDESUtil.des3EncodeECB(appKey.getBytes("UTF-8"),
					temp.getBytes("UTF-8"));
			temp = Base64.toString(secret);
			SftPayOrderAsync.start(SftPayActivity.this, new SftPayedRequestBean(temp, response.orderId, response.sign,response.payType,response.payChannel));
		} catch (Exception e) {
			LogUtil.e("pptv-vas-sdk-PayCardInputActivity", e);
		}
	}

	public void onOrderCreateFailed(SftGetOrderResponse response) {
		// Shows the server message when there is one, otherwise a generic retry prompt, then
		// unlocks the button so the user can submit again.
		if (response != null && !TextUtils.isEmpty(response.message)){
			ToastUtil.showWithTitle(SftPayActivity.this, "提示", response.message);
		} else {
			ToastUtil.showWithTitle(SftPayActivity.this, "提示", "创建订单失败，请重试！");
		}
		rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
		rechargeButton.setClickable(true);
	}

	// Handles order query results, re-querying the order up to 10 times
	static class OrderQueryHandler extends Handler {

		final SftPayActivity activity;

		OrderQueryHandler(SftPayActivity sftpayactivity)
		{
			super();
			activity = sftpayactivity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Codes 0 and 2 query again while queryCount is below 10, and code 1 is success. After
			// the tenth retry, code 0 becomes a failure and code 2 a pending result. For example,
			// with queryCount at 9 a code 2 raises it to 10 and queries again; the next code 2
			// opens the pending page.
			switch(msg.what) {
				case 0: 
				if(activity.queryCount < 10)
				{
					activity.queryCount = activity.queryCount + 1;
					SftPaySelectOrderAsync.start(activity, activity.sftOrderId);
				} else
				{
					activity.onPayFailed(null);
				}
				// Code 0 unlocks the button whether it queries again or fails, unlike code 2,
				// which keeps it locked while still querying.
				activity.rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
				activity.rechargeButton.setClickable(true);
				break;

				case 1:
				activity.rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
				activity.rechargeButton.setClickable(true);
				activity.onPaySuccess();
				break;

				case 2:
				if(activity.queryCount < 10)
				{
					activity.queryCount = activity.queryCount + 1;
					SftPaySelectOrderAsync.start(activity, activity.sftOrderId);
					break;
				} else
				{
					activity.rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
					activity.rechargeButton.setClickable(true);
					activity.onPayWaiting();
					break;
				}

				default:
				break;
			}
		}
	}
}
