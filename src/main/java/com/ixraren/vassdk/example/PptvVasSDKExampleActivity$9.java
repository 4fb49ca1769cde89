package com.ixraren.vassdk.example;

import android.view.View;

import com.ixraren.vassdk.agent.PptvVasAgent;

class PptvVasSDKExampleActivity$9 implements View.OnClickListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$9(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Shows the SDK floating view; onDestroy and configuration changes release it.
		PptvVasAgent.showFloatingView(activity);
	}
}
