/*
 * Loads network images into ImageViews without blocking the UI thread. load records the newest URL
 * for each view in pendingUrls and downloads on the shared AsyncTask pool. It then posts the
 * bitmap to the main thread, where it is set only if the view still wants that URL.
 */
package com.ixraren.vassdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs into ImageViews: the download runs in the background and the bitmap is
 * set on the UI thread. When a view is given a new URL before an older one has loaded, only the
 * newest URL's image is shown.
 */
public class ImagUtils {

	/**
	 * Weak keys let a view that is gone be collected while its download is still running; every
	 * access locks the map.
	 */
	private static final Map<ImageView, String> pendingUrls = new WeakHashMap<ImageView, String>();

	/**
	 * The view keeps what it shows until the image has loaded.
	 */
	public static void loadImage(Context context, String url, ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			// An empty URL changes nothing here, and any earlier request for the view stays
			// pending.
			return;
		}
		load(url, imageView);
	}

	/**
	 * The view shows the defaultRes drawable until the image has loaded, and keeps it when there
	 * is no URL or the load fails.
	 */
	public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
		imageView.setImageResource(defaultRes);
		if (TextUtils.isEmpty(url)) {
			synchronized (pendingUrls) {
				// Dropping the pending entry stops an earlier load from replacing the default
				// drawable later.
				pendingUrls.remove(imageView);
			}
			return;
		}
		load(url, imageView);
	}

	private static void load(final String url, final ImageView imageView) {
		synchronized (pendingUrls) {
			pendingUrls.put(imageView, url);
		}
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ServerApiUtil.downloadBitmap(url);
				if (bitmap == null) {
					// A failed download posts nothing, so the view keeps what it shows.
					return;
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pendingUrls) {
							// Without this check, a view reused for another URL, as in a list,
							// could show whichever image finished last.
							if (!url.equals(pendingUrls.get(imageView))) {
								return;
							}
							pendingUrls.remove(imageView);
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
