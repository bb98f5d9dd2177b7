// Stand-in for the messaging SDK's SessionStore: no IM server here; plain defaults.
package cn.zensaro.biz.session;

public class SessionStore {
    public static void clear() { }
}
