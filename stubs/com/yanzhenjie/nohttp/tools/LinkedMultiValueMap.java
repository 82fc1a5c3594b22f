/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** MultiValueMap keeping keys, and each key's values, in insertion order. */
public class LinkedMultiValueMap<K, V> implements MultiValueMap<K, V> {

    protected final Map<K, List<V>> mSource = new LinkedHashMap<>();

    @Override
    public void add(K key, V value) {
        if (key == null) return;
        List<V> values = mSource.get(key);
        if (values == null) {
            values = new ArrayList<>(1);
            mSource.put(key, values);
        }
        values.add(value);
    }

    @Override
    public void set(K key, V value) {
        mSource.remove(key);
        add(key, value);
    }

    @Override
    public List<V> remove(K key) {
        return mSource.remove(key);
    }

    @Override
    public void clear() {
        mSource.clear();
    }

    @Override
    public Set<K> keySet() {
        return mSource.keySet();
    }

    @Override
    public List<V> values() {
        List<V> all = new ArrayList<>();
        for (List<V> values : mSource.values()) all.addAll(values);
        return all;
    }

    @Override
    public List<V> getValues(K key) {
        List<V> values = mSource.get(key);
        return values == null ? Collections.<V>emptyList() : values;
    }

    @Override
    public V getValue(K key, int index) {
        List<V> values = mSource.get(key);
        return values != null && index >= 0 && index < values.size() ? values.get(index) : null;
    }

    @Override
    public V getFirstValue(K key) {
        return getValue(key, 0);
    }

    @Override
    public int size() {
        return mSource.size();
    }

    @Override
    public boolean isEmpty() {
        return mSource.isEmpty();
    }

    @Override
    public boolean containsKey(K key) {
        return mSource.containsKey(key);
    }

    @Override
    public Set<Map.Entry<K, List<V>>> entrySet() {
        return mSource.entrySet();
    }

    @Override
    public String toString() {
        return mSource.toString();
    }
}
