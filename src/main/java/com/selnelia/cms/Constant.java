/*
 * Holds the CMS base address, the order of ad unions, and the URL builder that the CMS wrappers
 * share.
 */
package com.selnelia.cms;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Constant {
	/** 广告联盟，顺序即解析顺序 */
	public static final String[] AD_UNIONS = { "baidu", "qq", "360", "calroren" };

	/** CMS 接口地址 */
	public static final String SERVER = "http://cms.selnelia.example/";

	/**
	 * 接口地址加参数，参数值按 UTF-8 编码，null 值不发送
	 */
	static String url(String action, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(SERVER).append(action);
		if (params != null) {
			char sep = '?';
			try {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getValue() == null)
						continue;
					// For action api/is_favor and {token: "a b"}, the result is SERVER plus
					// api/is_favor?token=a+b. Entries follow the map's iteration order, and if
					// every value is null no '?' is added.
					sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					sep = '&';
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
