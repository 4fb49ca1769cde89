/*
 * Drives the SDK's update check through the example activity on a Device, with BackendServer set
 * up per test. The cases are no newer version, an unreachable server, a newer version downloaded
 * in full or paused and resumed, the 下次再说 option, and no network. Each test taps buttons by their
 * shown text, and the device settles after each tap. It then inspects the screen, the latest
 * dialog, the recorded intents and the downloaded file. Some tests change the static settle bound,
 * which tearDown restores.
 */
package com.ixraren.vassdk.async;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.PptvVasAgent;
import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.example.PptvVasSDKExampleActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The update check of init and login, the update dialog and its download, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAsyncTest {

	private BackendServer server;
	private Device d;
	private Activity example;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
		d = new Device();
		// A new Device resets the SDK's static state, so each test starts from a fresh launch of
		// the example activity.
		example = d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
	}

	@After
	public void tearDown() {
		// settleMaxMs is static and shared by every test, so the default is put back after a test
		// that changes it.
		Device.settleMaxMs = 8000;
		server.stop();
	}

	private File apk() {
		// The path where the test expects the downloaded APK, named after the server's version
		// code, inside the activity's external files directory.
		return new File(example.getExternalFilesDir(null), "update_" + server.update.versionCode + ".apk");
	}

	@Test
	public void noNewerVersionShowsNothingAndLoginGoesOn() {
		// With no newer version, neither init variant nor the login tap shows 立即更新, and the login
		// tap still moves to another activity.
		PptvVasAgent.init(example, "YOUR_GID", false);
		d.settle();
		assertNull(d.find("立即更新"));

		PptvVasAgent.init(example, "YOUR_GID", true);
		d.tap("SDK2登陆");
		assertNull(d.find("立即更新"));
		assertNotSame(example, d.top());
	}

	@Test
	public void failedVersionRequestStillOpensLogin() {
		// nothing listens on port 1: the version request fails and gives no version data
		System.setProperty(BackendServer.SETTING, "http://127.0.0.1:1");
		try {
			d.tap("SDK2登陆");
		} finally {
			// The real server URL is restored even if the tap throws, so the later asserts and
			// tearDown talk to the running server.
			System.setProperty(BackendServer.SETTING, server.url());
		}
		assertNull(d.find("立即更新"));
		assertNotSame(example, d.top());
	}

	@Test
	public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
		server.update.newer = true;
		// A short per-chunk delay keeps this download quick; the pause test uses a longer one so
		// the download is still running when pause is tapped.
		server.update.chunkDelayMs = 10;
		d.tap("SDK2登陆");
		String screen = d.screen();
		assertTrue(screen, screen.contains("版本号:6.1.0  更新大小:0.50M"));
		assertTrue(screen, screen.contains(server.update.notes.replace('\n', ' ')));

		d.tap("立即更新");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The download has finished by the time the tap settles, so the progress bar in the latest
		// dialog reads 100.
		assertEquals(100, ((ProgressBar) dialog.findViewById(RUtil.getId("pptvvas_progressbar"))).getProgress());
		d.tap("开始安装");
		// Installing goes out as a VIEW intent that no activity here takes, so Device records it
		// as one line with the file URI and the APK MIME type.
		assertEquals(Arrays.asList("intent: android.intent.action.VIEW file://" + apk().getAbsolutePath()
				+ " application/vnd.android.package-archive"), d.intents());
		assertArrayEquals(server.update.file(), Files.readAllBytes(apk().toPath()));
	}

	@Test
	public void pausedDownloadGoesOnFromWhereItStopped() throws Exception {
		server.update.newer = true;
		server.update.chunkDelayMs = 40;
		d.tap("SDK2登陆");
		// A 1 s settle bound returns from the update tap while 40 ms chunks are still arriving, so
		// the pause lands mid-download.
		Device.settleMaxMs = 1000;
		d.tap("立即更新");
		d.tap("暂停更新");
		assertNotNull(d.find("继续更新"));
		// The partial file is the APK path plus .tmp; its length is where the download stopped,
		// which must lie strictly between 0 and the full size.
		int stopped = (int) new File(apk().getPath() + ".tmp").length();
		assertTrue(stopped > 0 && stopped < server.update.fileSize);

		// A longer bound lets the resumed download run to the end before the asserts.
		Device.settleMaxMs = 20000;
		d.tap("继续更新");
		assertNotNull(d.find("开始安装"));
		// The server is expected to have been asked from offset 0 and then from the stopped
		// length, so the resume fetched only the rest.
		assertEquals(Arrays.asList(0, stopped), server.update.sentFrom);
		assertArrayEquals(server.update.file(), Files.readAllBytes(apk().toPath()));
	}

	@Test
	public void nextTimeShowsOnlyWhenAllowedAndGoesOnToLogin() {
		server.update.newer = true;
		// With nextTimeFlag "0" the dialog must offer 立即更新 without 下次再说; with "1" both show.
		server.update.nextTimeFlag = "0";
		PptvVasAgent.init(example, "YOUR_GID", false);
		d.settle();
		assertNotNull(d.find("立即更新"));
		assertNull(d.find("下次再说"));
		ShadowDialog.getLatestDialog().dismiss();

		server.update.nextTimeFlag = "1";
		PptvVasAgent.init(example, "YOUR_GID", true);
		d.tap("SDK2登陆");
		Dialog dialog = ShadowDialog.getLatestDialog();
		d.tap("下次再说");
		// Choosing 下次再说 closes the dialog, and login still goes on to another activity.
		assertFalse(dialog.isShowing());
		assertNotSame(example, d.top());
	}

	@Test
	public void offlineLoginShowsTheCheckToast() {
		ConnectivityManager cm = (ConnectivityManager) example.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is taken as offline; screen() prints only the toasts not printed
		// before, and this one must be among them.
		shadowOf(cm).setActiveNetworkInfo(null);
		d.tap("SDK2登陆");
		assertTrue(d.screen().contains("toast: 网络不可用，请检查网络设置"));
		assertNull(d.find("立即更新"));
	}
}
