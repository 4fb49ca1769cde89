package com.ixraren.vassdk.ui.activity.pay;

import android.view.View;

import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.ui.Outer;

class PayFixAmountActivity$1 implements View.OnClickListener {
	final PayFixAmountActivity outerActivity;
	
	PayFixAmountActivity$1( PayFixAmountActivity activity) {
		outerActivity = activity;
	}
	
	public void onClick(View view) {
		// Mirrors onBackPressed: finish first, then report result code 1 only when the intent's
		// finish flag was set.
		outerActivity.finish();
		if (outerActivity.payFinished) {
			Outer.sendPayResult(1, (PayResult) null);
			
		} 
	}
}
