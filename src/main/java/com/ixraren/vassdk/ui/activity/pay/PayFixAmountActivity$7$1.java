package com.ixraren.vassdk.ui.activity.pay;

import com.ixraren.vassdk.ui.widget.NormalDialog;

class PayFixAmountActivity$7$1 implements NormalDialog.BtnClickListener {
	final PayFixAmountActivity$7 outerListener;
	
	PayFixAmountActivity$7$1(PayFixAmountActivity$7 outerListener) {
		this.outerListener = outerListener;
	}
	
	@Override
	public void onBtnClick() {}
}
