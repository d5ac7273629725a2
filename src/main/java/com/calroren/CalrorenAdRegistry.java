/*
 * Maps each ad-network type number to the adapter class that CalrorenLayout creates for it. The
 * one registry is built on the first getInstance call, which lets each adapter class register
 * itself before the instance is returned. Later calls return the same filled map. handleAd looks a
 * type up here and treats a missing entry as a failed network.
 */
package com.calroren;

import com.calroren.adapters.AdMobAdapter;
import com.calroren.adapters.AdwoAdapter;
import com.calroren.adapters.BaiduAdapter;
import com.calroren.adapters.CalrorenBannerAdapter;
import com.calroren.adapters.GdtBannerAdapter;
import com.calroren.adapters.InMobiBannerAdapter;
import com.calroren.adapters.MillennialInlineAdapter;
import com.calroren.adapters.MobiSageBannerAdapter;
import com.calroren.adapters.SmaatoBannerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 适配器注册表：广告网络类型对应的适配器类
 */
public class CalrorenAdRegistry {

    private static CalrorenAdRegistry instance;

    private final Map<Integer, Class<? extends CalrorenAdapter>> classes =
            new HashMap<Integer, Class<? extends CalrorenAdapter>>();

    /**
     * 取注册表，第一次时由各适配器自己的注册方法注册
     */
    public static synchronized CalrorenAdRegistry getInstance() {
        // The method is synchronized, so first calls made at the same time create and fill only
        // one registry.
        if (instance == null) {
            instance = new CalrorenAdRegistry();
            AdMobAdapter.registerAdapter(instance);
            AdwoAdapter.registerAdapter(instance);
            BaiduAdapter.registerAdapter(instance);
            CalrorenBannerAdapter.registerAdapter(instance);
            GdtBannerAdapter.registerGdtIfPresent(instance);
            InMobiBannerAdapter.registerInMobiIfPresent(instance);
            MillennialInlineAdapter.registerMillennialIfPresent(instance);
            MobiSageBannerAdapter.registerMobiSageIfPresent(instance);
            SmaatoBannerAdapter.registerSmaatoIfPresent(instance);
        }
        return instance;
    }

    /**
     * 注册适配器
     * @param type 广告网络类型
     * @param adapterClass 适配器类
     */
    public void registerClass(int type, Class<? extends CalrorenAdapter> adapterClass) {
        // A second registration for the same type replaces the first, because HashMap.put
        // overwrites.
        classes.put(type, adapterClass);
    }

    /**
     * 类型对应的适配器类，没有注册时返回 null
     */
    Class<? extends CalrorenAdapter> getClassForType(int type) {
        return classes.get(type);
    }
}
