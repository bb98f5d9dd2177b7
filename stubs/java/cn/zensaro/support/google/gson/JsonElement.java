// Stand-in for the messaging SDK's shaded Gson JsonElement: plain defaults.
package cn.zensaro.support.google.gson;

public abstract class JsonElement {
}
