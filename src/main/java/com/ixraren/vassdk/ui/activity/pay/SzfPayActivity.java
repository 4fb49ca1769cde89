/*
 * Runs a prepaid-card payment through a two-step server exchange and routes the outcome to a
 * result page. onRechargeClick validates the input, locks the recharge button and sends the card
 * number, card type, password and order parameters. onOrderCreated then starts an order check with
 * the returned order number, while onOrderFailed goes straight to a failure result. showResult
 * builds the PayResult, unlocks the button and opens the success, failure or pending page
 * according to its type.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.async.SzfCheckOrderAsync;
import com.ixraren.vassdk.async.SzfSendOrderAsync;
import com.ixraren.vassdk.model.PayRespInfo;
import com.ixraren.vassdk.utils.ActivityUtils;

public class SzfPayActivity extends PayCardInputActivity {

	public static void start(Context context, String payMoney, String sid,
			String rid, String extra, int pid, int cardAmount,int channelName,String couponNo,String discount,String gid,String orderId) {
		Intent intent = new Intent(context, SzfPayActivity.class);
		intent.putExtra("pay_money", payMoney);
		intent.putExtra("PAY_SID", sid);
		intent.putExtra("PAY_RID", rid);
		intent.putExtra("PAY_EXTRA", extra);
		intent.putExtra("PAY_PID", pid);
		intent.putExtra("PAY_CHANNEL_NAME", channelName);
		intent.putExtra("card_amount", cardAmount);
		intent.putExtra("PAY_COUPON", couponNo);
		intent.putExtra("PAY_DISCOUNT", discount);
		intent.putExtra("PAY_GID", gid);
		intent.putExtra("PAY_ORDERID", orderId);
		context.startActivity(intent);
	}

	public void showResult(String orderNo, float payMoney, String errorMsg,int type) {
		// Does nothing once the activity is finishing, so no page is opened and the button is not
		// unlocked.
		if(isFinishing()){
			return;
		}

		PayResult result = new PayResult();
		result.setOrderNumber(orderNo);
		result.setPayAmount(payMoney);
		result.setType(type);
		result.setMessage(errorMsg);
		rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_orange"));
		rechargeButton.setClickable(true);
		if(1 == type) {
			//跳转到支付成功页面
			PaySuccessActivity.start(SzfPayActivity.this,"神州付",result);
		} else if(0 == type) {
			//跳转到支付失败页面
			PayFailedActivity.start(SzfPayActivity.this, "神州付", result);
		} else if(2 == type) {
			//跳转到支付处理中页面
			PayRsultWaitActivity.start(SzfPayActivity.this, "神州付", result);
		}
	}

	public void onOrderCreated(PayRespInfo response) {
		// money must parse as a float; Float.parseFloat throws otherwise.
		SzfCheckOrderAsync.start(this, response.getOrderNo(), Float.parseFloat(money));
	}

	public void onOrderFailed(PayRespInfo response) {
		// An empty order number is passed because no order was created; type 0 selects the failure
		// page.
		showResult("", Float.parseFloat(money), response.getMessage(), 0);
	}

	@Override
	public void onRechargeClick() {
		if (!validateInput()){
			return;
		}

		if (!ActivityUtils.canSubmit(SzfPayActivity.this)){
			return;
		}

		LogUtil.d("pptv-vas-sdk-PayCardInputActivity", "payMoney:" + cardAmount);
		// The button is greyed and made unclickable only after both checks pass, which stops
		// repeat submissions while the order is in flight.
		rechargeButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_button_gray_cannot"));
		rechargeButton.setClickable(false);
		cardType = getCardType();
		SzfSendOrderAsync.start(this, cardNumber.trim(), cardType,
				password.trim(), cardAmount, money, sid, rid, extra, payId+"",couponNo,
				discount,gid,orderId);
	}
}
