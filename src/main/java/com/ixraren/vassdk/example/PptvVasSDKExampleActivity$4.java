package com.ixraren.vassdk.example;

import android.view.View;
import android.widget.Toast;

import com.ixraren.vassdk.agent.PptvVasAgent;

class PptvVasSDKExampleActivity$4 implements View.OnClickListener {
	final PptvVasSDKExampleActivity activity;

	PptvVasSDKExampleActivity$4(PptvVasSDKExampleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Flips the SDK debug mode and the local flag together, then refreshes the info text to show
	 * the new mode.
	 */
	public void onClick(View v) {
		if (activity.debugEnabled.booleanValue()) {
			PptvVasAgent.setDebugMode(false);
			activity.debugEnabled = Boolean.valueOf(false);
			Toast.makeText(activity, "Debug=false", 0).show();
		} else {
			PptvVasAgent.setDebugMode(true);
			activity.debugEnabled = Boolean.valueOf(true);
			Toast.makeText(activity, "Debug=true", 0).show();
		}
		activity.debugInfoView.setText(PptvVasAgent.toSdkDebugInfoString());
	}
}
