/*
 * Shows one ad at a time, driving adapters through rounds of weighted picks. The constructor
 * starts the config fetch, and CalrorenManager.onResult then calls rotateAd. Each handleAd creates
 * an adapter, schedules a timeout task 15 seconds later on a daemon Timer, and calls handle. A
 * failure reported through onFailed leads to rollover, which tries the next untried ration of the
 * round. A success makes that adapter the shown one. Once every ration of a round has been tried,
 * the round is reset and the next rotation waits for the delay. The cancelled flag ends all of
 * this once cancelAd runs.
 */
package com.calroren;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calroren.logging.HttpRequestTask;
import com.calroren.logging.SdkConfig;
import com.calroren.obj.Ration;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * 聚合广告布局：取应用的广告配置，按权重选广告网络交给其适配器请求，失败或超时换下一个，
 * 展示成功后过了轮换时间再换一个网络。
 */
public class CalrorenLayout extends RelativeLayout {

    /**
     * 请求超时（毫秒）
     */
    private static final long TIMEOUT = 15000;

    /**
     * 广告尺寸（dp）
     */
    public static int adsWidth = 320;
    /**
     * Both sizes are static, so every layout in the process shares them.
     */
    public static int adsHeight = 50;

    /**
     * 测试模式，创建布局时生效
     */
    public static boolean isTest = false;

    public final WeakReference<Activity> activityReference;
    /**
     * Handler() binds to the Looper of the thread that constructs the layout, so posted failures,
     * rotations and AdDisplayTask run there one at a time.
     */
    public final Handler handler = new Handler();
    public CalrorenInterface calrorenInterface;
    public CalrorenManager calrorenManager;
    /**
     * 正在展示的配置
     */
    public Ration activeRation;
    /**
     * 正在请求的配置
     */
    public Ration nextRation;

    /**
     * 正在请求的适配器，和成功展示的适配器
     */
    CalrorenAdapter adapter;
    /**
     * shownAdapter keeps its layout reference while its ad is on screen; it is cleaned only when
     * another adapter succeeds or cancelAd runs.
     */
    CalrorenAdapter shownAdapter;

    private final String key;
    /**
     * Daemon timer. After cancelAd cancels it, further schedule calls would throw
     * IllegalStateException, which is why every path into handleAd checks cancelled first.
     */
    private final Timer timer = new Timer(true);
    private TimeoutTask timeoutTask;
    private boolean cancelled = false;

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            rotateAd();
        }
    };

    /**
     * @param activity 所在的 Activity
     * @param key 应用的广告 key，用于取配置
     */
    public CalrorenLayout(Activity activity, String key) {
        super(activity);
        this.key = key;
        activityReference = new WeakReference<Activity>(activity);
        // Run mode is static, so the value from the most recently built layout applies to all of
        // them.
        CalrorenTargeting.setRunMode(isTest ? CalrorenTargeting.RunMode.TEST : CalrorenTargeting.RunMode.NORMAL);
        calrorenManager = new CalrorenManager(this, key);
        // The config arrives asynchronously; nothing is requested or shown until onResult
        // succeeds.
        calrorenManager.fetchConfig(activity);
    }

    public void setCalrorenInterface(CalrorenInterface calrorenInterface) {
        this.calrorenInterface = calrorenInterface;
    }

    /**
     * 轮换：按权重换一个网络，只有一个网络时还是它
     */
    void rotateAd() {
        if (cancelled) {
            return;
        }
        // Passing activeRation as skip prefers another network; the one now showing is picked
        // again only when no other untried ration with positive weight remains.
        nextRation = calrorenManager.getRation(activeRation);
        handleAd();
    }

    /**
     * 当前网络失败或超时：换本轮还没试过的下一个网络
     */
    public void rollover() {
        if (cancelled) {
            return;
        }
        // Cancelled first, so the failed request's timeout task cannot fire after the next request
        // starts.
        cancelTimeout();
        // The adapter on screen is left alone, because clean clears its layout reference and its
        // click callbacks would then find no layout.
        if (adapter != null && adapter != shownAdapter) {
            adapter.clean();
        }
        // No skip is passed, because tried already excludes every ration attempted this round. If
        // A and B both fail, the picks go A, B, then null.
        nextRation = calrorenManager.getRation(null);
        handleAd();
    }

    /**
     * 由注册表创建 nextRation 的适配器，开始超时计时并请求；本轮都试过了就等下次轮换
     */
    private void handleAd() {
        if (nextRation == null) {
            // A fully tried round clears tried and waits one rotation period before starting
            // again, instead of looping at once.
            calrorenManager.resetRollover();
            rotateThreadedDelayed();
            return;
        }
        Class<? extends CalrorenAdapter> adapterClass =
                CalrorenAdRegistry.getInstance().getClassForType(nextRation.type);
        try {
            // For an unregistered type getClassForType returns null, so newInstance throws
            // NullPointerException, and this catch moves on to the next network.
            adapter = adapterClass.newInstance();
        } catch (Exception e) {
            // No adapter for this type: the next network is tried.
            SdkConfig.logWarning("no adapter for type " + nextRation.type, e);
            adapter = null;
            // The recursion is bounded: each rollover marks one more ration as tried, so getRation
            // returns null after at most one level per ration.
            rollover();
            return;
        }
        // The reference and ration are set before initAdapter and handle, so callbacks fired
        // during those calls can reach the layout.
        adapter.layoutRef = new WeakReference<CalrorenLayout>(this);
        adapter.ration = nextRation;
        adapter.initAdapter(this, nextRation);
        // The timeout is scheduled before handle, so a success reported synchronously inside
        // handle finds a task to cancel.
        timeoutTask = new TimeoutTask(adapter);
        timer.schedule(timeoutTask, TIMEOUT);
        adapter.handle();
    }

    /**
     * 适配器成功：取消超时，释放之前展示的适配器
     */
    void adapterSucceeded(CalrorenAdapter succeeded) {
        // Only the request being waited on has its timeout cancelled; a success from another
        // adapter leaves the current timeout running.
        if (succeeded == adapter) {
            cancelTimeout();
        }
        // The previously shown adapter is cleaned so its late callbacks no longer reach the
        // layout; the same adapter succeeding again is not cleaned.
        if (shownAdapter != null && shownAdapter != succeeded) {
            shownAdapter.clean();
        }
        shownAdapter = succeeded;
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * 过了轮换时间再换一个网络
     */
    public void rotateThreadedDelayed() {
        // Removing first keeps at most one pending rotation, however many paths call this.
        handler.removeCallbacks(rotateTask);
        if (!cancelled) {
            // rotation is in seconds; the default of 30 gives a 30000 ms delay.
            handler.postDelayed(rotateTask, calrorenManager.rotation * 1000L);
        }
    }

    /**
     * 展示广告控件：替换布局中的内容
     * @param view 广告控件
     */
    public void AddSubView(View view) {
        if (cancelled) {
            return;
        }
        // Everything already in the layout is removed before the new view is added, including a
        // close button added earlier.
        removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);
        // activeRation changes only when a view is actually shown, so tracking and the next
        // rotation's skip refer to the network on screen.
        activeRation = nextRation;
        if (calrorenInterface != null) {
            calrorenInterface.onDisplayAd();
        }
    }

    /**
     * 上报展示
     */
    public void reportImpression() {
        track(SdkConfig.viewUrl);
    }

    /**
     * 上报点击
     */
    public void reportClick() {
        track(SdkConfig.clickUrl);
        if (calrorenInterface != null) {
            calrorenInterface.onClickAd();
        }
    }

    /**
     * 统计地址：应用 key 和正在展示的网络类型
     */
    private void track(String url) {
        // Nothing is sent before the first ad is shown, since activeRation is still null then.
        if (activeRation != null) {
            new HttpRequestTask(String.format(url, key, activeRation.type), null).start();
        }
    }

    /**
     * 加关闭按钮，点击后关闭广告
     * @param layout 广告布局
     */
    public void addCloseButton(CalrorenLayout layout) {
        TextView close = new TextView(layout.getContext());
        close.setText(" × ");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new CloseClickListener(layout));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The button goes on top at the right of the layout passed in; the next AddSubView removes
        // it again.
        layout.addView(close, params);
    }

    /**
     * 停止轮换和请求，释放适配器
     * @param clear 同时清空布局
     */
    public void cancelAd(boolean clear) {
        // Set first, so a rollover or rotation already queued on the handler returns without
        // touching the cancelled timer.
        cancelled = true;
        handler.removeCallbacks(rotateTask);
        // This layout stops for good, because cancelled is never reset.
        timer.cancel();
        if (adapter != null) {
            adapter.clean();
        }
        if (shownAdapter != null) {
            shownAdapter.clean();
        }
        if (clear) {
            removeAllViews();
        }
    }

    /**
     * 在 handler 上展示广告控件
     */
    public static final class AdDisplayTask implements Runnable {
        private final CalrorenLayout layout;
        private final View view;

        public AdDisplayTask(CalrorenLayout layout, View view) {
            this.layout = layout;
            this.view = view;
        }

        @Override
        public void run() {
            // Posting this to layout.handler lets a network callback on another thread hand its
            // view to AddSubView on the handler's thread.
            layout.AddSubView(view);
        }
    }
}
