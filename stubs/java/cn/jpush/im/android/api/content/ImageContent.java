// Stand-in for the messaging SDK's ImageContent: no IM server here; plain defaults.
package cn.jpush.im.android.api.content;

public abstract class ImageContent extends CompoundContent {
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public String getMediaID() { return null; }
    public void setLocalPath(String p) { }
    public void setLocalThumbnailPath(String p) { }
}
