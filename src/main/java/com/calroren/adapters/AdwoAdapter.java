/*
 * Puts an Adwo banner into the layout and receives that SDK's callbacks itself as the AdListener.
 * handle builds the view from the ration's key with the channel id and adds it to the layout. On a
 * received ad the adapter stops listening, reports success and an impression, resets the manager's
 * rollover and schedules the next delayed rotation. A failed load is passed to the base onFailed.
 */
package com.calroren.adapters;

import android.app.Activity;
import android.view.View;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.obj.Ration;
import com.calroren.logging.SdkConfig;
import com.sixth.adwoad.AdListener;
import com.sixth.adwoad.AdwoAdView;
import com.sixth.adwoad.ErrorCode;

/**
 * 阿沃.
 */
public class AdwoAdapter extends CalrorenAdapter implements AdListener {
	/**
	 * This adapter's own view: it and its activity go with the adapter.
	 */
	private AdwoAdView adwoView = null;
	/**
	 * Passed to setAggChannelId on each view that handle builds.
	 */
	private byte aggChannelId = 2;

	/**
	 * 加入到适配器注册表
	 * @param registry 适配器注册表
	 */
	public static void registerAdapter(CalrorenAdRegistry registry) {
		try {
			// 如果这里配置的sdk存在,就支持类中的特殊属性和方法
			if (Class.forName("com.sixth.adwoad.AdwoAdView") != null) {
				// 在适配器注册表中加入这个sdk，49就是表示对应的数字
				registry.registerClass(49, AdwoAdapter.class);
			}
		} catch (ClassNotFoundException e) {

		}
	}

	/**
	 * 请求并添加广告
	 */
	@Override
	public void handle() {
		SdkConfig.checkRunMode("Into Adwo");
		// 获取监听
		CalrorenLayout calrorenLayout = layoutRef.get();
		if (null == calrorenLayout) {
			return;
		}
		// 获取Activity
		Activity activity = calrorenLayout.activityReference.get();
		if (null == activity) {
			return;
		}
		// The view is built from the layout's context; the activity is only checked to exist.
		adwoView = new AdwoAdView(calrorenLayout.getContext(),
				ration.key, false, 30);
		adwoView.setBannerMatchScreenWidth(true);
		adwoView.setAggChannelId(aggChannelId);
		adwoView.setListener(this);
		// 添加控件
		calrorenLayout.AddSubView(adwoView);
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

	public void onDismissScreen() {
		SdkConfig.checkRunMode("onDismissScreen");
	}

	/**
	 * 加载广告失败
	 */
	public void onFailedToReceiveAd(View view, ErrorCode code) {
		// 获取监听
		CalrorenLayout calrorenLayout = layoutRef.get();
		// With the layout gone the failure is dropped and no rollover happens.
		if (null == calrorenLayout) {
			return;
		}
		super.onFailed(calrorenLayout, ration);
	}

	public void onPresentScreen() {
		SdkConfig.checkRunMode("onPresentScreen");
	}

	/**
	 * 接收广告
	 */
	public void onReceiveAd(Object ad) {
		SdkConfig.checkRunMode("onReceiveAd");
		// The listener is detached before the layout check, so this view sends no further
		// callbacks even when the layout is gone.
		this.adwoView.setListener(null);
		// 获取监听
		CalrorenLayout calrorenLayout = layoutRef.get();
		if (null == calrorenLayout) {
			return;
		}
		super.onSuccessed(calrorenLayout, ration);
		calrorenLayout.reportImpression();

		// The rollover count is reset before the next ad is scheduled, so a success starts a fresh
		// rotation.
		calrorenLayout.calrorenManager.resetRollover();
		calrorenLayout.rotateThreadedDelayed();
	}
}
