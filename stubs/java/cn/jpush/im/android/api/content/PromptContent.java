// Stand-in for the messaging SDK's PromptContent: no IM server here; plain defaults.
package cn.jpush.im.android.api.content;

public abstract class PromptContent extends MessageContent {
    public String getPromptText() { return null; }
}
