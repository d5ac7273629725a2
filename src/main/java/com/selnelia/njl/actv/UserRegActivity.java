package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.handler.runnable.RegRunnable;
import com.selnelia.njl.actv.sqlite.UserDBManager;
import com.selnelia.utils.StringUtils;

/**
 * 用户注册界面
 */
public class UserRegActivity extends BaseActivity {
	private EditText mobileEt;
	private EditText pwd1Et;
	private EditText pwd2Et;
	private Button ok;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			UserBean bean = (UserBean) msg.obj;
			// Code "0" means the user is registered: it is saved like a login and UserActivity
			// opens; otherwise the server's msg is shown.
			if (bean.getCode().equals("0")) {
				UserDBManager um = new UserDBManager(UserRegActivity.this);
				um.addSafity(bean);
				Intent _intent = new Intent(UserRegActivity.this,
						UserActivity.class);
				UserRegActivity.this.startActivity(_intent);
				UserRegActivity.this.finish();
			} else {
				Toast.makeText(UserRegActivity.this, bean.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg);
		this.initView();
	}

	private void initView() {
		this.init();
		footerUserImageView.setSelected(true);
		footerUserTextView.setSelected(true);
		this.mobileEt = (EditText) this.findViewById(R.id.mobile);
		this.pwd1Et = (EditText) this.findViewById(R.id.pwd1);
		this.pwd2Et = (EditText) this.findViewById(R.id.pwd2);
		this.ok = (Button) this.findViewById(R.id.ok_btn);
		this.ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mobile = mobileEt.getText().toString();
				String password1 = pwd1Et.getText().toString();
				String password2 = pwd2Et.getText().toString();
				// Checked in order, so each tap shows at most one toast.
				if (!StringUtils.isMobileNO(mobile)) {
					Toast.makeText(UserRegActivity.this,
							getString(R.string.user_reg_mobile_toast),
							Toast.LENGTH_SHORT).show();
				} else if (password1.equals("") || password2.equals("")) {
					Toast.makeText(UserRegActivity.this,
							getString(R.string.user_reg_pwd_toast),
							Toast.LENGTH_SHORT).show();
				} else if (!password1.equals(password2)) {
					Toast.makeText(UserRegActivity.this,
							getString(R.string.user_reg_pwd_diff_toast),
							Toast.LENGTH_SHORT).show();
				} else {
					// The registration runs off the main thread, and its result arrives through
					// handler.
					new Thread(new RegRunnable(handler, mobile, password1,
							password2)).start();
				}
			}
		});
	}

}
