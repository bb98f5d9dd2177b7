// Stand-in for the messaging SDK's JCoreInterface: no IM server here; plain defaults.
package cn.jiguang.api;

public class JCoreInterface {
    public static long getUid() { return 0; }
    public static String getAppKey() { return null; }
}
