// Stand-in for the messaging SDK's MessageProto: no IM server here; plain defaults.
package cn.zensaro.biz.protocol.dispatch;

public class MessageProto extends cn.zensaro.biz.dispatch.proto.MessageProto {
}
