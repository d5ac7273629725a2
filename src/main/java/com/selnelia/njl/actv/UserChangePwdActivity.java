/*
 * Lets a logged-in user change the password. The OK button checks the three fields locally, then
 * passes the old password, both new fields and the stored token to UserChangePwdRunnable on a new
 * thread. The JSON reply arrives on handler, which toasts its msg and opens UserActivity when code
 * is "0".
 */
package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.handler.runnable.UserChangePwdRunnable;
import com.selnelia.njl.actv.sqlite.UserDBManager;

import org.json.JSONObject;

/**
 * 用户修改密码界面
 * 
 */
public class UserChangePwdActivity extends BaseActivity {
	private EditText pwdEt, pwd1Et, pwd2Et;
	private Button ok;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			try {
				JSONObject js = new JSONObject(json);
				String message = js.getString("msg");
				String code = js.getString("code");
				Toast.makeText(UserChangePwdActivity.this, message, Toast.LENGTH_SHORT).show();
				if (code.equals("0")) {
					Intent it = new Intent(UserChangePwdActivity.this, UserActivity.class);
					startActivity(it);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public UserChangePwdActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_pwd);
		initView();
	}

	private void initView() {
		init();
		footerUserImageView.setSelected(true);
		footerUserTextView.setSelected(true);

		pwdEt = (EditText) findViewById(R.id.pwd);
		pwd1Et = (EditText) findViewById(R.id.pwd1);
		pwd2Et = (EditText) findViewById(R.id.pwd2);
		ok = (Button) findViewById(R.id.ok_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: the old password is present, both new fields are present,
				// the new fields match, and the new password differs from the old. For example,
				// old "a" with new "a"/"a" passes the first three checks and stops at the fourth.
				// An empty new field shows the same user_reg_oldpwd message as an empty old one.
				final String pwd = pwdEt.getText().toString();
				final String pwd1 = pwd1Et.getText().toString();
				final String pwd2 = pwd2Et.getText().toString();
				if (null == pwd || pwd.equals("")) {
					Toast.makeText(UserChangePwdActivity.this, getString(R.string.user_reg_oldpwd), Toast.LENGTH_SHORT).show();
				} else {
					if (null == pwd1 || null == pwd2 || pwd1.equals("") || pwd2.equals("")) {
						Toast.makeText(UserChangePwdActivity.this, getString(R.string.user_reg_oldpwd), Toast.LENGTH_SHORT).show();

					} else if (!pwd1.equals(pwd2)) {
						Toast.makeText(UserChangePwdActivity.this, getString(R.string.user_reg_pwd_diff_toast), Toast.LENGTH_SHORT).show();

					} else if (pwd.equals(pwd1)) {
						Toast.makeText(UserChangePwdActivity.this, getString(R.string.user_pwd_diff), Toast.LENGTH_SHORT).show();

					}

					else {
						UserDBManager um = new UserDBManager(UserChangePwdActivity.this);
						UserBean bean = um.getOne();
						// A missing user or an empty token stops here with a login prompt instead
						// of sending the request.
						if (null == bean || null == bean.getToken() || bean.getToken().equals("")) {
							Toast.makeText(UserChangePwdActivity.this, getString(R.string.user_please_login), Toast.LENGTH_SHORT).show();
						} else {
							// The request runs off the main thread, and its reply comes back only
							// through handler.
							Thread t = new Thread(new UserChangePwdRunnable(handler, pwd, pwd1, pwd2, bean.getToken()));
							t.start();
						}
					}

				}

			}
		});

	}
}
