// Stand-in for the messaging SDK's RegisterDeviceTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class RegisterDeviceTask extends MessageTask {
    public RegisterDeviceTask(String a0, long a1, long a2) { }
}
