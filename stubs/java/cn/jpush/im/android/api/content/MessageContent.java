// Stand-in for the JMessage SDK's MessageContent: the base of every content, with string extras.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
import cn.zensaro.support.google.gson.JsonElement;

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

    public void setNumberExtra(String key, Number value) {
    }

    public void setBooleanExtra(String key, Boolean value) {
    }

    public void setExtras(Map<String, String> extras) {
    }

    public boolean needAutoDownloadWhenRecv() {
        return false;
    }

    public static MessageContent fromJson(JsonElement json, ContentType type) {
        return null;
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
