/*
 * Binds to a remote pay service and waits on a background thread for its binder. It then registers
 * a callback and starts a payment with the given parameters. The connection callbacks set
 * payService and notify lock. The callback forwards cancel and result outcomes to Outer and
 * unregisters itself. paying blocks a second start until the connection settles, binding fails or
 * an outcome arrives.
 */
package com.ixraren.vassdk.plug.utils.connect.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixraren.vassdk.aservice.pay.APayResult;
import com.ixraren.vassdk.aservice.pay.InitPayParam;
import com.ixraren.vassdk.aservice.pay.PayCallback;
import com.ixraren.vassdk.aservice.pay.PptvSdkPayService;
import com.ixraren.vassdk.plug.handler.PayHandler;
import com.ixraren.vassdk.plug.ui.Outer;
import com.ixraren.vassdk.plug.utils.Logs;

public class PayConnectService {
	Activity activity = null;
	PptvSdkPayService payService = null;
	Object lock = new Object();
	boolean bound = false;
	boolean paying = false;
	
	private final String serviceAction = "com.pptvvas.app.action.SDK_GAME_PAY_SERVICE";
	
	private static PayConnectService payConnectService = null;
	private Context context;

	/**
	 * Keeps only the first context; startPay later casts it to an Activity.
	 */
	public synchronized static PayConnectService getInstance(Context context) {
		if (payConnectService == null) {
			payConnectService = new PayConnectService(context);
		}
		return payConnectService;
	}

	private PayConnectService(Context context) {
		if (this.context == null) {
			this.context = context;
		}
	}

	public boolean startPay(final InitPayParam initPayParam) {
		// False only while a payment is pending; true means the payment was scheduled, not
		// completed.
		if (paying) {
			return false;
		}
		paying = true;
		activity = (Activity) context;
		if (payService == null) {
			Intent intent = new Intent();
			intent.setAction(this.serviceAction);
			intent.setPackage("com.ixraren.vassdk.plug.server");
			bound = activity.getApplicationContext().bindService(intent,
					connection, Context.BIND_AUTO_CREATE);
		}
		// Waits on a separate thread because the connection callback arrives on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 等待服务连接
					synchronized (lock) {
						// The wait is skipped when the binder is already set or the bind failed.
						if (payService == null && bound) {
							lock.wait();
						}
					}
					// Null after a failed bind or disconnect; the payment is dropped without
					// notifying Outer.
					if (payService == null) {
						return;
					}
					paying = false;
					payService.registerCallback(callback);
					payService.startPay(initPayParam);
				} catch (Exception e) {
					Logs.error(e.toString());
				}
			}
		}).start();
		// Bind failure clears paying so a retry is possible and wakes any waiter.
		if(!bound){
			// 绑定失败，唤醒等待线程
			paying = false;
			synchronized (lock){
				lock.notifyAll();
			}
		}
		return true;
	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logs.info("payConnection:onServiceDisconnected");
			payService = null;
			paying = false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				Logs.info("payConnection:onServiceConnected");
				synchronized (lock) {
					payService = PptvSdkPayService.Stub.asInterface(service);
					lock.notifyAll();
					paying = false;
				}
			} catch (Exception e) {
				Logs.debug(e.getLocalizedMessage());
				// Wakes the waiter even when conversion fails; payService stays null, so that
				// thread returns without paying.
				synchronized(lock) {
					lock.notifyAll();
				}
			}
		}
	};

	PayCallback callback = new PayCallback.Stub() {
		@Override
		public boolean isHideLoading() throws RemoteException {
			return false;
		}

		@Override
		public void startActivity(String packageName, String className,
				int requestCode, Bundle extras) throws RemoteException {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.setClassName(packageName, className);
			// Unlike the login flow, extras are forwarded to the started activity; requestCode is
			// unused.
			intent.putExtras(extras);
			activity.startActivity(intent);
			paying = false;
		}

		@Override
		public void onPayCancel() throws RemoteException {
			Outer.sendPayResult(PayHandler.MSG_FINISH, null);
			payService.unregisterCallback(callback);
			paying = false;
		}

		@Override
		public void onPayResult(APayResult payResult) throws RemoteException {
			// The message code is MSG_FAIL offset by the result type; for example, type 0 sends
			// MSG_FAIL and type 2 sends MSG_FAIL + 2.
			Outer.sendPayResult(PayHandler.MSG_FAIL + payResult.getType(), payResult);
			payService.unregisterCallback(callback);
			paying = false;
		}

		@Override
		public void unLogin() throws RemoteException {
			// Only logged; the pending flag is not changed here.
			Logs.debug("unLogin!");
		}
	};
}
