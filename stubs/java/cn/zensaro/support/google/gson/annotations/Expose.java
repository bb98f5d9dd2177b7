// Stand-in for the messaging SDK's shaded Gson Expose.
package cn.zensaro.support.google.gson.annotations;

public @interface Expose {
}
