/*
 * Callback pair reporting whether a download-info step succeeded or failed.
 */
package com.ixraren.vassdk.plug.utils.download;

public interface DownloadInfoListener {
	public void onSuccess();
	public void onFail();
}
