/*
 * Shows the signed-in user's stored profile and lets the user change sex and birthday through
 * dialogs anchored at the bottom. Each change updates its label at once, records the new value in
 * the shared sex or birthday field, and calls updateUserTask. updateUserTask sends the token, sex
 * and birthday together from a worker thread. The reply JSON comes back to userHandler, which
 * toasts its msg and, when code is "0", writes the changed field into the local record through um.
 * Birthday is kept as a string of seconds since the epoch.
 */
package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelia.cms.Member;
import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.sqlite.UserDBManager;
import com.selnelia.utils.VeDate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserProfileActivity extends BaseActivity {
	private TextView userNameTv;
	private TextView birthdayTv;
	private TextView emailTv;
	private TextView sexTv;
	private RelativeLayout relUserName;
	private RelativeLayout relBirthday;
	private RelativeLayout relSex;
	private RelativeLayout relEmail;
	/**
	 * Set in initData, which runs after initView. The handler and the worker thread both use it.
	 */
	UserDBManager um;
	/**
	 * Both fields start empty, and both are sent on every update. A change to one therefore sends
	 * the other as empty unless it was also picked in this session.
	 */
	String sex = "";
	String birthday = "";

	/**
	 * Runs on the main thread. arg1 says which field changed, 1 for sex and 2 for birthday, and
	 * only that field is copied into the record before um.update. A reply that is not JSON, or
	 * lacks msg or code, throws a JSONException; it is caught and printed, so nothing is toasted
	 * or saved.
	 */
	@SuppressLint("HandlerLeak")
	Handler userHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String json = (String) msg.obj;
				JSONObject js = new JSONObject(json);
				String message = js.getString("msg");
				String code = js.getString("code");
				Toast.makeText(UserProfileActivity.this, message,
						Toast.LENGTH_SHORT).show();
				if (code.equals("0")) {
					int type = msg.arg1;
					UserBean bean = um.getOne();
					if (type == 1) {
						bean.setSex(sex);
					} else if (type == 2) {
						bean.setBirthday(birthday);
					}
					um.update(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_profile);
		this.initView();
		this.initData();
	}

	private void initData() {
		this.um = new UserDBManager(this);
		UserBean bean = um.getOne();
		if (bean == null || bean.getUsername() == null
				|| bean.getUsername().equals("")) {
			// Without a stored username the login screen is opened and no labels are filled.
			Intent _intent = new Intent(this, UserLoginActivity.class);
			this.startActivity(_intent);
			return;
		}
		userNameTv.setText(bean.getUsername());
		if (bean.getBirthday() != null && !bean.getBirthday().equals("")) {
			// Stored seconds are turned into milliseconds for Date; for example "86400" becomes
			// 86400000 ms, one day after the epoch.
			Date date = new Date(Long.valueOf(bean.getBirthday()) * 1000L);
			birthdayTv.setText(VeDate.dateToStr(date));
		}
		if (bean.getSex() != null && !bean.getSex().equals("")) {
			// Only "0" maps to 女; any other non-empty value shows 男, matching the values alertSex
			// stores.
			if (bean.getSex().equals("0")) {
				sexTv.setText("女");
			} else {
				sexTv.setText("男");
			}
		}
		emailTv.setText(bean.getEmail() == null ? "" : bean.getEmail());
	}

	private void initView() {
		this.init();
		footerUserImageView.setSelected(true);
		footerUserTextView.setSelected(true);
		this.userNameTv = (TextView) this.findViewById(R.id.user_name_tv);
		this.birthdayTv = (TextView) this.findViewById(R.id.user_birthday_tv);
		this.relUserName = (RelativeLayout) this
				.findViewById(R.id.rel_user_name);
		this.sexTv = (TextView) this.findViewById(R.id.user_sex_tv);
		this.emailTv = (TextView) this.findViewById(R.id.user_email_tv);
		this.relBirthday = (RelativeLayout) this
				.findViewById(R.id.rel_user_birthday);
		this.relBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertBirthday();
			}
		});
		this.relSex = (RelativeLayout) this.findViewById(R.id.rel_user_sex);
		this.relSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertSex();
			}
		});
		this.relEmail = (RelativeLayout) this.findViewById(R.id.rel_user_email);
		this.relEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	void alertSex() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView so the dialog's own layout is already installed, and
		// dialog_sex then replaces it.
		alertDialog.show();
		final Window window = alertDialog.getWindow();
		// 设置显示内容
		window.setContentView(R.layout.dialog_sex);
		// 窗口显示在底部
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.date_picker_Animation);
		final Button sex_0_btn = (Button) window.findViewById(R.id.sex_0_btn);
		final Button sex_1_btn = (Button) window.findViewById(R.id.sex_1_btn);
		// sex_0_btn stores "1" and sex_1_btn stores "0", the same mapping that initData reads
		// back.
		sex_0_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexTv.setText("男");
				sex = "1";
				if (alertDialog != null)
					alertDialog.dismiss();
				updateUserTask(1);
			}
		});
		sex_1_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexTv.setText("女");
				sex = "0";
				if (alertDialog != null)
					alertDialog.dismiss();

				updateUserTask(1);
			}
		});
	}

	@SuppressLint("DefaultLocale")
	void alertBirthday() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		final Window window = alertDialog.getWindow();
		// 设置显示内容
		window.setContentView(R.layout.dialog_date_pick_view);
		// 窗口显示在底部
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.date_picker_Animation);
		final TextView date_picker_finish_text = (TextView) window
				.findViewById(R.id.date_picker_finish_text);
		final DatePicker date_picker = (DatePicker) window
				.findViewById(R.id.date_picker);
		date_picker_finish_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months count from 0, hence the + 1; 5 March 1990 formats as
				// "1990-03-05".
				String time = String.format("%d-%02d-%02d",
						date_picker.getYear(), date_picker.getMonth() + 1,
						date_picker.getDayOfMonth());

				StringBuffer sb = new StringBuffer();
				sb.append(time);
				String nowTime = VeDate.getNowDateStr();
				long nowLong = VeDate.parseLong(nowTime);
				long showLong = VeDate.parseLong(time);

				// A date later than today keeps the dialog open and shows a toast. The comparison
				// uses today's date string and the chosen one, both parsed by VeDate.parseLong.
				if (showLong > nowLong) {
					Toast.makeText(UserProfileActivity.this, "选择时间不能大于当前时间",
							Toast.LENGTH_SHORT).show();
				} else {
					birthdayTv.setText(sb.toString());
					if (alertDialog != null)
						alertDialog.dismiss();
					// The parsed value is divided by 1000 to store seconds, the unit that initData
					// multiplies back.
					birthday = String.valueOf(showLong / 1000L);
					updateUserTask(2);
				}
			}
		});
	}

	public void updateUserTask(final int type) {
		// Member.change_info runs on this new thread. Its reply string and the type are posted to
		// userHandler, so the toast and um.update happen on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", um.getOne().getToken());
				params.put("s", sex);
				params.put("b", birthday);
				String json = Member.change_info(params);
				Message msg = userHandler.obtainMessage();
				msg.obj = json;
				msg.arg1 = type;
				userHandler.sendMessage(msg);
			}
		}).start();
	}
}
