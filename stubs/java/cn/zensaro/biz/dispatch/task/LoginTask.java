// Stand-in for the messaging SDK's LoginTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class LoginTask extends MessageTask {
    public LoginTask(String a0, String a1, String a2, long a3) { }
}
