/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.CacheEntity;
import com.yanzhenjie.nohttp.tools.CacheStore;

/** Global NoHttp settings: timeouts (ms), cache store, network layer. */
public final class InitializationConfig {

    private final Context mContext;
    private final int mConnectTimeout;
    private final int mReadTimeout;
    private final CacheStore<CacheEntity> mCacheStore;
    private final NetworkExecutor mNetworkExecutor;

    private InitializationConfig(Builder builder) {
        this.mContext = builder.mContext;
        this.mConnectTimeout = builder.mConnectTimeout;
        this.mReadTimeout = builder.mReadTimeout;
        // This stub makes no default store, so without cacheStore(...) the getter returns null;
        // NoHttp's own config falls back to a database-backed store.
        this.mCacheStore = builder.mCacheStore;
        // NoHttp defaults to its HttpURLConnection executor, not the OkHttp one chosen here.
        this.mNetworkExecutor = builder.mNetworkExecutor == null ? new OkHttpNetworkExecutor() : builder.mNetworkExecutor;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return mContext;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public CacheStore<CacheEntity> getCacheStore() {
        return mCacheStore;
    }

    public NetworkExecutor getNetworkExecutor() {
        return mNetworkExecutor;
    }

    public static final class Builder {
        private final Context mContext;
        private int mConnectTimeout = 10 * 1000;
        private int mReadTimeout = 10 * 1000;
        private CacheStore<CacheEntity> mCacheStore;
        private NetworkExecutor mNetworkExecutor;

        private Builder(Context context) {
            this.mContext = context == null ? null : context.getApplicationContext();
        }

        public Builder connectionTimeout(int timeout) {
            this.mConnectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            this.mReadTimeout = timeout;
            return this;
        }

        public Builder cacheStore(CacheStore<CacheEntity> cacheStore) {
            this.mCacheStore = cacheStore;
            return this;
        }

        public Builder networkExecutor(NetworkExecutor executor) {
            this.mNetworkExecutor = executor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
