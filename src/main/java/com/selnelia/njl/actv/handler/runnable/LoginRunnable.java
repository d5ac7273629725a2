/*
 * Sends a mobile number and a password to Member.login on a background thread, then posts the
 * UserBean that BeantUtils parses from the reply to the handler.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.os.Handler;
import android.os.Message;

import com.selnelia.cms.Member;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class LoginRunnable implements Runnable {
	private Handler handler;
	private String mobile;
	private String pwd;

	public LoginRunnable(Handler handler, final String mobile, final String pwd) {
		this.handler = handler;
		this.mobile = mobile;
		this.pwd = pwd;
	}

	@Override
	public void run() {
		// The mobile number goes under the key "un" and the password under "pwd".
		Map<String, String> params = new HashMap<>();
		params.put("un", mobile);
		params.put("pwd", pwd);
		String json = Member.login(params);
		UserBean bean = BeantUtils.genBean(json);
		Message msg = handler.obtainMessage();
		msg.obj = bean;
		handler.sendMessage(msg);
	}
}
