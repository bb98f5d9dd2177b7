// Stand-in for the update library's DownloadService: here only the download's callback type
// (UpdateAppManager.download does the work through the HttpManager).
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {
    public interface DownloadCallback {
        void onStart();

        /** progress is the fraction done, 0..1. */
        void onProgress(float progress, long total);

        void setMax(long total);

        /** Return true to go on to install the APK. */
        boolean onFinish(File file);

        void onError(String msg);

        /** Return true if the caller installed the APK itself. */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
