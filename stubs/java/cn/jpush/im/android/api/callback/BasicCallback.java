// Stand-in for the messaging SDK's BasicCallback: no IM server here; plain defaults.
package cn.jpush.im.android.api.callback;

public abstract class BasicCallback extends cn.jpush.im.api.BasicCallback {
}
