// Stand-in for the messaging SDK's Task: no IM server here; plain defaults.
package cn.zensaro.common.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class Task<T> {
    public static Executor executor;
    public static Executor uiExecutor;
    public static Executor backgroundExecutor;
    public static <T> Task<T> call(Callable<T> c, Executor e) { return null; }
    public static <T> Task<T> execute(Callable<T> c) { return null; }
}
