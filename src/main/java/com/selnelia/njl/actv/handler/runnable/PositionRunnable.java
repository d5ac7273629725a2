/*
 * Requests entries for a category on a background thread, with count 4 and a fixed position id,
 * and posts the map parsed from the reply to the handler.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.os.Handler;
import android.os.Message;

import com.selnelia.cms.Content;
import com.selnelia.njl.actv.bean.BeantUtils;

import java.util.HashMap;
import java.util.Map;

public class PositionRunnable implements Runnable {

	private String catid;
	private Handler handler;

	public PositionRunnable(String catid, Handler handler) {
		this.catid = catid;
		this.handler = handler;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("catid", catid);
		// The count and the position id are the same on every call; only catid varies.
		params.put("count", "4");
		params.put("positionid", "3219");
		String json = Content.list_position(params);
		System.out.println(json);
		Map result = BeantUtils.genPptBean(json);
		Message msg = handler.obtainMessage();
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
