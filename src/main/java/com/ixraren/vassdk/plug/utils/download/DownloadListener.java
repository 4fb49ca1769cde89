/*
 * Receives a download's lifecycle events: start, progress, pause, success and failure.
 */
package com.ixraren.vassdk.plug.utils.download;

public interface DownloadListener {
	public void onStart();
	public void onProgress(float percent, int progress);

	public void onPause();

	public void onSuccess();

	public void onFail();
}
