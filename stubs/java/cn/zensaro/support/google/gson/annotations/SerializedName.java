// Stand-in for the messaging SDK's shaded Gson SerializedName.
package cn.zensaro.support.google.gson.annotations;

public @interface SerializedName {
    String value();
}
