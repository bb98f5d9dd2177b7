// Stand-in for the JMessage SDK's TextContent.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.Collections;
import java.util.Map;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }

    @Override
    protected Map<String, Object> fields() {
        return Collections.singletonMap("text", text);
    }
}
