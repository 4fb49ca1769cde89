/*
 * Runs the example app's login flows through a Device against a fresh BackendServer with the
 * welcome banner and notice turned off. The start method launches the example activity for every
 * test. Unlike the plug tests, waitFor here only appends screens to seen and never consumes them,
 * so a later wait can match text shown earlier; tests clear seen before a wait that must see new
 * output. Most flows end in startGameAs, and the server's account data supplies ids, guest flags
 * and SMS codes.
 */
package com.ixraren.vassdk.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.async.AutoDelayAsync;
import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.example.PptvVasSDKExampleActivity;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.ui.activity.BaseActivity;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.BackendServer;

/**
 * The login jobs of the example app against the backend stand-in, each ending in the game's LoginListener result.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	private BackendServer server;
	private Device d;
	private final StringBuilder seen = new StringBuilder();

	@Before
	public void start() throws Exception {
		server = BackendServer.start();
		server.welcome.banner = false;
		server.welcome.notice = false;
		d = new Device();
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Settles until the screen (toasts included) has shown the text. */
	private void waitFor(String text) {
		// Makes up to ten settle-and-print rounds. Text printed before this call also counts,
		// because seen is not cleared.
		for (int i = 0; i < 10 && seen.indexOf(text) < 0; i++) {
			d.settle();
			seen.append(d.screen());
		}
		assertTrue(text + " not in:\n" + seen, seen.indexOf(text) >= 0);
	}

	private void startGameAs(String name) {
		waitFor("WelcomePageActivity");
		d.tap("pptvvas_startgame_btn");
		// The example shows the login result as JSON, so the bind user name checks which account
		// entered. The example activity must be back on top.
		waitFor("\"BindUsrName\":\"" + name + "\"");
		assertTrue(d.top() instanceof PptvVasSDKExampleActivity);
	}

	private void playAsGuest() {
		d.tap("SDK2登陆");
		waitFor("FirstLoginActivity");
		d.tap("游客试玩");
		d.tap("我要先玩");
		waitFor("[demo]玩家登录成功");
	}

	private void loginFromChooser(String name, String password) {
		d.tap("SDK2登陆");
		waitFor("FirstLoginActivity");
		d.tap("账号登录");
		d.type("pptvvas_account", name);
		d.type("pptvvas_password", password);
		d.tap("pptvvas_login");
	}

	@Test
	public void guestPlaysOnFirstStart() {
		playAsGuest();
		// The first account the server holds is the one created for the guest, with a
		// guest-prefixed name and the guest flag set.
		String guest = server.account.accounts.get(0).username;
		assertTrue(guest.startsWith("guest") && server.account.accounts.get(0).guest);
		waitFor("\"BindUsrName\":\"" + guest + "\"");
	}

	@Test
	public void registersByUserNameAndSkipsPhone() {
		d.tap("SDK2登陆");
		d.tap("用户名注册");
		d.type("pptvvas_account", "abc");
		d.type("pptvvas_password", "secret1");
		d.tap("pptvvas_login");
		// The three-letter name breaks the account length rule, so the error shows and the same
		// screen stays for a second try with "alice_1".
		waitFor("账号须为6-20位");
		d.type("pptvvas_account", "alice_1");
		d.tap("pptvvas_login");
		waitFor("BindPhoneActivity");
		d.tap("下次再说");
		startGameAs("alice_1");
	}

	@Test
	public void registersByUserNameThenBindsAPhone() {
		d.tap("SDK2登陆");
		d.tap("用户名注册");
		d.type("pptvvas_account", "walker7");
		d.type("pptvvas_password", "secret7");
		d.tap("pptvvas_login");
		waitFor("BindPhoneActivity");
		d.type("pptvvas_userpassword", "secret7");
		d.type("pptvvas_phonenumber", "13800138000");
		d.tap("获取验证码");
		// The SMS code is read from the server's smsCodes, keyed by the phone number and a purpose
		// suffix.
		d.type("pptvvas_idfcode", server.account.smsCodes.get("13800138000/pptvbd"));
		d.tap("pptvvas_bindphonebtn");
		waitFor("绑定手机成功");
		waitFor("WelcomePageActivity");
		// After binding, the saved login info uses the phone number as its user name.
		assertEquals("13800138000", AccountUtils.getUsrLoginInfos().get(0).getUserName());
		assertEquals("13800138000", server.account.find("walker7").phone);
		d.tap("pptvvas_setting_btn");
		// Settings now offers changing the phone and no longer offers binding one.
		assertTrue(d.find("更换手机") != null && d.find("绑定手机") == null);
	}

	@Test
	public void registersByPhoneWithSmsCodeAsPassword() {
		d.tap("SDK2登陆");
		d.tap("手机号一键注册");
		d.type("pptvvas_mobile", "13800001111");
		d.tap("获取验证码");
		String code = server.account.smsCodes.get("13800001111/register");
		d.type("pptvvas_verify", code);
		d.tap("regist_btn");
		d.tap("我知道了");
		startGameAs("13800001111");
		// The server stored the SMS code as the new account's password.
		assertEquals(code, server.account.find("13800001111").password);
	}

	@Test
	public void accountLoginShowsServerErrorThenEnters() {
		// The account is created on the server directly, not through the screens.
		GameUserHandler.register("bob_123", "secret1");
		loginFromChooser("#info", "x");
		// After logging in with the name #info, the screen must show the version text, and the
		// test goes on from the same login screen.
		waitFor("version:V6.0.0");
		d.tap("忘记密码");
		assertTrue(d.top() instanceof WebViewActivity);
		d.back();
		assertTrue(d.top() instanceof LoginRegisterActivity);
		d.type("pptvvas_account", "bob_123");
		d.type("pptvvas_password", "wrong12");
		d.tap("pptvvas_login");
		waitFor("密码错误");
		d.type("pptvvas_password", "secret1");
		d.tap("pptvvas_login");
		startGameAs("bob_123");
	}

	@Test
	public void secondStartGoesStraightToWelcome() {
		playAsGuest();
		String guest = server.account.accounts.get(0).username;
		d.tap("SDK2登陆");
		assertTrue(d.top() instanceof WelcomePageActivity);
		// Cleared so the guest JSON from the first start cannot satisfy the wait.
		seen.setLength(0);
		startGameAs(guest);
	}

	@Test
	public void savedAccountsFillAndDelete() {
		GameUserHandler.register("bob_123", "secret1");
		// Two saved accounts. Picking old_user fills its password, and deleting one entry leaves a
		// single saved account, bob_123.
		AccountUtils.addUsrLoginInfo(new UsrLoginInfo("old_user", "oldpass1"));
		AccountUtils.addUsrLoginInfo(new UsrLoginInfo("bob_123", "secret1"));
		d.tap("SDK2登陆");
		d.tap("账号登录");
		d.tap("pptvvas_right_icon_btn");
		d.tap("old_user");
		LoginRegisterActivity login = (LoginRegisterActivity) d.top();
		assertEquals("oldpass1", login.passwordInput.getEdit().getText().toString());
		d.type("pptvvas_password", "");
		d.tap("pptvvas_right_icon_btn");
		d.tap("pptvvas_user_del");
		assertEquals(1, AccountUtils.getUsrLoginInfos().size());
		d.tap("bob_123");
		d.tap("pptvvas_login");
		startGameAs("bob_123");
	}

	@Test
	public void switchesAccountFromWelcome() {
		GameUserHandler.register("bob_123", "secret1");
		GameUserHandler.register("carol_1", "secret2");
		loginFromChooser("bob_123", "secret1");
		waitFor("WelcomePageActivity");
		d.tap("pptvvas_switchaccount_btn");
		d.type("pptvvas_account", "carol_1");
		d.type("pptvvas_password", "secret2");
		d.tap("pptvvas_login");
		seen.setLength(0);
		startGameAs("carol_1");
	}

	@Test
	public void guestUpgradesToUserNameKeepingAccount() {
		playAsGuest();
		// The guest's server id is kept through the upgrade: the JSON must show the same UserId,
		// and the account loses its guest flag.
		int id = server.account.accounts.get(0).id;
		d.tap("SDK2登陆");
		d.tap("pptvvas_accountregister_btn");
		d.tap("用户名注册");
		d.type("pptvvas_account", "dave_01");
		d.type("pptvvas_password", "secret3");
		d.tap("pptvvas_login");
		waitFor("BindPhoneActivity");
		d.tap("下次再说");
		seen.setLength(0);
		startGameAs("dave_01");
		waitFor("\"UserId\":\"" + id + "\"");
		assertFalse(server.account.accounts.get(0).guest);
	}

	@Test
	public void chooserOpensByItsOneArgumentStart() {
		FirstLoginActivity.start(d.top());
		waitFor("FirstLoginActivity");
		assertTrue(d.top() instanceof FirstLoginActivity);
	}

	@Test
	public void delayedMessageComesAfterTheGivenDelay() {
		d.tap("SDK2登陆");
		waitFor("FirstLoginActivity");
		final long[] arrived = new long[1];
		long started = System.currentTimeMillis();
		// The handler records when its message arrives. Within ten settles it must have arrived,
		// less than 2000 ms after the start.
		AutoDelayAsync.start((BaseActivity) d.top(), 2, "pptvvas_dialog_guest_success", 100, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				arrived[0] = System.currentTimeMillis();
			}
		});
		for (int i = 0; i < 10 && arrived[0] == 0; i++) {
			d.settle();
		}
		assertTrue(arrived[0] > 0 && arrived[0] - started < 2000);
	}

	@Test
	public void backOnChooserCancels() {
		d.tap("SDK2登陆");
		waitFor("FirstLoginActivity");
		// the title bar's top and bottom take their colour resources
		for (String bar : new String[] { "pptvvas_extends", "pptvvas_bottom" }) {
			View view = d.top().findViewById(RUtil.getId(bar));
			assertEquals(bar, 0x66000000, ((ColorDrawable) view.getBackground()).getColor());
		}
		d.back();
		// Back on the chooser reports a cancelled login to the game.
		waitFor("[demo]玩家取消登录");
	}
}
