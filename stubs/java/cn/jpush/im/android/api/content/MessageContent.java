// Stand-in for the JMessage SDK's MessageContent: the base of every content, with string extras.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessageContent {
    private final Map<String, String> extras = new LinkedHashMap<>();

    public abstract ContentType getContentType();

    public void setStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getStringExtra(String key) {
        return extras.get(key);
    }

    /** The content's own fields; toJson adds the extras under "extras". */
    protected abstract Map<String, Object> fields();

    public String toJson() {
        Map<String, Object> m = new LinkedHashMap<>(fields());
        if (!extras.isEmpty()) {
            m.put("extras", new JSONObject(extras));
        }
        return new JSONObject(m).toString();
    }
}
