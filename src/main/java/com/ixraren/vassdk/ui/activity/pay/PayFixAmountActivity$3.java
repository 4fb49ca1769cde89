package com.ixraren.vassdk.ui.activity.pay;

import android.content.Intent;
import android.view.View;

class PayFixAmountActivity$3 implements View.OnClickListener {
	final PayFixAmountActivity outerActivity;
	
	PayFixAmountActivity$3( PayFixAmountActivity activity) {
		outerActivity = activity;
	}
	
	public void onClick(View view) {
		Intent intent = new Intent(outerActivity, CashCouponActivity.class);
		intent.putExtra("isPay", true);
		intent.putExtra("PAY_SID", outerActivity.sid);
		intent.putExtra("PAY_GAMOUNT", outerActivity.money);
		// cardNo may be null or empty when no coupon is selected. The picker answers on request
		// 11001 with code 1232.
		intent.putExtra("selectedCouponNo", outerActivity.cardNo);
		outerActivity.startActivityForResult(intent, 11001);
	}
}
