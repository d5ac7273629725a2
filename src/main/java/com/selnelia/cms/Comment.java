/*
 * Builds the comment/get_comment URL with Constant.url and returns HttpUtils.get's result.
 */
package com.selnelia.cms;

import com.selnelia.utils.HttpUtils;

import java.util.Map;

/**
 * 评论接口
 */
public class Comment {

	/** dataid, offset */
	public static String get_comment(Map<String, String> params) {
		return HttpUtils.get(Constant.url("comment/get_comment", params));
	}
}
