/*
 * Checks PhoneNumUtil's mobile number form and that a null number is not a phone number.
 */
package com.ixraren.vassdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The mobile number check of the SMS register and the phone login.
 */
public class PhoneNumUtilTest {

	@Test
	public void mobileNumberIsElevenDigitsStartingWithOneThenThreeToNine() {
		assertTrue(PhoneNumUtil.isMobileNumber("13812345678"));
		// A second digit of 2 is rejected, and the next line rejects a number that is only ten
		// digits long.
		assertFalse(PhoneNumUtil.isMobileNumber("12812345678"));
		assertFalse(PhoneNumUtil.isMobileNumber("1381234567"));
		// The null case goes through isPhoneNum, not isMobileNumber.
		assertFalse(PhoneNumUtil.isPhoneNum(null));
	}
}
