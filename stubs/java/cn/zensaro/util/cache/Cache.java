// Stand-in for the messaging SDK's Cache: no IM server here; plain defaults.
package cn.zensaro.util.cache;

public interface Cache<K, V> {
    V get(K k);
    void put(K k, V v);
    void clear();
}
