/*
 * Binds to a remote statistics service and, once its binder is available, reports a business id to
 * it from a background thread. The ServiceConnection sets statisticsService and wakes the waiter
 * through lock. sending rejects overlapping reports until the connection settles or binding fails.
 * The single instance keeps its first context, which is cast to an Activity.
 */
package com.ixraren.vassdk.plug.utils.connect.statistics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixraren.vassdk.aservice.statistics.PptvSdkStatisticsService;
import com.ixraren.vassdk.plug.agent.Cfg.Cfg;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.android.vas.common.util.SharedPrefUtil;

public class StatisticsConnectService {
	Context context;
	private Activity activity = null;
	PptvSdkStatisticsService statisticsService = null;
	Object lock = new Object();
	boolean bound = false;
	boolean sending = false;

	private final String serviceAction = "com.pptvvas.app.action.SDK_GAME_STATISTICS_SERVICE";

	private static StatisticsConnectService instance = null;

	public synchronized static StatisticsConnectService getInstance(Context context) {
		if (instance == null)
			instance = new StatisticsConnectService(context);
		return instance;
	}

	private StatisticsConnectService(Context context) {
		if (this.context == null) {
			this.context = context;
		}
	}

	/**
	 * Returns false while a report is pending, so that report is dropped rather than queued.
	 */
	public boolean sendStatistics(final int businessId) {
		if (sending)
			return false;
		sending = true;
		activity = (Activity) context;
		if (statisticsService == null) {
			Intent intent = new Intent();
			intent.setAction(serviceAction);
			intent.setPackage("com.ixraren.vassdk.plug.server");
			bound = activity.getApplicationContext().bindService(intent,
					connection, Context.BIND_AUTO_CREATE);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 等待服务连接
					synchronized (lock) {
						// No wait when the binder is already present or binding failed; the null
						// check that follows then returns early.
						if (statisticsService == null && bound) {
							lock.wait();
						}
					}
					if (statisticsService == null) {
						return;
					}
					sending = false;
					// Id 1 is sent only while Cfg.firstEnterGame is 1, and the stored first-entry
					// key is set to 0 before sending. Cfg.firstEnterGame itself is not changed
					// here, so later calls in the same run still send. Any other id is always
					// sent.
					if (businessId == 1) {
						// 进入游戏，只有第一次进入游戏需要统计
						if (Cfg.firstEnterGame == 1) {
							SharedPrefUtil.getInstance(context).putInt(
									SharedPrefUtil.FIRST_ENTER_GAME_KEY, 0);
							statisticsService.sendStatistics(businessId);
						}
					} else {
						statisticsService.sendStatistics(businessId);
					}
				} catch (Exception e) {
					Logs.error(e.toString());
				}

			}
		}).start();
		// After a failed bind, clears sending so later calls can retry, and notifies lock.
		if (!bound) {
			// 绑定失败，唤醒等待线程
			sending = false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		return true;
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logs.info("statisticsConnection:onServiceDisconnected");
			statisticsService = null;
			sending = false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				Logs.info("statisticsConnection:onServiceConnected");
				synchronized (lock) {
					statisticsService = PptvSdkStatisticsService.Stub.asInterface(service);
					sending = false;
					lock.notifyAll();
				}
			} catch (Exception e) {
				// Even when conversion throws, sending is cleared and the waiter is woken;
				// statisticsService stays null, so nothing is sent.
				Logs.debug(e.getLocalizedMessage());
				sending = false;
				synchronized (lock) {
					lock.notifyAll();
				}
			}
		}

	};
}
