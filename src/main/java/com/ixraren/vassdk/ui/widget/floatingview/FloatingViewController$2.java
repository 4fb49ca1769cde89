package com.ixraren.vassdk.ui.widget.floatingview;

import android.view.View;
import android.view.View.OnClickListener;

class FloatingViewController$2 implements OnClickListener {
	FloatingViewController$2(final FloatingViewController outer) {
		controller = outer;
	}

	final FloatingViewController controller;

	@Override
	public void onClick(View view) {
		(controller).showItems();
		// Each click also counts toward the debug tip's quick-click check.
		controller.showStatisticTip();
		return;
	}
	

}
