/*
 * Sends the three password arguments and a token to Member.change_pwd on a background thread, then
 * posts the raw reply string to the handler without parsing it.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.os.Handler;
import android.os.Message;

import com.selnelia.cms.Member;

import java.util.HashMap;
import java.util.Map;

public class UserChangePwdRunnable implements Runnable {
	private Handler handler;
	private String pwd;
	private String pwd1;
	private String pwd2;
	private String token;

	public UserChangePwdRunnable(Handler handler, final String pwd, final String pwd1, final String pwd2, String token) {
		this.handler = handler;
		this.pwd = pwd;
		this.pwd1 = pwd1;
		this.pwd2 = pwd2;
		this.token = token;
	}

	@Override
	public void run() {
		// The keys pwd, pwd1 and pwd2 carry the constructor's password arguments in the same
		// order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pwd", pwd);
		params.put("pwd1", pwd1);
		params.put("pwd2", pwd2);
		params.put("token", token);
		String json = Member.change_pwd(params);
		Message msg = handler.obtainMessage();
		msg.obj = json;
		// Posted through the looper, so the handler runs on its own thread.
		handler.sendMessage(msg);
	}
}
