/*
 * Shows the account page. The username comes from the intent or, failing that, from the stored
 * user, and each entry checks it and sends a user without one to the login screen. Logging out
 * deletes the stored user rows and resets the name label, so later taps on the same page go to
 * login.
 */
package com.selnelia.njl.actv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.sqlite.UserDBManager;

/**
 * 
 * 用户页
 * 
 */
public class UserActivity extends BaseActivity {
	
	private TextView userNameTv;

	private RelativeLayout myProfRelativeLayout, collectRelativeLayout, logoutRelativeLayout,
			changePwdRelativeLayout;

	/**
	 * Null or empty means not logged in; every click handler below reads this field rather than
	 * the database.
	 */
	private String username;

	public UserActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		initView();
		initData();
	}

	/**
	 * The intent extra wins over the database. With no extra and one stored user, that user's name
	 * is shown; with neither, the label keeps its layout text.
	 */
	private void initData() {
		username = getIntent().getStringExtra("username");
		if (null == username || username.equals("")) {
			UserDBManager um = new UserDBManager(this);
			UserBean bean = um.getOne();
			if (null != bean) {
				username = bean.getUsername();
			}
		}

		if (null != username && !username.equals(""))
			userNameTv.setText(username);
	}

	private void initView() {
		init();
		// Marks the footer's user tab as the selected one.
		footerUserImageView.setSelected(true);
		footerUserTextView.setSelected(true);

		userNameTv = (TextView) findViewById(R.id.user_name_text);
		userNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the name acts only when no user is known; a logged-in tap does nothing.
				if (null == username || username.equals("")) {
					Intent it = new Intent(UserActivity.this, UserLoginActivity.class);
					startActivity(it);
				}

			}
		});
		logoutRelativeLayout = (RelativeLayout) findViewById(R.id.banner_logout);
		logoutRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == username || username.equals("")) {
					Intent it = new Intent(UserActivity.this, UserLoginActivity.class);
					startActivity(it);
				} else {
					// After deleteAll, username is nulled so every other handler on this page
					// treats the user as logged out without reading the database again.
					UserDBManager um = new UserDBManager(UserActivity.this);
					um.deleteAll();
					username = null;
					userNameTv.setText(getString(R.string.user_reg_login));
					Toast.makeText(UserActivity.this, getString(R.string.user_logout_success), Toast.LENGTH_SHORT).show();
				}
			}
		});
		changePwdRelativeLayout = (RelativeLayout) findViewById(R.id.banner_changepwd);
		changePwdRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == username || username.equals("")) {
					Intent it = new Intent(UserActivity.this, UserLoginActivity.class);
					startActivity(it);
				} else {
					Intent it = new Intent(UserActivity.this, UserChangePwdActivity.class);
					startActivity(it);
				}
			}
		});

		myProfRelativeLayout = (RelativeLayout) findViewById(R.id.user_my_profile_layout);
		myProfRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == username || username.equals("")) {
					Intent it = new Intent(UserActivity.this, UserLoginActivity.class);
					startActivity(it);
				} else {
					Intent it = new Intent(UserActivity.this, UserProfileActivity.class);
					startActivity(it);
				}
			}
		});
		collectRelativeLayout = (RelativeLayout) findViewById(R.id.user_my_collect_layout);
		collectRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == username || username.equals("")) {
					Intent it = new Intent(UserActivity.this, UserLoginActivity.class);
					startActivity(it);
				} else {
					Intent it = new Intent(UserActivity.this, CollectActivity.class);
					startActivity(it);
				}
			}
		});

	}

	/**
	 * Exposes the field that the click handlers check.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Changes only the field; the name label is not updated.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	

}
