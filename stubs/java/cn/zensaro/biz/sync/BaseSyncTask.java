// Stand-in for the messaging SDK's BaseSyncTask: no IM server here; plain defaults.
package cn.zensaro.biz.sync;

public abstract class BaseSyncTask {
    public interface Callback {
        void onResult(int code);
    }
    protected String key;
    protected Callback callback;
    protected BaseSyncTask(String key, BaseSyncManager.Listener l) { }
    protected abstract void sync();
}
