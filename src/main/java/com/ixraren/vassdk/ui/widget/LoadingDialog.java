/*
 * Shows an indeterminate progress spinner with an optional message. The theme, layout, ids and
 * drawable are all looked up by name. The views are built in the constructor and attached
 * full-size in onCreate. setTitle changes the message text shown under the spinner instead of the
 * window title.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;

public class LoadingDialog extends Dialog {

	/**
	 * 整个对话框的布局
	 */
	private LinearLayout layout;

	
	/**
	 * Created in the constructor, so setTitle can be called before the dialog is shown.
	 */
	private TextView messageView;
	
	private Context context;

	public LoadingDialog(Context context, String message) {
		super(context, RUtil.getId("style", "pptvvas_OFLoading"));
		this.context = context;
		initView(message);
	}
	/**
	 * The flag controls both back-key cancelling and outside-touch cancelling; the two-argument
	 * constructor leaves the Dialog defaults.
	 */
	public LoadingDialog(Context context,String message,Boolean cancel) {
		super(context, RUtil.getId("style", "pptvvas_OFLoading"));
		this.context = context;
		setCancelable(cancel);
		setCanceledOnTouchOutside(cancel);
		initView(message);
	}
	/**
	 * 初始化UI
	 */
	private void initView(String message) {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				RUtil.getId("layout", "pptvvas_pay_native_loader"), null);
		messageView = (TextView)layout.findViewById(RUtil.getId("id", "pptvvas_dialog_tv"));
		ProgressBar progressBar = (ProgressBar)layout.findViewById(RUtil.getId("id", "pptvvas_progress"));
		
		progressBar.setIndeterminate(true);
		// Replaces the spinner's animation with the SDK's own drawable, which is resolved by name.
		progressBar.setIndeterminateDrawable(context.getResources().getDrawable(RUtil.getId("drawable", "pptvvas_of_native_loader_progress")));
		
		// A null message keeps whatever text the layout defines.
		if(message != null){
			messageView.setText(message);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(layout, lp);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Overridden so that callers using the standard Dialog.setTitle API update the loading
		// text rather than a window title.
		messageView.setText(title);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
