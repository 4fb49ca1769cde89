/*
 * Callbacks for a download's lifecycle, called through DownloadHandler, so views may be updated
 * directly in them.
 */
package com.ixraren.vassdk.utils.download;

/** Download events, delivered on the UI thread. */
public interface DownloadListener {

	void onStart2();

	void onComplete();

	/** @param percent 0 to 100; speed in KB/s */
	void onProgress(float percent, int speed);

	void onPause2();

	void onError();
}
