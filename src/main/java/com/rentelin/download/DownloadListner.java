/*
 * Callbacks through which a download reports its progress fraction, finish, pause and
 * cancellation.
 */
package com.rentelin.download;

/**
 * 下载监听回调
 */
public interface DownloadListner {
    void onProgress(float progress);

    void onFinished();

    void onPause();

    void onCancel();

}
