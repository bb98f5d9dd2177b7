// Stand-in for the messaging SDK's shaded Gson GsonBuilder: plain defaults.
package cn.zensaro.support.google.gson;

public class GsonBuilder {
    public GsonBuilder excludeFieldsWithoutExposeAnnotation() { return null; }
    public Gson create() { return null; }
}
