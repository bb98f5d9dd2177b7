// Stand-in for the messaging SDK's GroupInfo2: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto.common;

public class GroupInfo2 {
    public static class Namespace {
        public int getCount() { return 0; }
        public int getId() { return 0; }
    }
    public Namespace getNamespace() { return null; }
}
