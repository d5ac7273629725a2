package com.selnelia.njl.actv.handler.runnable;

import android.os.Handler;
import android.os.Message;

import com.selnelia.cms.Content;
import com.selnelia.njl.actv.bean.BeantUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for one page of news whose titles match the keyword and posts the parsed map
 * (null when the request or the reply fails).
 */
public class SearchRunnable implements Runnable {
	private String keyword;
	private int offset;
	private Handler handler;

	public SearchRunnable(String keyword, int offset, Handler handler) {
		this.keyword = keyword;
		this.offset = offset;
		this.handler = handler;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("offset", String.valueOf(offset));
		String json = Content.search(params);
		Message msg = handler.obtainMessage();
		msg.obj = BeantUtils.genData(json);
		handler.sendMessage(msg);
	}
}
