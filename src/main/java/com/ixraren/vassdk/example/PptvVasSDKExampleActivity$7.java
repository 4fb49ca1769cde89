package com.ixraren.vassdk.example;

import android.view.View;

import com.ixraren.vassdk.agent.PptvVasAgent;

class PptvVasSDKExampleActivity$7 implements View.OnClickListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$7(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// Only an exactly empty field is rejected; the check runs before trimming, so all-space
		// input passes and is sent trimmed.
		if (!activity.amountInput.getText().toString().equals("")) {
			PptvVasAgent.startPayActivity(activity, "327", "rid_kin_49",
					"extra_data", 1, activity.amountInput.getText().toString()
							.trim(), "acme游戏商品", "", activity.payListener);
		} else {
			activity.showToast("请输入正确金额");
		}
	}
}
