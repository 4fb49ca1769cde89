package com.ixraren.vassdk.plug.server;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.agent.listener.ExitDialogListener;
import com.ixraren.vassdk.aservice.exit.ExitCallback;

/**
 * STAND-IN for the plug server app's exit screen: shows the SDK's exit dialog and tells the client the player's
 * choice. Leaving with back counts as staying.
 */
public class ExitActivity extends Activity {

	private ExitCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		callback = PlugServerService.exitCallback;
		PptvVasAgent.onExit(this, new ExitDialogListener() {
			@Override
			public void onExit() {
				answer(true);
			}

			@Override
			public void onContinue() {
				answer(false);
			}
		});
	}

	@Override
	public void onBackPressed() {
		answer(false);
	}

	private void answer(boolean exit) {
		finish();
		try {
			if (exit) {
				callback.onExit();
			} else {
				callback.onContinue();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
