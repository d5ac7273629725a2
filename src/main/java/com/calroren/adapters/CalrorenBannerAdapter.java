/*
 * Requests the SDK's own BannerView and handles its events as the BannerListener. handle turns the
 * ration's key2 into three on or off switches, adds the static ad width and height, and builds the
 * banner from the ration's key with these params before adding it to the layout. A load success
 * detaches the listener, reports success and an impression, resets the rollover and schedules the
 * next rotation. A load failure and no ad found both go to the base onFailed, and a click is
 * reported to the layout.
 */
package com.calroren.adapters;

import android.app.Activity;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.banner.BannerException;
import com.calroren.banner.BannerListener;
import com.calroren.banner.BannerView;
import com.calroren.obj.Ration;
import com.calroren.logging.SdkConfig;

import java.util.Hashtable;

/**
 * This class (like the other Adapter classes) behaves like a plugin for the
 * CalrorenLayout class. The CalrorenBannerAdapter gets called from the
 * CalrorenLayout to handle the banner ad display and interaction.
 */
public class CalrorenBannerAdapter extends CalrorenAdapter implements BannerListener {
    /**
     * Static, so every instance shares one table; each handle call overwrites all five keys it
     * uses: includeLocation, mode, animation, width and height.
     */
    private static Hashtable params = new Hashtable();
    /**
     * Set in handle; its listener is cleared once a banner loads.
     */
    private BannerView bannerView = null;

    /**
     * 注册到适配器注册表
     * @param registry 适配器注册表
     */
    public static void registerAdapter(CalrorenAdRegistry registry) {
        try {
            // 如果这里配置的sdk存在,就支持类中的特殊属性和方法
            if (Class.forName("com.calroren.banner.BannerView")!= null) {
                // 在适配器注册表中加入这个sdk，60就是表示对应的数字
                registry.registerClass(60, CalrorenBannerAdapter.class);
            }
        } catch (ClassNotFoundException e) {

        }
    }


    /**
     * 点击
     */
    @Override
    public void adClicked() {
        SdkConfig.checkRunMode("Calroren adClicked");
        // Clicks are reported only while the layout still exists.
        CalrorenLayout calrorenLayout = layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        calrorenLayout.reportClick();
    }
    /**
     * 横幅加载失败
     */
    @Override
    public void bannerLoadFailed(BannerException error) {
        SdkConfig.checkRunMode("Calroren bannerLoadFailed");
        CalrorenLayout calrorenLayout = layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        super.onFailed(calrorenLayout,ration);
    }
    /**
     * 横幅加载成功
     */
    @Override
    public void bannerLoadSucceeded() {
        SdkConfig.checkRunMode("Calroren bannerLoadSucceeded");
        // The listener is detached before the layout check, so this banner sends no further
        // callbacks even when the layout is gone.
        this.bannerView.setBannerListener(null);

        CalrorenLayout calrorenLayout = layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        super.onSuccessed(calrorenLayout, ration);
        calrorenLayout.reportImpression();

        // The rollover is reset before the next delayed rotation, so the rotation starts fresh
        // after a success.
        calrorenLayout.calrorenManager.resetRollover();
        calrorenLayout.rotateThreadedDelayed();
    }
    /**
     * 请求并添加广告
     */
    @Override
    public void handle(){
        SdkConfig.checkRunMode("Into Calroren");
        // 获取监听
        CalrorenLayout calrorenLayout = layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }

        Activity activity = calrorenLayout.activityReference.get();
        if (null == activity) {
            return;
        }

        // key2 为三位开关：定位、模式、动画
        String include = ration.key2;

        // Only a key2 of exactly three characters is read as switches; null or any other length
        // turns all three off.
        if(include!=null && include.length()==3){
            // 下标1~3依次对应三位开关，下标0留空
            String flags[] = {"", include.substring(0, 1), include.substring(1, 2), include.substring(2, 3)};

            // substring never returns null, so each of these three branches always runs.
            if(flags[1]!=null){
                // 解码位置信息，注意添加 ACCESS_FINE_LOCATION
                params.put("includeLocation", flags[1].equals("1")?"true":"false");
            }
            if(flags[2]!=null){
                // 调试模式
                params.put("mode", flags[2].equals("1")?"true":"false");
            }

            if(flags[3]!=null){
                // 动画效果
                params.put("animation", flags[3].equals("1")?"true":"false");
            }
        }else{
            // The fallback still writes all three keys, so no value from an earlier request stays
            // in the shared table.
            params.put("includeLocation", "false");
            params.put("mode", "false");
            params.put("animation", "false");
        }

        // The width and height are read from static fields of CalrorenLayout at request time.
        params.put("width", String.valueOf(CalrorenLayout.adsWidth));
        // With the width put above, five keys in all reach the BannerView constructor.
        params.put("height", String.valueOf(CalrorenLayout.adsHeight));

        // create a BannerView instance
        bannerView = new BannerView(calrorenLayout.getContext(), ration.key, params);
        // assign event listener
        bannerView.setBannerListener(this);
        // 添加控件
        calrorenLayout.AddSubView(bannerView);
    }
    /**
     * 没有广告
     */
    @Override
    public void noAdFound() {
        SdkConfig.checkRunMode("Calroren noAdFound");
        CalrorenLayout calrorenLayout = layoutRef.get();
        // 获取监听
        if (null == calrorenLayout) {
            return;
        }
        // No ad found is handled like a load failure, so the base onFailed moves on.
        super.onFailed(calrorenLayout,ration);
    }
    /**
     * 初始化适配器，重写父类
     * @param calrorenLayout 广告布局
     * @param ration 广告配置
     */
    @Override
    public void initAdapter(CalrorenLayout calrorenLayout, Ration ration) {

    }
}
