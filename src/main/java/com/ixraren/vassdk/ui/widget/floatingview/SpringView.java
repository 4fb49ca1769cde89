/*
 * Builds a horizontal strip of floating-menu entries, one SpringItemView per FloatingBtn in
 * showList, each with an icon, a red dot and a label, and thin dividers between entries. The full
 * constructor must store screenScale, the orientation, redDotsList and showList before initView
 * runs, because building an item reads all of them. An item either opens the button's URL in
 * WebViewActivity and reports a statistic, or is the hide entry, which closes every window through
 * the controller and may show a reminder dialog. refrshRedDot later syncs dot visibility with
 * showList by index, and bubble plays the slide-in animation.
 */
package com.ixraren.vassdk.ui.widget.floatingview;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.model.FloatingBtn;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.utils.ActivityUtils;
import com.ixraren.vassdk.utils.ImagUtils;

import java.util.ArrayList;
import java.util.List;

public class SpringView extends LinearLayout {

	public enum Status {
		/* 收缩 */
		SHRINKE,
		/* 伸展 */
		ENLARGE
	}

	public enum Orientaion {
		/* 左边 */
		LEFT,
		/* 右边 */
		RIGHT
	}

	FloatingViewController controller;
	/**
	 * Multiplier for every pixel size below; it stays 1 unless the full constructor sets it.
	 */
	float screenScale = 1f;

	class SpringItemView extends LinearLayout {
		private String name;
		private String icon;
		private ImageView iconView;
		private TextView nameView;
		/**
		 * Base label size before scaling; updateTextSize may lower it to 5 or 4.
		 */
		private int textSize = 6;

		/**
		 * Uses width in portrait and height otherwise, so the same screen side is tested in both
		 * orientations. The checks run in order: 1800 gives 5, and 2560 first gives 5 and then 4.
		 */
		public void updateTextSize() {
			int screenWidth = ActivityUtils.getScreenWidth(getContext());
			int screenHeight = ActivityUtils.getScreenHeight(getContext());
			if (configuration == Configuration.ORIENTATION_PORTRAIT) {
				if (screenWidth >= 1600 ){
					textSize = 5;
				}
				if(screenWidth > 2500) {
					textSize = 4;
				}
			} else {
				if (screenHeight >= 1600 ) {
					textSize = 5;
				}
				if(screenHeight > 2500) {
					textSize = 4;
				}
			}
		}

		Activity activity;

		public SpringItemView(Activity activity, final FloatingBtn btn, Orientaion orientaion, int index, boolean showDot) {
			super(activity);
			this.activity = activity;
			this.name = btn.getName();
			icon = btn.getIcon();
			initLayout(orientaion, (int) (50 * screenScale), btn, index, showDot);
		}

		/**
		 * With screenScale 1, the item is 50 wide, its icon 30 wide (50 - 20) and 32 tall, and the
		 * red dot 6 by 6.
		 */
		private void initLayout(Orientaion orientaion, int width, final FloatingBtn btn, int index, boolean showDot) {
			int verticalMargin = (int) (5 * screenScale);
			int paddingValue = (int) (5 * screenScale);
			this.setOrientation(LinearLayout.VERTICAL);
			this.setGravity(Gravity.CENTER);
			nameView = new TextView(activity);
			if(name != null) {
				nameView.setText(name);
			}

			//根据屏幕分辨率动态设置字体大小 大于等于1600时为5 大于2500时为4
			updateTextSize();
			// setTextSize(float) takes scaled pixels, so a textSize of 5 at scale 1.5 gives 7.5.
			nameView.setTextSize(textSize * screenScale);
			nameView.setTextColor(Color.WHITE);

			iconView = new ImageView(activity);
			// Only a non-empty icon on an entry not named as the hide entry is loaded as an image
			// and opens a page; anything else takes the hide path below.
			if (!TextUtils.isEmpty(icon) && !"隐藏".equals(name) ) {
				ImagUtils.loadImage(activity,icon, iconView);
				setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						WebViewActivity.start(activity, btn.getUrl(), null);
                        // Only the entry with this name reports code 120; every other page entry
                        // reports 100.
                        if ("论坛".equals(btn.getName())) {
                            CurrentStatisticAsyn.reportStatistic(activity, 120, "floating_idx", btn.getName(), null);
                        } else {
                            CurrentStatisticAsyn.reportStatistic(activity, 100, "floating_idx", btn.getName(), null);
                        }

					}
				});

			} else {
				// Here the icon string is resolved through RUtil.getDrawableId instead of being
				// loaded through ImagUtils.
				iconView.setImageResource(RUtil.getDrawableId(icon));
				setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						controller.removeAllWindow();
						// showPreferences is read at click time; initView assigns it whenever at
						// least one item exists. The dialog appears until its checkbox stores
						// false under this key.
						if (showPreferences.getBoolean("pptvvas_dialog_floatview", true)) {
							showDialog(activity);
						}
                        CurrentStatisticAsyn.reportStatistic(activity, 100, "floating_idx", "隐藏",null);
					}
				});
			}
			LinearLayout frameLayout = new LinearLayout(activity);
			frameLayout.setOrientation(LinearLayout.HORIZONTAL);
			frameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			LayoutParams frameLayoutParams = new LayoutParams(width, (int)(32 * screenScale));
			frameLayout.setPadding(paddingValue, 0, paddingValue, 0);
			frameLayout.setLayoutParams(frameLayoutParams);
			LayoutParams layoutParams = new LayoutParams((int)(width - 20 * screenScale), (int)(32 * screenScale));
			iconView.setLayoutParams(layoutParams);
			ImageView reddot = new ImageView(activity);
			reddot.setImageResource(RUtil.getDrawableId("pptvvas4_reddot"));
			LayoutParams reddotparam = new LayoutParams((int)(6 * screenScale), (int)(6 * screenScale));
			reddot.setLayoutParams(reddotparam);
			frameLayout.addView(iconView);
			frameLayout.addView(reddot);
			// Dots are added in item construction order, so redDotsList index i matches showList
			// index i; refrshRedDot depends on this.
			redDotsList.add(reddot);
			// 设置红点
			if(!showDot) {
				reddot.setVisibility(View.GONE);
			}

			LayoutParams textParams = new LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			nameView.setGravity(Gravity.CENTER);
			nameView.setLayoutParams(textParams);
			addView(frameLayout);
			addView(nameView);
			if (debugLayout) {
				nameView.setBackgroundColor(Color.BLUE);
				iconView.setBackgroundColor(Color.RED);
				this.setBackgroundColor(Color.YELLOW);
			}
			LayoutParams layParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
			setGravity(Gravity.CENTER);
			int space = (int) (20 * screenScale);
			// In either orientation, the first item gets 5 on its outer side and space/2 inside,
			// the last the reverse, and middle items space/2 on both sides. At scale 2, space is
			// 40, so the inner margins are 20. A single item takes the first branch.
			if(index == 0) {
				if(orientaion == Orientaion.LEFT) {
					layParams.setMargins((int) (5 * screenScale), verticalMargin, space/2, verticalMargin);
				} else {
					layParams.setMargins((int) (5 * screenScale), verticalMargin, space/2, verticalMargin);
				}
			} else if(index == showList.size()-1) {
				if(orientaion == Orientaion.LEFT) {
					layParams.setMargins(space/2, verticalMargin, (int) (5 * screenScale), verticalMargin);
				} else {
					layParams.setMargins(space/2, verticalMargin, (int) (5 * screenScale), verticalMargin);
				}
			} else {
				layParams.setMargins(space/2, verticalMargin, space/2, verticalMargin);
			}

			setLayoutParams(layParams);
		}
	}

	ArrayList<ImageView> redDotsList;
	SharedPreferences showPreferences;
	List<SpringItemView> viewItemArray;
	/**
	 * When true, the label, icon and item get solid colours so their bounds show.
	 */
	boolean debugLayout = false;
	/**
	 * Replaced in the full constructor with the activity's current orientation before any item
	 * reads it.
	 */
	int configuration = Configuration.ORIENTATION_PORTRAIT;

	public SpringView(Activity context) {
		super(context);

	}

	public SpringView(Activity context, AttributeSet attrs) {
		super(context, attrs);

	}

	Dialog dialog;

	/**
	 * Fields must be assigned before initView: item construction reads screenScale and
	 * configuration, and fills redDotsList.
	 */
	public SpringView(Activity activity, float screenScale, Orientaion orientaion, FloatingViewController controller, List<FloatingBtn> showList) {
		super(activity);
		this.controller = controller;
		this.screenScale = screenScale;
		redDotsList = new ArrayList<>();
		this.showList = showList;
		// Set before initView, because updateTextSize reads configuration while items are built.
		configuration = ActivityUtils.getScreenOrientation(activity);
		initView(activity, orientaion);
	}

	private List<FloatingBtn> showList;

	private void initView(Activity activity, Orientaion orientaion) {
		viewItemArray = new ArrayList<SpringView.SpringItemView>();
		// The red-dot state at build time comes from each button; later changes need refrshRedDot.
		for (int i = 0; i < showList.size(); i++) {
			viewItemArray.add(getSpringViewItem(activity, showList.get(i), orientaion, i, showList.get(i).getRedDotShow()));
		}

		// With no buttons the strip keeps no children, layout parameters or background, and
		// showPreferences stays null.
		if (viewItemArray.size() < 1) {
			return;
		}

		showPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

		for (int i = 0; i < viewItemArray.size(); i++) {
			addView(viewItemArray.get(i));
			// A divider follows every item except the last, so n items get n - 1 dividers.
			if (i != viewItemArray.size() - 1 && viewItemArray.size() > 1) {
				View itemDivider = new View(activity);
				itemDivider.setBackgroundColor(Color.WHITE);
				itemDivider.getBackground().setAlpha(52);
				LayoutParams params = new LayoutParams(1, (int) (30 * screenScale));
				itemDivider.setLayoutParams(params);
				addView(itemDivider);
			}
		}
		LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layParams);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(Color.RED);
		// The side-specific drawable replaces the colour set just above.
		if (orientaion == Orientaion.LEFT) {
			setBackgroundDrawable(activity.getResources().getDrawable(RUtil.getDrawableId("pptvvas_floatingview_left_bg")));
		} else {
			setBackgroundDrawable(activity.getResources().getDrawable(RUtil.getDrawableId("pptvvas_flaotingview_right_bg")));
		}
	}

	/**
	 * Walks showList by index and uses the same index in redDotsList, so both lists must have
	 * matching order and length.
	 */
	public void refrshRedDot(){
		LogUtil.d(SpringView.class.getSimpleName(), showList.size()+"vs"+redDotsList.size());
		for(int i=0; i<showList.size(); i++){
			LogUtil.d(SpringView.class.getSimpleName(), showList.get(i).getRedDotShow()+"");
			if(showList.get(i).getRedDotShow()){
				redDotsList.get(i).setVisibility(View.VISIBLE);
			}else {
				redDotsList.get(i).setVisibility(View.GONE);
			}
		}
	}

	private SpringItemView getSpringViewItem(Activity activity, FloatingBtn flt, Orientaion orientaion, int position, boolean dotShow) {
		SpringItemView itemView = new SpringItemView(activity, flt, orientaion, position, dotShow);
		LogUtil.d("View", dotShow + "--new spring'");
		return itemView;
	}

	/**
	 * The dialog is built once on first use and then reused, so its listeners and content are set
	 * only once.
	 */
	protected void showDialog(Activity context) {
		if (dialog == null) {
			dialog = new Dialog(context, RUtil.getStyleId("pptvvas_dialog"));
			LayoutInflater inflater = context.getLayoutInflater();
			View dialog_float_view = inflater.inflate(RUtil.getLayoutId("pptvvas_userdefine_dialog"), null);
			dialog_float_view.getBackground().setAlpha(220);
			Button button = (Button) dialog_float_view.findViewById(RUtil.getId("pptvvas_dialog_sure_btn"));
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			CheckBox checkBox = (CheckBox) dialog_float_view.findViewById(RUtil.getId("pptvvas_floatingview_dialog_checkbox"));
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only checking stores false; unchecking leaves the saved value as it is, so
					// the dialog stays off.
					if (isChecked) {
						Editor editor = showPreferences.edit();
						editor.putBoolean("pptvvas_dialog_floatview", false);
						// commit writes synchronously, so the next hide click already sees the new
						// value.
						editor.commit();
					}
				}

			});
			dialog.setContentView(dialog_float_view);
		}
		dialog.show();
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		// Requests a redraw after the animation starts; postInvalidate also works from threads
		// other than the UI thread.
		postInvalidate();
	}

	/**
	 * Slides the strip in horizontally from an offset back to its own position. With LEFT and
	 * length 100 it starts 100 pixels to the right, and with RIGHT 100 pixels to the left.
	 */
	public void bubble(Orientaion orientaion, float length) {
		AnimationSet animSet = new AnimationSet(true);
		TranslateAnimation animation;
		if (orientaion == Orientaion.LEFT) {
			animation = new TranslateAnimation(length, 0, 0, 0);
		} else {
			animation = new TranslateAnimation(-length, 0, 0, 0);
		}
		// A tension of 9 gives a strong pull back before the move and a wide overshoot past the
		// end; AnimationSet(true) applies this interpolator to the translation.
		AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator(9);
		animSet.setInterpolator(interpolator);
		animSet.addAnimation(animation);
		animSet.setDuration(500);
		startAnimation(animSet);
	}

}
