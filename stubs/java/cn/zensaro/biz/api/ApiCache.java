// Stand-in for the messaging SDK's ApiCache: no IM server here; plain defaults.
package cn.zensaro.biz.api;

public class ApiCache {
    public static ApiCache getInstance() { return null; }
    public void clear() { }
}
