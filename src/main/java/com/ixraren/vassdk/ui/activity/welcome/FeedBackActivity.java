/*
 * Feedback form where the user enters content and an optional contact. Submit checks that the
 * content is not empty and that a network is available. It then shows a loading dialog and runs
 * FeedbackAsync with the user name, content and contact. The title bar text and the service number
 * line come from string resources, and the success toast and closing of this screen are handled by
 * FeedbackAsync.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;
import com.ixraren.vassdk.ui.widget.PPTVDEditText;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;

public class FeedBackActivity extends BaseActivity2 {
	/**
	 * The same id is passed to FeedbackAsync, which hides the dialog with it when the request
	 * ends.
	 */
	private final int dialogId = 0; // for showing loading dialog
	private BackRelativeLayout titleBar;

	/**
	 * Starts this screen with an explicit intent and no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FeedBackActivity.class);
		context.startActivity(intent);
	}

	PPTVDEditText contentInput;
	PPTVDEditText contactInput;
	private PPTVDButton submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is resolved by type and name through RUtil, and it must be set before
		// initViews looks up the views.
		setContentView(RUtil.getId("layout", "pptvvas4_feedback_layout"));
		initViews();
		setListeners();
	}

	private void initViews() {
		titleBar = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backlay"));

		contentInput = (PPTVDEditText) findViewById(RUtil.getId("pptvvas_content"));
		contactInput = (PPTVDEditText) findViewById(RUtil.getId("pptvvas_connect"));
		submitButton = (PPTVDButton) findViewById(RUtil.getId("pptvvas_feedback_btn"));

		titleBar.getTLeftTv().setText(getString(RUtil.getStringId("pptvvas4_feedback_title")));
		titleBar.showBackButton(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
		titleBar.getBCenterTv().setText(getString(RUtil.getStringId("service_number")));
		// The service-number text is set and then made visible, since it is not shown by default
		// in this title bar.
		titleBar.getBCenterTv().setVisibility(View.VISIBLE);
	}

	private void setListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String feedbackContent = contentInput.getText().toString();
				String feedbackContact = contactInput.getText().toString();

				// Only the content is required, and the contact may be left empty. isEmpty checks
				// only for zero length, so content made only of spaces passes.
				if (TextUtils.isEmpty(feedbackContent)) {
					ToastUtil.showToast(FeedBackActivity.this, getString(RUtil.getStringId("pptvvas4_feedback_connect_empty")));
					return;
				}

				if (NetworkUtils.isNetworkAvailable(FeedBackActivity.this)) {
					FeedbackAsync task = new FeedbackAsync(FeedBackActivity.this, dialogId);
					// The dialog is shown before execute and is given the task, so both are in
					// place before the request starts.
					showLoadingDialog(dialogId, "pptvvas4_feedback_progress", task);
					task.execute(AccountUtils.getUserName(), feedbackContent, feedbackContact);
				} else {
					ToastUtil.showByResName(FeedBackActivity.this, "pptvvas_link_timeout");
				}
			}
		});
	}
}
