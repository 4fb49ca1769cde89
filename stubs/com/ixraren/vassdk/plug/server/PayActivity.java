package com.ixraren.vassdk.plug.server;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.agent.listener.PayListener;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.aservice.pay.APayResult;
import com.ixraren.vassdk.aservice.pay.InitPayParam;
import com.ixraren.vassdk.aservice.pay.PayCallback;

/**
 * STAND-IN for the plug server app's pay screen: runs the SDK's pay screens for the client's request and reports
 * each result, then the end of paying, to the client. A pay without a logged-in user answers unLogin.
 */
public class PayActivity extends Activity {

	private PayCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		InitPayParam p = PlugServerService.payParam;
		callback = PlugServerService.payCallback;
		PptvVasAgent.startPayActivity(this, p.getServerId(), p.getRoleId(), p.getExtra(), p.getPid(), p.getAmount(),
				p.getGoodsName(), p.getOrderId(), new PayListener() {
					@Override
					public void onPayWait(PayResult result) {
						answer(result);
					}

					@Override
					public void onPaySuccess(PayResult result) {
						answer(result);
					}

					@Override
					public void onPayFail(PayResult result) {
						answer(result);
					}

					@Override
					public void onPayFinish() {
						finish();
						try {
							callback.onPayCancel();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void answer(PayResult result) {
		try {
			if (result == null) {
				finish();
				callback.unLogin();
			} else {
				callback.onPayResult(new APayResult(result.getType(), result.getMessage(), result.getOrderNumber(),
						result.getPayAmount()));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/** Uncovered once the SDK's screens have closed: nothing is left to show. */
	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}
}
