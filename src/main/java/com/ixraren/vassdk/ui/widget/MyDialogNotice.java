/*
 * Shows a notice in a WebView dialog at most once per day. The themed constructor inflates and
 * configures the views. Unless today's date is already stored in the default SharedPreferences, it
 * also starts GetNotice, whose handler fills the title and content and then calls show(). The
 * bottom row toggles whether today's date is stored, which keeps the notice from being fetched
 * again for the rest of the day. After the first page finishes loading, any link the user follows
 * opens in WebViewActivity instead of inside the dialog.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.NoticeInfo;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import java.util.Calendar;

/**
 * 消息通知对话框
 */
public class MyDialogNotice extends Dialog {
	private static final String TAG = "demo-vas-sdk-MyDialogNotice";

	Context context;
	/**
	 * 整个对话框的布局
	 */
	private LinearLayout rootLayout;

	/**
	 * 标题
	 */
	TextView titleView;
	/**
	 * 内容页面
	 */
	WebView webView = null;
	/**
	 * 内容页面加载次数
	 */
	int pageLoadCount = 0;

	private ImageView closeButton;
	private ImageView chooseButton;
	private RelativeLayout bottomLayout;

	/**
	 * True means the toggle has stored no day; false means today is stored, so the notice is
	 * suppressed for the day.
	 */
	boolean checked = true;
	/**
	 * A single app-wide key, independent of the user name sent to GetNotice.
	 */
	private static String noticeDayKey = "KEY_NOTICE_DAY";
	NoticeInfo notice;

	/**
	 * Created on the constructing thread, so GetNotice's result is handled and shown there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					notice = (NoticeInfo) msg.obj;
					titleView.setText(notice.getTitle());

					// The notice HTML is appended after a body tag that sets the background
					// colour.
					String html = "<body style=\"background-color:#E4EAF1\"></body>";
					html += notice.getContent();
					// An outer link takes precedence, and the inline content is then ignored.
					if(!TextUtils.isEmpty(notice.getOuter_link())){
						webView.loadUrl(notice.getOuter_link());
					}else{
						webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
					}

					show();
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 显示消息通知
	 */
	public static void showNotice(Context context) {
		// No reference needs to be kept, because the constructor starts the fetch and the handler
		// shows the dialog.
		new MyDialogNotice(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public MyDialogNotice(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.pageLoadCount = 0;
		initView();
	}

	/**
	 * Inflates nothing and starts no fetch; only the themed constructor calls initView.
	 */
	public MyDialogNotice(Context context) {
		super(context);
		this.context = context;
		this.pageLoadCount = 0;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootLayout, lp);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				RUtil.getLayoutId("pptvvas4_notice_dialog"), null);
		titleView = (TextView) rootLayout.findViewById(RUtil
				.getId("pptvvas_notice_title"));
		webView = (WebView) rootLayout.findViewById(RUtil
				.getId("pptvvas_content"));
		closeButton = (ImageView) rootLayout.findViewById(RUtil
				.getId("pptvvas_close"));
		chooseButton = (ImageView)rootLayout.findViewById(RUtil
				.getId("pptvvas_show_choose"));
		bottomLayout = (RelativeLayout)rootLayout.findViewById(RUtil
				.getId("pptvvas_buttom"));


		// Passing true also clears the disk cache, so each dialog loads its content fresh.
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		// A wide viewport combined with overview mode zooms the page out to fit the dialog's
		// width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultFontSize(18);

		bindListeners();
		//当天的内容已存在
		if(isToday(getToday())){
			return;
		}
		// The user name becomes GetNotice's params[0].
		new GetNotice(context, handler).execute(AccountUtils.getUserName());
	}

	/**
	 * 当天的内容已存在
	 */
	public boolean isShownToday(){
		// Applies the same stored-day check that initView uses to skip fetching.
		if(isToday(getToday())){
			return true;
		}
		return false;
	}
	/**
	 * URL编码
	 */
	public String encodeUrl(String input) {
		String NOT_URI = ".-*_";
		String HEX = "0123456789ABCDEF";

		StringBuilder encoded = new StringBuilder(input.length() + 16);
		for (int i = 0; i < input.length(); i++) {
			char letter = input.charAt(i);
			if ((letter >= 'a' && letter <= 'z') || (letter >= 'A' && letter <= 'Z') || (letter >= '0' && letter <= '9') || NOT_URI.indexOf(letter) > -1) {
				encoded.append(letter);
			} else {
				// Uses the platform default charset, which is UTF-8 on Android, so "é" gives two
				// bytes and encodes as "%C3%A9".
				byte[] bytes = new String(new char[] { letter }).getBytes();
				for (int j = 0; j < bytes.length; j++) {
					encoded.append('%');
					// Masking before the shift keeps the index between 0 and 15 even though Java
					// bytes are signed; a byte of 0xC3 yields 'C' and then '3'.
					encoded.append(HEX.charAt((bytes[j] & 0xF0) >> 4));
					encoded.append(HEX.charAt(bytes[j] & 0xF));
				}
			}
		}

		return encoded.toString();
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Redirects during the first load stay in the WebView; any later navigation opens
				// in WebViewActivity and is blocked here.
				if(pageLoadCount > 0){
					WebViewActivity.start(context, url, "");
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pageLoadCount ++;
				super.onPageFinished(view, url);
			}
		});

		bottomLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap stores today and switches to the chosen drawable. A second tap
				// removes the key, so the next construction fetches again.
				if(checked){
					checked = false;
					saveDay(getToday());
				}else{
					checked = true;
					clearDay();
				}
			}
		});

		closeButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The statistic is reported only when closing with suppression selected.
				if(!checked){
					CurrentStatisticAsyn.reportStatistic(context, 146, "usr_idx", "welcome_notice", null);
				}
				dismiss();
			}
		});

	}

	/** 获取今天日期
	 */
	final int getToday() {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);//获取年份
		int month =c.get(Calendar.MONTH) + 1;//获取月份+1
		int day =c.get(Calendar.DAY_OF_MONTH);//获取日期

		// Packs the date as year*10000 + month*100 + day; for example, month 3 and day 5 give
		// year*10000 + 305. Calendar months start at 0, which is why 1 was added.
		int today = year * 10000 + month * 100 + day;//获取今日日期
		LogUtil.d(TAG, "today="+today);
		return today;
	}

	final void clearDay() {
		SharedPreferences value = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = value.edit();
		// Removing the key makes isToday compare against the default 0, which never equals a
		// packed date.
		editor.remove(noticeDayKey);
		editor.commit();
		chooseButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_notice__choosenone"));
		LogUtil.d(TAG, "clearDay()");
	}

	private void saveDay(int day) {
		SharedPreferences value = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor editor = value.edit();
		editor.putInt(noticeDayKey, day);
		editor.commit();
		chooseButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_notice__choose"));
		LogUtil.d(TAG, "saveDay:"+day);
	}

	private boolean isToday(int today) {
		SharedPreferences value = PreferenceManager
				.getDefaultSharedPreferences(context);
		int oldDay = value.getInt(noticeDayKey, 0);//默认值为零
		LogUtil.d(TAG, "oldDay="+oldDay+" today="+today);
		// Checks for equality with the stored day only, so any day other than the one stored
		// counts as not shown.
		if (today != oldDay) {
			return false;
		}
		return true;
	}
}
