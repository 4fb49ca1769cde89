package com.ixraren.vassdk.example;

import android.widget.Toast;

import com.ixraren.vassdk.agent.listener.ExitDialogListener;

class PptvVasSDKExampleActivity$10 implements ExitDialogListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$10(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Confirming exit finishes this activity; continuing only shows a toast.
	 */
	public void onExit() {
		activity.finish();
	}

	public void onContinue() {
		Toast.makeText(activity, "continue", 0).show();
	}
}
