// Stand-in for the messaging SDK's shaded Gson TypeToken: plain defaults.
package cn.zensaro.support.google.gson.reflect;

import java.lang.reflect.Type;

public class TypeToken<T> {
    public Type getType() { return null; }
}
