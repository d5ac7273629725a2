/*
 * Wraps the content actions: each builds its URL with Constant.url and returns HttpUtils.get's
 * result.
 */
package com.selnelia.cms;

import com.selnelia.utils.HttpUtils;

import java.util.Collections;
import java.util.Map;

/**
 * 栏目与新闻接口，返回服务器的 JSON 文本，失败返回 null
 */
public class Content {

	/**
	 * params pass straight through; a null map requests the action with no query string.
	 */
	public static String list_category(Map<String, String> params) {
		return HttpUtils.get(Constant.url("content/list_category", params));
	}

	/** catid, offset, inputtime（只要更新的） */
	public static String list_data(Map<String, String> params) {
		return HttpUtils.get(Constant.url("content/list_data", params));
	}

	/** catid, offset, type */
	public static String list_hot(Map<String, String> params) {
		return HttpUtils.get(Constant.url("content/list_hot", params));
	}

	/** catid, count, positionid */
	public static String list_position(Map<String, String> params) {
		return HttpUtils.get(Constant.url("content/list_position", params));
	}

	public static String get_data(String newsid) {
		// The id travels in an immutable one-entry map. A null newsid is skipped by Constant.url,
		// so the request then goes without an id.
		return HttpUtils.get(Constant.url("content/get_data", Collections.singletonMap("id", newsid)));
	}

	/** keyword, offset */
	public static String search(Map<String, String> params) {
		return HttpUtils.get(Constant.url("content/search", params));
	}
}
