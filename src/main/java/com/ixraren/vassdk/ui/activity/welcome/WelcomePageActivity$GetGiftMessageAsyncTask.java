package com.ixraren.vassdk.ui.activity.welcome;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.ui.widget.NormalDialog;
import com.ixraren.vassdk.utils.ViewUtil;

class WelcomePageActivity$GetGiftMessageAsyncTask extends
		AsyncTask<String, Void, Boolean> {
	final WelcomePageActivity activity;

	WelcomePageActivity$GetGiftMessageAsyncTask(WelcomePageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		return queryGift(arg0);
	}

	protected Boolean queryGift(String... arg0) {
		return GameUserHandler.hasAvailableGift(arg0[0], arg0[1]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onGiftQueried(result);
	}

	protected void onGiftQueried(Boolean result) {
		super.onPostExecute(result);
		if(activity.activity.isFinishing() || activity.activity==null) return;

		if (result) {
			activity.giftDialogShown = true;

			NormalDialog.showNormalDialog(activity.activity, new NormalDialog.DialogListenner() {
				@Override
				public void setCenterText(TextView textView) {
					textView.setText(ViewUtil.boldRange("(\u0e51>\u0602<\u0e51)\n\nhoney,您有个礼包！快去领取吧！", 0, 7));
				}

				@Override
				public void onRightClick() {
					Intent intent = new Intent(activity.activity, GiftActivity.class);
					activity.startActivity(intent);
					CurrentStatisticAsyn.reportStatistic(activity.activity, 136,
							"gift_tips", null, null);
				}

				@Override
				public void onLeftClick() {
					CurrentStatisticAsyn.reportStatistic(activity.activity, 138,
							"gift_tips", "gift_list", null);
				}
			}, null, "等会再说", "马上领取", false);
		}
	}

}
