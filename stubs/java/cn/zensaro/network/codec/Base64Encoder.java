// Stand-in for the messaging SDK's Base64Encoder: no IM server here; plain defaults.
package cn.zensaro.network.codec;

public class Base64Encoder {
    public static char[] encode(byte[] b) { return null; }
}
