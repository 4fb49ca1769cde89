/*
 * Drives the example app's pay flows under Robolectric against an in-process BackendServer, using
 * a Device that taps, types and settles. The server's pay part records orders and can mark them
 * paid. Each test registers or logs in, opens a pay screen, and then checks three things: the
 * screens, the server's last order, and the text the game's pay callback produces, whether toasted
 * or printed. Progress is checked with waitFor, which consumes each match so that a later wait
 * needs a fresh occurrence. Static flags on PayTask and PayScreenActivity choose whether a payment
 * reports paid, and stop() resets them after every test.
 */
package com.ixraren.vassdk.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.example.PptvVasSDKExampleActivity;
import com.ixraren.vassdk.model.CashCouponBean;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import billing.PayScreenActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The pay jobs of the example app against the backend and billing stand-ins, each ending in the game's
 * PayListener callback (the example toasts onPayFail/onPaySuccess/onPayFinish and prints onPayWait).
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	/**
	 * Prefixes of the example's fail and finish callback texts. A fail text adds a colon and the
	 * callback's fields joined by bars; for example, the not-logged-in test expects PAY_FAIL
	 * followed by ":null".
	 */
	private static final String PAY_FAIL = "[demo]玩家支付失败";
	private static final String PAY_FINISH = "[demo]玩家支付结束";

	private BackendServer server;
	private Device d;
	/**
	 * Every screen dump taken since the last successful waitFor, appended by shown(). waitFor cuts
	 * it up to the end of the matched text.
	 */
	private final StringBuilder seen = new StringBuilder();
	/**
	 * Copy of every byte written to System.out during this test. printedMark is the byte offset up
	 * to which waitFor has already matched. JUnit builds a new instance per test, so both start
	 * empty and at zero.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private int printedMark;
	/**
	 * The System.out in place before start(). stop() restores it, and the replacement stream also
	 * feeds it every chunk so output stays visible.
	 */
	private PrintStream console;

	@Before
	public void start() throws Exception {
		// The SDK keeps the account in static fields, which outlive a test in the shared sandbox.
		ReflectionHelpers.setStaticField(AccountUtils.class, "appContext", null);
		ReflectionHelpers.setStaticField(AccountUtils.class, "usrLoginInfos", null);
		ReflectionHelpers.setStaticField(AccountUtils.class, "s_loginResult", null);
		// Text fields go to empty and numeric ones to -1, so each test starts with no account
		// state left by another.
		for (String f : new String[] { "userName", "showName", "loginName", "passWord", "sessionId", "bindName" }) {
			ReflectionHelpers.setStaticField(AccountUtils.class, f, "");
		}
		for (String f : new String[] { "userId", "bindId", "accountType", "smileIndex" }) {
			ReflectionHelpers.setStaticField(AccountUtils.class, f, -1);
		}
		// Saved before System.out is replaced, because the anonymous stream below writes through
		// to it.
		console = System.out;
		// Autoflush with UTF-8, so println text reaches printed at once and printedSinceMark can
		// decode it with the same charset. Each chunk is also copied to the saved console.
		System.setOut(new PrintStream(printed, true, "UTF-8") {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				console.write(b, off, len);
			}
		});
		// Started before the Device so the app's first requests find it. The welcome extras are
		// switched off so the banner, notice and coupon pop-up do not cover the screens these
		// tests tap.
		server = BackendServer.start();
		server.welcome.banner = false;
		server.welcome.notice = false;
		server.welcome.couponPop = 0;
		d = new Device();
	}

	/** The example app, which reads the switches (the pay message's among them) when it starts. */
	private void launch() {
		// activities a former test asked for are not started here
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
		assertEquals(d.screen(), PptvVasSDKExampleActivity.class, d.top().getClass());
	}

	@After
	public void stop() {
		// Both paid flags are static and would otherwise carry one test's chosen result into the
		// next.
		PayTask.paid = false;
		PayScreenActivity.paid = false;
		// Restored before the server stops, so anything printed after this goes only to the
		// console.
		System.setOut(console);
		server.stop();
	}

	/**
	 * Settles until the screens (toasts included) or the lines printed since the last text waited for have shown
	 * the text.
	 */
	private void waitFor(String text, int settles) throws Exception {
		// Stops as soon as the text appears, settling at most settles times. The assert below
		// calls shown() once more, which also dumps the final screen into seen.
		for (int i = 0; i < settles && !shown(text); i++) {
			d.settle();
		}
		assertTrue(text + " not in:\n" + d.screen() + "\n(screens since the last wait:\n" + seen + ")", shown(text));
		// Consumes the match so the same occurrence cannot satisfy the next wait. Screen text is
		// cut from seen through the end of the text; otherwise printedMark moves past it. When
		// both hold the text, only seen is cut.
		int at = seen.indexOf(text);
		if (at >= 0) {
			seen.delete(0, at + text.length());
		} else {
			String lines = printedSinceMark();
			// The mark counts bytes while indexOf counts chars, so the prefix is re-encoded. For
			// example, with lines "a玩b" and text "玩", the prefix "a玩" is 1 + 3 = 4 UTF-8 bytes,
			// and printedMark grows by 4.
			printedMark += lines.substring(0, lines.indexOf(text) + text.length()).getBytes("UTF-8").length;
		}
	}

	private boolean shown(String text) throws Exception {
		// Every call, including those from assertNotShown, appends the current screen. So seen
		// keeps each screen shown since the last wait, even one that has since gone.
		seen.append(d.screen());
		return seen.indexOf(text) >= 0 || printedSinceMark().contains(text);
	}

	private String printedSinceMark() throws Exception {
		byte[] bytes = printed.toByteArray();
		// Decodes only the bytes after printedMark. The mark only ever advances by whole encoded
		// characters, so the slice starts on a character boundary.
		return new String(bytes, printedMark, bytes.length - printedMark, "UTF-8");
	}

	private void waitFor(String text) throws Exception {
		waitFor(text, 10);
	}

	/** Settles until this activity is on top (closing pay screens waits for the toasts to end). */
	private void waitForTop(Class<?> cls) {
		// At most 20 settles; the assert then fails with the current screen as its message.
		for (int i = 0; i < 20 && d.top().getClass() != cls; i++) {
			d.settle();
		}
		assertEquals(d.screen(), cls, d.top().getClass());
	}

	private void assertNotShown(String text) throws Exception {
		// Looks at every screen since the last wait and at printed lines since the mark, not just
		// the current screen.
		assertFalse(text + " in:\n" + seen, shown(text));
	}

	/** The example's two pay buttons (their labels tell the pay debug mode): a fixed amount, or none. */
	private void tapPay(boolean fixed) {
		// The button is read from the activity's field by reflection and tapped by whatever label
		// it currently shows, since that label tells the pay debug mode.
		d.tap(String.valueOf(((TextView) ReflectionHelpers.getField(d.top(), fixed ? "fixedAmountPayButton" : "payButton"))
				.getText()));
	}

	/** From the welcome page into the game; its start button works once the page has logged in. */
	private void startGame() {
		// When no welcome page is on top, no tap is needed and only the wait below runs.
		if (d.top() instanceof WelcomePageActivity) {
			// Waits up to 10 settles for the page's loggedIn field, because the start button does
			// nothing before then.
			for (int i = 0; i < 10 && !(Boolean) ReflectionHelpers.getField(d.top(), "loggedIn"); i++) {
				d.settle();
			}
			d.tap("pptvvas_startgame_btn");
		}
		waitForTop(PptvVasSDKExampleActivity.class);
	}

	private void register(String name) throws Exception {
		launch();
		// User-name registration, skipping the phone-binding page. The final wait matches the bind
		// name inside the login result JSON the example shows.
		d.tap("SDK2登陆");
		d.tap("用户名注册");
		d.type("pptvvas_account", name);
		d.type("pptvvas_password", "secret123");
		d.tap("pptvvas_login");
		waitFor("BindPhoneActivity");
		d.tap("下次再说");
		waitFor("登录成功，欢迎您 " + name);
		startGame();
		waitFor("\"BindUsrName\":\"" + name + "\"");
		assertEquals(PptvVasSDKExampleActivity.class, d.top().getClass());
	}

	/** Logged in as a new player, the example's fixed-amount pay with this amount. */
	private void payFixed(String name, String amount) throws Exception {
		register(name);
		// The amount field is found by the text it currently shows.
		d.type("0.01", amount);
		tapPay(true);
		// The pay button's id appears in the screen dump once the fixed-amount screen is up.
		waitFor("pptvvas_pay_btn");
		assertEquals(PayFixAmountActivity.class, d.top().getClass());
	}

	private String text(String idName) {
		// Line breaks become spaces so a two-line label compares as one string, e.g. "充值金额:100.00元
		// 您还需支付70.00元".
		return String.valueOf(((TextView) d.find(idName)).getText()).replace('\n', ' ');
	}

	private JSONObject lastOrder() {
		// The order the server created last, looked up by its id. The tests read channel, amount,
		// coupon and paid from it.
		return server.pay.orders.get(server.pay.lastOrder());
	}

	@Test
	public void notLoggedInFailsAtOnceAndAGuestIsSentToBinding() throws Exception {
		launch();
		tapPay(true);
		waitFor("toast: 请先登录后再支付");
		// Without a login the fail callback fires at once and the example stays on top.
		waitFor(PAY_FAIL + ":null");
		assertEquals(PptvVasSDKExampleActivity.class, d.top().getClass());

		d.tap("SDK2登陆");
		d.tap("游客试玩");
		d.tap("我要先玩");
		waitFor("[demo]玩家登录成功");
		startGame();
		tapPay(true);
		// A guest is sent to the first-login chooser instead of a pay screen, and the server never
		// gets an order.
		assertEquals(FirstLoginActivity.class, d.top().getClass());
		assertEquals(null, server.pay.lastOrder());
	}

	@Test
	public void chooseAmountRefusesNoneAndOpensTheFixedAmountScreen() throws Exception {
		register("chooser01");
		tapPay(false);
		assertEquals(PayChooseAmountActivity.class, d.top().getClass());
		d.tap("pptvvas_confirm_btn");
		waitFor("toast: 请选择充值金额");
		d.tap("chooseamount_tx");
		d.tap("200元");
		assertEquals("充值金额：200元", text("pay_title_tx"));
		// The input keeps at most six digits: "12345678901" shows as 123456.
		d.type("amount_input_edit", "12345678901");
		assertEquals("充值金额：123456元", text("pay_title_tx"));
		d.type("amount_input_edit", "30");
		assertEquals("充值金额：30元", text("pay_title_tx"));
		d.tap("pptvvas_confirm_btn");
		assertEquals(PayFixAmountActivity.class, d.top().getClass());
		// The fixed-amount screen shows the chosen 30 with two decimals.
		assertTrue(text("pay_title_tx").startsWith("充值金额:30.00元"));

		// opened from the amount screen, leaving the fixed-amount screen sends nothing; the amount screen's own back
		// ends the payment
		d.back();
		assertEquals(PayChooseAmountActivity.class, d.top().getClass());
		assertNotShown(PAY_FINISH);
		d.tap("返回");
		waitFor(PAY_FINISH);
		assertEquals(PptvVasSDKExampleActivity.class, d.top().getClass());
	}

	@Test
	public void chooseAmountTellsADecimalAmountIsNoWholeNumber() throws Exception {
		register("chooser02");
		tapPay(false);
		d.type("amount_input_edit", "1.5");
		assertEquals("充值金额只支持整数", text("pay_title_tx"));
		d.tap("pptvvas_confirm_btn");
		waitFor("toast: 请选择充值金额");
	}

	@Test
	public void fixedAmountShowsDefaultChannelBestCouponAndThePayMessage() throws Exception {
		server.content.switches.put("pay_pop_win", true);
		payFixed("fixed01", "100");
		// 100 minus the 30 yuan coupon picked by default leaves 70.00. The message box shows
		// because pay_pop_win is on, and its button removes it.
		assertEquals("充值金额:100.00元 您还需支付70.00元", text("pay_title_tx"));
		assertEquals("支付方式: 支付宝", text("payway_txt"));
		assertEquals("30元现金劵 （2099/12/31）", text("cashcoupon_txt"));
		assertEquals(server.pay.welfareTip, text("pptvvas5_paywelfare_tip"));
		assertEquals(server.pay.popContent, text("pptvvas4_pay_msg_content"));
		d.tap("我知道啦");
		assertEquals(null, d.find("pptvvas4_pay_msg_content"));

		d.back();
		waitFor(PAY_FINISH);
		assertEquals(PptvVasSDKExampleActivity.class, d.top().getClass());
	}

	@Test
	public void channelPickerOffersTheServersChannelsTheAmountAndCouponAllow() throws Exception {
		payFixed("picker01", "100");
		// leaving the picker keeps the pay screen and tells the game nothing
		d.tap("payway_txt");
		d.back();
		assertEquals(PayFixAmountActivity.class, d.top().getClass());
		assertNotShown(PAY_FINISH);
		d.tap("payway_txt");
		assertEquals(PayFixedAmountChannelsActivity.class, d.top().getClass());
		String s = d.screen();
		// with the 30 yuan coupon chosen: only channels that take a coupon, mo9 only from 100 yuan left to pay
		for (String name : new String[] { "支付宝", "微信支付", "银联", "财付通", "盛付通", "神州付" }) {
			assertTrue(name + " in " + s, s.contains("\"" + name + "\""));
		}
		for (String name : new String[] { "G币支付", "mo9先玩后付" }) {
			assertFalse(name + " in " + s, s.contains("\"" + name + "\""));
		}
		d.tap("微信支付");
		assertEquals(PayFixAmountActivity.class, d.top().getClass());
		assertEquals("支付方式: 微信支付", text("payway_txt"));
		assertEquals("30元现金劵 （2099/12/31）", text("cashcoupon_txt"));

		// without a coupon the channels that take none are offered too (G coin up to 2 yuan); choosing one greys
		// the coupon
		d.back();
		// Back on the example, the amount field is found by the 100 typed earlier. Paying 1 yuan
		// without a coupon brings G coin into the channel list.
		d.type("100", "1");
		tapPay(true);
		d.tap("payway_txt");
		assertNotNull(d.find("G币支付"));
		d.tap("G币支付");
		assertEquals("支付方式: G币", text("payway_txt"));
		assertEquals("此支付方式不支持现金劵", text("cashcoupon_txt"));
		assertFalse(d.find("cashcoupon_txt").isClickable());
	}

	@Test
	public void pickedCouponChangesWhatIsLeftAndAFullCouponPaysAtTheServerUnpaid() throws Exception {
		payFixed("coupon01", "500");
		d.tap("cashcoupon_txt");
		assertEquals(CashCouponActivity.class, d.top().getClass());
		d.tap("新手现金券");
		assertEquals(PayFixAmountActivity.class, d.top().getClass());
		// The 10 yuan coupon takes 10 off 500, leaving 490.00.
		assertEquals("充值金额:500.00元 您还需支付490.00元", text("pay_title_tx"));
		assertEquals("10元现金劵 （2099/12/31）", text("cashcoupon_txt"));

		d.tap("cashcoupon_txt");
		d.tap("全额现金券");
		// A full coupon leaves nothing to pay. The order goes to the server with the coupon as its
		// channel, stays unpaid there, and the fail page follows.
		assertEquals("全额抵扣，无需额外支付", text("payway_txt"));
		assertEquals("充值金额:500.00元 您还需支付0.00元", text("pay_title_tx"));
		d.tap("pptvvas_pay_btn");
		waitFor("PayFailedActivity");
		assertEquals("现金劵", lastOrder().getString("channel"));
		assertEquals("881003", lastOrder().getString("coupon"));
		assertFalse(lastOrder().getBoolean("paid"));
		assertEquals("现金劵支付", text("pptvvas_top_left_tv"));
		d.tap("取消");
		// The fail text carries the order id, 500.0, status 0 and a message naming that order.
		waitFor(PAY_FAIL + ":|500.0|0|订单" + server.pay.lastOrder() + "未支付");
		waitForTop(PayFixAmountActivity.class);
	}

	@Test
	public void aCouponPickedAfterPayingWithoutOneIsKept() throws Exception {
		payFixed("coupon02", "100");
		// the first payment takes the chosen coupon, which coming back drops; the second goes without one
		d.tap("pptvvas_pay_btn");
		waitFor("PayFailedActivity");
		d.tap("再试一次");
		waitForTop(PayFixAmountActivity.class);
		assertEquals("请选择现金劵", text("cashcoupon_txt"));
		// Real wall-clock time, not looper time, passes before the second pay tap; the WeChat test
		// pauses the same way.
		Thread.sleep(3700);
		d.tap("pptvvas_pay_btn");
		waitFor("PayFailedActivity");
		d.tap("再试一次");
		waitForTop(PayFixAmountActivity.class);
		d.tap("cashcoupon_txt");
		d.tap("新手现金券");
		assertEquals("10元现金劵 （2099/12/31）", text("cashcoupon_txt"));
		assertEquals("充值金额:100.00元 您还需支付90.00元", text("pay_title_tx"));
	}

	@Test
	public void aCouponEndDateInAnotherFormForgoesTheDateComparison() throws Exception {
		payFixed("coupon03", "100");
		// The screen is taken so selectCoupon can be called directly with two coupons that differ
		// only in the form of their end date.
		final PayFixAmountActivity screen = (PayFixAmountActivity) d.top();
		final List<CashCouponBean> coupons = new ArrayList<CashCouponBean>();
		for (String end : new String[] { "2099/12/31", "2099-12-31" }) {
			CashCouponBean coupon = new CashCouponBean();
			coupon.setMoney("30");
			coupon.setRest(30);
			coupon.setTm_end(end);
			coupons.add(coupon);
		}
		// the choice runs aside, so that a choice that never ends fails the test instead of hanging it
		Thread choice = new Thread(new Runnable() {
			@Override
			public void run() {
				screen.selectCoupon(coupons, "100.00");
			}
		});
		choice.setDaemon(true);
		choice.start();
		choice.join(5000);
		assertFalse("the coupon choice still runs", choice.isAlive());
		// selectCoupon must leave one coupon in the list, the slash-dated one given first.
		assertEquals(1, coupons.size());
		assertEquals("2099/12/31", coupons.get(0).getTm_end());
	}

	@Test
	public void alipayOrderIsCreatedUnpaidAndEndsOnTheFailPage() throws Exception {
		payFixed("alipay01", "100");
		d.tap("pptvvas_pay_btn");
		waitFor("PayFailedActivity");
		waitFor("toast: 订单未支付");
		assertEquals("支付宝", lastOrder().getString("channel"));
		assertEquals("100.00", lastOrder().getString("amount"));
		// The coupon picked by default travels with the order. Nothing reaches the game until the
		// fail page is left.
		assertEquals("881002", lastOrder().getString("coupon"));
		assertEquals("支付宝", text("pptvvas_top_left_tv"));
		assertNotShown(PAY_FAIL);
		d.tap("再试一次");
		waitFor(PAY_FAIL + ":|0.0|0|支付失败：订单支付失败");
		// the result page closes itself; the pay screen stays for another try
		waitForTop(PayFixAmountActivity.class);
	}

	@Test
	public void alipayPaidShowsTheSuccessPageWhoseButtonClosesThePayScreens() throws Exception {
		// With PayTask reporting paid, the flow ends on the success page.
		PayTask.paid = true;
		payFixed("alipay02", "50");
		d.tap("pptvvas_pay_btn");
		waitFor("PaySuccessActivity");
		assertTrue(text("show_pay_success_tx"), text("show_pay_success_tx").contains("恭喜50.0元充值成功"));
		d.tap("pptvvas_confirm_btn");
		// Success passes the order id, 50.0, status 1 and the message. The finish callback
		// follows, then the pay screens close.
		waitFor("onPaySuccess: " + server.pay.lastOrder() + "|50.0|1|success");
		waitFor(PAY_FINISH);
		waitForTop(PptvVasSDKExampleActivity.class);
	}

	@Test
	public void wechatPaysUnpaidAtThePlugInThenPolledUnpaidToTheFailPage() throws Exception {
		payFixed("wechat01", "100");
		d.tap("payway_txt");
		d.tap("微信支付");
		d.tap("pptvvas_pay_btn");
		// the plug-in stand-in answers cancelled: no poll, no callback
		waitFor("toast: 交易状态：取消");
		assertEquals("微信", lastOrder().getString("channel"));
		assertEquals(PayFixAmountActivity.class, d.top().getClass());
		assertNotShown(PAY_FAIL);

		// a plug-in that says paid makes the screen poll the server, which still answers unpaid
		PayScreenActivity.paid = true;
		Thread.sleep(3700);
		d.tap("pptvvas_pay_btn");
		waitFor("正在查询支付结果");
		// 80 settles leave room for the screen's polling before the fail page shows.
		waitFor("PayFailedActivity", 80);
		assertEquals("微信", text("pptvvas_top_left_tv"));
		d.tap("再试一次");
		waitFor(PAY_FAIL + ":" + server.pay.lastOrder() + "|100.0|0|订单未支付");
		waitForTop(PayFixAmountActivity.class);

		// trying again on the same screen polls the new order
		d.tap("pptvvas_pay_btn");
		waitFor("正在查询支付结果");
		// Marking the new order paid while the screen is still polling turns the result into
		// success.
		server.pay.markPaid(server.pay.lastOrder());
		waitFor("PaySuccessActivity");
		d.back();
		waitFor("onPaySuccess: " + server.pay.lastOrder() + "|100.0|1|支付成功");
	}

	@Test
	public void unionPayOneKeyOrderMarkedPaidAtTheServerShowsSuccess() throws Exception {
		PayScreenActivity.paid = true;
		payFixed("union001", "100");
		d.tap("payway_txt");
		// with a coupon chosen the last 银联 row is the one-key channel
		d.tap("银联");
		d.tap("pptvvas_pay_btn");
		waitFor("正在查询支付结果");
		assertEquals("银联一键支付", lastOrder().getString("channel"));
		server.pay.markPaid(server.pay.lastOrder());
		waitFor("PaySuccessActivity");
		assertEquals("银联", text("pptvvas_top_left_tv"));
		d.back();
		waitFor("onPaySuccess: " + server.pay.lastOrder() + "|100.0|1|支付成功");
		waitForTop(PptvVasSDKExampleActivity.class);
	}

	@Test
	public void unionPayApiOrderStillPendingAfterThePollsShowsTheWaitPage() throws Exception {
		PayScreenActivity.paid = true;
		// unpaidStatus 2 keeps the polled order pending, so the flow ends on the wait page and
		// onPayWait reports status 2.
		server.pay.unpaidStatus = 2;
		payFixed("union002", "1");
		d.tap("payway_txt");
		// without a coupon the last 银联 row is the UnionPay API channel
		d.tap("银联");
		d.tap("pptvvas_pay_btn");
		waitFor("PayRsultWaitActivity", 80);
		assertEquals("银联", lastOrder().getString("channel"));
		d.tap("返回游戏");
		waitFor("onPayWait: " + server.pay.lastOrder() + "|1.0|2|订单未支付");
		assertNotShown(PAY_FAIL);
		waitForTop(PptvVasSDKExampleActivity.class);
	}

	@Test
	public void givingUpACardPaymentAsksThenLeavesWithoutACallback() throws Exception {
		payFixed("giveup01", "100");
		d.tap("payway_txt");
		d.tap("神州付");
		d.tap("pptvvas_pay_btn");
		// A card channel opens its own amount page. Leaving it asks first: continue keeps the
		// page, while give up returns to the fixed-amount screen with no fail or finish callback.
		assertEquals(PayNormalChoseAmountActivity.class, d.top().getClass());
		d.back();
		d.tap("继续");
		assertEquals(PayNormalChoseAmountActivity.class, d.top().getClass());
		d.back();
		d.tap("放弃");
		assertEquals(PayFixAmountActivity.class, d.top().getClass());
		assertNotShown(PAY_FAIL);
		assertNotShown(PAY_FINISH);
	}
}
