package com.ixraren.auth.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixraren.vassdk.model.UserResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameUserHandlerTest {

	/** The account id is read both as userId (game, account file) and loginId (stored id of later logins). */
	@Test
	public void accountAnswerGivesIdsAndPhoneForm() throws Exception {
		UserResult r = GameUserHandler.toUserResult(new JSONObject("{\"status\":1,\"data\":{\"user_id\":10003,"
				+ "\"username\":\"alice_1\",\"is_guest\":0,\"session_id\":\"s1\",\"phone\":\"13800001111\"}}"));
		assertEquals(10003, r.getUserId());
		assertEquals(10003, r.getLoginId());
		assertEquals("alice_1", r.getBindName());
		assertEquals("alice_1&13800001111", r.getPhoneNum());
		assertNull(r.getPassword());

		r = GameUserHandler.toUserResult(new JSONObject("{\"status\":2,\"message\":\"密码错误\"}"));
		assertEquals(2, r.getStatus());
		assertEquals("密码错误", r.getMessage());
		assertEquals(0, GameUserHandler.toUserResult(null).getStatus());
	}

	/** Callers take the text after the first "&" unchecked, so every text answer has one. */
	@Test
	public void textAnswersAlwaysCarryAnAmpersand() throws Exception {
		assertEquals("1#&13800001111", GameUserHandler.toText(new JSONObject("{\"status\":1,\"message\":\"\"}"), "13800001111"));
		assertEquals("验证码错误", GameUserHandler.toText(new JSONObject("{\"status\":-1,\"message\":\"验证码错误\"}"), "").split("&")[1]);
		assertEquals("网络连接失败", GameUserHandler.toText(null, "").split("&")[1]);
	}
}
