/*
 * Puts an AdMob banner into the layout. registerAdapter adds this class to the registry under 47,
 * but only when the AdView class can be loaded. handle builds a smart-banner view keyed by the
 * ration's key, gives it an AdMobListener and loads a request before adding the view to the
 * layout. clean detaches the listener and destroys that view.
 */
package com.calroren.adapters;

import android.app.Activity;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.obj.Ration;
import com.calroren.logging.SdkConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob.
 */
public class AdMobAdapter extends CalrorenAdapter {
	AdView adView;

	/**
	 * 注册到适配器注册表
	 *
	 * @param registry 适配器注册表
	 */
	public static void registerAdapter(CalrorenAdRegistry registry) {
		// 如果这里配置的sdk存在,就支持类中的特殊属性和方法
		try {
			// Class.forName throws instead of returning null when the class is missing, so the
			// empty catch is what skips registration.
			if (Class.forName("com.google.android.gms.ads.AdView") != null) {
				// 在适配器注册表中加入这个sdk，47就是表示对应的数字
				registry.registerClass(47, AdMobAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * 清除
	 */
	@Override
	public void clean() {
		super.clean();
		// The view can be null here if handle never ran or returned early; the field is cleared
		// either way.
		if (null != adView) {
			adView.setAdListener(null);
			adView.destroy();
		}
		adView = null;
		SdkConfig.checkRunMode("release AdMob");
	}

	/**
	 * 请求并添加广告
	 */
	@Override
	public void handle() {
		SdkConfig.checkRunMode("Into AdMob");

		// 获取监听
		CalrorenLayout calrorenLayout = layoutRef.get();
		// Either reference can yield null, and then handle returns before building any view.
		if (null == calrorenLayout) {
			return;
		}
		// 获取Activity
		Activity activity = calrorenLayout.activityReference.get();
		if (null == activity) {
			return;
		}
		adView = new AdView(activity);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(ration.key);
		AdRequest.Builder builder = new AdRequest.Builder();
		adView.setAdListener(new AdMobListener(this));
		// The request is loaded before the view is added; results arrive through the
		// AdMobListener.
		adView.loadAd(builder.build());
		// 添加广告
		calrorenLayout.AddSubView(adView);
	}

	/**
	 * 初始化适配器，重写父类
	 *
	 * @param calrorenLayout 广告布局
	 * @param ration 广告配置
	 */
	@Override
	public void initAdapter(CalrorenLayout calrorenLayout, Ration ration) {
	}
}
