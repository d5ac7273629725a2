/*
 * Plain config entry filled by CalrorenManager.onResult; sets compare entries by identity.
 */
package com.calroren.obj;

/**
 * 一条广告配置：广告网络类型、两个密钥和权重，来自配置地址的回复
 */
public class Ration {
    /**
     * 广告网络类型，即适配器在注册表中的数字
     */
    public int type;
    public String key;
    public String key2;
    /**
     * 权重，按权重选取；0 表示不展示
     */
    public int weight;
}
