package com.selnelia.cms;

import com.selnelia.utils.HttpUtils;

import java.util.Map;

/**
 * 用户接口
 */
public class Member {

	/** un, pwd */
	public static String login(Map<String, String> params) {
		// Every call is a GET with the parameters URL-encoded into the query string by
		// Constant.url.
		return HttpUtils.get(Constant.url("member/login", params));
	}

	/** un, m, n, p1, p2 */
	public static String reg(Map<String, String> params) {
		// Fields with null values are left out instead of being sent empty.
		return HttpUtils.get(Constant.url("member/reg", params));
	}

	/** token, pwd（旧密码）, pwd1, pwd2 */
	public static String change_pwd(Map<String, String> params) {
		return HttpUtils.get(Constant.url("member/change_pwd", params));
	}

	/** token, s（性别）, b（生日，秒） */
	public static String change_info(Map<String, String> params) {
		return HttpUtils.get(Constant.url("member/change_info", params));
	}

	/** token, dataid, content */
	public static String save_comment(Map<String, String> params) {
		return HttpUtils.get(Constant.url("member/save_comment", params));
	}
}
