package com.ixraren.vassdk.ui.widget.floatingview;

import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.model.FloatingBtn;

class FloatingViewController$5 implements BaseAsynResultListener {
	FloatingViewController$5(final FloatingViewController outer) {
		controller = outer;
	}

	final FloatingViewController controller;

	@Override
	public void onSuccess(Object object) {
		BaseAsynResponse baseAsynResponse = (BaseAsynResponse) object;
		// Only status 1 changes dots. A data value of "0" clears every dot; any other value lights
		// only the entry with the matching name and clears the rest.
		if (baseAsynResponse != null && baseAsynResponse.status == 1) {
			String isSign = (String) baseAsynResponse.data;
			if (isSign.equals("0")) {// 0是红点消失
				if (controller.floationgBtnList != null) {
					for (FloatingBtn bean : controller.floationgBtnList) {
						if (bean.getName().equals("\u8d26\u6237")) {
							bean.setRedDotShow(false);
							continue;
						}
						bean.setRedDotShow(false);
					}
				}
			} else {// 1是有红点
				if (controller.floationgBtnList != null) {
					for (FloatingBtn bean : controller.floationgBtnList) {
						if (bean.getName().equals("\u8d26\u6237")) {
							bean.setRedDotShow(true);
							continue;
						}
						bean.setRedDotShow(false);
					}
				}
			}
			// An open panel is redrawn; a closed panel picks up the flags when it is next built.
			if (controller.childView != null) {
				controller.childView.refrshRedDot();
			}
		}

	}

	@Override
	public void onFailure(String errorMsg) {
			
	}
}
