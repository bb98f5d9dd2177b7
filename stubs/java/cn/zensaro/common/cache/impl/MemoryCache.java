// Stand-in for the messaging SDK's MemoryCache: no IM server here; plain defaults.
package cn.zensaro.common.cache.impl;

import cn.zensaro.common.cache.Cache;

import java.util.Collection;

public class MemoryCache<K, V> implements Cache<K, V> {
    public V get(K k) { return null; }
    public void put(K k, V v) { }
    public Collection<V> values() { return null; }
    public void clear() { }
}
