/*
 * Drives the example app's welcome page and account-centre screens under Robolectric, using a
 * Device that taps, types and settles. It runs against an in-process BackendServer holding
 * accounts, captchas, SMS codes, gifts and welcome content. Most tests begin in welcome(), which
 * registers an account through GameUserHandler and writes it into AccountUtils as a saved login.
 * It then taps the example's login to reach the welcome page. Results are checked on screen, in
 * AccountUtils and in the server's state, and direct logins by name or phone confirm what the
 * server now accepts.
 */
package com.ixraren.vassdk.ui.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.auth.http.GameUserHandler;
import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.example.PptvVasSDKExampleActivity;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.activity.login.function.BindPhoneActivity;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.ui.activity.pay.CashCouponActivity;
import com.ixraren.vassdk.ui.widget.MyDialogNotice;
import com.ixraren.vassdk.utils.AccountUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The jobs of the welcome page and the account centre, driven like a user through the example app against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest {

	private BackendServer server;
	private Device d;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test; banner and notice stay off unless a test turns them on before
		// calling welcome().
		server = BackendServer.start();
		server.welcome.banner = false;
		server.welcome.notice = false;
		d = new Device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** An account registered and saved as the user-name registration saves it; the example's login then opens the welcome page. */
	private void welcome(final String name, final String password) throws Exception {
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
		// Single-slot array so the anonymous thread can hand its result back.
		final UserResult[] result = new UserResult[1];
		// register blocks on the server, so it runs on its own thread; join waits for it before
		// the result is read.
		Thread t = new Thread() {
			@Override
			public void run() {
				result[0] = GameUserHandler.register(name, password);
			}
		};
		t.start();
		t.join();
		// Status 1 is a successful registration, as login() results are also read; anything else
		// stops the test here.
		assertEquals(1, result[0].getStatus());
		AccountUtils.setLoginName(null); // no name typed at a login (an earlier test's may still be cached)
		AccountUtils.setLoginResult(result[0]);
		// The account is set as the user-name registration saves it, so the example's login goes
		// straight to the welcome page.
		AccountUtils.applyUserResult(result[0]);
		AccountUtils.setPassWord(password);
		AccountUtils.setFstLogin(false);
		AccountUtils.setAccountType(0);
		d.tap("SDK2登陆");
	}

	/** Entering the game closes the SDK's screens once their toasts have gone (BaseActivity.closeAll). */
	private void waitForGame() {
		// At most 10 settles and no assert; callers check the top activity themselves.
		for (int i = 0; i < 10 && !(d.top() instanceof PptvVasSDKExampleActivity); i++) {
			d.settle();
		}
	}

	private String screen() {
		return d.screen();
	}

	@Test
	public void welcomeShowsAccountCoinsAndCountsThenStartsTheGame() throws Exception {
		welcome("player01", "secret1");
		assertEquals(WelcomePageActivity.class, d.top().getClass());
		String s = screen();
		assertTrue(s, s.contains("\"player01\""));
		assertTrue(s, s.contains("G币余额:120"));
		assertTrue(s, s.contains("pptvvas_top_left_tv2"));
		WelcomePageActivity page = (WelcomePageActivity) d.top();
		// Badge counts come from the server: one gift, three coupons, and no settings badge.
		assertEquals("1", page.giftBtn.getTip().getText().toString());
		assertEquals("3", page.cashCouponBtn.getTip().getText().toString());
		assertEquals(View.GONE, page.settingBtn.getTip().getVisibility());

		d.tap("pptvvas_startgame_btn");
		waitForGame();
		assertEquals(PptvVasSDKExampleActivity.class, d.top().getClass());
		s = screen();
		assertTrue(s, s.contains("登陆返回数据"));
	}

	@Test
	public void bannerShowsOverTheWelcomePageAndOpensItsPage() throws Exception {
		server.welcome.banner = true;
		welcome("player02", "secret1");
		assertEquals(ShowBannerActivity.class, d.top().getClass());
		((ViewGroup) d.top().findViewById(android.R.id.content)).getChildAt(0).performClick();
		d.settle();
		assertEquals(WebViewActivity.class, d.top().getClass());
		assertTrue(screen().contains("/page/banner"));
	}

	@Test
	public void noticeShowsUntilToldNotToday() throws Exception {
		server.welcome.notice = true;
		welcome("player03", "secret1");
		View tip = d.find("今日不再显示");
		assertTrue(screen(), tip != null);
		d.tap("今日不再显示");
		// The tick is the first child of the tip's parent; its background switches to the chosen
		// drawable.
		View tick = ((ViewGroup) tip.getParent()).getChildAt(0);
		assertEquals(RUtil.getDrawableId("pptvvas4_notice__choose"), shadowOf(tick.getBackground()).getCreatedFromResId());
		d.back();
		d.tap("pptvvas_startgame_btn");
		waitForGame();

		// Logging in again opens the welcome page without the notice.
		d.tap("SDK2登陆");
		assertEquals(WelcomePageActivity.class, d.top().getClass());
		assertNull(screen(), d.find("今日不再显示"));
	}

	@Test
	public void exampleTestLoginShowsTheNoticeOverTheChooser() throws Exception {
		server.welcome.notice = true;
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
		d.tap("测试用(登陆)");
		assertEquals(FirstLoginActivity.class, d.top().getClass());
		// The notice is found as the latest dialog, shown over the chooser.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof MyDialogNotice && notice.isShowing());
		assertEquals("停服维护公告", ((TextView) notice.findViewById(RUtil.getId("pptvvas_notice_title"))).getText().toString());
	}

	@Test
	public void realNameCheckRejectsABadIdAndPassesAGoodOneIntoTheGame() throws Exception {
		server.content.switches.put("idcard_verify", true);
		welcome("player04", "secret1");
		assertTrue(screen(), d.find("pptvvas_icard") != null);
		d.type("pptvvas_name", "张三");
		d.type("pptvvas_icard", "110101199013070015");
		d.tap("dialog_right_btn");
		String s = screen();
		// The first number is refused with an invalid-id message. The second passes into the game,
		// and the server records the account as verified.
		assertTrue(s, s.contains("pptvvas_msg \"身份证号码无效\""));

		d.type("pptvvas_icard", "11010519491231002X");
		d.tap("dialog_right_btn");
		waitForGame();
		assertEquals(PptvVasSDKExampleActivity.class, d.top().getClass());
		s = screen();
		assertTrue(s, s.contains("登陆返回数据"));
		assertTrue(server.welcome.verified.contains("player04"));
	}

	@Test
	public void modifyPasswordChecksOldPasswordAndCaptchaThenTheNewOneLogsIn() throws Exception {
		welcome("player05", "secret1");
		d.tap("pptvvas_setting_btn");
		d.tap("pptvvas4_account_setting_modify_pwd");
		assertEquals(ModifyPassWordActivity.class, d.top().getClass());
		d.type("pptvvas4_changepassword_original", "wrong11");
		d.type("pptvvas4_changepassword_new", "newpass1");
		// Each attempt reads the one captcha the server currently holds.
		d.type("pptvvas4_verfication_code", captcha());
		d.tap("pptvvas_bindphonebtn");
		assertTrue(screen().contains("toast: 原密码错误"));

		d.type("pptvvas4_changepassword_original", "secret1");
		// A wrong captcha is refused even with the right old password.
		d.type("pptvvas4_verfication_code", "0000");
		d.tap("pptvvas_bindphonebtn");
		assertTrue(screen().contains("toast: 验证码错误"));

		d.type("pptvvas4_verfication_code", captcha());
		d.tap("pptvvas_bindphonebtn");
		assertEquals(AccountSettingsActivity.class, d.top().getClass());
		assertEquals("newpass1", AccountUtils.getPassWord());
		// The server changed too: the old password now gets status 2 and the new one status 1.
		assertEquals(2, login("player05", "secret1").getStatus());
		assertEquals(1, login("player05", "newpass1").getStatus());
	}

	@Test
	public void modifyPasswordKeepsAChangeTheServerMadeWhenTheDialogIsCancelled() throws Exception {
		welcome("player10", "secret1");
		d.tap("pptvvas_setting_btn");
		d.tap("pptvvas4_account_setting_modify_pwd");
		d.type("pptvvas4_changepassword_original", "secret1");
		d.type("pptvvas4_changepassword_new", "newpass1");
		d.type("pptvvas4_verfication_code", captcha());
		// performClick instead of tap, so the looper is not settled and the loading dialog stays
		// up while the request runs.
		d.find("pptvvas_bindphonebtn").performClick();
		// Polls the server up to 100 times 50 ms, 5 s in all, until it holds the new password.
		for (int i = 0; i < 100 && !"newpass1".equals(server.account.find("player10").password); i++) {
			Thread.sleep(50);
		}
		Dialog loading = ShadowDialog.getLatestDialog();
		// Cancelling the loading dialog after the server has changed must keep the new local
		// password.
		shadowOf(loading).getOnCancelListener().onCancel(loading);
		d.settle();
		assertEquals("newpass1", server.account.find("player10").password);
		assertEquals("newpass1", AccountUtils.getPassWord());
	}

	@Test
	public void modifyPasswordOpensForAGuest() throws Exception {
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
		d.tap("SDK2登陆");
		d.tap("游客试玩");
		d.tap("我要先玩");
		waitForGame();
		// The screen is started directly by intent from the game screen.
		d.top().startActivity(new Intent(d.top(), ModifyPassWordActivity.class));
		d.settle();
		assertEquals(ModifyPassWordActivity.class, d.top().getClass());
		assertTrue(screen(), d.find("pptvvas_bindphonebtn") != null && d.find("修改密码") != null);
	}

	/** The code of the captcha that shows (the stand-in prints it; a change spends it). */
	private String captcha() {
		// Exactly one captcha must be pending, so the code returned is the one showing.
		assertEquals(1, server.account.captchas.size());
		return server.account.captchas.values().iterator().next();
	}

	/**
	 * Like register, login blocks on the server and runs on a joined thread. The tests read status
	 * 1 as accepted and 2 as refused.
	 */
	private static UserResult login(final String name, final String password) throws Exception {
		final UserResult[] result = new UserResult[1];
		Thread t = new Thread() {
			@Override
			public void run() {
				result[0] = GameUserHandler.login(name, password);
			}
		};
		t.start();
		t.join();
		return result[0];
	}

	@Test
	public void bindPhoneThenChangeItAndLogInByTheNewPhone() throws Exception {
		welcome("player06", "secret1");
		d.tap("pptvvas_setting_btn");
		d.tap("绑定手机");
		bindPhone("13800001111");
		assertEquals(WelcomePageActivity.class, d.top().getClass());

		d.tap("pptvvas_setting_btn");
		d.tap("更换手机");
		assertEquals(UnbindPhoneActivity.class, d.top().getClass());
		// The unbind SMS code is read from the server under the old phone, with its own key
		// suffix.
		d.type("pptvvas4_sms_code_input", server.account.smsCodes.get("13800001111/pptvjb"));
		d.tap("更改绑定");
		bindPhone("13900002222");
		assertEquals(WelcomePageActivity.class, d.top().getClass());
		// The account stays logged in after the change; the new phone logs in and the old one is
		// refused.
		assertTrue(((WelcomePageActivity) d.top()).loggedIn);
		assertEquals(1, login("13900002222", "secret1").getStatus());
		assertEquals(2, login("13800001111", "secret1").getStatus());
	}

	/**
	 * Binds with the account password and the SMS code the server sent to that phone, read back
	 * from the server's store.
	 */
	private void bindPhone(String phone) {
		assertEquals(BindPhoneActivity.class, d.top().getClass());
		d.type("pptvvas_userpassword", "secret1");
		d.type("pptvvas_phonenumber", phone);
		d.tap("获取验证码");
		d.type("pptvvas_idfcode", server.account.smsCodes.get(phone + "/pptvbd"));
		d.tap("pptvvas_bindphonebtn");
	}

	@Test
	public void giftListClaimShowsTheCodeAndTheUsagePage() throws Exception {
		welcome("player07", "secret1");
		d.tap("pptvvas_gift_btn");
		assertEquals(GiftActivity.class, d.top().getClass());
		String s = screen();
		assertTrue(s, s.contains("新手礼包") && s.contains("VIP礼包") && s.contains("不可领"));
		d.tap("领  取");
		// The code is the one the server gave this account for the first gift. Claiming drops the
		// surplus to 99 and turns the row's button to copy.
		String code = server.welcome.gifts.get(0).codes.get("player07");
		s = screen();
		assertTrue(s, s.contains("toast: 领取成功！您的兑换码是：" + code));
		assertTrue(s, s.contains("复  制") && !s.contains("领  取"));
		assertEquals(99, server.welcome.gifts.get(0).surplus);

		d.tap("使用方法");
		assertEquals(GiftUsageGuideActivity.class, d.top().getClass());
		assertTrue(screen().contains(server.welcome.gifts.get(0).usage));
	}

	@Test
	public void giftRowOfAnUnavailableGiftIsOrangeAgainWhenReused() throws Exception {
		welcome("player11", "secret1");
		d.tap("pptvvas_gift_btn");
		GiftActivity gifts = (GiftActivity) d.top();
		// Row 1 is the unavailable gift. Reusing its view for row 0 must return the same view with
		// the label and orange background reset.
		View row = gifts.adapter.getView(1, null, gifts.listView);
		TextView button = (TextView) row.findViewById(RUtil.getId("pptvvas4_gift_get_btn"));
		assertEquals("不可领", button.getText().toString());
		assertEquals(row, gifts.adapter.getView(0, row, gifts.listView));
		assertEquals("领  取", button.getText().toString());
		assertEquals(RUtil.getDrawableId("pptvvas4_button_orange"), shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void couponsPopUpEveryThirdVisitAndListBothTabs() throws Exception {
		welcome("player08", "secret1");
		// The coupon pop-up shows on this first visit. Its button opens the list: the current tab
		// holds C1001 and C1002, and the history tab holds only C0901.
		assertTrue(screen(), d.find("马上看看") != null);
		d.tap("马上看看");
		assertEquals(CashCouponActivity.class, d.top().getClass());
		String s = screen();
		assertTrue(s, s.contains("C1001") && s.contains("C1002") && !s.contains("C0901"));
		d.tap("历史");
		s = screen();
		assertTrue(s, s.contains("C0901") && !s.contains("C1001"));

		d.back();
		d.tap("pptvvas_startgame_btn");
		waitForGame();
		// The next visit brings no pop-up.
		d.tap("SDK2登陆");
		assertNull(screen(), d.find("马上看看"));
	}

	@Test
	public void welfareAndFeedbackTilesOpenTheirPages() throws Exception {
		welcome("player09", "secret1");
		// Each tile opens a web view whose address appears in the screen dump.
		d.tap("pptvvas_welfare_btn");
		assertEquals(WebViewActivity.class, d.top().getClass());
		assertTrue(screen().contains("http://user.vas.example/vip/?is_guest=0"));
		d.back();
		d.tap("pptvvas_feedback_btn");
		assertEquals(WebViewActivity.class, d.top().getClass());
		assertTrue(screen().contains("http://m.g.example/feedback?gid="));
	}
}
