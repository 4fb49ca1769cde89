package com.ixraren.vassdk.ui.activity.pay;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.agent.listener.CopPayListener;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.VipLevelImgUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PayFixAmountActivity$6 implements CopPayListener {
	 final PayFixAmountActivity outerActivity;
	
	PayFixAmountActivity$6(PayFixAmountActivity activity) {
		outerActivity = activity;
	}
	
	@Override
	public void onPreExecute() {
		// Dialog id 3 matches LOADING_DIALOG_ID2. Both the success and error paths hide it.
		outerActivity.showLoadingDialog(3, "pptvvas4_get_pay_type_default");
	}
	
	@Override
	public void onPostSuccess(JSONObject result) {
		outerActivity.hideLoadingDialog(3);
		outerActivity.setPayTypeLoading(false);
		try {
			int has_coupon = result.getInt("has_coupon");
			if (has_coupon == 0) {
				outerActivity.hasCoupon = false;
			} else {
				outerActivity.hasCoupon = true;
				outerActivity.getCashCouponList();
				LogUtil.d("pptv-vas-sdk-PayFirstChannelChoiceActivity", "has coupon=1");
			}
			// The server's default pay type is applied only if no payment has started yet. It is
			// also kept in initialPayType to restore after a full deduction.
			if(!outerActivity.payStarted){
				outerActivity.payType = result.getJSONObject("pay_type").getInt("id");
				outerActivity.initialPayType = outerActivity.payType;
				outerActivity.updatePayTypeText();
			}
			// Cleared unconditionally, so the next resume does not treat the coupon as used.
			outerActivity.payStarted = false;
			outerActivity.welfareTip = result.optString("level");
			AccountUtils.setUserVipLevel(result.optString("vip_level"));
			outerActivity.backLayout.setLeftImageAndText(AccountUtils.getShowname(), VipLevelImgUtil.getVipLevelIconName());
			if(TextUtils.isEmpty(outerActivity.welfareTip)){
				outerActivity.welfareTipText.setVisibility(View.GONE);
			}else{
				outerActivity.welfareTipText.setVisibility(View.VISIBLE);
				outerActivity.welfareTipText.setText(outerActivity.welfareTip);
			}
			
		} catch (JSONException e) {
			LogUtil.e("pptv-vas-sdk-PayFirstChannelChoiceActivity", e);
		}
	}
	
	@Override
	public void onPostError(String error) {
		// On error the pay-way view is re-enabled but keeps its waiting text, and payType stays
		// unchanged.
		outerActivity.hideLoadingDialog(3);
		outerActivity.setPayTypeLoading(false);
		ToastUtil.showMessage(outerActivity, error);
	}
}
