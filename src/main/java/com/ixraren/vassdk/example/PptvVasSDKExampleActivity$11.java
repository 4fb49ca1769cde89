package com.ixraren.vassdk.example;

import android.widget.Toast;

import com.ixraren.vassdk.agent.listener.ExitDialogListener;

class PptvVasSDKExampleActivity$11 implements ExitDialogListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$11(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same behavior as the exit listener used from onKeyDown.
	 */
	public void onExit() {
		activity.finish();
	}

	public void onContinue() {
		Toast.makeText(activity, "continue", 0).show();
	}
}
