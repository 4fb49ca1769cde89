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
		assertTrue(ActivityUtils.isValidName("张三"));
		assertTrue(ActivityUtils.isValidName("买买提·艾力"));
		assertFalse(ActivityUtils.isValidName("Tom"));
		assertFalse(ActivityUtils.isValidName("张3"));
		assertFalse(ActivityUtils.isValidName("·张三"));
		assertFalse(ActivityUtils.isValidName("张 三"));
	}

	@Test
	public void idCardNeedsEighteenCharactersWithMatchingCheckCharacter() {
		assertTrue(ActivityUtils.isValidIdCard("11010519491231002X"));
		assertTrue(ActivityUtils.isValidIdCard("11010519491231002x"));
		assertTrue(ActivityUtils.isValidIdCard("440304199001011233"));
		assertFalse(ActivityUtils.isValidIdCard("440304199001011234"));
		assertFalse(ActivityUtils.isValidIdCard("110105194912310021"));
		assertFalse(ActivityUtils.isValidIdCard("44030419900101123"));
		assertFalse(ActivityUtils.isValidIdCard("4403041990010112330"));
		assertFalse(ActivityUtils.isValidIdCard("44030419900101123A"));
	}
}
