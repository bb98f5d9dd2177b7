// Stand-in for the messaging SDK's JMRtcNotificationEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.jmrtc;

import cn.zensaro.support.google.protobuf.ByteString;

public class JMRtcNotificationEvent {
    public JMRtcNotificationEvent(ByteString b) { }
}
