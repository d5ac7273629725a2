/*
 * Shows a splash ad in splash_container through SplashAD with the appid and posid from the intent,
 * then opens MainActivity once the ad is dismissed or none is available.
 */
package com.selnelia.njl.actv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * 广点通开屏广告，由 AdUtils.screen 启动（appid、posid）；广告关闭或没有广告时进入首页。
 */
public class GdtSlashActivity extends BaseActivity implements SplashADListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdt_activity_splash);
		ViewGroup container = (ViewGroup) findViewById(R.id.splash_container);
		new SplashAD(this, container, getIntent().getStringExtra("appid"), getIntent().getStringExtra("posid"), this);
	}

	@Override
	public void onADPresent() {
		Log.i("AD_DEMO", "SplashADPresent");
	}

	@Override
	public void onADDismissed() {
		next();
	}

	@Override
	public void onNoAD(int errorCode) {
		Log.i("AD_DEMO", "SplashNoAD, eCode=" + errorCode);
		// With no ad there is no wait; the error code is only logged.
		next();
	}

	// 进入首页
	private void next() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here keeps Back from MainActivity from coming back to this splash.
		finish();
	}
}
