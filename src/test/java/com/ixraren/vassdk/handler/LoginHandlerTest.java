/*
 * Tests LoginHandler by installing a new one through Outer on every send() and posting a user
 * result to it. Idling the main looper delivers the message, so the listener has already run when
 * send returns. The listener records each callback's name in calls and keeps the last success
 * result in received, which the tests then inspect.
 */
package com.ixraren.vassdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.agent.model.LoginResult;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.ui.Outer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {

	private final List<String> calls = new ArrayList<>();
	private LoginResult received;

	private void send(int what, UserResult result) {
		Outer.setLoginHandler(new LoginHandler(new LoginListener() {
			@Override
			public void onLoginSuccess(LoginResult r) {
				calls.add("success");
				received = r;
			}

			@Override
			public void onLoginCancel() {
				calls.add("cancel");
			}
		}));
		Outer.sendUserResult(what, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindIdIsTheUserIdWhenSetElseUserId() {
		// With a bind id set, the result's user id is the bind id, 77 rather than 5. The second
		// result has no bind id, so it falls back to user id 5.
		UserResult bound = new UserResult();
		bound.setSessionId("s1");
		bound.setBindName("alice");
		bound.setBindId(77);
		bound.setUserId(5);
		send(LoginHandler.MSG_SUCCESS, bound);
		assertEquals("77", received.getUserId());
		assertEquals("alice", received.getBindUsrName());

		UserResult plain = new UserResult();
		plain.setSessionId("s2");
		plain.setUserId(5);
		send(LoginHandler.MSG_SUCCESS, plain);
		assertEquals("5", received.getUserId());
		assertEquals("s2", received.getSessionId());
	}

	@Test
	public void cancelAndNullResult() {
		send(LoginHandler.MSG_CANCEL, null);
		// A success message carrying a null result produces no callback, so calls holds only the
		// cancel and received stays null.
		send(LoginHandler.MSG_SUCCESS, null);
		assertEquals(1, calls.size());
		assertEquals("cancel", calls.get(0));
		assertNull(received);
	}
}
