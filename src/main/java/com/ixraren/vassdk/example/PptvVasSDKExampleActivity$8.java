package com.ixraren.vassdk.example;

import android.view.View;

import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.widget.MyDialogNotice;

class PptvVasSDKExampleActivity$8 implements View.OnClickListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$8(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts the first-login screen, then shows the notice dialog over this activity.
	 */
	public void onClick(View v) {
		FirstLoginActivity.start(activity,
				FirstLoginActivity.ActionType.firstlogin, true);
		MyDialogNotice.showNotice(activity);
	}
}
