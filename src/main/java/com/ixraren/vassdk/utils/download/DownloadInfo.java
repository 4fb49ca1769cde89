/*
 * Plain holder for one offered version and its download state, written and read by DownloadManager
 * and the dialog whose button the state drives.
 */
package com.ixraren.vassdk.utils.download;

/**
 * A game version offered for update (GameUserHandler.getGameVersion) and the state of its download.
 */
public class DownloadInfo {

	/**
	 * versionCode also names the package files and the saved total size in DownloadManager.
	 */
	public int versionCode;
	public String versionName;
	/** Package size in MB. */
	public String size;
	public String updateInfo;
	/** "1" lets the player update next time. */
	public String nextTimeFlag;
	/**
	 * What the dialog's button does: 2 start, 4 continue after a pause or an error, 0 pause (downloading),
	 * 1 install (downloaded).
	 */
	public int state = 2;
	public boolean pauseOnDismiss;
	/** Where the package is downloaded from. */
	public String url;
}
