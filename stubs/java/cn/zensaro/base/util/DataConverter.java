// Stand-in for the messaging SDK's DataConverter: no IM server here; plain defaults.
package cn.zensaro.base.util;

public class DataConverter {
    public static String stringify(Object o) { return null; }
}
