/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.tools;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A map of key -> list of values. */
public interface MultiValueMap<K, V> {

    void add(K key, V value);

    void set(K key, V value);

    List<V> remove(K key);

    void clear();

    Set<K> keySet();

    List<V> values();

    List<V> getValues(K key);

    V getValue(K key, int index);

    V getFirstValue(K key);

    int size();

    boolean isEmpty();

    boolean containsKey(K key);

    Set<Map.Entry<K, List<V>>> entrySet();
}
