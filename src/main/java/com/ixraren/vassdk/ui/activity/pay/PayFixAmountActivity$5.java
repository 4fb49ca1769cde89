package com.ixraren.vassdk.ui.activity.pay;

import android.view.View;

import com.ixraren.vassdk.agent.cfg.DebugShellCfg;

class PayFixAmountActivity$5 implements View.OnClickListener {
	final PayFixAmountActivity outerActivity;
	
	PayFixAmountActivity$5( PayFixAmountActivity activity) {
		outerActivity = activity;
	}
	
	public void onClick(View view) {
		// Every fifth tap shows the debug statistics and restarts the count.
		outerActivity.debugTapCount += 1;
		if(outerActivity.debugTapCount > 4){
			outerActivity.debugTapCount = 0;
			DebugShellCfg.debugShow(outerActivity," EnterGame: " + DebugShellCfg.sendEnterGameStatistic + "\n CreateRole: " + DebugShellCfg.sendCreateRoleStatistic);
			
		}
	}
}
