/*
 * Shows bifen data in one of two WebViews, a zuqiu view and a lanqiu view. The lanqiu view loads a
 * remote page directly. The zuqiu view is fed by a background thread that fetches JSON every ten
 * seconds and posts it to handler, which renders the items into an asset HTML template on the UI
 * thread. isZuqiu records the active view so refresh reloads the right one, and zuqiuThread holds
 * the single running poller, which onDestroy interrupts.
 */
package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.selnelia.utils.FileUtils;
import com.selnelia.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BifenActivity extends BaseActivity {
	
	private WebView zuqiuWebView;
	private WebView lanqiuWebView;
	private Button refreshBtn;
	private Button changeTypeBtn;
	/**
	 * True while the zuqiu view is shown; only changeTypeBtn toggles it.
	 */
	private boolean isZuqiu =true;
	/**
	 * The current zuqiu poller. Each loadZuqiu call interrupts it before replacing it.
	 */
	private Thread zuqiuThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bifen);
		initView();
		initData();
	}

	private void initData() {
		loadZuqiu();
	}

	private void initView() {
		init();
		// init() must come first, because it fills these inherited footer fields.
		footerbifenImageView.setSelected(true);
		footerbifenTextView.setSelected(true);
		
		refreshBtn = (Button)findViewById(R.id.refresh_btn);
		changeTypeBtn = (Button)findViewById(R.id.change_type_btn);
		
		zuqiuWebView = (WebView) findViewById(R.id.bifen_webview_zuqiu);
		zuqiuWebView.getSettings().setJavaScriptEnabled(true);
		zuqiuWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		zuqiuWebView.getSettings().setAllowFileAccess(true);
		// A cached copy is used whenever one exists, even if expired; the network is used only
		// when there is none.
		zuqiuWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		zuqiuWebView.getSettings().setDomStorageEnabled(true);
		zuqiuWebView.getSettings().setDatabaseEnabled(true);
		
		zuqiuWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);//载入网页
			    return true;
			}
		});
		
		lanqiuWebView = (WebView) findViewById(R.id.bifen_webview_lanqiu);
		lanqiuWebView.getSettings().setJavaScriptEnabled(true);
		lanqiuWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		lanqiuWebView.getSettings().setAllowFileAccess(true);
		lanqiuWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		lanqiuWebView.getSettings().setDomStorageEnabled(true);
		lanqiuWebView.getSettings().setDatabaseEnabled(true);
		
		lanqiuWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);//载入网页
			    return true;
			}
		});
		
		
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For zuqiu, refresh restarts the poller, so the next fetch happens at once
				// instead of after the rest of the ten-second wait.
				if(isZuqiu)
				{
					loadZuqiu();
				}else{
					loadLanqiu();
				}
			}
		});
		
		changeTypeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isZuqiu)
				{
					// While lanqiu is shown the button carries the bifen_zuqiu text, and the other
					// way round.
					changeTypeBtn.setText(BifenActivity.this.getString(R.string.bifen_zuqiu));
					isZuqiu = false;
					loadLanqiu();
				}else{
					changeTypeBtn.setText(BifenActivity.this.getString(R.string.bifen_lanqiu));
					isZuqiu = true;
					loadZuqiu();
				}
			}
		});
	}
	
	/**
	 * The zuqiu poller is not stopped here. It keeps reloading the hidden zuqiu view until
	 * loadZuqiu replaces it or the activity is destroyed.
	 */
	private void loadLanqiu()
	{
		zuqiuWebView.setVisibility(View.GONE);
		lanqiuWebView.setVisibility(View.VISIBLE);
		lanqiuWebView.loadUrl("http://m.188bifen.com/lanqiubifen4i.htm");
	}
	
	public void loadZuqiu()
	{
		zuqiuWebView.setVisibility(View.VISIBLE);
		lanqiuWebView.setVisibility(View.GONE);
		// one poller at a time: a refresh replaces the running one
		if (zuqiuThread != null) {
			zuqiuThread.interrupt();
		}
		zuqiuThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The interrupt flag is checked once per round. An interrupt during the sleep ends
				// the thread through the catch instead, since sleep clears the flag when it
				// throws.
				while(!Thread.currentThread().isInterrupted()){
					String json = HttpUtils.get("http://m.188bifen.com/json/zuqiu.htm");
					// The payload, which may be null or not JSON, goes to the UI thread unchanged;
					// handler decides how to render it.
					Message msg = handler.obtainMessage();
					msg.obj = json;
					handler.sendMessage(msg);
					Log.i("info", "-------loading   zuqiu html------");
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		zuqiuThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// zuqiuThread is always set by now, because onCreate calls loadZuqiu; the interrupt ends
		// the loop at its next sleep or check.
		zuqiuThread.interrupt();
	}
	
	/**
	 * Runs on the main thread for each payload. It rereads the bifen.html asset and replaces
	 * ${content} with one block per item. An item missing a field is skipped alone, a payload that
	 * is not an array shows the no_bifen_datas text, and an empty array leaves the content empty.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String file = FileUtils.readAssetFile(BifenActivity.this, "bifen.html");
			String json = (String)msg.obj;
			String htmls = "";
			try {
				JSONArray arr = new JSONArray(json);
				for(int i=0;i<arr.length();i++)
				{
					try {
						JSONObject jo = arr.getJSONObject(i);
						// Every field is HTML-escaped before insertion, so payload text cannot add
						// markup to the page.
						String html = "<div class='match_box' style='margin-bottom:5px;' "
								+ "  > <div class='match_box_top'><span class='match_time' >"+TextUtils.htmlEncode(jo.getString("start_time"))+"</span>";
						html+="<span class='match_league' style='color:#00A8A8;padding-left:5px;'>"+TextUtils.htmlEncode(jo.getString("league"))+"</span><spam class='match_status'>"+TextUtils.htmlEncode(jo.getString("match_mins"))+"</span></div>";
						html+= "<div class='match_league'  ><div class='team_a_info'>";
						html += "<div class='team_name'  >"+TextUtils.htmlEncode(jo.getString("team_a"))+"</div> <div class='odds'>"+TextUtils.htmlEncode(jo.getString("bifen_a"))+"</div> <div class='odds'style='float:right;'>"+TextUtils.htmlEncode(jo.getString("bifen_b"))+"</div>" +
									"<div class='team_name' style='text-align:right'>"+TextUtils.htmlEncode(jo.getString("team_b"))+"</div>";
						html += "</div></div></div>";
						htmls +=html; 
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
				}
			} catch (Exception e) {
				e.printStackTrace(); 
				htmls = BifenActivity.this.getString(R.string.no_bifen_datas);
			}
			file = file.replace("${content}", htmls);
			// With a null base URL the page gets no origin and is treated as about:blank; the
			// template and data are all inline.
			zuqiuWebView.loadDataWithBaseURL(null, file, "text/html", "utf-8", null);
		};
	};
}
