// Stand-in for the messaging SDK's MessageRecordProto: no IM server here; plain defaults.
package cn.zensaro.biz.message.proto;

public class MessageRecordProto extends cn.zensaro.biz.dispatch.proto.MessageRecordProto {
}
