// Stand-in for the messaging SDK's CacheMapImpl: no IM server here; plain defaults.
package cn.zensaro.util.cache.impl;

import cn.zensaro.util.cache.Cache;

public class CacheMapImpl<K, V> implements Cache<K, V> {
    public V get(K k) { return null; }
    public void put(K k, V v) { }
    public void clear() { }
}
