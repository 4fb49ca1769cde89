/*
 * Shows a gift's usage instructions: onCreate sets the layout, then getControl fills in the text
 * passed as the "usage" intent extra, dims the guide container's background and gives the top bar
 * a title and a back button.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.ui.activity.BaseActivity2;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDTextView;

public class GiftUsageGuideActivity extends BaseActivity2 {
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(RUtil.getLayoutId("pptvvas4_gift_usage_activity"));
	    getControl();
	}
	
	private void getControl(){
		String usage=getIntent().getStringExtra("usage");
		// With a null or empty extra the layout's default text stays.
		if(!TextUtils.isEmpty(usage)){
			PPTVDTextView tv = (PPTVDTextView) findViewById(RUtil.getId("pptvvas4_gift_usage"));
			tv.setText(usage);
		}
		
		View container = findViewById(RUtil.getId("pptvvas4_guidetext_container"));
        // Alpha runs from 0 to 255, so 50 leaves the background about 20% opaque.
        container.getBackground().setAlpha(50);
		
		BackRelativeLayout top = (BackRelativeLayout) findViewById(RUtil.getId("pptvvas_backframe_layout"));
        top.setCornerTexts("使用方法", null, null, null);
        top.showBackButton(this, "返回");
	}
}
