/*
 * Shows the user's charge records in one ListView, switched between a current-game tab and an
 * all-games tab on the title bar. Each tab's records are fetched by GetChargeRecordAsync, which
 * stores the list and a new ChargeRecordAdapter on the activity. After that, clicking a tab only
 * swaps the adapter without another request. The task decides which tab a result belongs to from
 * the game id it was given, and every switch also updates the tab colours and the no-record
 * placeholder.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.VoucherList;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ImagUtils;
import com.ixraren.vassdk.utils.RelayoutViewTool;
import com.ixraren.vassdk.utils.SizeUtil;

import java.util.List;

public class ChargeRecordActivity extends BaseActivity2 {
	/**
	 * One id is used both to show the loading dialog here and to hide it in the task's showResult,
	 * which reads it through activity.dialogId.
	 */
	private final int dialogId = 0;
	ListView listView;
	private BackRelativeLayout titleBar;
	
	ChargeRecordAdapter allGameAdapter;
	ChargeRecordAdapter currentGameAdapter;
	
	/**
	 * Each list stays null until its load succeeds and is set together with its adapter in
	 * showResult, so a non-null adapter means its list is non-null too.
	 */
	List<VoucherList> allGameRecords;
	List<VoucherList> currentGameRecords;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(RUtil.getLayoutId("pptvvas4_chargerrecord_activity"));
		
		getControl();
		loadRecords(false);
	}

	/**
	 * false passes CfgUtil.getGid() and loads the current game, which is the default from
	 * onCreate; true passes a null game id. Without a network only a toast is shown and nothing is
	 * fetched.
	 */
	private void loadRecords(boolean loadAllGames) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!loadAllGames) {
				GetChargeRecordAsync task = new GetChargeRecordAsync(this);
				showLoadingDialog(dialogId, "pptvvas_dialog_getData", task);
				task.execute(AccountUtils.getUserName(), CfgUtil.getGid());
			} else {
				GetChargeRecordAsync task = new GetChargeRecordAsync(this);
				// no game id: records of all games
				task.execute(AccountUtils.getUserName(), null);
				showLoadingDialog(dialogId, "pptvvas_dialog_getData", task);
			}
		} else {
			ToastUtil.showToast(this, "请检查您的网络");
		}
	}

	private void getControl() {
		listView = (ListView) findViewById(RUtil.getId("pptvvas4_chargerecord_listview"));

		titleBar = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backframe_layout"));
		titleBar.setCornerTexts("充值记录", null, null, null);
		titleBar.showBackButton(this, "返回");
		titleBar.setRightTexts("当前游戏", "所有游戏");

		titleBar.getTRightTvFirst().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null adapter means this tab has not loaded yet or its last load returned null,
				// so the click starts a fetch instead of switching.
				if (currentGameAdapter != null) {
					listView.setAdapter(currentGameAdapter);
					selectCurrentGameTab();
					// An empty list shows the placeholder container and a non-empty one hides it,
					// so it never stays visible from the other tab.
					if (currentGameRecords.size() == 0) {
						findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.VISIBLE);
					} else if (currentGameRecords.size() > 0) {
						findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.GONE);
					}
				} else {
					loadRecords(false);
				}
			}
		});
		
		titleBar.getTRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allGameAdapter != null) {
					listView.setAdapter(allGameAdapter);
					selectAllGamesTab();
					if (allGameRecords.size() == 0) {
						findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.VISIBLE);
					} else if (allGameRecords.size() > 0) {
						findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.GONE);
					}
				} else {
					loadRecords(true);
				}
				
				// This statistic is reported on every all-games click, whether the records were
				// cached or fetched.
				CurrentStatisticAsyn.reportStatistic(ChargeRecordActivity.this,
						140, "pay_orders", null, null);
			}
		});
	}

	/**
	 * The selected tab's text turns white and the other gray; selectCurrentGameTab does the mirror
	 * image.
	 */
	final void selectAllGamesTab() {
		titleBar.getTRightTvFirst().setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas4_gray")));
		titleBar.getTRightTv().setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas4_white")));
	}

	final void selectCurrentGameTab() {
		titleBar.getTRightTv().setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas4_gray")));
		titleBar.getTRightTvFirst().setTextColor(getResources().getColor(RUtil.getId("color", "pptvvas4_white")));
	}

	/**
	 * Renders one list of VoucherList records; it keeps the list reference it was given, so count
	 * and items follow that list.
	 */
	static class ChargeRecordAdapter extends BaseAdapter {
		private List<VoucherList> records;
		private Activity context;
		final ChargeRecordActivity activity;

		public ChargeRecordAdapter(ChargeRecordActivity activity, Activity context, List<VoucherList> records) {
			this.activity = activity;
			this.records = records;
			this.context = context;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View v = view;
			if (view == null) {
				v = LayoutInflater.from(context).inflate(RUtil.getLayoutId("pptvvas4_charge_record_listitem"), null);
				RelayoutViewTool.relayout(v, new SizeUtil(context).scale);

				// Drawable alpha runs from 0 to 255, so 100 leaves the line about 39% opaque and
				// 200 leaves the text background about 78% opaque.
				v.findViewById(RUtil.getId("pptvvas4_line")).getBackground().setAlpha(100);
				v.findViewById(RUtil.getId("pptvvas4_textview")).getBackground().setAlpha(200);
			}

			ImageView gameIcon = (ImageView) v.findViewById(RUtil.getId("pptvvas4_charge_record_icon"));
			PPTVDTextView orderId = (PPTVDTextView) v.findViewById(RUtil.getId("pptvvas4_order_id"));
			PPTVDTextView timeStamp = (PPTVDTextView) v.findViewById(RUtil.getId("pptvvas4_order_timestamp"));
			PPTVDTextView amount = (PPTVDTextView) v.findViewById(RUtil.getId("pptvvas4_order_amount"));
			PPTVDTextView gname = (PPTVDTextView) v.findViewById(RUtil.getId("pptvvas4_charge_game_name"));

			// The drawable named pptvvas5_logo is passed along with the record's icon URL to
			// ImagUtils.loadImage.
			ImagUtils.loadImage(context, records.get(position).getGameIconUrl(), gameIcon, RUtil.getDrawableId("pptvvas5_logo"));

			// A null field leaves the view empty, not with an earlier record's text from a recycled row.
			orderId.setText("");
			timeStamp.setText("");
			amount.setText("");
			gname.setText("");
			if (records.get(position).getOrderNum() != null) {
				orderId.setText(records.get(position).getOrderNum());
			}
			if (records.get(position).getTime() != null) {
				timeStamp.setText(records.get(position).getTime());
			}
			if (records.get(position).getPayAmount() != null) {
				amount.setText(records.get(position).getPayAmount());
			}
			if (records.get(position).getGname() != null) {
				gname.setText(records.get(position).getGname());
			}

			return v;
		}
	}

	/**
	 * Fetches one list of pay records off the UI thread, then fills the matching tab on the
	 * activity.
	 */
	static class GetChargeRecordAsync extends AsyncTask<String, Void, List<VoucherList>> {
		private String gameId = null;
		final ChargeRecordActivity activity;

		GetChargeRecordAsync(ChargeRecordActivity activity) {
			this.activity = activity;
		}
		
		// params: user name, game id (null for all games)
		protected List<VoucherList> fetchRecords(String... params) {
			// The game id is kept so that showResult, running later on the UI thread, can tell
			// which tab the result is for.
			gameId = params[1];
			// Runs inside doInBackground, so the network call stays off the UI thread.
			List<VoucherList> records = GameUserHandler.getPayRecords(params[0], params[1]);
			return records;
		}

		/**
		 * Runs from onPostExecute on the UI thread. A null result only shows a failure toast and
		 * leaves both adapters as they were, so the next tab click tries again.
		 */
		protected void showResult(List<VoucherList> result) {
			super.onPostExecute(result);
			activity.hideLoadingDialog(activity.dialogId);
			
			if (result != null) {
				// TextUtils.isEmpty treats both null and an empty string as no game id, so either
				// one stores the result as the all-games list.
				if (!TextUtils.isEmpty(gameId)) {
					activity.currentGameRecords = result;
					activity.currentGameAdapter = new ChargeRecordAdapter(activity, activity, activity.currentGameRecords);
					activity.listView.setAdapter(activity.currentGameAdapter);
					activity.selectCurrentGameTab();
					if (activity.currentGameRecords.size() == 0) {
						activity.findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.VISIBLE);
					} else {
						activity.findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.GONE);
					}
				} else {
					activity.allGameRecords = result;
					activity.allGameAdapter = new ChargeRecordAdapter(activity, activity, activity.allGameRecords);
					activity.listView.setAdapter(activity.allGameAdapter);
					activity.selectAllGamesTab();
					if (activity.allGameRecords.size() == 0) {
						activity.findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.VISIBLE);
					} else {
						activity.findViewById(RUtil.getId("pptvvas4_no_record_container")).setVisibility(View.GONE);
					}
				}
			} else {
				ToastUtil.showToast(activity, RUtil.getString(activity, "pptvas4_networkmessage_failed"));
			}
		}

		@Override
		protected void onPostExecute(List<VoucherList> result) {
			showResult(result);
		}

		@Override
		protected List<VoucherList> doInBackground(String... params) {
			return fetchRecords(params);
		}
	}
}
