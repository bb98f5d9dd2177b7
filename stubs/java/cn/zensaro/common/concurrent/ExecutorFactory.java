// Stand-in for the messaging SDK's ExecutorFactory: no IM server here; plain defaults.
package cn.zensaro.common.concurrent;

import java.util.concurrent.ExecutorService;

public class ExecutorFactory {
    public static ExecutorService create() { return null; }
}
