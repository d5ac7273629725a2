/*
 * Each method names one CMS action, builds its URL through Constant.url from the given parameters,
 * and returns what HttpUtils.get returns for it. load_channel_info passes no parameters, and a
 * null map sends none either.
 */
package com.selnelia.cms;

import com.selnelia.utils.HttpUtils;

import java.util.Map;

/**
 * 渠道信息与收藏接口
 */
public class Api {

	/** downaddr, version, adview */
	public static String load_channel_info() {
		return HttpUtils.get(Constant.url("api/load_channel_info", null));
	}

	/** token, dataid；切换收藏，返回 "0" 表示已取消收藏 */
	public static String save_favor(Map<String, String> params) {
		return HttpUtils.get(Constant.url("api/save_favor", params));
	}

	/** token, dataid；返回 "0" 表示已收藏 */
	public static String is_favor(Map<String, String> params) {
		return HttpUtils.get(Constant.url("api/is_favor", params));
	}

	/** token, offset；收藏列表，格式同 list_data */
	public static String list_favor(Map<String, String> params) {
		return HttpUtils.get(Constant.url("api/list_favor", params));
	}
}
