// Stand-in for the messaging SDK's DbSession: no IM server here; plain defaults.
package cn.zensaro.storage.db;

public class DbSession {
    public static void cancelPending() { }
}
