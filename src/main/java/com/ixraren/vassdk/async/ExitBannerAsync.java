/*
 * Loads exit-dialog banner data with one GET, executed with gid then userName, and picks one of
 * the listener's two callbacks on the UI thread. doInBackground never returns null, so
 * onPostExecute reads the banner without a check.
 */
package com.ixraren.vassdk.async;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.model.ExitBanner;

import org.json.JSONObject;

/**
 * Fetches the exit dialog's banner for (gid, userName). A banner with status 1 is loaded; any
 * other answer reaches onBannerFailed with a banner that holds the status and message.
 */
public class ExitBannerAsync extends AsyncTask<String, Void, ExitBanner> {

	private static final String TAG = "pptv-vas-sdk-ExitBannerAsync";
	private static final String EXIT_BANNER_URL = "http://user.vas.example/api/exit_banner";

	private OnExitBannerAsyncListener listener;

	public ExitBannerAsync(OnExitBannerAsyncListener listener) {
		this.listener = listener;
	}

	@Override
	protected ExitBanner doInBackground(String... params) {
		ExitBanner banner = new ExitBanner();
		try {
			Bundle bundle = new Bundle();
			// Positional: params[0] is gid and params[1] is userName; fewer values throw inside
			// the try.
			bundle.putString("gid", params[0]);
			bundle.putString("username", params[1]);
			JSONObject json = new JSONObject(HttpUtils.httpGets(EXIT_BANNER_URL, bundle));
			banner.setStatus(json.getInt("status"));
			banner.setMessage(json.optString("message"));
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				banner.setImageUrl(data.getString("image_url"));
				banner.setBannerUrl(data.getString("banner_url"));
				banner.setCategory(data.getString("category"));
			}
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			// The exception text replaces the message; fields already set stay as they were.
			banner.setMessage(String.valueOf(e));
		}
		return banner;
	}

	@Override
	protected void onPostExecute(ExitBanner banner) {
		// Status 1 alone is not enough: the image URL must also be non-null for the loaded
		// callback.
		if (banner.getStatus() == 1 && banner.getImageUrl() != null) {
			listener.onBannerLoaded(banner);
		} else {
			listener.onBannerFailed(banner);
		}
	}

	public interface OnExitBannerAsyncListener {
		void onBannerLoaded(ExitBanner banner);

		void onBannerFailed(ExitBanner banner);
	}
}
