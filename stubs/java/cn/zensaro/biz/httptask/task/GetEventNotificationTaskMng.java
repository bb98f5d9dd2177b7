// Stand-in for the messaging SDK's GetEventNotificationTaskMng: only its event type, which receivers name.
package cn.zensaro.biz.httptask.task;

public class GetEventNotificationTaskMng {
    public static class EventEntity {
    }
}
