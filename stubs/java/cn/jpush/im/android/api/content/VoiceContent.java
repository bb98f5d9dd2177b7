// Stand-in for the messaging SDK's VoiceContent: no IM server here; plain defaults.
package cn.jpush.im.android.api.content;

public abstract class VoiceContent extends CompoundContent {
    public String getMediaID() { return null; }
    public void setLocalPath(String p) { }
}
