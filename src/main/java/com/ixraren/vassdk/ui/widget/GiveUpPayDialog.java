/*
 * Asks the user to confirm giving up a payment. The exit button finishes the hosting activity and
 * then dismisses the dialog, while the continue button only dismisses it. The views are inflated
 * and wired in the constructor, but they become the content view only in onCreate, and there they
 * are sized to fill the window.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixraren.android.vas.common.util.RUtil;

public class GiveUpPayDialog extends Dialog {
	private static final String TAG = "demo-vas-sdk-ExitDialog";
	/**
	 * Kept so that the exit button can finish this activity.
	 */
	Activity activity;

	/**
	 * 整个对话框的布局
	 */
	private LinearLayout layout;
	/**
	 * 退出按钮
	 */
	private Button exitButton;
	/**
	 * 继续支付按钮
	 */
	private Button continueButton;

	public GiveUpPayDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT in both directions makes the layout fill the themed dialog window.
		setContentView(layout, lp);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		layout = (LinearLayout) LayoutInflater.from(activity).inflate(
				RUtil.getLayoutId("pptvvas_giveup_dialog"), null);
		exitButton = (Button) layout.findViewById(RUtil
				.getId("pptvvas_exitBtn"));
		continueButton = (Button) layout.findViewById(RUtil
				.getId("pptvvas_continueBtn"));

		bindListeners();
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		exitButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing the activity comes first; the dialog is dismissed afterwards in the
				// same click.
				activity.finish();
				dismiss();
			}
		});
		continueButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}
}
