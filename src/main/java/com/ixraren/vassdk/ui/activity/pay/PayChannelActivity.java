/*
 * Lets the user pick a payment channel for an order and then opens the screen for that channel. A
 * static starter packs the order fields into intent extras, and initView reads them back into the
 * activity's fields. A GetPayItem task then fetches the server's pay item list off the UI thread
 * and maps each pay id onto one or more PayChannel entries in the shared payChannels list. On the
 * UI thread that list feeds the grid adapter and the click handler, so one position means the same
 * channel in both. Leaving through the back key or the back button reports code 1 with no
 * PayResult through Outer.sendPayResult.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.StringUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.android.vas.common.util.UmengUtil.event_type;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.model.PayChannel;
import com.ixraren.vassdk.model.PayItemInfo;
import com.ixraren.vassdk.model.PayParam;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;

import java.util.ArrayList;

/**
 * 充值渠道
 */
public class PayChannelActivity extends BaseActivity {
	private static final String TAG = "pptv-vas-sdk-PayChannelActivity";
	
	private Button backButton;
	
	/**
	 * Filled only by GetPayItem, and set to null when the fetch yields nothing; the adapter and
	 * the click handler both index into it.
	 */
	ArrayList<PayChannel> payChannels = new ArrayList<PayChannel>();
	PayChannelListViewAdapter adapter;
	GridView listView;
	int pid;
	
	/**
	 * Copied from the intent extras in initView and passed on unchanged to the next pay screen.
	 */
	String extra, rid,cpoderId,sid;

	/**
	 * The PayParam's content is used as the launch Context, and its notify URL version travels as
	 * the pid extra.
	 */
	public static void startWithParam(PayParam payParam,String cpoderId) {
		startPayChannel( payParam.getContent(), payParam.getSid(), payParam.getRid(), payParam.getExtra(), payParam.getNotifyUrlVer(),cpoderId);
	}

	/**
	 * The Bundle keys written here must match the ones initView reads, e.g. "PAY_PID" as an int
	 * and the rest as strings.
	 */
	public static void startPayChannel(Context context,
			String sid,String rid,String extra,int pid,String cpoderId) {

		Intent it = new Intent();
		it.setClass(context, PayChannelActivity.class);
		Bundle b = new Bundle();
		b.putString("PAY_SID", sid);
		b.putString("PAY_RID", rid);
		b.putString("PAY_EXTRA", extra);
		b.putString("PAY_CPODERID", cpoderId);
		b.putInt("PAY_PID", pid);
		
		it.putExtras(b);
		context.startActivity(it);
	}
	
	 @Override
	public void onBackPressed() {
		super.onBackPressed();

		// Sent after the default back handling, so every back-key exit reports code 1 with no
		// PayResult.
		Outer.sendPayResult(1, (PayResult) null);
	}
	 
	 /**
	  * Static, so it outlives any one instance; only the accessors below touch it.
	  */
	 private static PayParam payParam;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(16973841);
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getId("layout", "pptvvas_pay_channel"));

		initView();
		UmengUtil.onEvent(event_type.event_payway);
	}

	/**
	 * Needs the extras written by startPayChannel; without them getExtras returns null and the
	 * reads below fail.
	 */
	public void initView() {
		String userName = AccountUtils.getPptvUsrName();
		
		Bundle b = getIntent().getExtras();
		sid = b.getString("PAY_SID");
		rid = b.getString("PAY_RID");
		extra = b.getString("PAY_EXTRA");
		cpoderId = b.getString("PAY_CPODERID");
		pid = b.getInt("PAY_PID");
		
		TextView tip = (TextView) findViewById(RUtil.getId("pptvvas_pay_channel_choice"));
		String tip_string = RUtil.getString(this,
				"pptvvas_pay_channel_choice", userName);
		SpannableStringBuilder style2 = new SpannableStringBuilder(
				StringUtil.toDBC(tip_string));

		// The span starts at a fixed offset of 4 and covers the user name, so for the name "abc"
		// characters 4 to 7 turn orange; this assumes the formatted tip puts the name at index 4.
		style2.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x8d, 0x0b)),
				4, 4 + userName.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tip.setText(style2);

		listView = (GridView) findViewById(RUtil.getId("pptvvas_pay_channel_listview"));
		backButton = (Button) findViewById(RUtil.getId("pptvvas_back_btn"));

		// Runs in the background; the grid stays empty until onPostExecute sets the adapter.
		new GetPayItem(this).execute();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Outer.sendPayResult(1, (PayResult) null);

				finish();
			}
		});
	}
	
	public static PayParam getPayParam() {
		return payParam;
	}

	public static void setPayParam(PayParam payParam) {
		PayChannelActivity.payParam = payParam;
	}

	/**
	 * Static nested class that holds the activity through an explicit field and writes its
	 * payChannels, adapter and listView.
	 */
	static class GetPayItem extends
			AsyncTask<Void, Void, ArrayList<PayChannel>> {

		final private PayChannelActivity activity;

		GetPayItem(PayChannelActivity activity) {
			this.activity = activity;
		}
		@Override
		protected ArrayList<PayChannel> doInBackground(Void... params) {
			// Stays null if all three fetches return null, which then leads to the network error
			// toast.
			ArrayList<PayItemInfo> itemInfos = null;
			// up to three attempts to fetch the available pay items
			for (int i = 0; i < 3; i++) {
				itemInfos = GameUserHandler.getPayItemList();
				if (itemInfos != null) {
					break;
				}
			}
			// All candidate channels are built up front, each from a channel id, an icon, a name
			// and a note; only those matched by a server pay id get into the list.
			PayChannel payTreasure = new PayChannel(0,RUtil.getId("drawable",
					"pptvvas_zfb_icon"),activity
					.getString(RUtil.getId("string",
							"pptvvas_pay_channel_zhifubao")),activity.getString(RUtil
					.getId("string", "pptvvas_pay_channel_zhifubao_note")));
			PayChannel payUmp = new PayChannel(4,RUtil.getId("drawable",
					"pptvvas_ump_icon"),activity.getString(RUtil
					.getId("string", "pptvvas_pay_channel_ump")),activity.getString(RUtil
							.getId("string", "pptvvas_pay_channel_ump_note")));
			PayChannel payJingDong = new PayChannel(11,RUtil.getId("drawable",
					"pptvvas_ump_icon"),activity.getString(RUtil
					.getId("string", "pptvvas_pay_channel_ump")),activity.getString(RUtil
							.getId("string", "pptvvas_pay_channel_ump_note")));
			
			PayChannel payMobile = new PayChannel(1,RUtil.getId("drawable", "pptvvas_cmcc"),activity
					.getString(RUtil.getId("string",
							"pptvvas_pay_channel_mobile")),activity.getString(RUtil
					.getId("string", "pptvvas_pay_channel_mobile_note")));
			PayChannel payUnicom = new PayChannel(2,RUtil.getId("drawable", "pptvvas_cu"),activity
					.getString(RUtil.getId("string",
							"pptvvas_pay_channel_unicom")),activity.getString(RUtil
					.getId("string", "pptvvas_pay_channel_unicom_note")));
			PayChannel payTelecom = new PayChannel(3,RUtil.getId("drawable", "pptvvas_ct"),activity
					.getString(RUtil.getId("string",
							"pptvvas_pay_channel_telecom")),activity.getString(RUtil
					.getId("string", "pptvvas_pay_channel_telecom_note")));
			
			PayChannel payJDpay = new PayChannel(12,RUtil.getId("drawable",
					"pptvvas_ump_icon"),activity.getString(RUtil
					.getId("string", "pptvvas_pay_channel_ump")),activity.getString(RUtil
							.getId("string", "pptvvas_pay_channel_ump_note")));

			// Rebuilt on every run; list order follows the order of the server's pay items.
			activity.payChannels = new ArrayList<PayChannel>();
			if (itemInfos != null && itemInfos.size() > 0)
				for (int i = 0; i < itemInfos.size(); i++) {
					switch (itemInfos.get(i).getPayId()) {
					case 32:
						activity.payChannels.add(payTreasure);
						break;
					// A single pay id adds three channels, ids 1, 2 and 3, so the list can be
					// longer than itemInfos.
					case 70:
						// 移动易宝
						activity.payChannels.add(payMobile);
						activity.payChannels.add(payUnicom);
						activity.payChannels.add(payTelecom);
						break;
					case 116:
						LogUtil.i(TAG, "移动U联一键支付");
						activity.payChannels.add(payUmp);
						break;
					case 92:
						LogUtil.i(TAG, "移动U联一键支付");
						activity.payChannels.add(payJingDong);
						break;
					case 118:
						LogUtil.i(TAG, "京东支付");
						activity.payChannels.add(payJDpay);
						break;
					}
				}
			else {
				// An empty or missing server list turns into null, not an empty list.
				activity.payChannels = null;
			}
			
			return activity.payChannels;
		}

		@Override
		protected void onPostExecute(ArrayList<PayChannel> result) {
			// Null from doInBackground means no list could be built; any non-null list, even an
			// empty one, gets an adapter.
			if (result != null) {
				activity.adapter = new PayChannelListViewAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
				// Set only on success; the listener reads activity fields when clicked, so it
				// always sees the latest sid, rid and extra.
				activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
												
						// position indexes payChannels, the same list the adapter draws.
						// Channel ids 0, 4, 11 and 12 go to the amount screen, 1 to 3 go to
						// YiBaoPayActivity, and others are only logged.
						int payChannelId = activity.payChannels.get(position).getId();
						
						switch (payChannelId) {
						case 0:
						case 4:
						case 11:
						case 12:
							PayAmountActivity.start(activity,
									payChannelId,activity.sid,activity.rid,activity.extra,activity.pid,activity.cpoderId);
							
							break;
							
						case 1:
						case 2:
						case 3:
							YiBaoPayActivity.start(activity,
									payChannelId,
									activity.sid,
									activity.rid,
									activity.extra,
									activity.pid);
							break;
						default:
							LogUtil.w(TAG, "payChannelId:" + payChannelId);
							break;
						}
					}
				});
			} else {
				// On failure the user sees the error toast and the screen closes; no pay result is
				// sent on this path.
				ToastUtil.show(
						activity,
						activity.getString(RUtil.getStringId("pptvvas_net_error")));
				activity.finish();
			}
			
			super.onPostExecute(result);
		}

	}

	/**
	 * Draws activity.payChannels as grid cells, so it may only be attached once that list is
	 * non-null.
	 */
	static class PayChannelListViewAdapter extends BaseAdapter {

		final private PayChannelActivity activity;

		public PayChannelListViewAdapter(PayChannelActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Reads the live list, so the count follows any later reassignment of payChannels.
			return activity.payChannels.size();

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new cell is inflated only when there is no recycled view; the holder caches its
			// child views in the view's tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(RUtil.getId("layout", "pptvvas_pay_channel_list_items"),
						parent, false);

				holder = new ViewHolder();

				holder.logo = (ImageView) convertView.findViewById(RUtil.getId(
						"id", "pptvvas_pay_channel_listview_logo"));
				holder.name = (TextView) convertView.findViewById(RUtil.getId(
						"id", "pptvvas_pay_channel_name"));
				holder.note = (TextView) convertView.findViewById(RUtil.getId(
						"id", "pptvvas_pay_channel_note"));
				try {
					holder.rightLine = (TextView) convertView
							.findViewById(RUtil.getId("id", "pptvvas_right_line"));
					holder.bottomLine = (TextView) convertView
							.findViewById(RUtil
									.getId("id", "pptvvas_buttom_line"));

					// Hides the right divider on odd positions, e.g. 1 and 3.
					if (position % 2 == 1) {
						holder.rightLine.setVisibility(View.GONE);
					}

					// Hides the bottom divider on the last cell and, when the count is even, on
					// the one before it: with 4 channels positions 2 and 3 lose it, with 5 only
					// position 4 does.
					if ((position == (activity.payChannels.size()-2)
							&& (activity.payChannels.size() % 2 == 0)
							|| (position == activity.payChannels.size()-1))) {
						holder.bottomLine.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Any failure while setting up the dividers is only logged, so the cell is
					// still drawn.
					LogUtil.i(TAG, "Line");
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Filled in for every call, both new and recycled, so a reused cell shows the channel
			// at its current position.
			PayChannel item = activity.payChannels.get(position);
			holder.logo.setImageResource(item.getLogo());
			holder.name.setText(item.getName());
			holder.note.setText(item.getNote());

			return convertView;
		}

		static class ViewHolder {
			ImageView logo;
			TextView name;
			TextView note;
			TextView rightLine;
			TextView bottomLine;
		}

		/**
		 * Second constructor; the int argument is ignored.
		 */
		public PayChannelListViewAdapter(PayChannelActivity payChannelActivity,
				int i) {
			this.activity = payChannelActivity;
		}

		public void setSeclection(int arg2) {

		}
	}
}
