// Stand-in for the messaging SDK's shaded Gson: plain defaults.
package cn.zensaro.support.google.gson;

import java.lang.reflect.Type;

public class Gson {
    public JsonElement toJsonTree(Object o) { return null; }
    public <T> T fromJson(JsonElement e, Class<T> c) { return null; }
    public <T> T fromJson(String s, Class<T> c) { return null; }
    public <T> T fromJson(JsonElement e, Type t) { return null; }
    public <T> T fromJson(String s, Type t) { return null; }
    public String toJson(Object o) { return null; }
}
