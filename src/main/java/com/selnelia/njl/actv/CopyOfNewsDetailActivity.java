/*
 * Shows one news article in a WebView and lets a logged-in user favour it or comment on it.
 * initData reads the newsid extra and starts NewsDetailRunnable on a worker thread, which delivers
 * a NewsBean to handler. The favour and comment actions call Api.save_favor and
 * Member.save_comment on their own threads and post the replies to faverHandler and commitHandler,
 * which update the UI on the main thread. um and newsid are set in initData, which onCreate runs
 * right after initView, before any button can be tapped. init() is not called, so the inherited
 * header and footer handling is not wired here.
 */
package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnelia.cms.Api;
import com.selnelia.cms.Member;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.handler.runnable.NewsDetailRunnable;
import com.selnelia.njl.actv.sqlite.UserDBManager;
import com.selnelia.utils.VeDate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class CopyOfNewsDetailActivity extends BaseActivity {

	private WebView webView;
	private ImageView back;
	// Sent with the favour, comment and view-comments requests.
	private String newsid;
	private ImageView faverImageView, writeCommentImageView, viewCommentView;
	// Set only when the article arrives. If the comments screen is opened before that, it receives
	// a null title.
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		initView();
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.detail_back_imageview);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CopyOfNewsDetailActivity.this.finish();
			}
		});
		
		webView = (WebView) findViewById(R.id.detail_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);

		faverImageView = (ImageView) findViewById(R.id.action_favor);
		faverImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doFaver();
			}
		});

		writeCommentImageView = (ImageView) findViewById(R.id.action_write_comment);
		writeCommentImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertComment();
			}
		});

		viewCommentView = (ImageView) findViewById(R.id.action_view_comment);
		viewCommentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CopyOfNewsDetailActivity.this,NewsCommentActivity.class);
				intent.putExtra("newsid", newsid);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
	}

	

	private void initData() {
		// This is null if the launching intent carried no newsid extra; it is passed on unchanged.
		newsid = getIntent().getStringExtra("newsid");
		
		// The click handlers set up in initView read um. That works because onCreate calls
		// initData immediately afterwards.
		um = new UserDBManager(CopyOfNewsDetailActivity.this); 
		UserBean bean = um.getOne();
 		// The stored user, possibly null, is sent with the request; the runnable posts its
 		// NewsBean result to handler.
 		new Thread(new NewsDetailRunnable(newsid,handler,bean)).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			NewsBean bean = (NewsBean) msg.obj;
			
			// Kept for the extras of the comments intent built in initView.
			title = bean.getTitle();
			
			String data = genBody(bean);
			
			webView.loadDataWithBaseURL(null,  data, "text/html", "utf-8", null);
			// The favour icon starts in the state reported with the article.
			if (bean.isIsfavor()) {
				faverImageView.setSelected(true);
			} else {
				faverImageView.setSelected(false);
			}
			
			Log.i("info", "-------ddd"+webView.getContentHeight());
		};

		// inputtime is read as seconds and multiplied by 1000 for Date: "1500000000" becomes
		// 1500000000000 ms, and a non-numeric value throws NumberFormatException. Title, source
		// and content are inserted without escaping, so content keeps its own markup, and the
		// trailing style caps images at screen width.
		private String genBody(NewsBean bean) {
			if (bean == null) {
				return "";
			}
			Date date = new Date();
			date.setTime(Long.valueOf(bean.getInputtime())*1000);
			String body = "<body><center><h2 style='font-size:16px'>"+bean.getTitle()+"</h2></center><p align='left' style='margin-left:10px'><span style='font-size:10px;'>"+bean.getCopyfrom()+ " "+VeDate.dateToStr(date)+"</span></p><hr size='1' />"+bean.getContent()+"<style>img{max-width:100%}</style></body>";
			
			return body;
		}

	};

	// Created in initData. The UI thread and the favour and comment worker threads all read it.
	UserDBManager um;

	// The login check, the database read and the network call all run on a new thread, off the
	// main thread.
	protected void doFaver() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Read before the login check, but dereferenced only in the logged-in branch.
				UserBean bean = um.getOne();
				if (!is_login()) {
					// a Toast must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CopyOfNewsDetailActivity.this, getString(R.string.user_please_login), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", bean.getToken());
					params.put("dataid", newsid);
					// faverHandler sets the icon from this reply, not from the icon's previous
					// state.
					String json = Api.save_favor(params);

					Message msg = faverHandler.obtainMessage();
					msg.obj = json;
					faverHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler faverHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			try {
				if (json.equals("0")) {
					faverImageView.setSelected(false);
				} else {
					faverImageView.setSelected(true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	// This runs on the UI thread, so the Toast is shown directly here, unlike in doFaver.
	protected void alertComment() {
		if (!is_login()) {
			Toast.makeText(CopyOfNewsDetailActivity.this, getString(R.string.user_please_login), Toast.LENGTH_SHORT).show();
		} else {
			final AlertDialog alertDialog = new AlertDialog.Builder(CopyOfNewsDetailActivity.this).create();
			// show() comes first, so the dialog's window is already built when its content is
			// replaced by the custom layout.
			alertDialog.show();
			final Window window = alertDialog.getWindow();
			window.setContentView(R.layout.dialog_user_comment);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.date_picker_Animation);
			// Clearing this flag lets the EditText in the custom layout take focus and raise the
			// soft keyboard.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			final Button btn = (Button) window.findViewById(R.id.comment_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final EditText edit = (EditText) window.findViewById(R.id.comment_et);
					final String comment = edit.getText().toString();
					// 如果为空，就不进行提交了
					if (comment != null && !comment.equals("")) {
						// The post runs on a worker thread, and the dialog is dismissed at once
						// without waiting for the reply; an empty comment leaves the dialog open.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The token is read again at send time, not reused from the check
								// made when the dialog opened.
								UserBean bean = um.getOne();
								Map<String, String> params = new HashMap<String, String>();
								params.put("token", bean.getToken());
								params.put("dataid", newsid);
								params.put("content", comment);

								String json = Member.save_comment(params);
								Message msg = commitHandler.obtainMessage();
								msg.obj = json;
								commitHandler.sendMessage(msg);
							}
						}).start();
						
						if(alertDialog!=null)
						{
							alertDialog.dismiss();
						}
					}
				}
			});
		}
	}

	@SuppressLint("HandlerLeak")
	Handler commitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String json = (String) msg.obj;
				JSONObject obj = new JSONObject(json);
				String message = obj.getString("msg");
				Toast.makeText(CopyOfNewsDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
