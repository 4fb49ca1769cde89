/*
 * Binds to a remote login service in another package, waits on a background thread until its
 * binder arrives, then registers a callback and starts the login with the given parameters. The
 * ServiceConnection stores loginService and wakes the waiting thread through lock. The callback
 * forwards outcomes to Outer, copies the names to ConnectAgent, and saves or clears credentials in
 * SharedPrefUtil. loggingIn blocks a second start while one is pending. It is cleared on connect,
 * disconnect, bind failure and every callback outcome.
 */
package com.ixraren.vassdk.plug.utils.connect.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixraren.vassdk.aservice.login.ALoginResult;
import com.ixraren.vassdk.aservice.login.InitParam;
import com.ixraren.vassdk.aservice.login.LoginCallback;
import com.ixraren.vassdk.aservice.login.PptvSdkLoginService;
import com.ixraren.vassdk.plug.handler.LoginHandler;
import com.ixraren.vassdk.plug.ui.Outer;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.android.vas.common.util.SharedPrefUtil;
import com.ixraren.vassdk.plug.utils.connect.ConnectAgent;

// 处理sdk登录逻辑
public class LoginConnectService {
	Context context;
	Activity activity = null;
	PptvSdkLoginService loginService = null;
	/**
	 * Monitor shared by the starter thread, which waits on it, and the connection callbacks, which
	 * notify it; loginService is assigned while holding it.
	 */
	Object lock = new Object();
	/**
	 * Result of the most recent bindService call; left unchanged when loginService is already
	 * held, because no new bind happens then.
	 */
	boolean bound = false;
	boolean loggingIn = false;

	private final String serviceAction = "com.pptvvas.app.action.SDK_GAME_LOGIN_SERVICE";

	private static LoginConnectService loginConnectService = null;

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored, and
	 * startLogin casts the kept one to an Activity.
	 */
	public synchronized static LoginConnectService getInstance(Context context) {
		if (loginConnectService == null)
			loginConnectService = new LoginConnectService(context);
		return loginConnectService;
	}

	private LoginConnectService(Context context) {
		if (this.context == null) {
			this.context = context;
		}
	}

	public boolean startLogin(final InitParam initParam) {
		// Returns false and does nothing while an earlier start is pending; true only means the
		// attempt was scheduled, not that login succeeded.
		if (loggingIn)
			return false;
		loggingIn = true;
		activity = (Activity) context;
		// Binds only when no binder is held; once connected, later calls reuse loginService and go
		// straight to the thread.
		if (loginService == null) {
			Intent intent = new Intent();
			intent.setAction(serviceAction);
			intent.setPackage("com.ixraren.vassdk.plug.server");
			bound = activity.getApplicationContext().bindService(intent,
					connection, Context.BIND_AUTO_CREATE);
		}
		Logs.debug("LoginConnectService binded=true!");
		// Waiting happens off the calling thread because onServiceConnected is delivered on the
		// main thread, which must stay free to deliver it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 等待服务连接
					synchronized (lock) {
						// Checked under lock, so if the binder arrived before this thread took the
						// lock, or binding failed, the wait is skipped.
						if (loginService == null && bound) {
							Logs.debug("loginService lock.wait()");
							lock.wait();
						}
					}
					// Reached with null after a failed bind or a disconnect; the login is then
					// dropped without any result sent to Outer.
					if (loginService == null) {
						Logs.debug("oginService == null");
						return;
					}
					loggingIn = false;
					// The callback is registered before startLogin so that outcomes reported by
					// the service have a receiver.
					loginService.registerCallback(callback);
					loginService.startLogin(initParam);
				} catch (Exception e) {
					Logs.error(e.toString());
				}

			}
		}).start();
		// On bind failure, clears loggingIn so a later call can retry and wakes anything waiting
		// on lock.
		if (!bound) {
			// 绑定失败，唤醒等待线程
			Logs.debug("LoginConnectService binded=" + bound);
			loggingIn = false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		return true;
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logs.info("loginConnection:onServiceDisconnected");
			loginService = null;
			loggingIn = false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				Logs.info("loginConnection:onServiceConnected");
				synchronized (lock) {
					// Assigned inside the lock so the thread woken by notifyAll sees the proxy.
					loginService = PptvSdkLoginService.Stub.asInterface(service);
					loggingIn = false;
					lock.notifyAll();
				}
			} catch (Exception e) {
				Logs.debug(e.getLocalizedMessage());
			}
		}

	};

	LoginCallback callback = new LoginCallback.Stub() {

		@Override
		public boolean isHideLoading() throws RemoteException {
			return false;
		}

		@Override
		public void startActivity(String packageName, String className,
				int requestCode, Bundle extras) throws RemoteException {
			Logs.debug("startActivity!");
			// Only the package and class name are used; requestCode and extras are not passed on.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.setClassName(packageName, className);
			activity.startActivity(intent);
			loggingIn = false;
		}

		@Override
		public void onLoginCancel() throws RemoteException {
			Logs.debug("onLoginCancel!");
			Outer.sendLoginResult(LoginHandler.MSG_CANCEL, null);
			// Unregisters after each outcome because every startLogin registers the callback
			// again.
			loginService.unregisterCallback(callback);
			loggingIn = false;
		}

		@Override
		public void onLoginResult(ALoginResult aLoginResult)
				throws RemoteException {
			Logs.debug("aLoginResult:" + aLoginResult.toJsonString());
			ConnectAgent.setShowName(aLoginResult.getShowName());
			ConnectAgent.setUserName(aLoginResult.getUserName());
			Outer.sendLoginResult(LoginHandler.MSG_SUCCESS, aLoginResult);
			loginService.unregisterCallback(callback);
			loggingIn = false;
			// Credentials are saved only when both show name and password are non-empty; otherwise
			// values saved earlier remain.
			if (!TextUtils.isEmpty(aLoginResult.getShowName())
					&& !TextUtils.isEmpty(aLoginResult.getUserPw())) {
				Logs.debug("ShowName=" + aLoginResult.getShowName()
						+ " UserType()=" + aLoginResult.getUserType()
						+ " UserId()=" + aLoginResult.getUserId());
				SharedPrefUtil.getInstance(context).putString(
						SharedPrefUtil.USERNAME_KEY,
						aLoginResult.getShowName());
				SharedPrefUtil.getInstance(context).putString(
						SharedPrefUtil.USER_PASSWORD_KEY,
						aLoginResult.getUserPw());
				SharedPrefUtil.getInstance(context).putString(
						SharedPrefUtil.USER_TYPE_KEY,
						aLoginResult.getUserType());
				SharedPrefUtil.getInstance(context).putInt(
						SharedPrefUtil.USER_ID_KEY,
						aLoginResult.getUserId());
			}
		}

		@Override
		public void onLoginFail(int error) throws RemoteException {
			// Error code 2 removes all four saved credential keys; any other code leaves them in
			// place.
			if (2 == error) {
				SharedPrefUtil.getInstance(context).remove(
						SharedPrefUtil.USERNAME_KEY);
				SharedPrefUtil.getInstance(context).remove(
						SharedPrefUtil.USER_PASSWORD_KEY);
				SharedPrefUtil.getInstance(context).remove(
						SharedPrefUtil.USER_TYPE_KEY);
				SharedPrefUtil.getInstance(context).remove(
						SharedPrefUtil.USER_ID_KEY);
			}
			// The game's listener has no failure method: a failed login ends as a cancel.
			onLoginCancel();
		}
	};
}
