/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.tools;

/** Storage for cached responses. */
public interface CacheStore<T> {

    T get(String key);

    T replace(String key, T value);

    boolean remove(String key);

    boolean clear();
}
