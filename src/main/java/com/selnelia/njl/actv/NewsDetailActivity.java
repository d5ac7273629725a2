/*
 * Shows one news item inside a WebView. initView loads a local HTML template, then initData starts
 * a NewsDetailRunnable on a new thread with the intent's newsid and the stored user. Its NewsBean
 * result arrives on handler, which fills the page by calling the template's loadhtml function.
 * Favour and comment requests run on new threads and report back through faverHandler and
 * commitHandler, which update the star icon or show a toast. Page scripts can call back through
 * the jsinterface bridge, whose goActivity opens another detail screen for a linked news id.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selnelia.cms.Api;
import com.selnelia.cms.Member;
import com.selnelia.njl.actv.ad.AdUtils;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.bean.UserBean;
import com.selnelia.njl.actv.handler.runnable.NewsDetailRunnable;
import com.selnelia.njl.actv.sqlite.UserDBManager;
import com.selnelia.utils.DeviceLengthUtils;
import com.selnelia.utils.VeDate;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新闻详细页
 * 
 */
@SuppressWarnings({ "deprecation", "unused" })
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class NewsDetailActivity extends BaseActivity {
	private WebView webView;
	private ImageView back;
	private ImageView faverImageView, writeCommentImageView, viewCommentView;
	// Read from the "newsid" extra in initData and sent as dataid in favour and comment requests;
	// it is null if the intent has no such extra.
	private String newsid;
	// Set only when handler receives a bean, so sharing before the detail arrives concatenates the
	// text "null" with the app link.
	private String title;

	private TextView nodataTextView;
	private ProgressBar loadingBar;

	private LinearLayout bannerContainer;
	private ImageView shareView ;
	
	
	// Created in initData and read again on worker threads to fetch the stored user and its token.
	UserDBManager um;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewsBean bean = (NewsBean) msg.obj;
			loadingBar.setVisibility(View.GONE);
			if (null == bean) {
				Log.w("warn", "~~~~~~~~~ not bean~~~~~~~~" + newsid);
				nodataTextView.setVisibility(View.VISIBLE);
			} else {
				
				title = bean.getTitle();
				Date date = new Date();
				// inputtime is in seconds and Date wants milliseconds, so "1500000000" becomes
				// 1500000000000; Long.valueOf throws NumberFormatException on a non-numeric value.
				date.setTime(Long.valueOf(bean.getInputtime()) * 1000);
				// Each argument is escaped by jsString so it can sit inside a javascript: URL; the
				// second argument is copyfrom and the formatted date joined by a space.
				webView.loadUrl("javascript:loadhtml(" + jsString(bean.getTitle()) + "," + jsString(bean.getCopyfrom() + " " + VeDate.dateToStr(date)) + ","
						+ jsString(bean.getContent()) + ")");
				if (bean.isIsfavor())
					faverImageView.setSelected(true);
				else
					faverImageView.setSelected(false);

				// The banner container is looked up only after a successful load, so no ad is
				// placed when the news is missing.
				bannerContainer = (LinearLayout) findViewById(R.id.bannercontainer);
				AdUtils.banner(NewsDetailActivity.this, bannerContainer);
			}
		}

		@SuppressWarnings("unused")
		private String genBody(NewsBean bean) {
			if (null == bean) {
				return "";
			}

			Date date = new Date();
			date.setTime(Long.valueOf(bean.getInputtime()) * 1000);
			webView.loadUrl("javascript:loadhtml(" + jsString(bean.getTitle()) + "," + jsString(bean.getCopyfrom() + " " + VeDate.dateToStr(date)) + ","
					+ jsString(bean.getContent()) + ")");
			System.out.println("javascript:window.onload=function(){loadhtml('" + bean.getTitle() + "','" + bean.getCopyfrom() + " " + VeDate.dateToStr(date)
					+ "','" + bean.getContent() + "')}");
			return null;
		}
	};

	@SuppressLint("HandlerLeak")
	Handler faverHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			try {

				if (json.equals("0")) {
					faverImageView.setSelected(false);

				} else
					faverImageView.setSelected(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler commitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String json = (String) msg.obj;
				JSONObject js = new JSONObject(json);
				String msgStr = js.getString("msg");
				Toast.makeText(NewsDetailActivity.this, msgStr, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public NewsDetailActivity() {

	}

	private static String jsString(String value) {
		return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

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
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.detail_webview);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is needed both for the loadhtml calls from handler and for page scripts to
		// reach JsInteration.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Exposes the @JavascriptInterface methods of JsInteration to page scripts as
		// window.jsinterface.
		webView.addJavascriptInterface(new JsInteration(), "jsinterface");
		webView.loadUrl("file:///android_asset/detail.html");
		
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
				// Passes the current newsid and title to the comment list; title is still null if
				// the detail has not loaded.
				Intent it = new Intent(NewsDetailActivity.this, NewsCommentActivity.class);
				it.putExtra("newsid", newsid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});
		nodataTextView = (TextView) findViewById(R.id.news_nodata_textview);
		loadingBar = (ProgressBar) findViewById(R.id.news_loading_progressbar);
		shareView=(ImageView) findViewById(R.id.share_imageview);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
				
			}
		});
	}
	// Builds the share sheet from the loaded title followed by the app_url string; that link is
	// also the title link, url and site url, and the site name is app_name followed by the link.
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle(title+getString(R.string.app_url));
		// titleUrl跳转链接
		oks.setTitleUrl(getString(R.string.app_url));
		// text是分享文本
		oks.setText(title+getString(R.string.app_url));
		// url链接
		oks.setUrl(getString(R.string.app_url));
		// comment是对这条分享的评论
		oks.setComment(title+getString(R.string.app_url));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name) + getString(R.string.app_url));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(getString(R.string.app_url));

		// 启动分享GUI
		oks.show(this);
		}
	// The stored user may be null and is passed as it is to NewsDetailRunnable, whose result
	// reaches handler.
	private void initData() {
		newsid = getIntent().getStringExtra("newsid");
		um = new UserDBManager(this);
		UserBean bean = um.getOne();
		Thread t = new Thread(new NewsDetailRunnable(newsid, handler, bean));
		t.start();
	}

	// Runs on a new thread, so the database read and save_favor request stay off the main thread;
	// a user who is not logged in is sent to the login screen instead.
	protected void doFaver() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				UserBean bean = um.getOne();

				if (!is_login()) {
					Intent it = new Intent(NewsDetailActivity.this, UserLoginActivity.class);
					startActivity(it);
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", bean.getToken());
					params.put("dataid", newsid);
					String json = Api.save_favor(params);
					Message msg = faverHandler.obtainMessage();
					msg.obj = json;
					faverHandler.sendMessage(msg);
				}
			}
		});
		t.start();
	}

	// Opens a bottom-anchored dialog with a text box. An empty comment leaves the dialog open;
	// otherwise the text is sent with the token and newsid on a new thread, and the dialog closes
	// at once without waiting for the reply.
	protected void alertComment() {
		if (!is_login()) {
			Intent it = new Intent(NewsDetailActivity.this, UserLoginActivity.class);
			startActivity(it);
		} else {
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			final Window window = alertDialog.getWindow();
			window.setContentView(R.layout.dialog_user_comment);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.date_picker_Animation);
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText in a
			// dialog whose content view is set after create().
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			Button btn = (Button) window.findViewById(R.id.comment_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText edit = (EditText) window.findViewById(R.id.comment_et);
					final String comment = edit.getText().toString();
					if (null != comment && !comment.equals("")) {
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								UserBean bean = um.getOne();

								Map<String, String> params = new HashMap<String, String>();
								params.put("token", bean.getToken());
								params.put("dataid", newsid);
								// The one-argument URLEncoder.encode uses the platform default
								// charset.
								params.put("content", URLEncoder.encode(comment));
								String json = Member.save_comment(params);
								Message msg = commitHandler.obtainMessage();
								msg.obj = json;
								commitHandler.sendMessage(msg);
							}
						});
						t.start();
						if (null != alertDialog) {
							alertDialog.dismiss();
						}
					}

				}

			});
		}
	}

	// Page scripts call these methods on a WebView background thread, not on the main thread.
	public class JsInteration {

		@JavascriptInterface
		public void getHeight(String message) {
			Float f = Float.valueOf(message);
			// content height in dip, the result is not used
			Integer realHeight = DeviceLengthUtils.px2dip(getApplicationContext(), f) + 25;
		}

		@JavascriptInterface
		public boolean goActivity(String id) {
			Intent it = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
			it.putExtra("newsid", id);
			startActivity(it);
			return false;

		}

	}
}
