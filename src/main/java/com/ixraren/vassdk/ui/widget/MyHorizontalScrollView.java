/*
 * Lays out every row an adapter produces side by side in a horizontally scrolling strip, and turns
 * row taps into item clicks with a position. setAdapter builds all rows at once. The listener from
 * setOnItemClickListener is looked up only when a row is tapped, so it may be set before or after
 * the adapter.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of the rows an adapter makes (pay channels, coupons, card denominations). A
 * tap on a row reaches the item click listener with the row and its position.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private final LinearLayout container;
	private OnItemClickListener onItemClickListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A HorizontalScrollView takes a single child, so all rows go into this one horizontal
		// LinearLayout.
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Each call drops the old rows and asks the adapter for every view anew, with no view to
		// reuse, so every row exists at the same time.
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, container);
			// The loop index is copied into a final so each row's listener reports its own
			// position.
			final int position = i;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, position);
					}
				}
			});
			container.addView(row);
		}
	}

	/**
	 * Sets the adapter for a list the activity picks from; fromStart shows it from its first row.
	 */
	public void initAdapter(BaseAdapter adapter, Activity activity, boolean fromStart) {
		setAdapter(adapter);
		if (fromStart) {
			scrollTo(0, 0);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
