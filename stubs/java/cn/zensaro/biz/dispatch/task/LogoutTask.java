// Stand-in for the messaging SDK's LogoutTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class LogoutTask extends MessageTask {
    public LogoutTask(String a0, long a1, long a2) { }
}
