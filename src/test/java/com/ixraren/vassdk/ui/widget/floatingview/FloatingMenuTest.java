/*
 * Tests the example app's floating button and its menu: whether the server's switch shows the
 * button, which server buttons the menu lists and the pages they open, the unread dot, the hide
 * hint, and that windows are released on exit. Each test starts a fresh backend server and Device
 * with the example launched. openMenu() turns on the floating button, checks that its window
 * exists, taps it and returns the screen dump. The last two tests build FloatingViewController
 * directly, with button lists set through SwitchUtil instead of fetched.
 */
package com.ixraren.vassdk.ui.widget.floatingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.example.PptvVasSDKExampleActivity;
import com.ixraren.vassdk.model.FloatingBtn;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

/** The floating menu of the example app ("浮动窗口开关"), with the switch state and buttons of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {

	private BackendServer server;
	private Device d;

	@Before
	public void start() throws Exception {
		server = BackendServer.start();
		d = new Device();
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
	}

	@After
	public void stop() {
		server.stop();
	}

	private String openMenu() {
		d.tap("浮动窗口开关");
		// The button's window is asserted before the tap, so a missing button fails here with a
		// clear cause.
		assertTrue(d.screen().contains("-- window Button"));
		d.tap("Button");
		return d.screen();
	}

	@Test
	public void switchStateFromTheServerShowsTheButtonOrNot() throws Exception {
		assertTrue(openMenu().contains("-- window Button"));

		// Back, then "退出游戏", ends the example. The switch is turned off before a new Device
		// launches it again, so the new launch reads win_show as false. No "-- window" at all
		// means no floating window was added.
		d.back();
		d.tap("退出游戏");
		server.content.switches.put("win_show", false);
		d = new Device();
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
		d.tap("浮动窗口开关");
		assertFalse(d.screen().contains("-- window"));
	}

	@Test
	public void menuListsTheServerButtonsAndOpensTheirPages() {
		String menu = openMenu();
		assertTrue(menu, menu.contains("ImageView (image)\n  TextView \"账户\"\n  ImageView (image)\n  TextView \"礼包\""));
		assertTrue(menu, menu.contains("ImageView @pptvvas_floatingview_icon_hide\n  TextView \"隐藏\""));
		assertTrue(server.stats.has("117"));
		d.tap("礼包");
		assertTrue(d.top() instanceof WebViewActivity);
		assertTrue(d.screen().contains(server.content.page("gift")));
		// The failure message lists every stat code the server received.
		assertTrue(server.stats.received.toString(), server.stats.has("100"));
	}

	@Test
	public void loggedInPlayerSeesTheUnreadDotOnTheAccountButton() {
		GameUserHandler.register("bob_123", "secret1");
		// The welcome banner, notice and coupon pop-up are turned off so that no extra screen sits
		// between login and the example.
		server.welcome.banner = false;
		server.welcome.notice = false;
		server.welcome.couponPop = 0;
		d.tap("SDK2登陆");
		d.tap("账号登录");
		d.type("pptvvas_account", "bob_123");
		d.type("pptvvas_password", "secret1");
		d.tap("pptvvas_login");
		d.tap("pptvvas_startgame_btn");
		// The loop is bounded at 10 settles so that a screen that never closes fails the assertion
		// below instead of hanging the test.
		for (int i = 0; i < 10 && !(d.top() instanceof PptvVasSDKExampleActivity); i++) {
			d.settle(); // the SDK's screens close once their toasts have gone
		}
		assertTrue(d.screen().contains("登陆返回数据"));
		String menu = openMenu();
		assertTrue(menu, menu.contains("ImageView @pptvvas4_reddot\n  TextView \"账户\"\n  ImageView (image)\n  TextView \"礼包\""));

		// Tapping the button twice closes and reopens the menu, so it is built again and must drop
		// the dot now that the unread count is "0".
		server.content.unread = "0";
		d.tap("Button");
		d.tap("Button");
		String none = d.screen();
		assertFalse(none, none.contains("pptvvas4_reddot"));
	}

	@Test
	public void hideRemovesTheWindowsAndItsHintCanBeTurnedOff() {
		openMenu();
		d.tap("隐藏");
		String hint = d.screen();
		assertFalse(hint, hint.contains("-- window"));
		// Hiding removes every floating window and leaves only the hint dialog. Ticking its
		// checkbox and confirming turns the hint off, which is why the second hide below shows no
		// dialog.
		assertTrue(hint, hint.contains("pptvvas_floatingview_dialog_checkbox"));
		d.tap("pptvvas_floatingview_dialog_checkbox");
		d.tap("pptvvas_dialog_sure_btn");

		openMenu();
		d.tap("隐藏");
		assertFalse(d.screen().contains("-- dialog"));
	}

	@Test
	public void leavingTheExampleReleasesTheWindow() {
		openMenu();
		d.back();
		d.tap("退出游戏");
		// After exit there is no top activity, the controller's created flag is cleared and no
		// window is left.
		assertEquals(null, d.top());
		assertFalse(FloatingViewController.isHomeViewCreate());
		assertTrue(d.windows().isEmpty());
	}

	/** The switch state's buttons, as the switch request stores them. */
	private void buttons(FloatingBtn... btns) {
		// The varargs are copied into a new ArrayList before being handed to setFbtns.
		SwitchUtil.setFbtns(new ArrayList<FloatingBtn>(Arrays.asList(btns)));
	}

	@Test
	public void menuBuildsWithNoButtonToShowOrAButtonWithoutName() {
		buttons(new FloatingBtn("礼包", server.content.page("gift"), server.content.image("gift", 64, 64, "#3FBF5F"), false, false));
		FloatingViewController controller = new FloatingViewController(d.top());
		d.settle();
		d.tap("Button");
		String menu = d.screen();
		assertTrue(menu, menu.contains("-- window LinearLayout\n  ImageView @pptvvas_floatingview_icon_hide\n  TextView \"隐藏\""));
		assertFalse(menu, menu.contains("礼包"));
		// The first controller is released before the second one is built, so the second dump
		// shows only the new window.
		controller.releaseWindow();

		buttons(new FloatingBtn(null, server.content.page("gift"), server.content.image("gift", 64, 64, "#3FBF5F"), true, false));
		new FloatingViewController(d.top());
		d.settle();
		d.tap("Button");
		menu = d.screen();
		// A button with a null name gives its image with no TextView after it, and the menu is
		// still built.
		assertTrue(menu, menu.contains("-- window LinearLayout\n  ImageView (image)\n  ImageView @pptvvas_floatingview_icon_hide"));
	}

	@Test
	public void releasingASecondControllerKeepsTheShownButton() {
		d.tap("浮动窗口开关");
		// Releasing a second controller must leave the first one's flag set and its button on
		// screen.
		new FloatingViewController(d.top()).releaseWindow();
		assertTrue(FloatingViewController.isHomeViewCreate());
		assertTrue(d.screen().contains("-- window Button"));
	}
}
