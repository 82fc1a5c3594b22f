/*
 * A cache store that keeps nothing: get and replace return null, so every lookup misses, and
 * remove and clear return false.
 */
package com.selnolin.lensuncustomizpro.nohttp;

import com.yanzhenjie.nohttp.cache.CacheEntity;
import com.yanzhenjie.nohttp.tools.CacheStore;

/**
 * 网络请求的一些全局配置-缓存配置
 */
public class NoCacheStore implements CacheStore<CacheEntity> {

    //不缓存任何内容
    @Override
    public CacheEntity get(String key) {
        return null;
    }

    @Override
    public boolean remove(String key) {
        return false;
    }

    @Override
    public CacheEntity replace(String key, CacheEntity value) {
        return null;
    }

    @Override
    public boolean clear() {
        return false;
    }
}
