// Stand-in for the messaging SDK's Task: no IM server here; plain defaults.
package cn.zensaro.common.task;

import java.util.concurrent.Callable;

public class Task<T> {
    public static <T> Task<T> forResult(T v) { return null; }
    public T getResult() { return null; }
    public <R> Task<R> continueWith(Continuation<T, R> c) { return null; }
    public <R> Task<R> onSuccess(Continuation<T, R> c) { return null; }
    public static <T> Task<T> execute(Callable<T> c) { return null; }
}
