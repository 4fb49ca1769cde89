/*
 * Shows a once-per-day notice popup whose window size and child views are built only after notice
 * data arrives. The constructor builds an empty container. Unless the preferences already hold
 * today's yyyymmdd value under the day key, it also starts a GetNotice task that posts back to the
 * handler. The handler reads the notice type, picks window size ratios from that type and the
 * orientation, builds the close button, the bottom checkbox bar and the WebView, loads the content
 * and shows the dialog. The checkbox writes or removes today's value, and a stored value stops the
 * fetch on later constructions that same day.
 */
package com.ixraren.vassdk.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.NoticeInfo;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.SizeUtil;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomNoticeDialog extends Dialog {

	private static final String LOG_TAG = "pptv-vas-sdk-CustomNoticeDialog";// log_TAG
	/**
	 * Layout variant taken from the notice, 1 until the handler parses the server type. Type 1
	 * gets shorter windows in setType, and types 2 and 6 change the margin, close icon and title
	 * strip in buildViews.
	 */
	int noticeType = 1;
	Context context;
	private LinearLayout contentLayout;// 整个布局容器
	private RelativeLayout bodyLayout;

	private RelativeLayout bottomBar;
	WebView webView;
	private ImageView checkIcon;
	private LinearLayout checkContainer;
	private ImageView closeButton;
	private ImageView titleBackground;

	/**
	 * Captured once in the constructor; resizeWindow applies the ratios to this display's width
	 * and height, not to the dialog's own bounds.
	 */
	private Display display;// 屏幕尺寸
	/**
	 * Fractions of the display size used by resizeWindow; setType overwrites both before every
	 * refreshLayout.
	 */
	private float widthRatio = 0.7f;
	private float heightRatio = 0.8f;
	/**
	 * True while the "don't show today" box is unchecked; each click on checkContainer flips it
	 * and either saves or clears the stored day.
	 */
	boolean dayToggle = true;
	/**
	 * Preference key for the yyyymmdd integer of the day the user chose to hide the notice; when
	 * the key is absent, no day is stored.
	 */
	private static String dayPrefKey = "KEY_NOTICE_DAY";
	NoticeInfo noticeInfo;
	private float screenScale;

	public CustomNoticeDialog(Context context) {
		// The style is a platform theme and is not resolved through RUtil like the other
		// resources.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.context = context;
		display = getDisplay();
		screenScale = new SizeUtil(context).scale;
		// Only creates the empty container and may start the fetch; the child views, including the
		// listener targets, do not exist until setType runs from the handler.
		buildLayout(noticeType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentLayout);
		// setListeners dereferences closeButton and checkContainer, which only buildViews creates,
		// so onCreate must run after setType; the handler calls show only after setType has run.
		setListeners();
	}

	private void setListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomNoticeDialog.this.dismiss();
			}

		});
		checkContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first click saves today's value and reports statistic 146; the next click
				// removes the stored day, so the notice is fetched again on the next construction.
				if (dayToggle) {
					dayToggle = false;
					saveDay(getToday());
					CurrentStatisticAsyn.reportStatistic(context, 146, "usr_idx", "welcome_notice", null);
				} else {
					dayToggle = true;
					clearDay();
				}
			}
		});

	}

	/**
	 * 构建布局
	 */
	private void buildLayout(int type) {
		// 创建容器布局
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas5_notice"));

		// 创建body
		bodyLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bodyLayout.setLayoutParams(bodyParams);
		contentLayout.addView(bodyLayout);
		// A stored day from an earlier date, or no stored day at all, fails this comparison and
		// lets the fetch run.
		if (isToday(getToday())) {
			LogUtil.d(LOG_TAG, "isToday");
		} else {
			// GetNotice is expected to post a message with what == 0 and a NoticeInfo in obj to
			// handler; that message drives all further building and showing.
			new GetNotice(context, handler).execute(AccountUtils.getUserName());
		}
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs the
	 * dialog, so handleMessage runs there and that thread must be the UI thread for the view work
	 * below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				try {
					noticeInfo = (NoticeInfo) msg.obj;
					String type = noticeInfo.getType();
					// A non-numeric type throws NumberFormatException, which the catch below logs,
					// so nothing is built or shown for that notice.
					noticeType = Integer.parseInt(type);
					setType(noticeType);

					// Used only for inline HTML, to give the page a white background; it is
					// skipped when a URL is loaded.
					String body = "<body style=\"background-color:#FFFFFF\"></body>";
					String c = body + noticeInfo.getContent();
					webView.clearCache(true);
					webView.clearHistory();
					// Source priority is the outer link unless the type is 6, then the new-content
					// URL, then the inline HTML. Example: a type 6 notice with both links set
					// loads the new-content URL.
					if (!TextUtils.isEmpty(noticeInfo.getOuter_link()) && noticeType != 6) {
						webView.loadUrl(noticeInfo.getOuter_link());
					} else if (!TextUtils.isEmpty(noticeInfo.getNewContent())) {
						webView.loadUrl(noticeInfo.getNewContent());
					} else {
						webView.loadDataWithBaseURL(null, c, "text/html", "UTF-8", null);
					}
					// The cast needs an Activity context; any other context throws
					// ClassCastException, the catch logs it, and the dialog stays hidden.
					if (!((Activity) context).isFinishing()) {
						CustomNoticeDialog.this.show();
					}
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, e);
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * True when the stored day equals today's value, meaning the user checked the box today.
	 */
	public boolean isShownToday() {
		if (isToday(getToday())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据屏幕方向调整window大小并构建视图
	 */
	public void refreshLayout() {
		resizeWindow();
		buildViews();
	}

	/**
	 * In landscape the width is 0.7 and the height is 0.6 for type 1 and 0.8 for any other type.
	 * In portrait the width is 0.95 and the height is 0.3 for type 1 and 0.5 otherwise. Example: a
	 * type 1 notice on a 1080 x 1920 portrait display gives a 1026 x 576 window.
	 */
	final void setType(int type) {
		this.noticeType = type;
		if (isLand()) {
			switch (noticeType) {
			case 1:
				widthRatio = 0.7f;
				heightRatio = 0.6f;
				refreshLayout();
				break;
			case 2:
				widthRatio = 0.7f;
				heightRatio = 0.8f;
				refreshLayout();
				break;
			case 3:
				widthRatio = 0.7f;
				heightRatio = 0.8f;
				refreshLayout();
				break;
			case 4:
				widthRatio = 0.7f;
				heightRatio = 0.8f;
				refreshLayout();
				break;
			case 5:
				widthRatio = 0.7f;
				heightRatio = 0.8f;
				refreshLayout();
				break;
			case 6:
				widthRatio = 0.7f;
				heightRatio = 0.8f;
				refreshLayout();
				break;
			default:
				widthRatio = 0.7f;
				heightRatio = 0.8f;
				refreshLayout();
				break;
			}
		} else {
			switch (noticeType) {
			case 1:
				widthRatio = 0.95f;
				heightRatio = 0.3f;
				refreshLayout();
				break;
			default:
				widthRatio = 0.95f;
				heightRatio = 0.5f;
				refreshLayout();
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void buildViews() {
		// 关闭按钮
		closeButton = new ImageView(context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(closeParams);
		// Only type 6 gets a 50dp title strip at the top; otherwise titleBackground stays null,
		// and below that null check decides whether the WebView is placed under the strip.
		if (noticeType == 6) {
			// 标题背景
			titleBackground = new ImageView(context);
			titleBackground.setBackgroundResource(RUtil.getDrawableId("pptvvas5_notice_vip_title_bg"));
			titleBackground.setId(nextViewId());
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50f));
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleBackground.setLayoutParams(titleParams);
			bodyLayout.addView(titleBackground);
		}
		// 底部栏-checkbox
		// 包裹textview的容器
		bottomBar = new RelativeLayout(context);
		// RelativeLayout rules refer to siblings by id, so bottomBar, the title strip and the
		// WebView need distinct non-zero ids from nextViewId.
		bottomBar.setId(nextViewId());
		RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40f));
		bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(bottomBarParams);

		checkContainer = new LinearLayout(context);
		checkContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The whole container, holding the icon and the label, is the click target wired in
		// setListeners, and it is right-aligned in the 40dp bar.
		RelativeLayout.LayoutParams cbContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cbContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkContainer.setLayoutParams(cbContainerParams);
		bottomBar.addView(checkContainer);
		// checkbox

		checkIcon = new ImageView(context);
		checkIcon.setId(nextViewId());
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		checkParams.gravity = Gravity.CENTER_VERTICAL;
		checkIcon.setLayoutParams(checkParams);
		// Starts with the unchecked image; saveDay and clearDay later set checkIcon's background
		// resource to show the state.
		checkIcon.setImageDrawable(context.getResources().getDrawable(RUtil.getDrawableId("pptvvas4_notice__choosenone")));
		// 直接显示textview
		TextView weekTV = new TextView(context);
		weekTV.setId(nextViewId());
		LinearLayout.LayoutParams weekTVParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		weekTVParams.gravity = Gravity.CENTER_VERTICAL;
		weekTVParams.setMargins(0, 0, dpToPx(20f), 0);
		weekTV.setLayoutParams(weekTVParams);
		weekTV.setTextColor(Color.parseColor("#C8A9AAAA"));
		weekTV.setTextSize(15f);
		weekTV.setText(RUtil.getStringId("pptvvas4_notice_tip_show"));

		checkContainer.addView(checkIcon);
		checkContainer.addView(weekTV);

		bodyLayout.addView(bottomBar);
		// 内容体
		webView = new WebView(context);
		webView.setId(nextViewId());
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The WebView fills the space above the 40dp bottom bar and, for type 6, below the title
		// strip.
		bodyParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		if (titleBackground != null) {
			bodyParams.addRule(RelativeLayout.BELOW, titleBackground.getId());
		}
		// Types other than 2 and 6 get a 10dp gap above the WebView.
		if (noticeType != 2 && noticeType != 6) {
			bodyParams.setMargins(0, dpToPx(10f), 0, 0);
		}
		webView.setLayoutParams(bodyParams);
		webView.setVerticalScrollBarEnabled(false);
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(false);
		// A wide viewport with overview mode scales pages to the WebView width, and the
		// single-column algorithm reflows text to that width.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setDefaultFontSize(18);

		bodyLayout.addView(webView);

		// Type 6 keeps the close button at the parent's top right, over the title strip; other
		// types align it to the WebView's top. Negative padding from dpToPx shifts the icon partly
		// outside its bounds.
		if (noticeType == 6) {
			closeButton.setPadding(0, dpToPx(-10f), dpToPx(-20f), 0);
			closeButton.setImageDrawable(context.getResources().getDrawable(RUtil.getDrawableId("pptvvas5_close_white")));

		} else if (noticeType == 2) {
			closeParams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
			closeButton.setPadding(0, dpToPx(10f), dpToPx(10f), 0);
			closeButton.setImageDrawable(context.getResources().getDrawable(RUtil.getDrawableId("pptvvas4_notice_close")));
		} else {
			closeParams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
			closeButton.setPadding(0, dpToPx(-20f), dpToPx(-10f), 0);
			closeButton.setImageDrawable(context.getResources().getDrawable(RUtil.getDrawableId("pptvvas5_close_gray")));
		}
		// Added last so that it draws above the WebView, since RelativeLayout draws its children
		// in the order they were added.
		bodyLayout.addView(closeButton);
	}

	/**
	 * 是否是横屏
	 * 
	 * @return
	 */
	private boolean isLand() {
		int ori = context.getResources().getConfiguration().orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}

	private Display getDisplay() {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay();
	}

	/**
	 * 调整window的大小
	 */
	public void resizeWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (display.getWidth() * widthRatio);
		params.height = (int) (display.getHeight() * heightRatio);

		getWindow().setAttributes(params);
	}

	/**
	 * 生成view的id，id不为0即可
	 * */
	private static final AtomicInteger idGenerator = new AtomicInteger(1);

	/**
	 * Returns the current counter and advances it with compareAndSet, retrying if another thread
	 * changed it in between. After 0x00FFFFFF is returned the counter wraps to 1, so ids stay
	 * within 1..0x00FFFFFF, never 0 and below the range aapt uses for resource ids.
	 */
	public static int nextViewId() {
		int result, newValue;
		do {
			result = idGenerator.get();
			newValue = result + 1;
			if (newValue > 0x00FFFFFF)
				newValue = 1;
		} while (!idGenerator.compareAndSet(result, newValue));

		return result;
	}

	/**
	 * Without the key, isToday reads the default 0 and returns false, so the notice is fetched on
	 * the next construction; commit writes synchronously on the calling thread.
	 */
	final void clearDay() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(dayPrefKey);
		edit.commit();
		checkIcon.setBackgroundResource(RUtil.getDrawableId("pptvvas4_notice__choosenone"));
		LogUtil.d(LOG_TAG, "clearDay()");
	}

	/**
	 * day is the yyyymmdd value from getToday; isToday needs an exact match, so the notice stays
	 * hidden only until the calendar date changes.
	 */
	final void saveDay(int day) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(dayPrefKey, day);
		edit.commit();
		checkIcon.setBackgroundResource(RUtil.getDrawableId("pptvvas4_notice__choose"));
		LogUtil.d(LOG_TAG, "saveDay:" + day);
	}

	private boolean isToday(int today) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when nothing is stored, and 0 never equals a real yyyymmdd value.
		int oldDay = prefs.getInt(dayPrefKey, 0);
		LogUtil.d(LOG_TAG, "oldDay=" + oldDay + " today=" + today);
		if (today != oldDay) {
			return false;
		} else {
			return true;
		}
	}

	final int getToday() {
		Calendar rightNow = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; the result is an eight-digit yyyymmdd number
		// in the default time zone, so year Y, month 3, day 5 gives Y*10000 + 305.
		int today = (rightNow.get(Calendar.YEAR) * 10000) + ((rightNow.get(Calendar.MONTH) + 1) * 100) + rightNow.get(Calendar.DAY_OF_MONTH);
		LogUtil.d(LOG_TAG, "today=" + today);
		return today;
	}

	private int dpToPx(float dp) {
		Resources r = context.getResources();
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel; for negative
		// values the cast truncates toward zero, so -10dp at density 2.0 gives -20 + 0.5 = -19.5,
		// returned as -19.
		return (int) (dp * r.getDisplayMetrics().density + 0.5f);
	}
}
