package com.ixraren.vassdk.ui.widget.floatingview;

import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.async.BipAsync;

class FloatingViewController$4 implements Handler.Callback {
	FloatingViewController$4(final FloatingViewController outer) {
		controller = outer;
	}

	final FloatingViewController controller;

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 1 is handled, and only while no home button is shown; anything else returns
		// false.
		if( msg.what == 1 && !FloatingViewController.isHomeViewCreate()){
			controller.createHomeView();
			 BipAsync.start(controller.contextActivity, "119");
			return true;
		}
		return false;
	}
		
}
