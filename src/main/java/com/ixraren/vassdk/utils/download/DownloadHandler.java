/*
 * Carries events from the download thread to a DownloadListener on the main thread, with one
 * message code per event.
 */
package com.ixraren.vassdk.utils.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Hands the download thread's events to the listener on the UI thread. */
public class DownloadHandler extends Handler {

	static final int START = 1, PROGRESS = 2, PAUSE = 3, COMPLETE = 4, ERROR = 5;

	private DownloadListener listener;

	DownloadHandler() {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
		super(Looper.getMainLooper());
	}

	void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// With no listener, as after DownloadManager.reset, messages are dropped.
		if (listener == null) {
			return;
		}
		switch (msg.what) {
			case START:
				listener.onStart2();
				break;
			case PROGRESS:
				// PROGRESS carries the percent as a Float in obj and the speed in KB/s in arg1.
				listener.onProgress((Float) msg.obj, msg.arg1);
				break;
			case PAUSE:
				listener.onPause2();
				break;
			case COMPLETE:
				listener.onComplete();
				break;
			case ERROR:
				listener.onError();
				break;
		}
	}

	/** Rounds half up to the given number of decimals. */
	public static float round(float value, int scale) {
		// round(33.333f, 1) gives 33.3 and round(66.66f, 1) gives 66.7.
		return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
	}
}
