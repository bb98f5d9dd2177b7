// Stand-in for the messaging SDK's shaded support annotation Nullable.
package cn.zensaro.support.annotation;

public @interface Nullable {
}
