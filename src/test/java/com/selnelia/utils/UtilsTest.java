package com.selnelia.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void mobileNumberIsElevenDigitsFromMainland() {
		assertTrue(StringUtils.isMobileNO("13800138000"));
		assertTrue(StringUtils.isMobileNO("19912345678"));
		assertFalse(StringUtils.isMobileNO("1380013800"));
		assertFalse(StringUtils.isMobileNO("138001380001"));
		assertFalse(StringUtils.isMobileNO("23800138000"));
		assertFalse(StringUtils.isMobileNO("12800138000"));
		assertFalse(StringUtils.isMobileNO("1380013800a"));
		assertFalse(StringUtils.isMobileNO(null));
	}
}
