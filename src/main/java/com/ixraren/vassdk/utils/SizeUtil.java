/*
 * Scales a view tree from a 1280x720 design to the current screen. Either constructor reads the
 * DisplayMetrics and sets scale once. scaleView then walks the tree depth first and multiplies
 * each view's padding, explicit width and height, and margins by scale, rounding with scaleValue.
 * Values change in place from their current state, so scaling the same tree twice applies scale
 * twice.
 */
package com.ixraren.vassdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import java.math.BigDecimal;

/**
 * 改变view的大小以适应屏幕
 */
public class SizeUtil {

	enum ScreenOrientaion
	{
		Portrait,
		Landscape
	}

	/**
	 * Design size in pixels. The landscape scale divides the screen width by designWidth, and the
	 * portrait scale divides it by designHeight.
	 */
	private final float designWidth = 1280;
	private final float designHeight = 720;
	public int screenWidth;
	public int screenHeight;
	public float scale;
	private DisplayMetrics displayMetrics;
	private ScreenOrientaion orientation = ScreenOrientaion.Landscape;

	public SizeUtil(Activity activity) {
		initFromActivity(activity);
	}

	public SizeUtil(Context context) {
		initFromContext(context);
	}

	private void initFromActivity(Activity activity) {
		Resources resources = activity.getResources();
		displayMetrics = resources.getDisplayMetrics();
		initFromMetrics(displayMetrics);
	}

	private void initFromContext(Context context) {
		Resources resources = context.getResources();
		displayMetrics = resources.getDisplayMetrics();
		initFromMetrics(displayMetrics);
	}

	private void initFromMetrics(DisplayMetrics metrics) {
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// A square screen, with equal width and height, counts as portrait.
		if(metrics.widthPixels > metrics.heightPixels)
		{
			orientation = ScreenOrientaion.Landscape;
		} else
		{
			orientation = ScreenOrientaion.Portrait;
		}

		// A 1920x1080 screen gives 1920 / 1280 = 1.5, and 1080x1920 gives 1080 / 720 = 1.5, so
		// both orientations of one screen share a scale.
		if(orientation == ScreenOrientaion.Landscape) //横版
		{
			scale = (float)metrics.widthPixels / designWidth;
		} else
		{
			scale = (float)metrics.widthPixels / designHeight;
		}
	}

	public void scaleView(View v) {
		if(v == null) {
			return;
		}
		scaleViewLayout(v);
		if(v instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) v;
			for(int i = 0; i < vp.getChildCount(); i++) {
				scaleView(vp.getChildAt(i));
			}
		}
	}

	/**
	 * Any value in (0, 1] becomes 1, so a small nonzero size never vanishes, and zero stays 0.
	 * Other values round half away from zero: 1.4 gives 1, 1.5 gives 2 and -1.5 gives -2.
	 */
	public int scaleValue(float value) {
		BigDecimal bd = new BigDecimal(value);
		if(value > 0.0f && value <= 1.0f) {
			return 1;
		}
		return bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	private void scaleViewLayout(View v) {
		int paddingLeft, paddingTop, paddingRight, paddingBottom;
		if(v.getPaddingLeft() * scale > 0.0f && v.getPaddingLeft() * scale < 0.5f) {
			paddingLeft = 1;
		} else {
			paddingLeft = scaleValue(v.getPaddingLeft() * scale);
		}
		if(v.getPaddingRight() * scale > 0.0f && v.getPaddingRight() * scale < 0.5f) {
			paddingRight = 1;
		} else {
			paddingRight = scaleValue(v.getPaddingRight() * scale);
		}
		if(v.getPaddingTop() * scale > 0.0f && v.getPaddingTop() * scale < 0.5f) {
			paddingTop = 1;
		} else {
			paddingTop = scaleValue(v.getPaddingTop() * scale);
		}
		if(v.getPaddingBottom() * scale > 0.0f && v.getPaddingBottom() * scale < 0.5f) {
			paddingBottom = 1;
		} else {
			paddingBottom = scaleValue(v.getPaddingBottom() * scale);
		}

		v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		LayoutParams lp = v.getLayoutParams();
		if(lp == null) return;
		// Only positive sizes are scaled, so the negative MATCH_PARENT and WRAP_CONTENT values are
		// kept.
		if(lp.width > 0) {
			lp.width = scaleValue((lp.width) * scale);
		}
		if(lp.height > 0) {
			lp.height = scaleValue((lp.height) * scale);
		}
		// Plain LayoutParams carry no margins, so scaling ends here for such views.
		if(!(lp instanceof MarginLayoutParams)) {
			return;
		}
		MarginLayoutParams mp = (MarginLayoutParams) lp;
		if(mp.leftMargin * scale > 0.0f && mp.leftMargin * scale < 0.5f) {
			mp.leftMargin = 1;
		} else {
			mp.leftMargin = scaleValue(mp.leftMargin * scale);
		}
		if(mp.rightMargin * scale > 0.0f && mp.rightMargin * scale < 0.5f) {
			mp.rightMargin = 1;
		} else {
			mp.rightMargin = scaleValue(mp.rightMargin * scale);
		}
		if(mp.topMargin * scale > 0.0f && mp.topMargin * scale < 0.5f) {
			mp.topMargin = 1;
		} else {
			mp.topMargin = scaleValue(mp.topMargin * scale);
		}
		if(mp.bottomMargin * scale > 0.0f && mp.bottomMargin * scale < 0.5f) {
			mp.bottomMargin = 1;
		} else {
			mp.bottomMargin = scaleValue(mp.bottomMargin * scale);
		}
	}
}
