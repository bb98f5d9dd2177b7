// Stand-in for the messaging SDK's Cache: no IM server here; plain defaults.
package cn.zensaro.common.cache;

import java.util.Collection;

public interface Cache<K, V> {
    V get(K k);
    void put(K k, V v);
    Collection<V> values();
    void clear();
}
