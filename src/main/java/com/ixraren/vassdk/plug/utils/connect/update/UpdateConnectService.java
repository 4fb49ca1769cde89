/*
 * Binds to a remote update service in another package. A worker thread then waits for the
 * connection, registers a callback and asks the service to update the given gid and version code.
 * The singleton keeps the first context it is given and casts it to an Activity when an update
 * starts. `lock` hands the connected service from onServiceConnected to the waiting thread.
 * `updating` rejects a second startUpdate while one is in flight, and it is cleared on connection,
 * failure, disconnect or any callback. Callback results either launch the activity the service
 * names, passing it the download info, or restart the login service through ConnectAgent.
 */
package com.ixraren.vassdk.plug.utils.connect.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixraren.vassdk.aservice.update.ADownloadInfo;
import com.ixraren.vassdk.aservice.update.PptvSdkUpdateService;
import com.ixraren.vassdk.aservice.update.UpdateCallback;
import com.ixraren.vassdk.plug.agent.Cfg.Cfg;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.vassdk.plug.utils.connect.ConnectAgent;
import com.ixraren.vassdk.plug.utils.connect.check.PackageReceiver;

public class UpdateConnectService {
	Context context;
	Activity activity = null;
	PptvSdkUpdateService service = null;

	/**
	 * Monitor the worker thread waits on; onServiceConnected, onServiceDisconnected and a failed
	 * bind each call notifyAll to release it.
	 */
	Object lock = new Object();
	boolean updating = false;
	boolean bound = false;

	private final String updateAction = "com.pptvvas.app.action.SDK_GAME_UPDATE_SERVICE";

	private static UpdateConnectService instance = null;

	/**
	 * Lazily creates the single instance. Later calls ignore their context argument, so the first
	 * caller's context is the one kept.
	 */
	public synchronized static UpdateConnectService getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateConnectService(context);
		}
		return instance;

	}

	private UpdateConnectService(Context context) {
		if (this.context == null) {
				this.context = context;
		}
	}

	/**
	 * Returns false without doing anything while an earlier request is still marked updating;
	 * otherwise returns true, even when binding failed. The stored context must be an Activity,
	 * because it is cast here and later used to start the launch activity.
	 */
	public boolean startUpdate(final String gid, final int versionCode) {
		if (updating) {
			return false;
		}
		this.updating = true;
		this.activity = (Activity) this.context;
		// Binding is attempted only when no service is held yet; if one from an earlier call is
		// still connected, the thread below uses it directly.
		if (service == null) {
			Intent intent = new Intent();
			intent.setAction(updateAction);
			intent.setPackage("com.ixraren.vassdk.plug.server");
			bound = activity.getApplicationContext().bindService(intent,
					serviceConnection, Context.BIND_AUTO_CREATE);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Waits only while a bind is pending. When bindService returned false, the
					// thread skips the wait and exits at the null check below.
					synchronized (lock) {
						if (service == null && bound) {
							Logs.info("updateService lock.wait()!");
							lock.wait();
						}
					}
					Logs.info("updateService  wait...");
					// Reached with no service after a disconnect, a failed bind or a failed
					// connection; in that case nothing is sent to the remote side.
					if (service == null) {
						return;
					}
					updating = false;
					updateState();
					Logs.info("updateService binded success!");
					// The callback is registered before toUpdate so that results of this request
					// reach updateCallback.
					service.registerCallback(updateCallback);
					service.toUpdate(gid, versionCode);

				} catch (Exception e) {
					updating = false;
					Logs.error(e.toString());
				}
			}
		}).start();

		// A false bind result means the service could not be reached. The notifyAll releases the
		// thread in case it is already waiting. The dialog, which asks the user to enable a launch
		// permission for the helper app, appears only when Cfg.isServerInstalled is set.
		if (!bound) {
			Logs.info("updateService binded false!");
			updateState();
			updating = false;
			synchronized (lock) {
				lock.notifyAll();
			}
			if (Cfg.isServerInstalled) {
				new AlertDialog.Builder(context)
						.setMessage("请在权限管理中开启\"Orbit游戏中心助手\"关联启动权限,享受Orbit游戏的各项福利!")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create().show();
			}
		} else {
			updateState();
		}

		return true;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder serv) {
			try {
				synchronized (lock) {
					// Assigned inside the lock so the waiting thread sees the service before it is
					// woken.
					service = PptvSdkUpdateService.Stub.asInterface(serv);
					Logs.info("updateConnection:onServiceConnected");
					updateState();

					lock.notifyAll();
					Logs.info("updateConnection:onServiceConnected notify");
					updating = false;
				}
			} catch (Exception e) {
				Logs.debug(e.getLocalizedMessage());
				updating = false;
				synchronized (lock) {
					lock.notifyAll();
				}
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Logs.info("updateConnection:onServiceDisconnected");
			// Clearing service makes the next startUpdate bind again.
			service = null;
			updating = false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	};

	// Intentionally empty hook.
	void updateState() {

	}

	/**
	 * Receives results from the remote service; every path clears updating so that a new
	 * startUpdate is accepted.
	 */
	UpdateCallback updateCallback = new UpdateCallback.Stub() {

		@Override
		public void startUpdate(String packageName, String activityName,
				ADownloadInfo info) throws RemoteException {
			try {
				updating = false;
				Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
				launchIntent.putExtra("downloadInfo", info);
				launchIntent.setClassName(packageName, activityName);
				activity.startActivity(launchIntent);

			} catch (Exception ex) {
				updating = false;
				updateState();
			}
		}

		@Override
		public void onUpdateCancel() {
			updating = false;
			updateState();

			// Cancelling hands control back to the login flow.
			ConnectAgent.startLoginService(context);
		}

		@Override
		public void onUpdateResult(int updateState) throws RemoteException {
			Logs.info("UpdateConnectService updateState=" + updateState);
			updateState();
			PackageReceiver.unregister(context);
			switch (updateState) {
			case 0:
				updating = false;
				ConnectAgent.startLoginService(context);
				break;
			case 1:
				updating = false;
				break;
			case 2:
				updating = false;
				ConnectAgent.startLoginService(context);
				break;
			case 3:
				updating = false;
				ConnectAgent.startLoginService(context);
				break;
			default:
				updating = false;
				ConnectAgent.startLoginService(context);
				break;
			}
		}

		@Override
		public boolean isHideLoading() throws RemoteException {
			updateState();
			return false;
		}

	};

}
