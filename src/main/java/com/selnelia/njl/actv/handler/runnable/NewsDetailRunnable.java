/*
 * Fetches one news item's details on a background thread and, when a user is given, asks
 * Api.is_favor with that user's token whether the item is a favourite. It then posts the NewsBean
 * to the handler. If anything throws, a log entry is written and no message is sent.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnelia.cms.Api;
import com.selnelia.cms.Content;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailRunnable implements Runnable {
	private String newsid;
	private Handler handler;
	private UserBean bean;

	public NewsDetailRunnable(String newsid, Handler handler, UserBean bean) {
		this.newsid = newsid;
		this.handler = handler;
		this.bean = bean;
	}

	public void run() {
		try {
			String json = Content.get_data(newsid);
			NewsBean newsBean = BeantUtils.genDetilData(json);
			if (bean != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", bean.getToken());
				params.put("dataid", newsid);
				String favjson = Api.is_favor(params);
				// Only a reply of exactly "0" marks the item as a favourite; a null reply or any
				// other reply clears the flag.
				if (favjson != null && favjson.equals("0")) {
					newsBean.setIsfavor(true);
				} else {
					newsBean.setIsfavor(false);
				}
			}
			Message msg = handler.obtainMessage();
			msg.obj = newsBean;
			handler.sendMessage(msg);
		} catch (Exception e) {
			Log.e("error", "**********" + e.getMessage());
		}
	}
}
