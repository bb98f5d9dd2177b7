// Stand-in for the JMessage SDK's BasicCallback (no server): receives the result of a call.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);

    public void gotResult(int responseCode, String responseMessage, Object... result) {
    }

    public boolean isRunInUIThread() {
        return false;
    }
}
