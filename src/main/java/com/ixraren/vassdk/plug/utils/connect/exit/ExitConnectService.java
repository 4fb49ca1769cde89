/*
 * Asks an exit service in a fixed server package to run the app's exit flow, and falls back to a
 * local confirmation dialog when that service cannot be bound. One instance is built through
 * getInstance. exit binds if needed, then a worker thread waits on lock for serviceConnection to
 * deliver the binder, registers exitCallback and calls toExit. The service answers through
 * exitCallback, which passes the user's choice to the ExitDialogListener given to exit. The
 * exiting flag, shared by exit, the worker and both callbacks, blocks overlapping exit requests.
 */
package com.ixraren.vassdk.plug.utils.connect.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixraren.vassdk.aservice.exit.ExitCallback;
import com.ixraren.vassdk.aservice.exit.PptvSdkExitService;
import com.ixraren.vassdk.plug.agent.Cfg.Cfg;
import com.ixraren.vassdk.plug.agent.Listener.ExitDialogListener;
import com.ixraren.vassdk.plug.utils.Logs;

public class ExitConnectService {
	private Context context;
	Activity activity = null;
	PptvSdkExitService exitService = null;
    Object lock = new Object();
	
	boolean exiting = false;
	private AlertDialog.Builder dialogBuilder;
	private final String exitAction = "com.pptvvas.app.action.SDK_GAME_EXIT_SERVICE";
	ExitDialogListener listener = null;
	 private static ExitConnectService instance = null;
     boolean bound = false;               //绑定是否成功
    
	public synchronized static ExitConnectService getInstance(Context context){
      if (instance == null) {
         instance = new ExitConnectService(context);
      }
      return instance;
    }
	/**
	 * The dialog's exit button finishes the activity field, which exit sets from the context
	 * before it ever shows the dialog.
	 */
	private ExitConnectService(Context context){
        if (this.context == null) {
            this.context = context;
         }
		if  (dialogBuilder  ==  null ) {
			dialogBuilder =  new  AlertDialog.Builder(this.context);
			 dialogBuilder.setMessage( "真的要退出PP游戏吗?" )
	                .setPositiveButton( "退出游戏" , new  DialogInterface.OnClickListener() {
	                              
	               public void onClick(DialogInterface dialog, int which) {
	                    activity.finish();
	               }
	           })
	                .setNegativeButton( "再玩一会儿" , new  DialogInterface.OnClickListener()
	          {
	               public void onClick(DialogInterface dialog, int which) {
	                  dialog.dismiss();
	               }
	           }).create();
		}
	}
	/**
	 * Returns false without doing anything while an earlier request is still pending, and true
	 * once a request is started, whether it goes through the service or the local dialog.
	 */
	public boolean exit(ExitDialogListener listener){
		Logs.debug("exit");
		if(exiting)
			return false;
        this.exiting = true;
        Logs.debug("exit mbExiting = true");
        // The singleton's context must be an Activity, because it is used to bind and also to
        // finish or start activities.
        activity = (Activity) context;
        this.listener = listener;
        if(exitService == null){
        	 Logs.debug("exitService == null");
            Intent it = new Intent();
            it.setAction(exitAction);
            it.setPackage("com.ixraren.vassdk.plug.server");
            bound = activity.getApplicationContext().bindService(it, serviceConnection,
                        Context.BIND_AUTO_CREATE);
        }else{
        	Logs.debug("exitService != null");
        }
        // The worker blocks on lock until onServiceConnected stores exitService or a failure path
        // calls notifyAll; after a failed bind it does not wait.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try{
                    synchronized(lock){
                        if(exitService == null && bound){
                        	Logs.debug("exitService:lock.wait()");
                           lock.wait();
                        }
                    }
                    if(exitService == null){
                    	Logs.debug("exitService:unlock.wait() and return!");
                        return;
                    }
                    exiting = false;
                    Logs.debug("unlocked do action");
                    // The callback is registered before toExit is called, so it is already in
                    // place for the service's answer.
                    exitService.registerCallback(exitCallback);
                    exitService.toExit();
                }catch(Exception e){
                    Logs.error(e.toString());
                }
            }
        }).start();
        // With no binding the user is asked locally instead: the dialog is shown if present, and
        // if showing it throws, the activity is finished at once. The notifyAll then wakes any
        // worker still waiting so it returns on the null binder.
        if(!bound){
        	Logs.debug("exitService bind=false");
            exiting = false;
            try{
                if(dialogBuilder != null){
                	Logs.debug("exitService dig != null dig.show() "+dialogBuilder.toString());
                	dialogBuilder.show();
                }else{
                	Logs.debug("exitService dig == null");
                    activity.finish();
                }
            }catch(Exception e){
                activity.finish();
            }
            synchronized(lock){
              lock.notifyAll();
            }
        }
        return true;
	}
 private  ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try{
                    Logs.info("exitConnection:onServiceConnected");
                    synchronized(lock){
                       exitService = PptvSdkExitService.Stub.asInterface(service);
                       lock.notifyAll();
                    }
                }catch(Exception e){
                	// Waiters are woken on failure too; otherwise the worker would wait with no
                	// binder ever arriving.
                	synchronized(lock){
	                		lock.notifyAll();
	                }
                    Logs.debug(e.getLocalizedMessage());
                }
    			// Runs after both success and failure, so a new exit request is allowed either
    			// way.
    			exiting = false;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logs.info("exitConnection:onServiceDisconnected");
                exitService = null;
                exiting = false;
                synchronized(lock){
                    lock.notifyAll();
                }
            }
        };
        
        ExitCallback exitCallback = new  ExitCallback.Stub() {
            
            @Override
            public void startExit(String packApp, String className) throws RemoteException {          
                // Launches the activity the service names by package and class, using the activity
                // saved by exit.
                Intent it = new Intent(Intent.ACTION_MAIN, null);
                it.setClassName(packApp, className);
                activity.startActivity(it);
            }
            
            @Override
            public void onExit() throws RemoteException {
                // Unregisters first so no further answers reach this callback, then reports the
                // exit to the listener passed to exit and sets Cfg.isServerInstalled to false.
                exitService.unregisterCallback(exitCallback);
                listener.onExit();	
                exiting = false;
                Cfg.isServerInstalled = false;
            }
            
            @Override
            public void onContinue() throws RemoteException {
                // Same as onExit, but reports that the user chose to keep playing and leaves Cfg
                // unchanged.
                exitService.unregisterCallback(exitCallback);
                listener.onContinue();
                exiting = false;
            }

			@Override
			public boolean isHideLoading() throws RemoteException {
				return false;
			}
        };
}
