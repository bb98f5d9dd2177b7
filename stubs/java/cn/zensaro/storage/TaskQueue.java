// Stand-in for the messaging SDK's TaskQueue: no IM server here; plain defaults.
package cn.zensaro.storage;

public class TaskQueue {
    public int size;
    public void add(Object t) { }
    public void clear() { }
    public boolean hasNext() { return false; }
    public Object poll() { return null; }
}
