/*
 * Takes a G-coin top-up amount and passes it to the pay channel picker. onCreate builds the title
 * bar with the account's show name and shows the hint from the "ghint" extra. The confirm button
 * checks the typed amount before starting GCoinPayChannelChoiceActivity with it.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.activity.pay.GCoinPayChannelChoiceActivity;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDEditText;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;

/**
 * G-coin top-up, opened from the balance on the welcome page: shows the G-coin hint ("ghint"), takes the amount in
 * yuan and opens the top-up channel picker for it.
 */
public class GCoinChargeActivity extends BaseActivity2 {

	private PPTVDEditText amountInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name through RUtil, so these names must match the
		// SDK's resources.
		setContentView(RUtil.getLayoutId("pptvvas4_gcoin_charge_layout"));

		BackRelativeLayout backLayout = (BackRelativeLayout) findViewById(RUtil.getId("back_relatv"));
		backLayout.showBackButton(this, getResources().getString(RUtil.getStringId("pptvvas4_back_without_icon")));
		backLayout.setLeftTexts("G币充值", AccountUtils.getShowname());
		((PPTVDTextView) findViewById(RUtil.getId("pay_title_tx"))).setText(getIntent().getStringExtra("ghint"));
		amountInput = (PPTVDEditText) findViewById(RUtil.getId("amount_input_edit"));

		findViewById(RUtil.getId("pptvvas_confirm_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = amountInput.getText().toString().trim();
				// The text is trimmed first, so " 50 " goes on as "50". An empty field or a zero
				// such as "0" or "00" shows the toast asking for an amount, and nothing opens.
				if (TextUtils.isEmpty(amount) || Long.parseLong(amount) == 0) {
					ToastUtil.showToast(GCoinChargeActivity.this, "请输入充值金额");
					return;
				}
				// The amount goes on as the typed text in yuan, not as a number.
				GCoinPayChannelChoiceActivity.start(GCoinChargeActivity.this, "1", "", "", amount);
			}
		});
	}
}
