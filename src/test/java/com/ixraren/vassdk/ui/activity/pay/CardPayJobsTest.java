/*
 * Runs the fixed-amount pay screen's channels and the coin top-up from the example app against a
 * BackendServer. Orders are kept as JSON in server.cardPay.orders and stay unpaid unless markPaid
 * is called. The start method resets AccountUtils' static account, turns off the welcome extras
 * and coupons, then registers payer_01 and skips phone binding, so each test begins logged in on
 * the welcome page. waitFor allows 80 settles and never consumes seen, so tests clear or trim it
 * before waiting for a message that repeats.
 */
package com.ixraren.vassdk.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixraren.vassdk.console.Device;
import com.ixraren.vassdk.example.PptvVasSDKExampleActivity;
import com.ixraren.vassdk.utils.AccountUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * The card, Mo9, Tenpay and G-coin channels of the fixed-amount pay screen and the G-coin top-up, from the example
 * app against the backend stand-in, where every order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayJobsTest {

	private BackendServer server;
	private Device d;
	private final StringBuilder seen = new StringBuilder();

	@Before
	public void start() throws Exception {
		// The SDK keeps the account in static fields, which outlive a test in the shared sandbox.
		ReflectionHelpers.setStaticField(AccountUtils.class, "appContext", null);
		// String fields are reset to empty and number fields to -1, all before the server and
		// device start, so the registration below begins with no account.
		ReflectionHelpers.setStaticField(AccountUtils.class, "usrLoginInfos", null);
		for (String f : new String[] { "userName", "showName", "loginName", "passWord", "sessionId", "bindName" }) {
			ReflectionHelpers.setStaticField(AccountUtils.class, f, "");
		}
		for (String f : new String[] { "userId", "bindId", "accountType", "smileIndex" }) {
			ReflectionHelpers.setStaticField(AccountUtils.class, f, -1);
		}
		server = BackendServer.start();
		server.welcome.banner = false;
		server.welcome.notice = false;
		server.welcome.couponPop = 0;
		server.welcome.coupons.clear();
		d = new Device();
		d.launch(PptvVasSDKExampleActivity.class);
		d.settle();
		d.tap("SDK2登陆");
		d.tap("用户名注册");
		d.type("pptvvas_account", "payer_01");
		d.type("pptvvas_password", "secret1");
		d.tap("pptvvas_login");
		waitFor("BindPhoneActivity");
		d.tap("下次再说");
		waitFor("WelcomePageActivity");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Settles until the screen (toasts included) has shown the text, for as long as the slowest order poll. */
	private void waitFor(String text) {
		for (int i = 0; i < 80 && seen.indexOf(text) < 0; i++) {
			d.settle();
			seen.append(d.screen());
		}
		assertTrue(text + " not in:\n" + seen, seen.indexOf(text) >= 0);
	}

	private JSONObject onlyOrder() {
		// Exactly one order must exist on the server, and that order is returned.
		assertEquals(1, server.cardPay.orders.size());
		return server.cardPay.orders.values().iterator().next();
	}

	/** From the game: the fixed-amount screen for this amount, the channel picked, the pay button pressed. */
	private void payWith(String amount, String channel) {
		// Starting the game brings back the example, whose result JSON must show before the amount
		// is set and the fixed-amount screen is opened.
		d.tap("pptvvas_startgame_btn");
		waitFor("BindUsrName");
		d.type("0.01", amount);
		d.tap("固定金额支付页面(测试模式，每次只扣0.01元)");
		waitFor("PayFixAmountActivity");
		choose(channel);
		d.tap("pptvvas_pay_btn");
	}

	private void choose(String channel) {
		d.tap("payway_txt");
		waitFor(channel);
		d.tap(channel);
		// Picking a channel must close the channel list.
		assertFalse(d.top() instanceof PayFixedAmountChannelsActivity);
	}

	private void enterCard(String number) {
		d.type("pptvvas_card_number", number);
		d.type("pptvvas_card_password", "7654321");
		d.tap("立即充值");
	}

	@Test
	public void shenzhoufuCardRefusesAWrongNumberThenEndsUnpaid() {
		payWith("30", "神州付");
		waitFor("我们推荐您选择最合适的面值30元");
		d.tap("下一步");
		waitFor("您已经选择了面值30元充值卡");
		// A ten-digit number is refused in the app, so no order reaches the server.
		enterCard("1234567890");
		waitFor("toast: 充值卡卡号不正确");
		waitFor("show_pay_fail_tx");
		assertTrue(server.cardPay.orders.isEmpty());
		d.tap("cacel_btn");
		waitFor("[demo]玩家支付失败");

		seen.setLength(0);
		d.tap("pptvvas_pay_btn");
		d.tap("下一步");
		// A seventeen-digit number passes, and one order is created with the selected channel and
		// an amount of 30.
		enterCard("12345678901234567");
		waitFor("show_pay_fail_tx");
		JSONObject order = onlyOrder();
		assertEquals("神州付", order.optString("channel"));
		assertEquals(30.0, order.optDouble("amount"), 0);
		d.tap("cacel_btn");
		waitFor("[demo]玩家支付失败");
	}

	@Test
	public void shengfutongCardSendsItsDataEncryptedThenEndsUnpaid() {
		payWith("50", "盛付通");
		d.tap("下一步");
		waitFor("SftPayActivity");
		enterCard("123456789012345");
		waitFor("show_pay_fail_tx");
		JSONObject order = onlyOrder();
		assertEquals("盛付通", order.optString("channel"));
		// what the stand-in decrypted from the pay step's card data
		assertEquals("123456789012345", order.optString("card"));
		d.tap("cacel_btn");
		waitFor("[demo]玩家支付失败");
	}

	@Test
	public void mo9AndTenpayPagesPollTheirOrdersWhenLeft() {
		payWith("100", "mo9先玩后付");
		waitFor("PayMo9DetailActivity");
		String mo9 = onlyOrder().optString("oid");
		// The page URL carries the order id and the amount with two decimals: 100 becomes
		// "100.00".
		assertEquals(server.url() + "/page/mo9?invoice=" + mo9 + "&amount=100.00",
				shadowOf((WebView) d.find("mo9_webview")).getLastLoadedUrl());
		d.back();
		// Back opens a confirmation, and choosing continue keeps the page. The back button
		// followed by give-up leaves it.
		d.tap("继续");
		assertTrue(d.top() instanceof PayMo9DetailActivity);
		d.tap("pptvvas_back_btn");
		d.tap("放弃");

		choose("财付通");
		d.tap("pptvvas_pay_btn");
		waitFor("财付通支付");
		// The second channel adds a second order next to the first one.
		assertEquals(2, server.cardPay.orders.size());
		assertTrue(shadowOf((WebView) d.find("mo9_webview")).getLastLoadedUrl().startsWith(server.url() + "/page/tenpay?oid=CFT"));
		d.tap("pptvvas_back_btn");
		d.tap("放弃");

		waitFor("[demo]玩家支付失败");
		// Each abandoned page reports its own failure. Trimming through the first character of the
		// first match makes the next wait need a second occurrence.
		int first = seen.indexOf("[demo]玩家支付失败");
		seen.delete(0, first + 1);
		waitFor("[demo]玩家支付失败");
	}

	@Test
	public void aMo9OrderPaidWhileItIsPolledIsReportedOnce() throws Exception {
		payWith("100", "mo9先玩后付");
		waitFor("PayMo9DetailActivity");
		d.tap("pptvvas_back_btn");
		d.tap("放弃");
		// The order is marked paid after its page was left, so only the background poll can report
		// success.
		server.cardPay.markPaid(onlyOrder().optString("oid"));
		waitFor("[demo]玩家支付成功");
		// the poll asks every 5 seconds; a paid order ends it
		for (long until = System.currentTimeMillis() + 12000; System.currentTimeMillis() < until;) {
			d.settle();
			seen.append(d.screen());
		}
		// Equal first and last positions mean the success text appeared exactly once in 12 s of
		// screens.
		assertEquals(seen.indexOf("[demo]玩家支付成功"), seen.lastIndexOf("[demo]玩家支付成功"));
	}

	@Test
	public void gCoinNeedsTheBalanceThenSendsThePayPassword() {
		// A balance of 5 is too low, so the input screen never opens. With 100 the pay goes on.
		server.welcome.coins.put("payer_01", 5L);
		payWith("1", "G币支付");
		waitFor("number_g_tx \"5\"");
		d.tap("确认支付");
		waitFor("G币余额不足，请先充值！");
		assertFalse(d.top() instanceof PayGInputActivity);

		server.welcome.coins.put("payer_01", 100L);
		d.back();
		d.tap("放弃");
		d.tap("pptvvas_pay_btn");
		waitFor("number_g_tx \"100\"");
		d.tap("确认支付");
		waitFor("PayGInputActivity");
		// This password fails without creating an order. The second password creates one whose
		// amount is 10.0 for the amount 1 typed earlier.
		d.type("pptvvas_card_password", "000000");
		d.tap("确认支付");
		waitFor("show_pay_fail_tx");
		assertTrue(server.cardPay.orders.isEmpty());
		d.tap("cacel_btn");

		seen.setLength(0);
		d.type("pptvvas_card_password", "123456");
		d.tap("确认支付");
		waitFor("show_pay_fail_tx");
		assertEquals(10.0, onlyOrder().optDouble("amount"), 0);
		d.tap("cacel_btn");
		waitFor("[demo]玩家支付失败");
	}

	@Test
	public void gCoinTopUpFromTheWelcomePageStartsTheChosenChannelsOrder() {
		waitFor("G币余额:120");
		// Tapping the balance text opens the top-up screen.
		d.tap("G币余额:120");
		waitFor("1元=10G币");
		d.type("amount_input_edit", "50");
		d.tap("下一步");
		waitFor("充值金额:50元 请选择支付方式");
		choose("财付通");
		d.tap("pptvvas_pay_btn");
		waitFor("财付通支付");
		JSONObject order = onlyOrder();
		// A top-up order carries "coin" as its gid.
		assertEquals("coin", order.optString("gid"));
		// the example app runs in pay debug mode, where the top-up screen charges 0.1
		assertEquals(0.1, order.optDouble("amount"), 0);
	}

	@Test
	public void gCoinTopUpOpenedForARoleAndProductOrdersForThem() {
		// Opened directly with four arguments. The order must carry "R1" as its role and "7" as
		// its product.
		GCoinPayChannelChoiceActivity.start(d.top(), "1", "7", "R1", "50");
		waitFor("充值金额:50元 请选择支付方式");
		choose("财付通");
		d.tap("pptvvas_pay_btn");
		waitFor("财付通支付");
		JSONObject order = onlyOrder();
		assertEquals("R1", order.optString("roid"));
		assertEquals("7", order.optString("pid"));
	}
}
