/*
 * Shows the HTML held in adm inside a WebView dialog. Callers set adm and thclkurl before the
 * dialog is first shown, because onCreate loads adm right away. When the page tries to navigate,
 * the dialog requests thclkurl on a background thread and hands the target URL to another app
 * through an ACTION_VIEW intent.
 */
package com.selnelia.njl.actv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnelia.njl.actv.R;
import com.selnelia.utils.HttpUtils;

public class CustomDialog extends Dialog {
	Context mContext;
	public WebView webview;
	/**
	 * HTML markup that onCreate loads into the WebView; it must be set before the dialog is first
	 * shown.
	 */
	public String adm;
	/**
	 * Requested in the background on each navigation from the page; the response is only printed.
	 */
	public String thclkurl;

	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.calroren_alertdialog, null);
		webview = (WebView) layout.findViewById(R.id.pop_webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setAppCacheEnabled(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		// Cached resources are used whenever present, even if stale; the network is used only on a
		// cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The listener body is empty, so download requests from the page lead to no action.
		webview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The request runs on its own thread so network I/O stays off the UI thread; a
				// failure is only logged and does not stop the link from opening.
				new Thread() {
					public void run() {
						try {
							String result = HttpUtils.get(thclkurl);
							System.out.println("----------goto url click " + result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				// The link opens in an external app through the system, not inside this WebView.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
				return true;// true,防止重复加载
			}
		});

		// A null encoding makes loadData treat adm as plain text, not base64; the charset comes
		// from the MIME string.
		webview.loadData(adm, "text/html;charset=UTF-8", null);

		setContentView(layout);
	}

}
