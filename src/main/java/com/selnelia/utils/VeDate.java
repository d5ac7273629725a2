package com.selnelia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具，格式 yyyy-MM-dd
 */
public class VeDate {

	public static String dateToStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String getNowDateStr() {
		return dateToStr(new Date());
	}

	/**
	 * yyyy-MM-dd 转为毫秒数，格式不对返回 0
	 */
	public static long parseLong(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(str).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
