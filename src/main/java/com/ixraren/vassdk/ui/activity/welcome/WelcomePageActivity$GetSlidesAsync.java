package com.ixraren.vassdk.ui.activity.welcome;

import android.os.AsyncTask;

import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.model.Banner;

import java.util.List;

class WelcomePageActivity$GetSlidesAsync extends
		AsyncTask<Void, Void, List<Banner>> {
	final WelcomePageActivity activity;

	WelcomePageActivity$GetSlidesAsync(WelcomePageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected List<Banner> doInBackground(Void... params) {
		return loadSlidesInBackground();
	}

	protected List<Banner> loadSlidesInBackground() {
		activity.banners = GameUserHandler.getSlide();
		return activity.banners;
	}

	@Override
	protected void onPostExecute(List<Banner> banners) {
		onSlidesLoaded(banners);
	}

	protected void onSlidesLoaded(List<Banner> banners) {
		super.onPostExecute(banners);
		activity.showBanner();
	}

}
