// Stand-in for the messaging SDK's shaded Gson JsonArray: plain defaults.
package cn.zensaro.support.google.gson;

import java.util.Iterator;

public class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public Iterator<JsonElement> iterator() { return null; }
}
