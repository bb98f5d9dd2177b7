// Stand-in for the messaging SDK's AbstractTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import java.util.concurrent.Executor;

public class AbstractTask {
    public static Executor httpTaskExecutor;
}
