// Stand-in for the messaging SDK's SetMemberNicknameTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class SetMemberNicknameTask extends MessageTask {
    public SetMemberNicknameTask(long a0, long a1, String a2, long a3, long a4) { }
}
