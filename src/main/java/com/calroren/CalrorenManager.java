/*
 * Fetches the app's ad config, keeps its rations and rotation period, and picks rations by weight
 * for CalrorenLayout. A successful onResult fills the list and starts the layout's first rotateAd.
 * getRation then draws from rations not yet in tried, and resetRollover empties tried to begin a
 * new round. The list, the tried set and rotation are shared between the config callback and the
 * layout's calls.
 */
package com.calroren;

import android.content.Context;
import android.os.Build;

import com.calroren.logging.HttpRequestTask;
import com.calroren.logging.ResponseListener;
import com.calroren.logging.SdkConfig;
import com.calroren.obj.Ration;
import com.selnelia.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 广告配置：从配置地址取应用的广告配置列表和轮换时间，按权重选取。
 * 配置回复：{"rotation":秒,"rations":[{"type":60,"key":"...","key2":"...","weight":50},...]}
 */
public class CalrorenManager implements ResponseListener {

    private static final int SDK_VERSION = 100;

    private final CalrorenLayout layout;
    private final String key;
    private final List<Ration> rations = new ArrayList<Ration>();
    /**
     * 本轮已试过的配置
     */
    private final Set<Ration> tried = new HashSet<Ration>();
    private final Random random = new Random();

    /**
     * 轮换时间（秒），以配置为准
     */
    int rotation = 30;

    CalrorenManager(CalrorenLayout layout, String key) {
        this.layout = layout;
        this.key = key;
    }

    /**
     * 请求配置，回复在主线程到 onResult
     */
    void fetchConfig(Context context) {
        // Format arguments in order: the URL-encoded key, the app's version code, 1 when the build
        // fingerprint starts with "generic" and 0 otherwise, an empty string, the current time in
        // seconds, and SDK_VERSION.
        String url = String.format(SdkConfig.sdkUrl, URLEncoder.encode(key),
                DeviceUtils.getVersionCode(context), Build.FINGERPRINT.startsWith("generic") ? 1 : 0, "",
                SdkConfig.currentTimeSeconds(), SDK_VERSION);
        HttpRequestTask task = new HttpRequestTask(url, null);
        task.setListener(this);
        task.start();
    }

    /**
     * 配置回复：statusCode 101 为开始请求，0 为成功，-1 为失败（没有配置就不展示广告）
     */
    @Override
    public void onResult(HttpRequestTask task, int statusCode, Object data) {
        if (statusCode != 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject((String) data);
            // A reply without rotation keeps the current value, 30 by default.
            rotation = json.optInt("rotation", rotation);
            JSONArray array = json.getJSONArray("rations");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Ration ration = new Ration();
                ration.type = item.getInt("type");
                ration.key = item.optString("key");
                ration.key2 = item.optString("key2");
                // type and weight are required. A missing one throws JSONException, which drops
                // the remaining items, keeps the entries already added, and never starts rotation.
                ration.weight = item.getInt("weight");
                rations.add(ration);
            }
        } catch (JSONException e) {
            SdkConfig.logError("bad config", e);
            return;
        }
        layout.rotateAd();
    }

    /**
     * 按权重从本轮还没试过的配置中选一个并记为已试过；skip 只在没有别的可选时才选。
     * 权重为 0 的不选，都试过了返回 null。
     * 例如权重 3、1：随机数 0~3 中 0、1、2 选第一个，3 选第二个。
     */
    public Ration getRation(Ration skip) {
        List<Ration> left = new ArrayList<Ration>();
        int sum = 0;
        for (Ration ration : rations) {
            // tried holds Ration objects by identity, since Ration has no equals; two entries with
            // equal fields still count separately.
            if (ration.weight > 0 && ration != skip && !tried.contains(ration)) {
                left.add(ration);
                sum += ration.weight;
            }
        }
        // When nothing else is left, for example with a single configured network, the skip ration
        // itself is offered once more, unless it was already tried or has weight 0.
        if (left.isEmpty()) {
            if (skip == null || skip.weight <= 0 || tried.contains(skip)) {
                return null;
            }
            left.add(skip);
            sum = skip.weight;
        }
        // sum is positive here because only weights above zero are collected, so nextInt never
        // receives 0.
        int n = random.nextInt(sum);
        Ration chosen = left.get(0);
        for (Ration ration : left) {
            n -= ration.weight;
            if (n < 0) {
                chosen = ration;
                break;
            }
        }
        tried.add(chosen);
        return chosen;
    }

    /**
     * 开始新的一轮：所有配置都可以再试
     */
    public void resetRollover() {
        tried.clear();
    }
}
