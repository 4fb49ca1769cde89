/*
 * Binds to a floating-window service in a fixed server package and asks it to show or hide its
 * window, with one instance built through getInstance. startFwindow and stopFwindow follow one
 * pattern: bind if no binder is held, start a worker that waits on lock until serviceConnection
 * stores the binder or a failure path wakes it, then call the matching remote method. The busy
 * flag, shared by both methods, their workers and the connection callbacks, lets only one request
 * run at a time.
 */
package com.ixraren.vassdk.plug.utils.connect.fwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixraren.vassdk.aservice.fwindow.FwindowCallback;
import com.ixraren.vassdk.aservice.fwindow.PptvSdkFwindowService;
import com.ixraren.vassdk.plug.agent.Listener.ExitDialogListener;
import com.ixraren.vassdk.plug.utils.Logs;

/**
* @ClassName FwindowConnectService
*/
public class FwindowConnectService {
    private Context context;
    Activity activity = null;
    PptvSdkFwindowService fwindowService = null;

    Object lock = new Object();
    boolean startBound = false; //绑定悬浮窗是否成功
    boolean stopBound = false;  //绑定关闭悬浮窗是否成功
    boolean busy = false;      //悬浮窗状态  
    private final String fwindowAction = "com.pptvvas.app.action.SDK_GAME_FWINDOW_SERVICE";
    private ExitDialogListener listener = null;
    private static FwindowConnectService instance = null;
    
    /**
     * Only the first context is kept; both methods cast it to Activity, so it must be one.
     */
    public synchronized static FwindowConnectService getInstance(Context context){
        if (instance == null) {
            instance = new FwindowConnectService(context);
        }
        return instance;
    }
    private FwindowConnectService(Context context){
        if (this.context == null) {
            this.context = context;
         }
	}   
	
	
	/**
	 * 绑定启动悬浮窗服务
	 * @return 
	 * true:已发起启动请求；false:悬浮窗正忙。<br>
	 */
	public boolean startFwindow() {
		// While a start or stop is pending this returns false; for example, a stopFwindow made
		// before startFwindow's bind connects is refused.
		if (this.busy) {
			return false;
		}
		this.busy = true;
		this.activity = (Activity) this.context;
		// Once a binder is held no new bind is made and startBound keeps its earlier value; the
		// worker then skips the wait because the binder is not null.
		if (this.fwindowService == null) {
			Intent it = new Intent();
			it.setAction(this.fwindowAction);
			it.setPackage("com.ixraren.vassdk.plug.server");
			this.startBound = this.activity.getApplicationContext().bindService(
					it, this.serviceConnection, Activity.BIND_AUTO_CREATE);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The worker blocks until onServiceConnected stores the binder or a failure
					// path calls notifyAll; after a failed bind it does not wait.
					synchronized (lock) {
						if (fwindowService == null && startBound)
							lock.wait();
					}
					if (fwindowService == null)
						return;
					busy = false;
					fwindowService.startFwidnow();
				} catch (Exception e) {
					Logs.error(e.toString());
				}
			}
		}).start();
		// A failed bind gets no callback, so busy is cleared here to allow later retries, and any
		// waiting worker is woken to return on the null binder.
		if (!startBound) {
			this.busy = false;
			synchronized (lock) {
				lock.notifyAll();
			}

		}
		return true;
	}
	
	
	/**
	 * 绑定并关闭悬浮窗的服务
	 * @return 
	 * true:已发起关闭请求；false:悬浮窗正忙。<br>
	 */
	public boolean stopFwindow() {
		if  (this.busy) {
			return false;
		}
		this.busy = true;
		this.activity = (Activity) this.context;
		// stopBound is separate from startBound, so a stop that follows a connected start makes no
		// bind and leaves stopBound false. The worker still calls stopFwindow because the binder
		// is set, and the block below then only clears busy again and notifies.
		if (this.fwindowService == null) {
			Intent it = new Intent();
			it.setAction(this.fwindowAction);
			it.setPackage("com.ixraren.vassdk.plug.server");
			this.stopBound = this.activity.getApplicationContext().bindService(
					it, this.serviceConnection, Activity.BIND_AUTO_CREATE);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (lock) {
						if (fwindowService == null && stopBound)
							lock.wait();
					}
					if (fwindowService == null)
						return;
					busy = false;
					fwindowService.stopFwindow();
				} catch (Exception e) {
					Logs.error(e.toString());
				}
			}
		}).start();
		if (!stopBound) {
			this.busy = false;
			synchronized (lock) {
				lock.notifyAll();
			}

		}
		return true;
	}
		
     private  ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try{
                    Logs.info("fwindowConnection:onServiceConnected");
                    synchronized(lock){
                       // Storing the binder, clearing busy and notifying all happen under the
                       // worker's lock, so a worker between its null check and its wait cannot
                       // miss the wake-up.
                       fwindowService = PptvSdkFwindowService.Stub.asInterface(service);
                       busy = false;
                       lock.notifyAll();
                    }
                }catch(Exception e){
                    // On failure the worker is still woken, so it returns instead of waiting for a
                    // binder that never comes.
                    busy = false;
                    Logs.debug(e.getLocalizedMessage());
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logs.info("fwindowConnection:onServiceDisconnected");
                // After a disconnect the binder is null, so the next start or stop binds again.
                fwindowService = null;
                busy = false;
                synchronized(lock){
                    lock.notifyAll();
                }
            }
        };
        
         FwindowCallback callback = new FwindowCallback.Stub() {
			
			@Override
			public void start(String packApp, String className)
					throws RemoteException {
				Intent it = new Intent(Intent.ACTION_MAIN, null);
				it.setClassName(packApp, className);
				activity.startActivity(it);
                busy = false;
                fwindowService.unregisterCallback(callback);
                busy = false;
			}
			
			@Override
			public void stop(String packApp, String className)
					throws RemoteException {
				Intent it = new Intent(Intent.ACTION_MAIN, null);
				it.setClassName(packApp, className);
				activity.startActivity(it);
                busy = false;
                fwindowService.unregisterCallback(callback);
			}

			@Override
			public boolean isHideLoading() throws RemoteException {
				return false;
			}
		};
}
