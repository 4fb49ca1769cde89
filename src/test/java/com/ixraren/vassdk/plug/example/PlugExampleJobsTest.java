/*
 * Drives the plug example MainActivity through a Device, with the plug server installed or not,
 * against a BackendServer. In setUp the server's welcome banner, notice and coupon pop-up are
 * turned off. Most steps tap by text or id name and then call waitFor, which gathers printed
 * screens in seen and consumes them up to the awaited text, so consecutive waits must appear in
 * that order. Other tests instead poll the server's statistics, PayUtil's debug flag, the window
 * count or live thread stacks, because that work crosses threads a single settle does not wait
 * for.
 */
package com.ixraren.vassdk.plug.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import backend.BackendServer;

import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.plug.agent.Cfg.Cfg;
import com.ixraren.vassdk.plug.server.PlugServerService;
import com.ixraren.vassdk.plug.utils.download.DownloadUtil;
import com.ixraren.vassdk.utils.PayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The plug example's jobs, driven like a user: the plug server's stand-in hands each call on to the SDK, whose
 * screens run here, and the backend stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlugExampleJobsTest {

	private BackendServer server;
	private final Device d = new Device();
	/**
	 * Screen text printed but not yet consumed by waitFor.
	 */
	private final StringBuilder seen = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
		server.welcome.banner = false;
		server.welcome.notice = false;
		server.welcome.couponPop = 0;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(boolean serverInstalled) {
		d.installPlugServer(serverInstalled);
		d.launch(MainActivity.class);
		d.settle();
	}

	/**
	 * Settles until the screens (toasts included) have shown the text since the last text waited for: the plug's
	 * calls hop over threads that a settle doesn't wait for.
	 */
	private void waitFor(String text) {
		// Runs at most 15 print-then-settle rounds. The settle is skipped once the text has
		// arrived, so the screen that showed it is the last one printed.
		for (int i = 0; i < 15 && seen.indexOf(text) < 0; i++) {
			seen.append(d.screen());
			if (seen.indexOf(text) < 0) {
				d.settle();
			}
		}
		assertTrue(text + " not in:\n" + seen, seen.indexOf(text) >= 0);
		// Drops everything through the first match, so a later wait for the same text needs a new
		// occurrence: with seen "abcXdef", waitFor("X") leaves "def".
		seen.delete(0, seen.indexOf(text) + text.length());
	}

	private void loginAsGuest() {
		d.tap("登陆");
		waitFor("游客试玩");
		d.tap("游客试玩");
		waitFor("我要先玩");
		d.tap("我要先玩");
		waitFor("toast: onLoginSuccess");
		waitFor("\"userName\":\"guest");
	}

	private void register(String name) {
		d.tap("登陆");
		waitFor("用户名注册");
		d.tap("用户名注册");
		d.type("pptvvas_account", name);
		d.type("pptvvas_password", "secret123");
		d.tap("pptvvas_login");
		waitFor("下次再说");
		d.tap("下次再说");
		startGame();
		waitFor("\"userName\":\"" + name + "\"");
	}

	/** From the welcome page back to the game; its start button works once the page has logged in. */
	private void startGame() {
		waitFor("WelcomePageActivity");
		// Taps the start button up to ten times and stops as soon as the success toast appears
		// among the screens appended here. The waitFor that follows then consumes that toast.
		for (int i = 0; i < 10 && seen.indexOf("toast: onLoginSuccess") < 0; i++) {
			d.tap("pptvvas_startgame_btn");
			seen.append(d.screen());
		}
		waitFor("toast: onLoginSuccess");
	}

	@Test
	public void opensWithTheChannelFileAndKeepsTheFirstLoginFlag() {
		open(true);
		assertTrue(d.screen().contains("cid=269 ccid=1001 isDebug=true"));
		// The flag is 1 after the first launch and 0 after a second launch in the same test.
		assertEquals(1, Cfg.firstLogin);
		d.launch(MainActivity.class);
		d.settle();
		assertEquals(0, Cfg.firstLogin);
	}

	@Test
	public void loginRunsTheSdkScreensAndTheNextLoginUsesTheSavedAccount() {
		open(true);
		d.tap("登陆");
		waitFor("游客试玩");
		// Back on the login chooser cancels the login and returns to MainActivity.
		d.back();
		waitFor("toast: onLoginCancel");
		assertSame(MainActivity.class, d.top().getClass());

		loginAsGuest();
		// The next login goes straight to the welcome page with the saved guest account.
		d.tap("登陆");
		waitFor("游客，欢迎您");
		startGame();
		waitFor("== MainActivity");
		assertSame(MainActivity.class, d.top().getClass());
	}

	@Test
	public void bothPayButtonsRunTheSdkPayScreensAndReportUnpaidThenFinish() {
		open(true);
		register("plugpay01");
		d.tap("非定额支付");
		waitFor("请选择充值金额");
		d.tap("返回");
		waitFor("toast: [demo]玩家支付结束");

		d.type("0.01", "100");
		d.tap("定额支付");
		waitFor("pptvvas_pay_btn");
		d.tap("pptvvas_pay_btn");
		waitFor("PayFailedActivity");
		d.tap("取消");
		waitFor("toast: [demo]玩家支付失败");
		waitFor("== PayFixAmountActivity");
		d.tap("返回");
		waitFor("toast: [demo]玩家支付结束");
		assertSame(MainActivity.class, d.top().getClass());
	}

	@Test
	public void theFloatingViewShowsOverTheGameWhileItIsInFront() {
		open(true);
		loginAsGuest();
		d.tap("浮动窗口开关");
		// Switching on the floating view adds a second window. It is polled for up to ten settles
		// because it appears asynchronously.
		for (int i = 0; i < 10 && d.windows().size() < 2; i++) {
			d.settle();
		}
		assertEquals(2, d.windows().size());
		d.back();
		waitFor("在玩一会儿");
		// While the exit dialog is in front, the floating window is not listed. After the dialog
		// is dismissed it must come back.
		assertFalse(d.screen().contains("-- window"));
		d.tap("在玩一会儿");
		for (int i = 0; i < 10 && d.windows().size() < 2; i++) {
			d.settle();
		}
		assertEquals(2, d.windows().size());
	}

	@Test
	public void backShowsTheSdkExitDialogThroughTheExitService() {
		open(true);
		d.back();
		waitFor("在玩一会儿");
		d.tap("在玩一会儿");
		assertSame(MainActivity.class, d.top().getClass());
		d.back();
		waitFor("退出游戏");
		d.tap("退出游戏");
		assertNull(d.top());
	}

	@Test
	public void enterGameIsReportedOnceAndCreateRoleOnLaterLogins() {
		open(true);
		loginAsGuest();
		// Polls the statistics until the report arrives. After a second login it waits for the
		// other report, then counts the first one.
		for (int i = 0; i < 10 && !server.stats.has("156"); i++) {
			d.settle();
		}
		assertTrue(server.stats.has("156"));
		d.tap("登陆");
		startGame();
		for (int i = 0; i < 10 && !server.stats.has("111"); i++) {
			d.settle();
		}
		assertTrue(server.stats.has("111"));
		int enterGame = 0;
		for (String report : server.stats.received) {
			// Wrapping with & makes the match exact: "a=1&evt=156" becomes "&a=1&evt=156&" and
			// counts, while "evt=1560" does not.
			enterGame += ("&" + report + "&").contains("&evt=156&") ? 1 : 0;
		}
		assertEquals(1, enterGame);
	}

	@Test
	public void debugToggleReachesTheServersDebugService() {
		open(true);
		// channel.ini turns debug on, through the server's debug service
		for (int i = 0; i < 10 && !PayUtil.isPayDebug(); i++) {
			d.settle();
		}
		assertTrue(PayUtil.isPayDebug());
		d.tap("debug开关");
		d.tap("debug开关");
		for (int i = 0; i < 10 && PayUtil.isPayDebug(); i++) {
			d.settle();
		}
		// After the two taps, the debug flag must end up false in both PayUtil and Cfg.
		assertFalse(PayUtil.isPayDebug());
		assertFalse(Cfg.isDebug);
	}

	@Test
	public void aNewerGameIsOfferedOnTheServersUpdateScreenThenLoginGoesOn() {
		// Set before open, so the update check made during login offers the update screen before
		// the login chooser.
		server.update.newer = true;
		open(true);
		d.tap("登陆");
		waitFor("== UpdateActivity");
		waitFor("版本号:6.1.0");
		d.tap("下次再说");
		waitFor("游客试玩");
	}

	@Test
	public void aNewerPlugServerIsOfferedAndDownloaded() {
		// A newest plug version of 2 makes login offer an update. Accepting it queues exactly one
		// download, whose URI ends with the apk name for version 2.
		server.plug.newestVersion = 2;
		open(true);
		d.tap("登陆");
		waitFor("立即更新");
		d.tap("立即更新");
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// DownloadUtil's id selects which queued request to inspect.
		long id = DownloadUtil.getInstance(d.top()).getId();
		assertTrue(shadowOf(shadowOf(dm).getRequest(id)).getUri().toString().endsWith("/PptvVasSDKServer2.apk"));
	}

	@Test
	public void aPayRequestWaitingForItsServiceIsNotWokenByAnotherService() throws Exception {
		// a server app without the debug service: its failed bind notifies while the pay request waits
		d.installPlugServer(true);
		// Makes the debug service action unbindable. The test clicks the views directly, with no
		// settle in between, and the sleeps let the background threads run. The expected toast
		// shows the pay request answered through its own not-logged-in path and was not woken by
		// the failed debug bind.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.pptvvas.app.action.SDK_GAME_DEBUG_SERVICE");
		d.launch(MainActivity.class);
		d.find("非定额支付").performClick();
		Thread.sleep(300);
		d.find("debug开关").performClick();
		Thread.sleep(300);
		waitFor("toast: 请先登录后再支付");
	}

	/** Whether a thread not in before still waits in a plug service for its binder. */
	private static boolean serviceWorkerWaits(Set<Thread> before) {
		// Scans the stacks of all live threads. It returns true as soon as a thread absent from
		// before has a frame in the plug connect package.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (!before.contains(t.getKey()) && e.getClassName().startsWith("com.ixraren.vassdk.plug.utils.connect.")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void servicesThatCannotBeBoundLeaveNoWorkerWaiting() throws Exception {
		// Snapshot of the threads that exist before anything in this test starts, so only threads
		// started later are checked.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		d.installPlugServer(true);
		// only the update service binds, so a login goes on to the login service's bind
		for (String action : PlugServerService.ACTIONS) {
			if (!action.endsWith("UPDATE_SERVICE")) {
				shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(action);
			}
		}
		d.launch(MainActivity.class);
		d.settle();
		d.tap("浮动窗口开关");
		d.tap("非定额支付");
		d.tap("登陆");
		d.back();
		waitFor("真的要退出PP游戏吗?");
		d.tap("再玩一会儿");
		// Allows the worker threads up to 20 × 100 ms to leave before asserting that none still
		// waits.
		for (int i = 0; i < 20 && serviceWorkerWaits(before); i++) {
			Thread.sleep(100);
		}
		assertFalse(serviceWorkerWaits(before));
	}

	@Test
	public void withoutTheServerLoginOffersTheBundledPackage() {
		// Without the server, login shows an install prompt, and the bundled package must already
		// be written, non-empty, to the download path.
		open(false);
		d.tap("登陆");
		waitFor("安装提示");
		assertTrue(new File(DownloadUtil.getDownloadPath(), "PptvVasSDK.apk").length() > 0);
		d.tap("取消");
		waitFor("toast: onLoginCancel");
	}

	@Test
	public void theInstalledServerIsReportedWithoutHoldingUpTheScreen() {
		open(false);
		d.tap("登陆");
		waitFor("安装提示");
		d.tap("确定");
		// Announces the server package as installed, then requires a full idle of the main looper
		// to finish within 1000 ms before the cancel arrives.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:" + PlugServerService.PACKAGE)));
		long start = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.currentTimeMillis() - start < 1000);
		waitFor("toast: onLoginCancel");
	}
}
