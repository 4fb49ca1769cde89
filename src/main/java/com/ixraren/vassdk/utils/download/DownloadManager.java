/*
 * Runs one download per instance on a worker thread, writing to update_<versionCode>.apk.tmp and
 * renaming it to update_<versionCode>.apk once complete. The expected total is saved in
 * SharedPreferences under total_<versionCode>, so checkDownloadState can tell a finished, partial
 * or fresh download apart later. pause and reset only set flags that the loop checks between
 * reads. sizeString is static, so it holds the sizes of whichever instance wrote last.
 */
package com.ixraren.vassdk.utils.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixraren.android.vas.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads a game package (DownloadInfo.url) on a background thread into the app's files folder. A pause keeps
 * the part already loaded and the next start asks the server only for the rest (Range). Keeps info.state up to
 * date and reports to the listener on the UI thread.
 */
public class DownloadManager {
	private static final String TAG = "pptv-vas-sdk-DownloadManager";
	private static final String PREFS = "pptvvas_download";

	/** Sizes of the download last looked at: downloaded and total in MB as text, then both in bytes. */
	private static String[] sizeString;

	private final Context context;
	private final DownloadInfo info;
	private final DownloadHandler handler = new DownloadHandler();
	/**
	 * Set on the UI thread and read by the worker between reads, hence volatile.
	 */
	private volatile boolean paused;
	private volatile boolean cancelled;
	private Thread worker;

	public DownloadManager(Context context, DownloadInfo info) {
		this.context = context;
		this.info = info;
	}

	public void setDownloadListener(DownloadListener listener) {
		handler.setListener(listener);
	}

	public static String[] getSizeString() {
		return sizeString;
	}

	/** 0 not started, 1 stopped part-way, 2 downloaded, 3 downloading; sets info.state to match. */
	public int checkDownloadState(DownloadInfo info) {
		// A running worker takes precedence over any files, since the tmp file is still growing.
		if (worker != null && worker.isAlive()) {
			info.state = 0;
			return 3;
		}
		long total = prefs().getLong(key(), 0);
		if (apkFile().exists()) {
			setSizes(total, total);
			info.state = 1;
			return 2;
		}
		long done = tmpFile().length();
		// A partial file whose total was never known counts as not started, yet the next download
		// still resumes from its length.
		if (done > 0 && total > 0) {
			setSizes(done, total);
			info.state = 4;
			return 1;
		}
		info.state = 2;
		return 0;
	}

	public void startDownload() {
		if (worker != null && worker.isAlive()) {
			return;
		}
		// state becomes 0 before the thread starts, so the button shows pause at once.
		paused = false;
		info.state = 0;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "pptvvas-download");
		worker.start();
	}

	public void pause() {
		// The worker stops after its current read returns, then records the sizes, sets state 4
		// and sends PAUSE.
		paused = true;
	}

	/** Stops the download and deletes what it loaded; the listener hears nothing more. */
	public void reset(Context context) {
		cancelled = true;
		paused = true;
		handler.setListener(null);
		// Clearing the listener and queued messages keeps any event already sent from reaching the
		// UI after the reset.
		handler.removeCallbacksAndMessages(null);
		tmpFile().delete();
		apkFile().delete();
		prefs().edit().remove(key()).apply();
		sizeString = null;
		info.state = 2;
	}

	/** Opens the installer for the downloaded package. */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The flag is needed because context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void download() {
		File tmp = tmpFile();
		long done = tmp.length();
		long total = 0;
		HttpURLConnection conn = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(info.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// A 200 means the server ignored the Range and sends the whole file, so counting
				// restarts at 0 and the tmp file is overwritten instead of appended to.
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			int length = conn.getContentLength();
			// The content length counts only what is sent: a 206 carrying 2,000,000 bytes after
			// 3,000,000 already held gives a total of 5,000,000. An unknown length (-1) leaves the
			// total at 0.
			total = length < 0 ? 0 : done + length;
			// The total is saved before any data arrives, so a later checkDownloadState can judge
			// a partial file.
			prefs().edit().putLong(key(), total).apply();
			handler.sendEmptyMessage(DownloadHandler.START);
			InputStream in = conn.getInputStream();
			out = new FileOutputStream(tmp, done > 0);
			byte[] buf = new byte[8192];
			long last = System.currentTimeMillis(), lastDone = done;
			for (int n; !paused && (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				done += n;
				long now = System.currentTimeMillis();
				// Progress goes out at most every 250 ms. Speed is bytes per ms scaled to KB/s:
				// 512,000 bytes in 500 ms give 512000*1000/1024/500 = 1000.
				if (now - last >= 250) {
					progress(done, total, (int) ((done - lastDone) * 1000 / 1024 / (now - last)));
					last = now;
					lastDone = done;
				}
			}
			out.close();
			out = null;
			// cancelled is checked before paused because reset sets both.
			if (cancelled) {
				tmp.delete();
			} else if (paused) {
				setSizes(done, total);
				info.state = 4;
				handler.sendEmptyMessage(DownloadHandler.PAUSE);
			} else if (total > 0 && done != total || !tmp.renameTo(apkFile())) {
				throw new IOException("incomplete download: " + done + " of " + total);
			} else {
				setSizes(done, total);
				progress(done, total, 0);
				info.state = 1;
				handler.sendEmptyMessage(DownloadHandler.COMPLETE);
			}
		} catch (IOException e) {
			LogUtil.e(TAG, e);
			// After a reset, no sizes or events are recorded; otherwise the part kept can be
			// resumed with state 4.
			if (!cancelled) {
				setSizes(done, total);
				info.state = 4;
				handler.sendEmptyMessage(DownloadHandler.ERROR);
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void progress(long done, long total, int speed) {
		// 2,500,000 of 5,000,000 bytes gives 50.0, and an unknown total reports 0.
		float percent = total > 0 ? DownloadHandler.round(done * 100f / total, 1) : 0;
		handler.obtainMessage(DownloadHandler.PROGRESS, speed, 0, Float.valueOf(percent)).sendToTarget();
	}

	private static void setSizes(long done, long total) {
		sizeString = new String[] { mb(done), mb(total), String.valueOf(done), String.valueOf(total) };
	}

	private static String mb(long bytes) {
		// 1,048,576 bytes make one MB, so 5,000,000 bytes show as "4.77M".
		return String.format(Locale.US, "%.2fM", bytes / 1048576f);
	}

	private File dir() {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}

	File apkFile() {
		return new File(dir(), "update_" + info.versionCode + ".apk");
	}

	private File tmpFile() {
		return new File(dir(), "update_" + info.versionCode + ".apk.tmp");
	}

	private String key() {
		return "total_" + info.versionCode;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
