package com.ixraren.vassdk.ui.activity.pay;

import com.ixraren.vassdk.agent.listener.CopPayListener;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PayFixAmountActivity$4$2 implements CopPayListener {
	final PayFixAmountActivity$4 outerListener;
	
	PayFixAmountActivity$4$2(PayFixAmountActivity$4 outerListener) {
		this.outerListener = outerListener;
	}
	
	@Override
	public void onPreExecute() {}
	
	@Override
	public void onPostSuccess(JSONObject result) {
		try {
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
