package com.ixraren.vassdk.ui.widget.floatingview;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class FloatingViewController$3 implements OnTouchListener {
	FloatingViewController$3(final FloatingViewController outer) {
		controller = outer;
	}

	final FloatingViewController controller;

	boolean dragged = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// dragged is reset on each press so that a plain tap still reaches the click listener.
			dragged = false;
			controller.xInView = event.getX();
			controller.yInView = event.getY();
			controller.xDownInScreen = event.getRawX();
			controller.yDownInScreen = event.getRawY()
					- controller.statusBarHeight;
			break;
		case MotionEvent.ACTION_MOVE:
			controller.xLastMoveInScreen = event.getRawX();
			controller.yLastMoveInScreen = event.getRawY()
					- controller.statusBarHeight;
			// 手指移动的时候更新小悬浮窗的位置
			float xScreenMove = controller.xLastMoveInScreen
					- controller.xDownInScreen;
			float yScreenMove = controller.yLastMoveInScreen
					- controller.yDownInScreen;
			// A move under 20 px from the press point still counts as a tap; beyond that, the
			// button follows the finger and any open panel closes.
			if (Math.abs(xScreenMove) >= FloatingViewController.ViewMarginMiddle
					|| Math.abs(yScreenMove) >= FloatingViewController.ViewMarginMiddle) {
				controller.updateViewPosition();
				controller.removeBigWindow();
				dragged = true;
			}
			break;
		default:
			break;
		}
		// Returning true after a drag consumes the events, so lifting the finger does not fire
		// onClick.
		return dragged;

	}
}
