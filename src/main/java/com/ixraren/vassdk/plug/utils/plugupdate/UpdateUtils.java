/*
 * Static helpers for plugin update files. They build the expected local and SD-card paths of an
 * update APK from its version code, read package info from APK archives through
 * PackageManager.getPackageArchiveInfo, and compare versions with an installed package.
 * UpdatePlugAsync uses the download path to detect an already downloaded update and to clear the
 * download folder.
 */
package com.ixraren.vassdk.plug.utils.plugupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.ixraren.vassdk.plug.model.PlugUpdateInfo;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.vassdk.plug.utils.download.DownloadUtil;

public class UpdateUtils {



    public static String updateFileName = "PptvVasSDKServer"; //默认保存名称
    /**
     * Computed once at class load from the download directory, with a trailing slash so file names
     * can be appended directly.
     */
    public static String updateFilePath = DownloadUtil.getDownloadPath()+"/";
    
    /**
     * Get absolute path of update file. 
     * @param updateInfo
     * @return 
     */
    public static String getUpdateFileAbsolutePath(PlugUpdateInfo updateInfo) {
        if(updateInfo != null){
            // For example, version "7" gives updateFilePath + updateFileName + "7.apk"; a null
            // info gives null.
            return updateFilePath+updateFileName+updateInfo.getVersionCode()+".apk";
        }else return null;
    }


    public static String getUpdateFileSDPath(PlugUpdateInfo updateInfo){
        if(updateInfo != null){
            // Same naming as the local path but under the SD download directory, so the two can be
            // checked separately.
            return DownloadUtil.getDownloadSDPath()+"/"+updateFileName+updateInfo.getVersionCode()+".apk";
        }else return null;
    }

    /**
     * 是否存在比这个版本更新的Apk
     * @param context
     * @param filePath
     * @param versionCode
     * @return
     */
	public static boolean existsNewerApk(Context context,
			String filePath, int versionCode) {
        // getPackageArchiveInfo returns null for a missing or unparsable archive, which counts as
        // no newer APK; an equal version also gives false.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if(info == null){
            return false;
        }
        else if(info.versionCode > versionCode){
            return true;
        }else{
            return false;
        }
	}
	
     public static boolean existApk(Context context,
            String filePath) {
        // True whenever the file parses as an APK, whatever its version.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if(info == null){
            return false;
        }else{
            return true;
        }
    }

     public static PackageInfo getApkInfo(Context context,
            String filePath) {
        return context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
    }

	/*****
     * 检查当前的包是不是可以更新了
     * @param packageName
     * @return
     */
    public static boolean canUpdate(Context context, String packageName, int version_code){
        PackageInfo info = null;
        try{
         // A package that isn't installed throws NameNotFoundException, which leads to false.
         info = context.getPackageManager().getPackageInfo(packageName, 0);
         Logs.debug("versionCode:"+info.versionCode);
        }catch(NameNotFoundException pe){
             info = null;
            }
          
        if(info == null){
            return false;
        }
        // Only a strictly higher target allows the update; for example, installed 3 with target 4
        // gives true, and target 3 gives false.
        if(info.versionCode < version_code){
            return true;
        }else 
            return false;
    }   
	
	/**
	 * 判断时间,一般情况下，不要自动升级
	 * @return
	 */
	public static boolean updateTimeEnd(){
	    // Returns false regardless of the current time.
	    return false;
	}

}
