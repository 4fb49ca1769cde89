/*
 * Builds a general-purpose dialog with a title, content text and either a left/right button pair
 * or a single middle button. The constructor flag chooses which set is visible, and it must be
 * stored before initView reads it. The one-argument constructor keeps the default of two buttons.
 * Each button starts with a listener that only dismisses; callers reach the views through the
 * getters to change text or replace those listeners. Setters write straight to the views, which
 * exist from construction onward, so they work before show().
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;

public class MyDialog extends Dialog {
	private static final String TAG = "demo-vas-sdk-MyDialog";

	private Context context;
	/**
	 * 整个对话框的布局
	 */
	private LinearLayout rootLayout;
	/**
	 * 左右两个按钮的布局
	 */
	private LinearLayout twoButtonLayout;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 内容
	 */
	private TextView contentView;
	/**
	 * 左按钮
	 */
	private Button leftButton;
	/**
	 * 右按钮
	 */
	private Button rightButton;
	/**
	 * 中间按钮
	 */
	private Button midButton;
	/**
	 * True shows the left/right pair, false shows only the middle button; only the three-argument
	 * constructor changes it.
	 */
	private Boolean twoButtons = true;

	public MyDialog(Context context, int theme, Boolean flag) {
		super(context, theme);
		this.context = context;
		// Assigned before initView, because initView decides button visibility from this value.
		this.twoButtons = flag;
		initView();
	}

	public MyDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The views are attached only here, filling the dialog window.
		setContentView(rootLayout, lp);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				RUtil.getLayoutId("pptvvas_mydialog"), null);
		twoButtonLayout = (LinearLayout) rootLayout
				.findViewById(RUtil.getId("pptvvas_twobtn_lay"));
		titleView = (TextView) rootLayout.findViewById(RUtil
				.getId("pptvvas_dig_title"));
		contentView = (TextView) rootLayout.findViewById(RUtil
				.getId("pptvvas_dig_content"));
		leftButton = (Button) rootLayout.findViewById(RUtil
				.getId("pptvvas_leftBtn"));
		rightButton = (Button) rootLayout.findViewById(RUtil
				.getId("pptvvas_rightBtn"));
		midButton = (Button) rootLayout.findViewById(RUtil
				.getId("pptvvas_midBtn"));
		
		// Exactly one set is visible: the pair row or the middle button, never both.
		if (twoButtons) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			midButton.setVisibility(View.GONE);
		} else {
			twoButtonLayout.setVisibility(View.GONE);
			midButton.setVisibility(View.VISIBLE);
		}
		bindListeners();
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		// A View keeps a single click listener, so a caller who sets one through getLeftBtn,
		// getRightBtn or getMidBtn replaces this dismiss and must dismiss the dialog itself.
		leftButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rightButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		midButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		// An overload, not an override: a non-String CharSequence passed to setTitle reaches
		// Dialog's window title instead of this view.
		titleView.setText(title);
	}

	public void setTitleGravity(int gravity) {
		titleView.setGravity(gravity);
	}
	public void setTitle(int title) {
		// This overrides Dialog.setTitle(int), so a string resource id fills the title view rather
		// than the window title.
		titleView.setText(title);
	}
	/**
	 * 设置标题大小
	 */
	public void setTitleSize(int size) {
		// The size is read as dp, not sp, so the user's font scale does not change it; for
		// example, 16 gives 16dp converted by screen density.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
	public void setContentGravity(int gravity) {
		contentView.setGravity(gravity);
	}

	public void setContentSize(int size) {
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	/**
	 * 设置内容
	 */
	public void setContent(int stringID) {
		// Expects a string resource id, not a literal number to display.
		contentView.setText(stringID);
	}

	/**
	 * 设置内容
	 */
	public void setContent(String content) {
		contentView.setText(content);
	}

	/**
	 * 返回标题
	 */
	public TextView getTitle() {
		// Returns the view itself, not its text, so callers can style it directly.
		return titleView;
	}

	/**
	 * 返回内容
	 */
	public TextView getContent() {
		return contentView;
	}

	/**
	 * 返回右按钮
	 */
	public Button getRightBtn() {
		return rightButton;
	}

	/**
	 * 返回左按钮
	 */
	public Button getLeftBtn() {
		return leftButton;
	}

	/**
	 * 返回中间按钮
	 */
	public Button getMidBtn() {
		return midButton;
	}
}
