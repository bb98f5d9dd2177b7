// Stand-in for the JMessage SDK's CustomContent: string values, written flat by toJson.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAllValues(Map<String, String> map) {
        values.putAll(map);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }

    @Override
    protected Map<String, Object> fields() {
        return values;
    }
}
