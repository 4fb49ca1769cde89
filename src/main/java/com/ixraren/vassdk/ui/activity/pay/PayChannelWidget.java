/*
 * Builds a grid of five payment channel entries, each with a logo, a name and a note, and adds
 * that grid to this layout. Both constructors store the context and then call initViews. initViews
 * inflates the widget layout, fills the PayChannel list, attaches the inner adapter to the grid
 * and binds the click handler. The adapter reads the enclosing widget's channels and context
 * directly, so the list has to be filled before the adapter is attached. A click on an entry only
 * shows a toast naming the clicked position.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.model.PayChannel;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import java.util.ArrayList;

public class PayChannelWidget extends RelativeLayout {
	
	/**
	 * Used for inflation, string lookups and the toast. The click handler casts it to Activity, so
	 * a widget built with any other kind of context throws ClassCastException on the first click.
	 */
	Context context;
	private GridView gridView; 
	/**
	 * Replaced by a fresh list in initViews. Its order is the grid order, and its index is the
	 * position the adapter and the click handler work with.
	 */
	ArrayList<PayChannel> channels = new ArrayList<PayChannel>();  
	private PayChannelListViewAdapter adapter;
	
	public PayChannelWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public PayChannelWidget(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and attached with addView further down, which makes the
		// inflated root a child of this RelativeLayout.
		View view = inflater.inflate(RUtil.getLayoutId("pptvvas_pay_channel_widget"), null);
		gridView = (GridView) view.findViewById(RUtil.getId("pptvvas_pay_channels"));
		// The first PayChannel argument is not the grid position: the list below holds the values
		// 0, 4, 1, 2, 3 at positions 0 to 4.
		PayChannel alipay = new PayChannel(0, RUtil.getId("drawable", "pptvvas_alipay"),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_zhifubao")),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_zhifubao_note")));
		PayChannel unionPay = new PayChannel(4, RUtil.getId("drawable", "pptvvas_unionpay"),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_ump")),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_ump_note")));
		PayChannel mobile = new PayChannel(1, RUtil.getId("drawable", "pptvvas_cmcc"),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_mobile")),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_mobile_note")));
		PayChannel unicom = new PayChannel(2, RUtil.getId("drawable", "pptvvas_cu"),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_unicom")),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_unicom_note")));
		PayChannel telecom = new PayChannel(3, RUtil.getId("drawable", "pptvvas_ct"),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_telecom")),
				context.getString(RUtil.getId("string", "pptvvas_pay_channel_telecom_note")));
		// The order of these adds fixes the display order and the position passed to the click
		// handler.
		channels = new ArrayList<PayChannel>();
		channels.add(alipay);
		channels.add(unionPay);
		channels.add(mobile);
		channels.add(unicom);
		channels.add(telecom);
		adapter = new PayChannelListViewAdapter(	this );
		gridView.setAdapter(adapter);
		addView(view);
		bindItemClick();
	}
	
	private void bindItemClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the list index, so tapping the second entry shows "this is item
				// 1", not that channel's first constructor value, 4.
				ToastUtil.showToast((Activity) context, "this is item " + position);
			}
		});
	}
	
	/**
	 * Serves the entries of the enclosing widget's channels. getCount follows channels.size(), so
	 * a changed list only shows after notifyDataSetChanged on this adapter.
	 */
	class PayChannelListViewAdapter extends BaseAdapter {

		final PayChannelWidget widget;
		
		public PayChannelListViewAdapter(PayChannelWidget widget) {
			this.widget = widget;
		}

		public PayChannelListViewAdapter(PayChannelWidget widget, int selectItem) {
			this.widget = widget;
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSeclection(int position) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when the grid has none to recycle. A recycled row carries its
			// ViewHolder in its tag, so the three findViewById lookups run once per row view.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Passing parent with attachToRoot false resolves the row's layout params against
				// the grid without adding the row to it here.
				convertView = inflater.inflate(RUtil.getId("layout", "pptvvas_pay_channel_list_item"), parent, false);
				holder= new ViewHolder(this);
				holder.logoView = (ImageView) convertView.findViewById(RUtil.getId("id", "pptvvas_pay_channel_listview_logo"));
				holder.nameView = (TextView) convertView.findViewById(RUtil.getId("id", "pptvvas_pay_channel_name"));
				holder.noteView = (TextView) convertView.findViewById(RUtil.getId("id", "pptvvas_pay_channel_note"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All three views are set on every call, recycled or not, so a reused row never keeps
			// the previous channel's logo or text.
			PayChannel channel = channels.get(position);
			holder.logoView.setImageResource(channel.getLogo());
			holder.nameView.setText(channel.getName());
			holder.noteView.setText(channel.getNote());
			return convertView;
		}
		
		/**
		 * Caches one row's three child views and is stored as that row's tag.
		 */
		class ViewHolder {
			final PayChannelListViewAdapter adapter;
			ImageView logoView;
			TextView nameView;
			TextView noteView;
			
			ViewHolder(PayChannelListViewAdapter adapter) {
				this.adapter = adapter;
			}
		}
	}

}
