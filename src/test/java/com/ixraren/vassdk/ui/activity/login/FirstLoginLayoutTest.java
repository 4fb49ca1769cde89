package com.ixraren.vassdk.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.ui.widget.BackRelativeLayout;
import com.ixraren.vassdk.ui.widget.PPTVDButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login chooser's layout holds the views FirstLoginActivity looks up, of the classes it casts
 * to, and its title bar shows the corner texts and the back button.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginLayoutTest {

	@Test
	public void chooserShowsRegisterButtonsAndTitleBar() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RUtil.init(activity);
		activity.setContentView(RUtil.getLayoutId("pptvvas4_first_login"));

		BackRelativeLayout titleBar = (BackRelativeLayout) activity.findViewById(RUtil.getId("pptvvas_backlay"));
		PPTVDButton oneKey = (PPTVDButton) activity.findViewById(RUtil.getId("pptvvas_onekey_register_btn"));
		PPTVDButton userName = (PPTVDButton) activity.findViewById(RUtil.getId("pptvvas_user_register_btn"));
		assertTrue(activity.findViewById(RUtil.getId("pptvvas_onekey_register_bk")) instanceof android.widget.RelativeLayout);
		assertTrue(activity.findViewById(RUtil.getId("pptvvas_user_regiter_bk")) instanceof android.widget.RelativeLayout);
		assertEquals(View.VISIBLE, oneKey.getVisibility());
		assertTrue(oneKey.getText().length() > 0);
		assertTrue(userName.getText().length() > 0);

		titleBar.setCornerTexts(RUtil.getString(activity, "pptvvas4_register_title"),
				RUtil.getString(activity, "pptvvas4_login_username"), null, null);
		titleBar.showBackButton(activity, RUtil.getString(activity, "pptvvas4_back_without_icon"));
		assertEquals("注册账号", titleBar.getTLeftTv().getText().toString());
		assertEquals("账号登录", titleBar.getTRightTv().getText().toString());
		assertEquals("返回", titleBar.getBLeftTv().getText().toString());
		activity.findViewById(RUtil.getId("pptvvas_bottom_leftcontainer")).performClick();
		assertTrue(activity.isFinishing());
	}
}
