/*
 * Shows any view as its own full-screen, transparent window through the WindowManager, above the
 * current activity. The constructor fetches the WindowManager. showDelayed posts addToWindow on
 * the main looper, which adds the window as TYPE_APPLICATION. When the view attaches,
 * onAttachedToWindow re-applies the layout params, and dismiss removes the window. The window is
 * not focusable, so key input stays with the window underneath. The static show helper chains
 * these steps and schedules dismiss after a duration in milliseconds.
 */
package com.ixraren.vassdk.ui.widget.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ClickableToast extends FrameLayout {
	/**
	 * Fetched once in init; adding, updating and removing the window all go through this instance.
	 */
	protected WindowManager windowManager;

	public ClickableToast(Context context) {
		super(context);
		init();
	}

	/**
	 * Utility method for somewhat lazy people. Use this when u just want to
	 * toss up a ClickableToast asap
	 * 
	 * @param cx
	 * @param view
	 * @param duration
	 */
	public static void show(Context cx, View view, int duration) {
		final ClickableToast ct = new ClickableToast(cx);
		ct.addView(view);
		// Even a zero delay goes through a main-looper post, so the window appears only after this
		// call returns.
		ct.showDelayed(0);
		// Posted to the view, so the countdown starts once the window is attached.
		ct.postDelayed(new Runnable() {

			@Override
			public void run() {
				ct.dismiss();
			}

		}, duration);
	}

	/**
	 * Builds a new object on every call, so setting the type in addToWindow never changes the
	 * params used elsewhere.
	 */
	public WindowManager.LayoutParams getWmParams() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;
		lp.format = PixelFormat.RGBA_8888;
		lp.gravity = Gravity.CENTER;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		return lp;

	}

	/**
	 * Attempts to remove this view from the WindowManager service
	 */
	public void dismiss() {
		try {
			// removeView throws when the view is not attached. Swallowing that makes a second
			// dismiss, or one before showing, do nothing.
			windowManager.removeView(this);
		} catch (RuntimeException e) {

		}
	}

	/**
	 * Makes the view transparent and gets the WindowManager service.
	 */
	public void init() {

		// Make totally transparent
		this.setBackgroundColor(Color.TRANSPARENT);

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

	}

	/**
	 * Update View layout with new params
	 */
	@Override
	public void onAttachedToWindow() {

		final WindowManager.LayoutParams paramsF = getWmParams();

		try {
			windowManager.updateViewLayout(this, paramsF);
		} catch (RuntimeException e) {

		}
	}

	/**
	 * Add this view to the window manager as an application window over the context's activity
	 * (apps may no longer add toast windows)
	 */
	public void addToWindow() {

		final WindowManager.LayoutParams p = getWmParams();

		p.type = WindowManager.LayoutParams.TYPE_APPLICATION;

		// Failures from addView are not caught here; they surface inside the posted runnable on
		// the main thread.
		windowManager.addView(this, p);

	}

	/**
	 * Show ClickableToast after a delay
	 * 
	 * @param duration
	 */
	public void showDelayed(int duration) {
		// Not through the view's own post: an unattached view runs it only once attached.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {

				addToWindow();
			}

		}, duration);

	}

}
