package com.ixraren.vassdk.ui.widget.floatingview;

import com.ixraren.vassdk.message.MessageHandler;

class FloatingViewController$1 implements MessageHandler {
	FloatingViewController$1(final FloatingViewController outer) {
		controller = outer;
	}

	final FloatingViewController controller;

	@Override
	public void onMessage(int what, Object param) {
		// Message 1 refreshes the red dots; the refresh itself is skipped when logged out.
		if (1 == what) {
			controller.getRedDotStatusAsynTask();
		}		
	}
	
}
