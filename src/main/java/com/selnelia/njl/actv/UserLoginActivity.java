/*
 * Signs a user in by mobile number and password, and jumps straight to UserActivity when a user
 * record with a username is already stored locally. A click on the OK button validates both fields
 * and then starts a LoginRunnable on a new thread, handing it the handler. The handler gets a
 * UserBean back on the UI thread. On code "0" it stores the bean through UserDBManager and opens
 * UserActivity; otherwise it toasts the bean's message. The register link replaces this screen
 * with UserRegActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.handler.runnable.LoginRunnable;
import com.selnelia.njl.actv.sqlite.UserDBManager;
import com.selnelia.utils.StringUtils;

public class UserLoginActivity extends BaseActivity {
	private TextView reg;
	private EditText mobileEt;
	private EditText pwdEt;
	private Button ok;

	/**
	 * Created in a field initializer, so the handler binds to the Looper of the thread that builds
	 * the activity, which is the main thread. msg.obj must be a UserBean whose code is non-null,
	 * because it is cast and compared without checks.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			UserBean bean = (UserBean) msg.obj;
			if (bean.getCode().equals("0")) {
				UserDBManager um = new UserDBManager(UserLoginActivity.this);
				// Saving the bean before opening UserActivity means the next initData here finds a
				// username and skips the form.
				um.addSafity(bean);
				Intent _intent = new Intent(UserLoginActivity.this,
						UserActivity.class);
				UserLoginActivity.this.startActivity(_intent);
				UserLoginActivity.this.finish();
			} else {
				Toast.makeText(UserLoginActivity.this, bean.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		this.initView();
		this.initData();
	}

	private void initData() {
		UserDBManager um = new UserDBManager(this);
		UserBean bean = um.getOne();
		String username = null;
		// Only a stored bean with a non-empty username counts as signed in. This activity is not
		// finished, so back returns to the login form.
		if (bean != null) {
			username = bean.getUsername();
		}
		if (username != null && !username.equals("")) {
			Intent _intent = new Intent(this, UserActivity.class);
			this.startActivity(_intent);
		}
	}

	private void initView() {
		this.init();
		footerUserImageView.setSelected(true);
		footerUserTextView.setSelected(true);
		this.reg = (TextView) this.findViewById(R.id.register_tv);
		this.reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(UserLoginActivity.this,
						UserRegActivity.class);
				UserLoginActivity.this.startActivity(_intent);
				UserLoginActivity.this.finish();
			}
		});
		this.mobileEt = (EditText) this.findViewById(R.id.mobile);
		this.pwdEt = (EditText) this.findViewById(R.id.pwd);
		this.ok = (Button) this.findViewById(R.id.ok_btn);
		this.ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mobile = mobileEt.getText().toString();
				String password = pwdEt.getText().toString();
				// The checks run in order, mobile format first, so each click shows at most one
				// toast.
				if (!StringUtils.isMobileNO(mobile)) {
					Toast.makeText(UserLoginActivity.this,
							getString(R.string.user_reg_mobile_toast),
							Toast.LENGTH_SHORT).show();
				} else if (password == null || password.equals("")) {
					Toast.makeText(UserLoginActivity.this,
							getString(R.string.user_reg_pwd_toast),
							Toast.LENGTH_SHORT).show();
				} else {
					// The request runs off the UI thread, and its result comes back through
					// handler.
					new Thread(new LoginRunnable(handler, mobile, password))
							.start();
				}
			}
		});
	}

}
