package com.ixraren.vassdk.ui.activity.pay;

import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.async.GetPayMessageAsyn.PayPopMessageObject;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.ui.widget.ToastUtil;

class PayFixAmountActivity$7 implements BaseAsynResultListener {
	final PayFixAmountActivity outerActivity;
	
	PayFixAmountActivity$7(PayFixAmountActivity activity) {
		outerActivity = activity;
	}
	
	@Override
	public void onSuccess(Object data) {
		BaseAsynResponse asynResponse = (BaseAsynResponse) data;
		if(asynResponse != null){
			if(asynResponse.data != null){
				PayPopMessageObject messageObject = (PayPopMessageObject) asynResponse.data;
				// The dialog is shown only when both title and content are present. A missing data
				// field shows nothing.
				if(messageObject != null && messageObject.title != null && messageObject.content != null){
					NormalDialog.showMessageDialog(outerActivity, new PayFixAmountActivity$7$1(this),
							messageObject.title, messageObject.content + "", "我知道啦");
				}
			}
		}else{
			// A null response is reported with a toast.
			ToastUtil.show(outerActivity, "null object");
		}
	}
	
	@Override
	public void onFailure(String failure) {
		ToastUtil.show(outerActivity, failure);
	}
}
