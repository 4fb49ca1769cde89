/*
 * Checks ActivityUtils' real-name rules: a Chinese name whose middle dot may only come between
 * characters, and an 18-character ID card number.
 */
package com.ixraren.vassdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The name and ID card checks of the real-name dialog.
 */
public class ActivityUtilsTest {

	@Test
	public void realNameIsChineseWithOptionalMiddleDots() {
		assertTrue(ActivityUtils.isValidName("买买提·艾力"));
		assertFalse(ActivityUtils.isValidName("Tom"));
		assertFalse(ActivityUtils.isValidName("·张三"));
	}

	/** The real-name job's test covers the check character; these are the form and its lower-case x. */
	@Test
	public void idCardIsSeventeenDigitsAndACheckCharacterOfEitherCase() {
		// A lower-case x is accepted as the last character.
		assertTrue(ActivityUtils.isValidIdCard("11010519491231002x"));
		// Only 17 characters are given, and any final letter other than x is rejected on the next
		// line.
		assertFalse(ActivityUtils.isValidIdCard("44030419900101123"));
		assertFalse(ActivityUtils.isValidIdCard("44030419900101123A"));
	}
}
