package com.ixraren.vassdk.plug.server;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService;
import com.ixraren.vassdk.aservice.exit.ExitCallback;
import com.ixraren.vassdk.aservice.exit.PptvSdkExitService;
import com.ixraren.vassdk.aservice.fwindow.FwindowCallback;
import com.ixraren.vassdk.aservice.fwindow.PptvSdkFwindowService;
import com.ixraren.vassdk.aservice.login.InitParam;
import com.ixraren.vassdk.aservice.login.LoginCallback;
import com.ixraren.vassdk.aservice.login.PptvSdkLoginService;
import com.ixraren.vassdk.aservice.pay.InitPayParam;
import com.ixraren.vassdk.aservice.pay.PayCallback;
import com.ixraren.vassdk.aservice.pay.PptvSdkPayService;
import com.ixraren.vassdk.aservice.statistics.PptvSdkStatisticsService;
import com.ixraren.vassdk.aservice.update.ADownloadInfo;
import com.ixraren.vassdk.aservice.update.PptvSdkUpdateService;
import com.ixraren.vassdk.aservice.update.UpdateCallback;
import com.ixraren.vassdk.utils.download.DownloadInfo;

/**
 * STAND-IN for the plug server app (package com.ixraren.vassdk.plug.server), which is not in the tree: its bound
 * services, one binder per action the plug client binds, each handing the call on to this project's SDK
 * (PptvVasAgent). Login, pay, exit and update open this package's activities through the client's callbacks, as
 * the server app would; their results go back through the same callbacks, on the main thread.
 */
public class PlugServerService extends Service {

	public static final String PACKAGE = "com.ixraren.vassdk.plug.server";
	public static final String[] ACTIONS = { "com.pptvvas.app.action.SDK_GAME_LOGIN_SERVICE",
			"com.pptvvas.app.action.SDK_GAME_PAY_SERVICE", "com.pptvvas.app.action.SDK_GAME_EXIT_SERVICE",
			"com.pptvvas.app.action.SDK_GAME_FWINDOW_SERVICE", "com.pptvvas.app.action.SDK_GAME_STATISTICS_SERVICE",
			"com.pptvvas.app.action.SDK_GAME_UPDATE_SERVICE", "com.pptvvas.app.action.SDK_GAME_DEBUG_SERVICE" };

	/** The requests the screens below serve, with the callback that asked (kept past its unregistering). */
	static InitParam loginParam;
	static LoginCallback loginCallback;
	static InitPayParam payParam;
	static PayCallback payCallback;
	static ExitCallback exitCallback;
	static UpdateCallback updateCallback;

	/** The activity that shows (the game's, in this single process): the floating view's host. */
	private static Activity resumed;
	private static final Handler main = new Handler(Looper.getMainLooper());

	private final IBinder[] binders = { new Login(), new Pay(), new Exit(), new Fwindow(), new Statistics(),
			new Update(), new Debug() };

	@Override
	public void onCreate() {
		super.onCreate();
		getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				resumed = activity;
			}

			public void onActivityPaused(Activity activity) {
				if (resumed == activity) {
					resumed = null;
				}
			}

			public void onActivityCreated(Activity activity, Bundle state) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		for (int i = 0; i < ACTIONS.length; i++) {
			if (ACTIONS[i].equals(intent.getAction())) {
				return binders[i];
			}
		}
		return null;
	}

	/** Runs on the main thread, as the server's work and its calls back to the client do. */
	static void post(final Call call) {
		main.post(new Runnable() {
			@Override
			public void run() {
				try {
					call.run();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	interface Call {
		void run() throws RemoteException;
	}

	class Login extends PptvSdkLoginService.Stub {
		private LoginCallback registered;

		public void registerCallback(LoginCallback callback) {
			registered = callback;
		}

		public void unregisterCallback(LoginCallback callback) {
			if (registered == callback) {
				registered = null;
			}
		}

		public void startLogin(InitParam param) {
			final LoginCallback callback = registered;
			loginParam = param;
			loginCallback = callback;
			post(new Call() {
				public void run() throws RemoteException {
					callback.startActivity(PACKAGE, LoginActivity.class.getName(), 0, new Bundle());
				}
			});
		}
	}

	class Pay extends PptvSdkPayService.Stub {
		private PayCallback registered;

		public void registerCallback(PayCallback callback) {
			registered = callback;
		}

		public void unregisterCallback(PayCallback callback) {
			if (registered == callback) {
				registered = null;
			}
		}

		public void startPay(InitPayParam param) {
			final PayCallback callback = registered;
			payParam = param;
			payCallback = callback;
			post(new Call() {
				public void run() throws RemoteException {
					callback.startActivity(PACKAGE, PayActivity.class.getName(), 0, new Bundle());
				}
			});
		}
	}

	class Exit extends PptvSdkExitService.Stub {
		private ExitCallback registered;

		public void registerCallback(ExitCallback callback) {
			registered = callback;
		}

		public void unregisterCallback(ExitCallback callback) {
			if (registered == callback) {
				registered = null;
			}
		}

		public void toExit() {
			final ExitCallback callback = registered;
			exitCallback = callback;
			post(new Call() {
				public void run() throws RemoteException {
					callback.startExit(PACKAGE, ExitActivity.class.getName());
				}
			});
		}
	}

	/** The client registers no callback here, so the view goes over the activity that shows. */
	class Fwindow extends PptvSdkFwindowService.Stub {
		public void unregisterCallback(FwindowCallback callback) {
		}

		public void startFwidnow() {
			post(new Call() {
				public void run() {
					if (resumed != null) {
						PptvVasAgent.showFloatingView(resumed);
					}
				}
			});
		}

		public void stopFwindow() {
			post(new Call() {
				public void run() {
					PptvVasAgent.releseFloatViewWindow();
				}
			});
		}
	}

	class Statistics extends PptvSdkStatisticsService.Stub {
		public void sendStatistics(final int businessId) {
			final Context context = PlugServerService.this;
			post(new Call() {
				public void run() {
					if (businessId == 1) {
						PptvVasAgent.statisticEnterGame(context);
					} else if (businessId == 2) {
						PptvVasAgent.statisticCreateRole(context);
					}
				}
			});
		}
	}

	/** Checks the game's version (the backend's version data) against the one the client runs. */
	class Update extends PptvSdkUpdateService.Stub {
		private UpdateCallback registered;

		public void registerCallback(UpdateCallback callback) {
			registered = callback;
		}

		public void toUpdate(String gid, final int versionCode) {
			final UpdateCallback callback = registered;
			final DownloadInfo info = GameUserHandler.getGameVersion(gid);
			post(new Call() {
				public void run() throws RemoteException {
					if (info == null || info.versionCode <= versionCode) {
						callback.onUpdateResult(0);
						return;
					}
					ADownloadInfo offer = new ADownloadInfo();
					offer.versionCode = info.versionCode;
					offer.versionName = info.versionName;
					offer.size = info.size;
					offer.updateInfo = info.updateInfo;
					offer.nextTimeFlag = info.nextTimeFlag;
					offer.url = info.url;
					updateCallback = callback;
					callback.startUpdate(PACKAGE, UpdateActivity.class.getName(), offer);
				}
			});
		}
	}

	class Debug extends PptvSdkGetSetDebugService.Stub {
		public boolean setDebug(boolean isDebug) {
			PptvVasAgent.setDebugMode(isDebug);
			return true;
		}
	}
}
