// Stand-in for the messaging SDK's TransCommandTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.zensaro.support.google.protobuf.ByteString;

public class TransCommandTask extends MessageTask {
    public TransCommandTask(long a0, long a1, boolean a2, ByteString a3) { }
}
