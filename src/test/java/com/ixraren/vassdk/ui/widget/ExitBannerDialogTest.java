package com.ixraren.vassdk.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.model.ExitBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The exit dialog shows itself with its text and two choices; "退出游戏" tells the game and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitBannerDialogTest {

	@Test
	public void showsItsChoicesAndExitClosesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RUtil.init(activity);
		final boolean[] exited = new boolean[1];
		ExitBannerDialog dialog = new ExitBannerDialog(activity, new ExitBannerDialog.ExitBannerDialogListener() {
			public void onExit() {
				exited[0] = true;
			}

			public void onStay() {
			}

			public void onBannerClick(ExitBanner banner) {
			}
		});

		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		TextView center = (TextView) dialog.findViewById(RUtil.getId("center_text"));
		TextView exit = (TextView) dialog.findViewById(RUtil.getId("dialog_left_btn"));
		TextView stay = (TextView) dialog.findViewById(RUtil.getId("dialog_right_btn"));
		assertTrue(center.getText().toString().contains("真的要退出示例游戏吗"));
		assertEquals("退出游戏", exit.getText().toString());
		assertEquals("在玩一会儿", stay.getText().toString());
		assertEquals(View.VISIBLE, center.getVisibility());

		exit.performClick();
		assertTrue(exited[0]);
		assertFalse(dialog.isShowing());
	}
}
