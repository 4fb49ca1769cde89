/*
 * Runs the SDK's dialogs and widgets inside the example activity under Robolectric, with a fresh
 * backend server and Device for every test. start() launches the example activity and settles it
 * before any test touches the screen, and stop() shuts the server so the next test starts on a new
 * one. The assertions read what a widget shows in one of three ways: the WebView shadow's last
 * load, the view tree found by resource id, or the text dump from Device.screen(), where each
 * window appears under a "-- window" header.
 */
package com.ixraren.vassdk.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.listener.AuthenticationDialogListener;
import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.example.PptvVasSDKExampleActivity;
import com.ixraren.vassdk.ui.widget.test.ClickableToast;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The SDK's dialogs and widgets in the example app, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private BackendServer server;
	private Device d;
	private Activity example;

	@Before
	public void start() throws Exception {
		server = BackendServer.start();
		d = new Device();
		example = d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The page a WebView shows: data given to loadData is a data: URL, which a '#' ends. */
	private static String page(WebView web) {
		ShadowWebView w = shadowOf(web);
		if (w.getLastLoadData() != null) {
			// A limit of 2 splits only at the first '#', so "a#b#c" gives "a" and everything after
			// the first '#' is dropped.
			return w.getLastLoadData().data.split("#", 2)[0];
		}
		return w.getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void noticesShowTheirInlineText() {
		MyDialogNotice.showNotice(example);
		d.settle();
		// The cast holds only while the notice is the newest dialog created; any dialog opened
		// after it would make getLatestDialog return that one instead.
		assertTrue(page(((MyDialogNotice) ShadowDialog.getLatestDialog()).webView).contains("停服维护。"));

		// isShowing() is asserted without a call to show(), so constructing this dialog is enough
		// to put it on screen.
		CustomNoticeDialog custom = new CustomNoticeDialog(example);
		d.settle();
		assertTrue(custom.isShowing());
		assertTrue(page(custom.webView).contains("停服维护。"));
	}

	/** A 1920x1080 screen: 1.5 times the 1280x720 design. */
	@Test
	@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
	public void sizesAreScaledOnceOnALargerScreen() {
		Dialog dialog = NormalDialog.showMessageDialog(example, null, "提示", "内容", "确定");
		View box = (View) dialog.findViewById(RUtil.getId("pptvvas4_pay_msg_title")).getParent();
		// 900 is the width after one scaling by 1.5; scaling it twice would give 900 × 1.5 = 1350.
		assertEquals(900, box.getLayoutParams().width);

		PPTVDTextView text = new PPTVDTextView(example);
		// Only the extra spacing is scaled: the 4 becomes 4 × 1.5 = 6, while the 1.2 multiplier
		// stays as given.
		text.setLineSpacing(4, 1.2f);
		assertEquals(1.2f, text.getLineSpacingMultiplier(), 0.001f);
		assertEquals(6f, text.getLineSpacingExtra(), 0.001f);
	}

	@Test
	public void updateDialogBuiltWithoutUpdateDataStillOpens() {
		// Both constructors run, one with a theme and one without, and neither gets update data;
		// tapping the update button then has to show the error text instead of failing.
		new UpdateDialog(example, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).show();
		new UpdateDialog(example).show();
		d.settle();
		d.tap("立即更新");
		String screen = d.screen();
		assertTrue(screen, screen.contains("更新参数错误,请重新启动游戏"));
	}

	@Test
	public void restartedDownloadStillReportsToTheDialog() {
		// These must be set before login, so that the login flow opens the UpdateDialog that
		// getLatestDialog returns next.
		server.update.newer = true;
		server.update.chunkDelayMs = 10;
		d.tap("SDK2登陆");
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		dialog.resetDownload(); // as after a progress report above 100
		d.tap("立即更新");
		// "开始安装" only appears once the restarted download has reported through to completion; the
		// screen dump is passed as the failure message.
		assertNotNull(d.screen(), d.find("开始安装"));
	}

	@Test
	public void realNameDialogStaysHiddenOverAScreenGoneMeanwhile() {
		// The dialog is attached to a bare Activity built here, not to the example, so that this
		// activity can be torn down on its own.
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		AuthenticationDialog dialog = AuthenticationDialog.create(screen.get(), new AuthenticationDialogListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void haveAuthentication() {
			}
		});
		screen.pause().stop().destroy(); // e.g. recreated on rotation while the check runs
		// Settling lets the pending check finish after the destroy; the dialog must not show over
		// the activity that is gone.
		d.settle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clickableToastShowsForItsDurationThenGoes() {
		TextView text = new TextView(example);
		text.setText("点我");
		ClickableToast.show(example, text, 2000);
		d.settle();
		assertTrue(d.screen(), d.screen().contains("-- window ClickableToast"));
		// This advances the main looper's clock by the full 2000 ms given to show(), and after
		// that the toast's window must be gone from the dump.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(d.screen(), d.screen().contains("ClickableToast"));
	}

}
