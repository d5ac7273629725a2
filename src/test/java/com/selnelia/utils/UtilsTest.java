package com.selnelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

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

	/** UserProfileActivity: the picked day goes to the server as seconds and comes back as that day */
	@Test
	public void birthdayRoundTrips() {
		String birthday = String.valueOf(VeDate.parseLong("2001-03-05") / 1000L);
		assertEquals("2001-03-05", VeDate.dateToStr(new Date(Long.valueOf(birthday) * 1000L)));
		assertEquals(VeDate.dateToStr(new Date()), VeDate.getNowDateStr());
		assertTrue(VeDate.parseLong("2001-03-06") > VeDate.parseLong("2001-03-05"));
		assertTrue(VeDate.parseLong(VeDate.getNowDateStr()) <= System.currentTimeMillis());
	}
}
