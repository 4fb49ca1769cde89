package com.ixraren.vassdk.ui.activity.pay;

import android.content.Intent;
import android.view.View;

class PayFixAmountActivity$2 implements View.OnClickListener {
	final PayFixAmountActivity outerActivity;
	
	PayFixAmountActivity$2( PayFixAmountActivity activity) {
		outerActivity = activity;
	}
	
	public void onClick(View view) {
		Intent intent = new Intent(outerActivity, PayFixedAmountChannelsActivity.class);
		// Sends the amount left after the coupon, not the full amount. The channel picker answers
		// on request 11002 with code 1231.
		intent.putExtra("PAY_AMOUNT", outerActivity.amountFormat.format(outerActivity.payAmount));
		intent.putExtra("pay_type_name", outerActivity.payType);
		// isCash is true only while a coupon is selected and the coupon view is still enabled.
		if (outerActivity.selectedCoupon != null && outerActivity.cashCouponText.isClickable()) {
			intent.putExtra("isCash", true);
		} else {
			intent.putExtra("isCash", false);
		}
		outerActivity.startActivityForResult(intent, 11002);
	}
}
