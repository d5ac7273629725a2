package com.selnelia.njl.actv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnelia.njl.actv.ad.AdUtils;

/**
 * 启动页：有可用的开屏广告时由 AdUtils.screen 打开联盟的开屏页，否则直接进入首页。
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		if (!AdUtils.screen(this)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
