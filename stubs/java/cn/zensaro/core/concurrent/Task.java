// Stand-in for the messaging SDK's Task: no IM server here; plain defaults.
package cn.zensaro.core.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class Task<T> {
    public static final Executor UI_EXECUTOR = null;
    public static final Executor BACKGROUND_EXECUTOR = null;
    public static <T> Task<T> call(Callable<T> c, Executor e) { return null; }
}
