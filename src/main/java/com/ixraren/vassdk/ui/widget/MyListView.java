/*
 * A ListView that, on each touch-down, swaps its selector drawable for one whose rounded corners
 * match where the touched row sits: the top row, the bottom row, a middle row, or a single row
 * that is both top and bottom.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ixraren.android.vas.common.util.RUtil;

public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN:
			// Pick a selector whose rounded corners match the touched row's position
			int pointedPosition = pointToPosition((int) ev.getX(),
					(int) ev.getY());
			// -1 means the touch hit no row, so the previous selector is kept.
			if (pointedPosition == -1) {
				break;
			}
			if (pointedPosition == 0) {
				// A list with exactly one item gets the fully rounded selector.
				if (pointedPosition == getAdapter().getCount() - 1) {
					setSelector(RUtil.getId("drawable", "pptvvas_list_round"));
				} else {
					setSelector(RUtil.getId("drawable", "pptvvas_list_top_round"));
				}
			} else if (pointedPosition == getAdapter().getCount() - 1) {
				setSelector(RUtil.getId("drawable", "pptvvas_list_bottom_round"));
			} else {
				setSelector(RUtil.getId("drawable", "pptvvas_list_center_round"));
			}
			break;
		default:
			break;
		}
		// Touches are always passed on unchanged, so the list still scrolls and handles clicks
		// normally.
		return super.onInterceptTouchEvent(ev);
	}
}
