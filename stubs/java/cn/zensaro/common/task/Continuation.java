// Stand-in for the messaging SDK's Continuation: no IM server here; plain defaults.
package cn.zensaro.common.task;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
