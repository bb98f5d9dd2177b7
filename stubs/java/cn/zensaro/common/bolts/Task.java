// Stand-in for the messaging SDK's Task: no IM server here; plain defaults.
package cn.zensaro.common.bolts;

public class Task<T> {
    public static <T> Task<T> forResult(T v) { return null; }
    public T getResult() { return null; }
    public <R> Task<R> continueWith(Continuation<T, R> c) { return null; }
    public cn.zensaro.a.a.e a(cn.zensaro.a.a.d c) { return null; }
}
