// Stand-in for the messaging SDK's FileContent: no IM server here; plain defaults.
package cn.jpush.im.android.api.content;

public abstract class FileContent extends CompoundContent {
    public void setLocalPath(String p) { }
}
