// Stand-in for the messaging SDK's e: no IM server here; plain defaults.
package cn.zensaro.a.a;

import java.util.concurrent.Callable;

public class e<T> {
    public static <T> e<T> a(Object v) { return null; }
    public static <T> e<T> a(Callable<T> c) { return null; }
    public <R> e<R> a(d c) { return null; }
    public T c() { return null; }
}
