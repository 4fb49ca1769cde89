/*
 * Turns the fixed-amount pay screen's state into one payment start. It reads and writes
 * PayFixAmountActivity's fields directly (money, sid, rid, extra, pid, cardNo, deductAmount,
 * payType, payStarted), so the guards and calculateDeduction must run before the switch reads
 * them. Each payType code picks one channel starter. Results come back to the activity either
 * through its handler or through the two nested listeners, which call startPay,
 * showOrderCreateFailure or handlePayResult. In pay debug mode every branch except the full
 * deduction sends "0.01" instead of the amount.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.auth.http.alipay.AliPayPurchase;
import com.ixraren.vassdk.agent.cfg.Cfg;
import com.ixraren.vassdk.agent.listener.CopPayListener;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.async.CFTPayAsync;
import com.ixraren.vassdk.async.CreateWeChatPayOrderAsyn.WechatOrderInfo;
import com.ixraren.vassdk.async.CreateWeChatPayOrderAsyn;
import com.ixraren.vassdk.async.FullPayAsync;
import com.ixraren.vassdk.async.MO9PayAsync;
import com.ixraren.vassdk.async.PayFixedAliCreateOrderAsync;
import com.ixraren.vassdk.async.PayFixedUmpOnePayCreateOrderAsync;
import com.ixraren.vassdk.async.UmpayCreateOrdePayWithApiAsync;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.PayUtil;
import com.ixraren.vassdk.utils.PhoneNumUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay button of PayFixAmountActivity: checks the input, then starts the chosen channel with the
 * current coupon deduction.
 */
class FixAmountPayButtonListener implements View.OnClickListener {
	/**
	 * Both nested listeners reach the screen through this field, since they are static classes
	 * with no implicit outer reference.
	 */
	final PayFixAmountActivity outerActivity;
	
	FixAmountPayButtonListener( PayFixAmountActivity activity) {
		outerActivity = activity;
	}
	
	public void onClick(View view) {
		// The guards run in order: repeat click, amount format, network, login, then a chosen pay
		// type. Each one stops with a toast except the repeat check.
		if (outerActivity.isRepeatClick()) {
			return;
		}
		
		if (!PhoneNumUtil.isValidAmount(outerActivity.money)) {
			ToastUtil.showByResName(outerActivity, "pptvvas_payamount_check_error");
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(outerActivity)) {
			ToastUtil.showByResName(outerActivity, "pptvvas_network_error");
			return;
		}
		
		if (TextUtils.isEmpty(outerActivity.userName)) {
			ToastUtil.showByResName(outerActivity, "pptvvas_login_warning");
			return;
		}
		
		if (outerActivity.payType == -1) {
			ToastUtil.showByResName(outerActivity, "pptvvas4_pay_should_choice");
			return;
		}
		
		// This refreshes payType, cardNo and deductAmount, so every branch below sends the current
		// coupon deduction.
		outerActivity.calculateDeduction();
		// Set before dispatch, even for unknown pay types, so onResume clears the coupon
		// afterwards.
		outerActivity.payStarted = true;
		switch (outerActivity.payType) {
		case 32:
			// These static setters point AliPayPurchase at this user, this screen and its handler
			// before the order task starts.
			AliPayPurchase.setUserName(outerActivity.userName);
			AliPayPurchase.setContext(outerActivity);
			AliPayPurchase.setResultHandler(outerActivity.handler);
			// Example: money "100" is sent as "100" normally and as "0.01" in pay debug mode; the
			// same substitution appears in every branch but 1003.
			PayFixedAliCreateOrderAsync.start(outerActivity,
					PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""),
					outerActivity.sid, outerActivity.rid, outerActivity.extra, (outerActivity.pid+""),
					outerActivity.cardNo, outerActivity.deductAmount, CfgUtil.getGid(), outerActivity.sdkOrderId);
			break;
		case 70:
			// Codes 70 and 90 reject amounts over 500 unless pay debug mode is on.
			if (!PayUtil.isPayDebug()&&Double.parseDouble(outerActivity.money) > 500) {
				ToastUtil.showMessage(outerActivity, "金额超过限制");
				return;
			}
			// Codes 70 and 90 both open PayNormalChoseAmountActivity and differ only in the
			// channel number passed: 8 here and 9 for code 90.
			PayNormalChoseAmountActivity.start(
					outerActivity,
					PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""),
							outerActivity.sid,
							outerActivity.rid,
							outerActivity.extra,
							outerActivity.pid,
							8,
							outerActivity.cardNo,
							outerActivity.deductAmount,
							CfgUtil.getGid(),
							outerActivity.sdkOrderId
							);
			break;
		case 86:
			// A null Cfg.goodsName is sent as "goods". This channel takes the user name from
			// AccountUtils rather than outerActivity.userName, and also sends the app id, cid,
			// ccid, an empty field and the fixed version string.
			MO9PayAsync.start(
					outerActivity, 
					Cfg.goodsName == null ? "goods" : Cfg.goodsName, 
							CfgUtil.getAppId() ,
							PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""),
									CfgUtil.getGid(),
									outerActivity.sid, 
									AccountUtils.getUserName(),
									outerActivity.extra, 
									outerActivity.rid , 
									outerActivity.pid +"",
									CfgUtil.getCid(), 
									CfgUtil.getCCid(),
									"",
									"V6.0.0.170110_Release",
									outerActivity.cardNo,
									outerActivity.deductAmount,
									outerActivity.sdkOrderId
					);
			break;
		case 90:
			if (!PayUtil.isPayDebug()&&Double.parseDouble(outerActivity.money) > 500) {
				ToastUtil.showMessage(outerActivity, "金额超过限制");
				return;
			}
			PayNormalChoseAmountActivity.start(
					outerActivity,
					PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""),
							outerActivity.sid,
							outerActivity.rid,
							outerActivity.extra,
							outerActivity.pid,
							9,
							outerActivity.cardNo,
							outerActivity.deductAmount,
							CfgUtil.getGid(),
							outerActivity.sdkOrderId
							);
			break;
		case 92:
			PayFixedUmpOnePayCreateOrderAsync.start(outerActivity, outerActivity.userName, 
					PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""), 
							outerActivity.sid, outerActivity.rid, outerActivity.extra, (outerActivity.pid+""), 
							outerActivity.cardNo, outerActivity.deductAmount, CfgUtil.getGid(),
							outerActivity.sdkOrderId);
			break;
		case 94:
			// Built like the code 86 call, but without the goods name or the app id.
			CFTPayAsync.start(
					outerActivity,
					PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""),
					CfgUtil.getGid(),
					outerActivity.sid,
					AccountUtils.getUserName(),
					outerActivity.extra,
					outerActivity.rid,
					outerActivity.pid + "",
					CfgUtil.getCid(),
					CfgUtil.getCCid(),
					"",
					"V6.0.0.170110_Release",
					outerActivity.cardNo,
					outerActivity.deductAmount,
					outerActivity.sdkOrderId
					);
			break;
		case 99:
			// Opens PayGActivity, the G-coin pay screen, and passes the coupon card and the
			// deduction on.
			PayGActivity.start(
					outerActivity, 
					PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""),
							CfgUtil.getGid(),
							outerActivity.sid,
							outerActivity.rid,
							outerActivity.extra,
							outerActivity.pid + "",
							"V6.0.0.170110_Release",
							CfgUtil.getCid(),
							CfgUtil.getCCid(),
							"",
							outerActivity.cardNo,
							outerActivity.deductAmount,
							outerActivity.sdkOrderId
					);
			break;
		case 113:
			// The ext field joins five values with '|': cid, ccid, "mobile", "aph" and the
			// version. For cid c1 and ccid c2 it gives "c1|c2|mobile|aph|V6.0.0.170110_Release".
			String wechat_Extra = String.format("%s|%s|%s|%s|%s", CfgUtil.getCid(), CfgUtil.getCCid(),
					"mobile", "aph", "V6.0.0.170110_Release");
			// Unlike the static starters, this task is built and executed here, and
			// WechatOrderListener receives the created order.
			CreateWeChatPayOrderAsyn asyn = new CreateWeChatPayOrderAsyn(new WechatOrderListener(this),
					outerActivity, outerActivity.sid, PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+""), outerActivity.cardNo,
					outerActivity.deductAmount, outerActivity.extra, wechat_Extra, outerActivity.rid, (outerActivity.pid+""), outerActivity.sdkOrderId);
			asyn.execute();
			break;
		// Builds the same five-part ext string as code 113 and passes it, with the user name, to
		// UmpayCreateOrdePayWithApiAsync.
		case 116:
			// 银联
			String unionpay_Extra = String.format("%s|%s|%s|%s|%s", CfgUtil.getCid(), CfgUtil.getCCid(),
					"mobile", "aph", "V6.0.0.170110_Release");
			String amount = null;
			amount = PayUtil.isPayDebug() ? "0.01" : (outerActivity.money+"");
			
			UmpayCreateOrdePayWithApiAsync.start(
					outerActivity, // context
					outerActivity.userName, //userName
					amount, //amount
					CfgUtil.getGid(), //gid
					outerActivity.sid, // sid
					outerActivity.cardNo, // cardNo
					outerActivity.deductAmount, // deductAmount
					outerActivity.extra, //extra
					unionpay_Extra, //ext
					outerActivity.rid, //rid
					(outerActivity.pid+""), // pid
					outerActivity.sdkOrderId // sdkOrderId
					);
			break;
		// payType 1003 is only set by calculateDeduction while a coupon is selected.
		// refreshCouponDisplay resets it when the coupon is dropped.
		case 1003: // 全额抵扣
			// Full deduction sends the real money even in pay debug mode, and it takes the card
			// number from selectedCoupon rather than from cardNo. selectedCoupon must therefore be
			// set, which the payType 1003 rule above provides.
			FullPayAsync.startPay(
					AccountUtils.getUserName(), //userName
					CfgUtil.getGid(), //GID
					outerActivity.sid, //sid
					"" + outerActivity.money, //amount
					outerActivity.selectedCoupon.getCardno(), // cardNo
					outerActivity.deductAmount, 
					outerActivity.extra, //extra
					"", // iproduct
					outerActivity.rid, //rid
					outerActivity.pid + "", //pid
					outerActivity.sdkOrderId, //order
					new FullDeductionPayListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the WeChat order task's outcome: success hands the order id and the request string
	 * to the screen's startPay, and failure goes to showOrderCreateFailure.
	 */
	static class WechatOrderListener implements BaseAsynResultListener {
		final FixAmountPayButtonListener outerListener;

		WechatOrderListener(FixAmountPayButtonListener outerListener) {
			this.outerListener = outerListener;
		}

		@Override
		public void onSuccess(Object data) {
			// The toast shows before the response is checked. A null response starts no payment.
			ToastUtil.showMessage(outerListener.outerActivity, "订单创建成功，正在申请支付");
			BaseAsynResponse asynResponse = (BaseAsynResponse) data;
			if (asynResponse != null) {
				// Assumes the response data is a WechatOrderInfo.
				WechatOrderInfo orderInfo = (WechatOrderInfo) asynResponse.data;
				outerListener.outerActivity.startPay(orderInfo.oid, orderInfo.reqStr);
			}
		}

		@Override
		public void onFailure(String failure) {
			outerListener.outerActivity.showOrderCreateFailure(failure);
		}
	}

	/**
	 * Receives the full-deduction outcome; both paths go through handlePayResult with the same
	 * cash-coupon label and the full money.
	 */
	static class FullDeductionPayListener implements CopPayListener {
		final FixAmountPayButtonListener outerListener;

		FullDeductionPayListener(FixAmountPayButtonListener outerListener) {
			this.outerListener = outerListener;
		}

		@Override
		public void onPreExecute() {}

		@Override
		public void onPostSuccess(JSONObject result) {
			try {
				// A reply without orderNo throws a JSONException that is only printed, so
				// handlePayResult is skipped and the screen gets no result.
				String orderStr = result.getString("orderNo");
				// Status 1 reports a completed full-deduction payment with the server order number and
				// the full amount.
				outerListener.outerActivity.handlePayResult(orderStr, outerListener.outerActivity.money, "success", 1, "现金劵支付");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPostError(String msg) {
			ToastUtil.show(outerListener.outerActivity, msg);
			// Status 0 reports failure with an empty order number and the server message.
			outerListener.outerActivity.handlePayResult("", outerListener.outerActivity.money, msg, 0, "现金劵支付");
		}
	}
}
