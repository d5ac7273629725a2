/*
 * Shows a Baidu splash ad in adsRl using the posid from the intent, and opens MainActivity when
 * the ad is dismissed or fails.
 */
package com.selnelia.njl.actv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

/**
 * 百度开屏广告，由 AdUtils.screen 启动（posid）；广告关闭或加载失败时进入首页。
 */
public class BaiduSlashActivity extends BaseActivity implements SplashAdListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slash_layout);
		ViewGroup adsParent = (ViewGroup) findViewById(R.id.adsRl);
		new SplashAd(this, adsParent, this, getIntent().getStringExtra("posid"), true);
	}

	@Override
	public void onAdPresent() {
		Log.i("info", "----baidu splash present");
	}

	@Override
	public void onAdDismissed() {
		next();
	}

	@Override
	public void onAdFailed(String reason) {
		Log.i("info", "----baidu splash failed " + reason);
		next();
	}

	// 进入首页
	private void next() {
		startActivity(new Intent(this, MainActivity.class));
		// finish removes the splash from the back stack, so pressing Back on the home screen does
		// not return here.
		finish();
	}
}
