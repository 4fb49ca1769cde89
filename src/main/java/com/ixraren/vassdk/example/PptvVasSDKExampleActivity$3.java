package com.ixraren.vassdk.example;

import android.view.View;

/**
 * Click listener for the welcome button.
 */
class PptvVasSDKExampleActivity$3 implements View.OnClickListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$3(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
