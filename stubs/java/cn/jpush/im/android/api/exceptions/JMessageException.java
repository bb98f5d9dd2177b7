// Stand-in for the messaging SDK's JMessageException: no IM server here; plain defaults.
package cn.jpush.im.android.api.exceptions;

public class JMessageException extends Exception {
    public JMessageException(String m) { super(m); }
}
