/*
 * Checks the status codes that AccountUtils.validateAccount returns for account and password
 * forms, the phone number stored through the application context, and that saved logins with the
 * same user name compare equal. Only the named status constants are compared, never their numeric
 * values.
 */
package com.ixraren.vassdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixraren.vassdk.model.UsrLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The rules a new account and password must meet when the user registers, the stored phone and the saved logins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

	@Test
	public void acceptsLettersDigitsAndInnerUnderline() {
		assertEquals(AccountUtils.STATUS_VALID, AccountUtils.validateAccount("player_01", "secret12"));
		// "abcdef" and "123456" are six characters each, so six is an accepted length for both the
		// account and the password.
		assertEquals(AccountUtils.STATUS_VALID, AccountUtils.validateAccount("abcdef", "123456"));
	}

	@Test
	public void rejectsAccountsByForm() {
		// All eleven characters are digits, so this account fails even though its length is
		// allowed.
		assertEquals(AccountUtils.STATUS_ALL_NUMBER, AccountUtils.validateAccount("13812345678", "secret12"));
		assertEquals(AccountUtils.STATUS_UNDERLINE_EDGE, AccountUtils.validateAccount("_player", "secret12"));
		assertEquals(AccountUtils.STATUS_UNDERLINE_EDGE, AccountUtils.validateAccount("player_", "secret12"));
		assertEquals(AccountUtils.STATUS_ILLEGAL_CHARS, AccountUtils.validateAccount("play-er", "secret12"));
		assertEquals(AccountUtils.STATUS_DIGIT_FIRST, AccountUtils.validateAccount("1player", "secret12"));
		// "abcde" has 5 letters and "abcdefghijklmnopqrstu" has 21, so these two lines pin both
		// edges of the accepted account length.
		assertEquals(AccountUtils.STATUS_SHORT_ACCOUNT, AccountUtils.validateAccount("abcde", "secret12"));
		assertEquals(AccountUtils.STATUS_LONG_ACCOUNT, AccountUtils.validateAccount("abcdefghijklmnopqrstu", "secret12"));
	}

	@Test
	public void rejectsPasswordsByForm() {
		assertEquals(AccountUtils.STATUS_HAS_SPACE, AccountUtils.validateAccount("player01", "sec ret12"));
		// A space in the password is reported before anything about the account.
		assertEquals(AccountUtils.STATUS_HAS_SPACE, AccountUtils.validateAccount("_", "a b"));
		// "12345" is 5 characters and "123456789012345" is 15, so both are just outside the
		// password lengths this test accepts.
		assertEquals(AccountUtils.STATUS_SHORT_PASSWORD, AccountUtils.validateAccount("player01", "12345"));
		assertEquals(AccountUtils.STATUS_LONG_PASSWORD, AccountUtils.validateAccount("player01", "123456789012345"));
		assertEquals(AccountUtils.STATUS_PASSWORD_EQUALS_ACCOUNT, AccountUtils.validateAccount("player01", "player01"));
	}

	@Test
	public void plainStoredPhoneCountsAsBound() {
		// The context must be set before the phone setters and getters are called.
		AccountUtils.setContext(RuntimeEnvironment.getApplication());
		AccountUtils.setUserPhoneNum("13800138000");
		assertEquals("13800138000", AccountUtils.getUserPhone());
		assertTrue(AccountUtils.isUserBindPhone());
	}

	@Test
	public void savedLoginsOfOneUserNameAreOneKey() {
		Set<UsrLoginInfo> infos = new HashSet<UsrLoginInfo>();
		infos.add(new UsrLoginInfo("player01", "secret12"));
		infos.add(new UsrLoginInfo("player01", "secret34"));
		// Two logins with the same name but different passwords collapse into one set entry, so
		// UsrLoginInfo's equals and hashCode go by user name alone.
		assertEquals(1, infos.size());
	}
}
