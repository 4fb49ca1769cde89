/*
 * Lists saved login user names in a dialog where the user picks one, deletes entries or cancels,
 * and each outcome is reported to an EventListener. The constructor turns the UsrLoginInfo list
 * into maps keyed by USR_KEY and DEFAULT_KEY. onCreate inflates the layout, sizes the title and
 * the cancel button from the screen width, and binds MyAdapter to the list. A delete removes the
 * map from dataList, which the adapter reads directly, then notifies the listener and refreshes
 * the rows.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.model.UsrLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除用户对话框
 * 
 */
public class DeleteAbleDialog extends AlertDialog {
	private static final String LOG_TAG = "pptv-vas-sdk-DeleteAbleDialog";// log_TAG
	public static final String USR_KEY = "usr";
	public static final String DEFAULT_KEY = "default";
	DeleteAbleDialog.EventListener listener;

	/**
	 * Backing list for MyAdapter; clicked positions are looked up in it, and delete clicks remove
	 * entries from it in place.
	 */
	List<Map<String, Object>> dataList;
	private ListView listView;
	private Activity activity;
	private int titleResId;

	/**
	 * Builds one map per user in input order. USR_KEY holds the name, and DEFAULT_KEY is true only
	 * where the name equals defaultUsr, so a null defaultUsr marks no row and duplicate matching
	 * names are all marked.
	 */
	private List<Map<String, Object>> buildDataList(List<UsrLoginInfo> usrsList, String defaultUsr) {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		boolean isHasDefault = false;
		for (UsrLoginInfo usrLoginInfo : usrsList) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put(USR_KEY, usrLoginInfo.getUserName());
			if (usrLoginInfo.getUserName().equals(defaultUsr)) {
				isHasDefault = true;
				data.put(DEFAULT_KEY, true);
			} else {
				data.put(DEFAULT_KEY, false);
			}
			datas.add(data);
		}
		return datas;
	}

	public DeleteAbleDialog(Activity activity, int titleResId, String defaultUsr, List<UsrLoginInfo> usrsList, DeleteAbleDialog.EventListener listener) {
		// The style is resolved by name through RUtil, as are the layout and view ids below.
		super(activity, RUtil.getStyleId("pptvvas_DeleteAbleDialog"));
		this.titleResId = titleResId;
		this.activity = activity;
		dataList = buildDataList(usrsList, defaultUsr);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutId("pptvvas_usrs_dialog"));

		TextView titleTV = (TextView) findViewById(RUtil.getId("pptvvas_title"));
		titleTV.setText(titleResId);
		// Widths come from the activity's display and integer division truncates them; on a
		// 1080-pixel-wide screen the title is 1080*3/4 = 810 pixels and the cancel button 1080/2 =
		// 540 pixels.
		LinearLayout.LayoutParams titleImgLp = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTV.setLayoutParams(titleImgLp);

		Button cancelBtn = (Button) findViewById(RUtil.getId("pptvvas_btn_cancel"));
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth() * 1 / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelBtn.setLayoutParams(btnLp);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses before calling onCancel; a selection does the reverse and calls the
				// listener before dismissing.
				dismiss();
				listener.onCancel();
			}
		});

		listView = (ListView) findViewById(RUtil.getId("pptvvas_usrs_listview"));
		MyAdapter adapter = new MyAdapter(activity);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips a click reported on the delete button itself; row clicks pass and read the
				// name at the clicked position from the current dataList.
				if (view.getId() != RUtil.getId("pptvvas_login_usrsdlg_delete")) {
					String usrName = (String) getData().get(position).get(USR_KEY);
					listener.onUserSelected(usrName);
					dismiss();
				}
			}

		});
	}

	final List<Map<String, Object>> getData() {
		return dataList;
	}

	/**
	 * 删除按钮点击
	 */
	class BtnDelOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the row's position and is rewritten on every getView, so after a removal
			// refreshList rebinds rows and their tags to the shifted positions.
			int position = (Integer) v.getTag();
			Map<String, Object> data = getData().remove(position);
			String usrName = (String) data.get(USR_KEY);
			listener.onUserDeleted(usrName);
			// onListEmpty follows onUserDeleted once the last entry is gone, and the list is still
			// refreshed afterwards.
			if (dataList.size() <= 0) {
				listener.onListEmpty();
			}
			refreshList();
		}

	}

	/**
	 * listview适配器
	 * 
	 */
	public class MyAdapter extends BaseAdapter {
		public class ViewHolder {
			public Button deleteButton;
			public TextView nameView;
			public ImageView defaultIcon;
		}

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> data = dataList.get(position);
			String usrName = (String) data.get(USR_KEY);
			Boolean isDefault = (Boolean) data.get(DEFAULT_KEY);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(RUtil.getLayoutId("pptvvas_login_usrs_listview_item"), null);
				holder.deleteButton = (Button) convertView.findViewById(RUtil.getId("pptvvas_login_usrsdlg_delete"));
				holder.nameView = (TextView) convertView.findViewById(RUtil.getId("pptvvas_login_usrsdlg_name"));
				holder.defaultIcon = (ImageView) convertView.findViewById(RUtil.getId("pptvvas_login_usrsdlg_default"));
				// A focusable child stops ListView from delivering item clicks for its row, so the
				// button is made non-focusable to keep both the row click and the button click
				// working.
				holder.deleteButton.setFocusable(false);
				// Each inflated row gets one listener; it reads the position from the tag at click
				// time, so recycled rows can keep it.
				holder.deleteButton.setOnClickListener(new BtnDelOnClickListener());
				// 为每个条目映射指定的布局元素
			} else {
				// Recycled rows carry their holder in the tag set at the end of this method.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.deleteButton.setTag(position);
			holder.nameView.setText(usrName);
			// INVISIBLE keeps the icon's space, so names line up whether or not the row is the
			// default user.
			holder.defaultIcon.setVisibility(isDefault ? View.VISIBLE : View.INVISIBLE);
			convertView.setTag(holder);
			return convertView;
		}
	}

	public void refreshList() {
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		// notifyDataSetChanged makes the ListView call getView again, which refreshes the names
		// and the position tags from dataList.
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	public interface EventListener {
		public void onUserSelected(String usrname);

		public void onCancel();

		public void onListEmpty();

		public void onUserDeleted(String usrname);
	}
}
