package com.ixraren.vassdk.ui.activity.pay;

import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.async.CreateWeChatPayOrderAsyn.WechatOrderInfo;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.widget.ToastUtil;

class PayFixAmountActivity$4$1 implements BaseAsynResultListener {
	final PayFixAmountActivity$4 outerListener;
	
	PayFixAmountActivity$4$1(PayFixAmountActivity$4 outerListener) {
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
