/*
 * Splash screen that fetches one ad on a background thread and shows it before opening
 * MainActivity. The fetch thread hands the response to handler on the main thread, or null on
 * BannerException. An HTML response is rendered, its impression is tracked, and the move to
 * MainActivity is posted 5 seconds later; any other result moves on at once. The skip tap and the
 * delayed post both go through next.
 */
package com.selnelia.njl.actv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calroren.banner.AdFetcher;
import com.calroren.banner.AdType;
import com.calroren.banner.BannerException;
import com.calroren.banner.BannerView;
import com.calroren.banner.model.AdRequest;
import com.calroren.banner.model.AdResponse;

/**
 * calroren 开屏广告，由 AdUtils.screen 启动（appid）：广告的 adm 显示在 webView1 中，5 秒后或点击跳过进入首页；
 * 没有广告时立即进入。
 */
@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class AdniallSlashActivity extends BaseActivity {
	private WebView webView;
	private AdResponse response;

	private Runnable next = new Runnable() {
		public void run() {
			// isFinishing keeps MainActivity from being started twice if next runs again after the
			// first call.
			if (!isFinishing()) {
				startActivity(new Intent(AdniallSlashActivity.this, MainActivity.class));
				finish();
			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			response = (AdResponse) msg.obj;
			if (response == null || response.getAdType() != AdType.HTML) {
				next.run();
				return;
			}
			webView.loadData(response.getAdMarkup(), "text/html;charset=UTF-8", null);
			BannerView.track(response.getImgTracking());
			// The skip button removes this post before calling next itself.
			handler.postDelayed(next, 5000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adniall);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// 点击广告：上报 thclkurl，在外部打开链接
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Link taps can only come from the loaded HTML ad, so response is already set
				// here.
				BannerView.track(response.getClickTracking());
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
		findViewById(R.id.jump_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(next);
				next.run();
			}
		});

		// 与首页弹窗广告相同的请求（app.calroren.com，adtype 4）
		final AdRequest request = new AdRequest();
		request.setBaseUrl("http://app.calroren.com/api.m");
		request.setAdid(getIntent().getStringExtra("appid"));
		request.setAdType("4");
		// Width and height are the screen size in pixels, not dp.
		request.setWidth(getResources().getDisplayMetrics().widthPixels);
		request.setHeight(getResources().getDisplayMetrics().heightPixels);
		request.setPkgName(getPackageName());
		request.setOs("0");
		new Thread() {
			public void run() {
				AdResponse r = null;
				try {
					r = new AdFetcher().fetchAd(request);
				} catch (BannerException e) {
					e.printStackTrace();
				}
				// A null r from a failed fetch also reaches the handler, which then sends the user
				// straight on.
				handler.obtainMessage(0, r).sendToTarget();
			}
		}.start();
	}
}
