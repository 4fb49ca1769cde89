/*
 * Runs the pay polling code against a local BackendServer that is started before each test and
 * stopped after it. The first test marks an order paid up front. It then pumps the main looper
 * until GPaySelectThread posts a message to a handler, and checks the message's code and order
 * number. The second test marks an order paid from another thread 1.5 s later and expects the
 * blocking charge order query to end with status 1.
 */
package com.ixraren.vassdk.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixraren.vassdk.agent.model.PayResult;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.ui.activity.pay.PayGInputActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

/**
 * The G-coin order poll reports a paid order at once, with its order number; the charge order query waits
 * between its polls.
 */
@RunWith(RobolectricTestRunner.class)
public class GPaySelectThreadTest {

	private BackendServer server;

	@Before
	public void start() throws Exception {
		server = BackendServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aPaidOrderIsReportedAsPaid() throws Exception {
		server.cardPay.orders.put("GB1", new JSONObject().put("oid", "GB1").put("amount", 10.0).put("paid", false));
		// The order is entered unpaid and then marked paid, so the poll sees it as paid on its
		// first request.
		server.cardPay.markPaid("GB1");
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		};
		PayGInputActivity activity = Robolectric.buildActivity(PayGInputActivity.class).setup().get();
		new GPaySelectThread().start(activity, "GB1", "1.0", handler);
		// Up to 50 rounds of 100 ms, about 5 s in all: each round sleeps in real time for the
		// worker thread, then runs the main looper tasks due in that time.
		for (int i = 0; i < 50 && got[0] == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNotNull(got[0]);
		assertEquals(2000, got[0].what);
		assertEquals("GB1", ((PayResult) got[0].obj).getOrderNumber());
	}

	@Test
	public void theChargeOrderQueryWaitsForAPendingOrderToBePaid() throws Exception {
		server.cardPay.orders.put("CFT1", new JSONObject().put("oid", "CFT1").put("amount", 10.0).put("paid", false));
		// Payment arrives only after 1.5 s, so one immediate query would find the order still
		// unpaid.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
					server.cardPay.markPaid("CFT1");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}).start();
		// request() runs on the test thread and returns only when the query ends, so status 1
		// shows that it kept polling past the delay.
		BaseAsynResponse response = new SelectedChargeOrderAsyn(null, null, "CFT1", false).request();
		assertEquals(1, response.status);
	}
}
