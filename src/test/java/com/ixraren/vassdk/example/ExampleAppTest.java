/*
 * Tests the SDK example activity through a Device against a fresh BackendServer in each test. The
 * start method brings both up, each test opens the activity with open(), and the stop method shuts
 * the server down. Checks read the printed screen text, whether the top activity is finishing, and
 * the statistics reports the server recorded.
 */
package com.ixraren.vassdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixraren.android.vas.common.data.model.DeviceInfo;
import com.ixraren.vassdk.console.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The SDK example app's own jobs: its start, the debug switch, the exit dialog and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppTest {

	private BackendServer server;
	private Device d;

	@Before
	public void start() throws Exception {
		server = BackendServer.start();
		d = new Device();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Launches and settles the activity so the returned screen already shows its first layout.
	 */
	private String open() {
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
		return d.screen();
	}

	@Test
	public void opensWithTheChannelFileAndDeviceInDebugText() {
		String screen = open();
		String uuid = DeviceInfo.instance(RuntimeEnvironment.getApplication()).getUUID();
		assertTrue(screen, screen.contains("version:V6.0.0.170110_Release PayDebug:true TEST:false CID:269 CCID:1001"));
		assertTrue(screen, screen.contains("uuid:" + uuid));
	}

	@Test
	public void debugSwitchTurnsDebugOffAndOn() {
		open();
		d.tap("debug开关");
		String off = d.screen();
		assertTrue(off, off.contains("PayDebug:false") && off.contains("toast: Debug=false"));
		d.tap("debug开关");
		assertTrue(d.screen().contains("PayDebug:true"));
	}

	@Test
	public void backOpensOneExitDialogWithTheBannerAndWaitsForTheChoice() {
		open();
		// The server must have received both reports by the time the activity has opened and
		// settled.
		assertTrue(server.stats.received.toString(), server.stats.has("115") && server.stats.has("114"));
		d.back();
		String dialog = d.screen();
		// Splitting on the dialog marker gives one more piece than there are dialogs, so a single
		// dialog yields 2 pieces and a count of 1.
		assertEquals(dialog, 1, dialog.split("-- dialog").length - 1);
		assertTrue(dialog, dialog.contains("ImageView pptvvas_banner (image)"));
		assertFalse(d.top().isFinishing());

		d.tap("在玩一会儿");
		String stay = d.screen();
		assertTrue(stay, stay.contains("toast: continue") && !stay.contains("-- dialog"));
		assertFalse(d.top().isFinishing());

		// The second back reopens the dialog, and choosing the exit button finishes the activity,
		// so no top activity is left.
		d.back();
		d.tap("退出游戏");
		assertEquals(null, d.top());
		assertTrue(server.stats.received.toString(), server.stats.has("138") && server.stats.has("137"));
	}

	@Test
	public void onBackPressedWaitsForTheExitChoice() {
		open();
		// Calling onBackPressed directly, rather than through the device, must also open exactly
		// one dialog and leave the activity running.
		d.top().onBackPressed();
		d.settle();
		String dialog = d.screen();
		assertEquals(dialog, 1, dialog.split("-- dialog").length - 1);
		assertFalse(d.top().isFinishing());

		d.tap("在玩一会儿");
		assertFalse(d.top().isFinishing());
	}

	@Test
	public void exitDialogShowsItsTextWithoutBanner() {
		// Set before open, so the content served to the app has no exit banner.
		server.content.exitBanner = false;
		open();
		d.back();
		String dialog = d.screen();
		assertFalse(dialog, dialog.contains("pptvvas_banner"));
		assertTrue(dialog, dialog.contains("真的要退出示例游戏吗？"));
	}
}
