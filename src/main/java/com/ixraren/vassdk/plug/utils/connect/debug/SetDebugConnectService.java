/*
 * Binds to a debug-setting service in a fixed server package and forwards a debug on/off flag to
 * it, with one instance created through getInstance. setDebugMode starts the bind if no binder is
 * held, then a worker thread waits on the inherited lock until serviceConnection stores the binder
 * or a failure path wakes it, and only then calls setDebug. The settingDebug flag is shared by the
 * caller, the worker and the connection callbacks, and it keeps a second request from starting
 * while one is pending.
 */
package com.ixraren.vassdk.plug.utils.connect.debug;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.vassdk.plug.utils.connect.ConnectService;

/**
* @ClassName
* SetDebugConnectService
* @Description
* 单例模式调试模式连接服务，用来设置debug属性.
*/
public class SetDebugConnectService extends ConnectService{

    PptvSdkGetSetDebugService debugService = null;
    boolean settingDebug = false;
    boolean bound = false;
    private static SetDebugConnectService instance = null;
    
    /**
     * The first caller's context is kept for the singleton's lifetime and contexts passed later
     * are ignored; setDebugMode casts it to Activity, so it must be one.
     */
    public synchronized static SetDebugConnectService getInstance(Context context){
      if (instance == null) {
         instance = new SetDebugConnectService(context);
      }
      return instance;
    }
    
    private SetDebugConnectService(Context context){
        super(context);
        this.message = "com.pptvvas.app.action.SDK_GAME_DEBUG_SERVICE";
    }
    public void setDebugMode(final boolean debugMode){
        // A call made while a request is pending is dropped: if the first call binds with true and
        // a second passes false before the service connects, only true is sent.
        if(settingDebug){
            return;
        }
        this.settingDebug = true;
        activity =(Activity) context;
        if(debugService == null){
            Intent it = new Intent();
            it.setAction(message);
            it.setPackage("com.ixraren.vassdk.plug.server");
            bound = activity.getApplicationContext().bindService(it, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
        // The worker blocks on lock until onServiceConnected stores debugService or a failure
        // path calls notifyAll; after a failed bind it does not wait.
        new Thread(new Runnable() {
              
              @Override
              public void run() {
                  try{
                        synchronized(lock){
                            if(debugService == null && bound){
                               lock.wait();
                            }
                        }
                      if(debugService == null){
                          return;
                      }
                      settingDebug = false;
                      debugService.setDebug(debugMode);
                      Logs.debug("bDebug="+debugMode);
                  }catch(Exception e){
                      Logs.error(e.toString());
                  }
              }
        }).start();
        // A failed bind gets no connection callback, so the flag is cleared here to let later
        // calls retry, and any worker still waiting on lock is woken to see the null binder and
        // return.
        if(!bound){
            this.settingDebug = false;
            Logs.info("setDebugMode binded false!");
            synchronized (lock) {
              lock.notifyAll();
            }
            debugService = null;
        }
    }       
    
    private  ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try{
                Logs.info("setDebugConnection:onServiceConnected");
                synchronized (lock) {
                    // The binder is stored and waiters woken under the same lock the worker
                    // checks, so a worker between its null check and its wait cannot miss the
                    // notify.
                    debugService = PptvSdkGetSetDebugService.Stub.asInterface(service);
                    lock.notifyAll();
                    settingDebug = false;
                }
            }catch(Exception e){
                Logs.debug(e.getLocalizedMessage());
                settingDebug = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logs.info("setDebugConnection:onServiceDisconnected");
            debugService = null;
            settingDebug = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    };
}
