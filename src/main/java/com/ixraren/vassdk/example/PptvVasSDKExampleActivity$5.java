package com.ixraren.vassdk.example;

import android.view.View;

import com.ixraren.vassdk.agent.PptvVasAgent;

class PptvVasSDKExampleActivity$5 implements View.OnClickListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$5(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens SDK login; results arrive through the activity's loginListener.
	 */
	public void onClick(View v) {
		PptvVasAgent.startLoginActivity(activity, activity.loginListener);
	}
}
