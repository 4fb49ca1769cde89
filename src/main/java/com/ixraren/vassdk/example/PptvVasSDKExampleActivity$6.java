package com.ixraren.vassdk.example;

import android.view.View;

import com.ixraren.vassdk.agent.PptvVasAgent;

class PptvVasSDKExampleActivity$6 implements View.OnClickListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$6(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// Uses the sid, rid and extra values also held in Debug, with an empty amount string.
		PptvVasAgent.startPayActivity(activity, "327", "rid_kin_49",
				"extra_data", 1, "", "acme游戏商品", "", activity.payListener);

	}
}
