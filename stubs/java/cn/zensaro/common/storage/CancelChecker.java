// Stand-in for the messaging SDK's CancelChecker: no IM server here; plain defaults.
package cn.zensaro.common.storage;

public interface CancelChecker {
    boolean isCancelled();
}
