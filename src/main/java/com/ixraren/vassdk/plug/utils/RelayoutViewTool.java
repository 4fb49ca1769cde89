/*
 * Multiplies the padding, fixed width and height, and margins of a view and of each descendant by
 * one scale factor, rounding to whole pixels. scaleViewTree walks the tree by reading ViewGroup's
 * private child array through reflection. It calls scaleView on each node before visiting that
 * node's children.
 */
package com.ixraren.vassdk.plug.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class RelayoutViewTool {

	/**
	 * 缩放Layout
	 * 
	 * @param v
	 * @param scale
	 */
	public static void scaleViewTree(View v, float scale) {
		if (v == null) {
			return;
		}
		scaleView(v, scale);
		if (v instanceof ViewGroup) {
			View[] childs = null;
			// 通过反射读取ViewGroup的私有字段mChildren
			try {
				// If reading the field fails, childs stays null and only this view is scaled. Null
				// slots in the array are handled by the null check at the top of the method.
				Field f = ViewGroup.class.getDeclaredField("mChildren");
				f.setAccessible(true);
				childs = (View[]) f.get(v);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (childs != null) {
				for (View child : childs) {// 对子节点递归访问
					scaleViewTree(child, scale);
				}
			}
		}
	}

	/**
	 * A padding or margin whose scaled result is above 0 but below 0.5 becomes 1 instead of
	 * rounding to 0: padding 1 at scale 0.3 stays 1, while padding 10 at 0.3 becomes 3.
	 */
	private static void scaleView(View v, float scale) {

		// 修改padding
		int paddingLeft = (v.getPaddingLeft() * scale > 0 && v.getPaddingLeft()
				* scale < 0.5) ? 1 : roundToInt(v.getPaddingLeft() * scale);
		int paddingTop = (v.getPaddingTop() * scale > 0 && v.getPaddingTop() * scale < 0.5) ? 1
				: roundToInt(v.getPaddingTop() * scale);
		int paddingRight = (v.getPaddingRight() * scale > 0 && v.getPaddingRight()
				* scale < 0.5) ? 1 : roundToInt(v.getPaddingRight() * scale);
		int paddingBottom = (v.getPaddingBottom() * scale > 0 && v.getPaddingBottom()
				* scale < 0.5) ? 1 : roundToInt(v.getPaddingBottom() * scale);
		v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// 修改LayoutParams
		LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			return;
		// 修改width和height
		if (lp.width > 0) {
			// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are
			// negative, keep their meaning.
			lp.width = roundToInt(lp.width * scale);
		}
		if (lp.height > 0) {
			lp.height = roundToInt(lp.height * scale);
		}
		// 修改margin
		if (lp instanceof MarginLayoutParams) {
			MarginLayoutParams mlp = (MarginLayoutParams) lp;
			mlp.leftMargin = (mlp.leftMargin * scale > 0 && mlp.leftMargin
					* scale < 0.5) ? 1 : roundToInt(mlp.leftMargin * scale);
			mlp.rightMargin = (mlp.rightMargin * scale > 0 && mlp.rightMargin
					* scale < 0.5) ? 1 : roundToInt(mlp.rightMargin * scale);
			mlp.topMargin = (mlp.topMargin * scale > 0 && mlp.topMargin * scale < 0.5) ? 1
					: roundToInt(mlp.topMargin * scale);
			mlp.bottomMargin = (mlp.bottomMargin * scale > 0 && mlp.bottomMargin
					* scale < 0.5) ? 1 : roundToInt(mlp.bottomMargin * scale);
		}
	}

	public static int roundToInt(float f) {
		// new BigDecimal(float) takes the float's exact binary value, and HALF_UP rounds ties away
		// from zero: 2.5 gives 3 and -2.5 gives -3.
		BigDecimal b = new BigDecimal(f);
		return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}
	
}
