/*
 * Shows a Baidu banner and handles the SDK's callbacks as its AdViewListener. handle makes the
 * layout's next ration active, sets the SDK theme, builds the view with key2 and the app id from
 * key, and adds it straight to the layout. onAdReady reports success through the base class.
 * onAdShow resets the rollover, posts an AdDisplayTask to the layout's handler and schedules the
 * next rotation. The failed flag shared between onAdFailed and onAdShow stops any display after a
 * failure.
 */
package com.calroren.adapters;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.obj.Ration;
import com.calroren.logging.SdkConfig;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;

import org.json.JSONObject;

/**
 * 百度
 */
public class BaiduAdapter extends CalrorenAdapter implements AdViewListener {
    // 加载失败的标记，失败后不再展示
    private boolean failed = false;
    /**
     * Built in handle, replaced by the view onAdReady passes in, and detached in clean.
     */
    private AdView adView;

    /**
     * 注册到适配器注册表
     * @param registry 适配器注册表
     */
    public static void registerAdapter(CalrorenAdRegistry registry) {
        try {
            // 如果这里配置的sdk存在,就支持类中的特殊属性和方法
            if (Class.forName("com.baidu.mobads.AdView")!= null) {
                // 在适配器注册表中加入这个sdk，46就是表示对应的数字
                registry.registerClass(46, BaiduAdapter.class);
            }
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * 清除
     */
    @Override
    public void clean() {
        // The base cleanup runs first, and then the view stops calling back and is dropped.
        super.clean();
        if (adView != null) {
            adView.setListener(null);
            adView = null;
        }
    }

    /**
     * 请求并添加广告
     */
    @Override
    public void handle() {
        SdkConfig.checkRunMode("Into Baidu");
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
        // 配置；获取下一个适配器的对象赋给当前；
        calrorenLayout.activeRation = calrorenLayout.nextRation;

        // The theme is set on the SDK's AppActivity before the view is created.
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);

        // key2 goes to the view constructor and key to setAppSid.
        adView = new AdView(activity,ration.key2);
        AdView.setAppSid(activity, ration.key);            //百度唯一标识符

        adView.setListener(this);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The view is added with addView, not AddSubView; onAdShow later posts it in an
        // AdDisplayTask.
        calrorenLayout.addView(adView);  //直接显示广告
    }

    /**
     * 广告被点击
     */
    @Override
    public void onAdClick(JSONObject json) {
        SdkConfig.checkRunMode("onAdClick");
        // 获取监听
        CalrorenLayout calrorenLayout = layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        calrorenLayout.reportClick();
    }
    /**
     * 广告加载失败
     */
    @Override
    public void onAdFailed(String reason) {
        // Once true the flag stays true for this adapter: the only reset, at the end of onAdShow,
        // is reached only when it is false.
        failed = true;
        SdkConfig.checkRunMode("AdViewListener.onAdFailed, reason="+reason);

        // 获取监听
        CalrorenLayout calrorenLayout = layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        // The failure goes to the base onFailed only if the layout still exists.
        super.onFailed(calrorenLayout,ration);
    }
    /**
     * 广告已经准备好
     */
    @Override
    public void onAdReady(AdView adView) {
        SdkConfig.checkRunMode("onAdReady");
        // The listener is taken off the view handle created before the SDK's view replaces it.
        this.adView.setListener(null);
        // 获取监听
        CalrorenLayout calrorenLayout = layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        // The SDK's ready view becomes the one that onAdShow posts for display.
        this.adView = adView;
        super.onSuccessed(calrorenLayout,ration);
    }
    /**
     * 广告展示
     */
    @Override
    public void onAdShow(JSONObject json) {
        SdkConfig.checkRunMode("onAdShow");
        // 获取监听
        CalrorenLayout calrorenLayout = layoutRef.get();
        // A gone layout or any earlier failure makes onAdShow do nothing.
        if (null == calrorenLayout || failed) {
            return;
        }

        // 显示
        calrorenLayout.calrorenManager.resetRollover();
        // Display is posted to the layout's handler and not run here; the next rotation is then
        // scheduled after a delay.
        calrorenLayout.handler.post(new CalrorenLayout.AdDisplayTask(calrorenLayout, adView));
        calrorenLayout.rotateThreadedDelayed();
        this.failed = false;
    }
    /**
     * 广告切换
     */
    @Override
    public void onAdSwitch() {
        // A switch is only logged; no rotation is started here.
        SdkConfig.checkRunMode("onAdSwitch");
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
