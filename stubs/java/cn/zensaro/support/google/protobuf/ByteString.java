// Stand-in for the messaging SDK's shaded protobuf ByteString: plain defaults.
package cn.zensaro.support.google.protobuf;

public class ByteString {
    public String toStringUtf8() { return null; }
}
