// Stand-in for the messaging SDK's EventBus2: no IM server here; plain defaults.
package cn.zensaro.common.event;

public class EventBus2 {
    public static EventBus2 getInstance() { return null; }
    public void post(Object event) { }
    public boolean hasSubscriber(Class<?> c) { return false; }
}
