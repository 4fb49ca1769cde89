package com.ixraren.vassdk.ui.activity.pay;

import com.ixraren.vassdk.agent.listener.CashCouponPayListener;
import com.ixraren.vassdk.model.CashCouponBean;
import com.ixraren.vassdk.ui.widget.ToastUtil;

import java.util.List;

class PayFixAmountActivity$8 implements CashCouponPayListener {
	final PayFixAmountActivity outerActivity;
	
	PayFixAmountActivity$8(PayFixAmountActivity outerActivity) {
		this.outerActivity = outerActivity;
	}
	
	@Override
	public void onPreExecute() {}
	
	@Override
	public void onPostExecute(List<CashCouponBean> cashCoupons, List<CashCouponBean> expiredCashCoupons) {
		outerActivity.cashCoupons = cashCoupons;
		outerActivity.expiredCoupons = expiredCashCoupons;
		// selectCoupon trims the list it is given in place, so expiredCoupons keeps at most one
		// entry. It also sets cardNo.
		outerActivity.selectedCoupon = outerActivity.selectCoupon(outerActivity.expiredCoupons, outerActivity.money);
		outerActivity.refreshCouponDisplay();
	}
	
	@Override
	public void onPostError(String msg) {
		ToastUtil.showMessage(outerActivity, msg);
	}
}
