// Stand-in for the messaging SDK's EventAckTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class EventAckTask extends MessageTask {
    public EventAckTask(long a0, long a1, long a2) { }
}
