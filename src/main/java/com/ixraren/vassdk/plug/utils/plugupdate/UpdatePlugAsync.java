/*
 * Runs a plugin update check off the UI thread and reports the outcome to an UpdateListener. start
 * builds and executes the task, and doInBackground calls checkUpdate. checkUpdate posts a loading
 * dialog to the UI thread, sends the app's versionCode to ServerApi.getUpdateInfo and stamps an
 * update state on the reply. onPostExecute then calls dispatchResult on the UI thread, which
 * dismisses the dialog and picks the listener callback.
 */
package com.ixraren.vassdk.plug.utils.plugupdate;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.ixraren.vassdk.plug.agent.Cfg.ServerApi;
import com.ixraren.vassdk.plug.model.PlugUpdateInfo;
import com.ixraren.vassdk.ui.widget.LoadingDialog;
import com.ixraren.vassdk.plug.utils.FileUtil;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.vassdk.plug.utils.ToolUtil;

import java.io.File;

public class UpdatePlugAsync extends AsyncTask<Void, Void, PlugUpdateInfo> {

	Activity activity;
	/**
	 * Assigned by the runnable posted to the UI thread, so it can still be null when the
	 * background step reaches its null check.
	 */
	LoadingDialog loadingDialog = null;
	private UpdateListener listener;
	private PlugUpdateInfo updateInfo = null;
	
	
	public UpdatePlugAsync(Activity activity, UpdateListener listener) {
		this.listener = listener;
		this.activity = activity;
	}
	 
    /*************************
     * 
     * 检查更新
     * @return
     *************************/
    protected PlugUpdateInfo  checkUpdate(Void...params){
       
        activity.runOnUiThread(new Runnable() {
            public void run() {
                loadingDialog = new LoadingDialog(activity, "查询更新...");
                loadingDialog.show();
            }
        });
        
        // Stays 0 when package info is unavailable, so any server version above 0 counts as newer.
        int clientVersionCode = 0;
        PackageInfo localPackageInfo = ToolUtil.getPackageInfo(activity);
        if (localPackageInfo != null ){
            clientVersionCode = localPackageInfo.versionCode;
            Logs.debug("sdk client ver="+clientVersionCode);
        }
        
        updateInfo = ServerApi.getUpdateInfo(clientVersionCode+"");
        
        if (updateInfo == null ){                           
              if(loadingDialog != null)loadingDialog.dismiss();
            return null;
        } //status=0表示不需要更新的情况
        else if (clientVersionCode < Integer.parseInt(updateInfo.getVersionCode()) && updateInfo.getForceUpdate() != 0){
            updateInfo.setUpdateState(1);
            boolean fileExist=FileUtil.fileExists(UpdateUtils.getUpdateFileAbsolutePath(updateInfo));
            Logs.debug("fileExist="+fileExist);
            if(fileExist){
                updateInfo.setUpdateState(2);//复用一下！
            }
        }else {
            // State 0 also covers an equal or lower server version and forceUpdate 0, and leftover
            // downloads are deleted.
            updateInfo.setUpdateState(0);
            FileUtil.clearDirectory(new File(UpdateUtils.updateFilePath));//如果不需要更新的话，清空文件夹
        } 



       
        return updateInfo;
    }
    
    protected void dispatchResult(PlugUpdateInfo result){
      if(loadingDialog != null)loadingDialog.dismiss();
        if(result != null){
           
           
            // States 0 and -1 mean no update; 1, 2 and any other value go to needUpdate.
            if(0 == result.getUpdateState() || -1 == result.getUpdateState())//不需要更新
            {
                listener.notNeedUpdate();
                
            }else//需要更新
            { 
                listener.needUpdate(result);
            }//else
            
        }else{
            // A null result means the server call returned nothing.
            listener.fail();
        }
        
    }
    
    
    public static void start(Activity activity, UpdateListener listener){
    	UpdatePlugAsync updatePlugAsync = new UpdatePlugAsync(activity, listener);
    	// An AsyncTask instance can execute only once, so each check needs a new task.
    	updatePlugAsync.execute();
    }

	@Override
	protected PlugUpdateInfo doInBackground(Void... params) {
		return checkUpdate(params);
	}

	@Override
	protected void onPostExecute(PlugUpdateInfo result) {
		dispatchResult(result);
		super.onPostExecute(result);
	}

}
