/*
 * Registers an account on a background thread. The mobile number is sent as the un, m and n fields
 * along with both password entries, and the UserBean that BeantUtils parses from the reply is
 * posted to the handler.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.os.Handler;
import android.os.Message;

import com.selnelia.cms.Member;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class RegRunnable implements Runnable {
	private Handler handler;
	private String mobile;
	private String password1;
	private String password2;

	public RegRunnable(Handler handler, final String mobile, final String password1, final String password2) {
		this.handler = handler;
		this.mobile = mobile;
		this.password1 = password1;
		this.password2 = password2;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("un", mobile);
		params.put("m", mobile);
		params.put("n", mobile);
		// Both password entries are passed on unchanged, and they are not compared here.
		params.put("p1", password1);
		params.put("p2", password2);
		String json = Member.reg(params);
		UserBean bean = BeantUtils.genBean(json);
		Message msg = handler.obtainMessage();
		msg.obj = bean;
		handler.sendMessage(msg);
	}
}
