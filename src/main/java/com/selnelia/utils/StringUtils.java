package com.selnelia.utils;

public class StringUtils {

	/**
	 * 大陆手机号：11 位，1 开头，第二位 3-9
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static boolean isNotNullOrBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
