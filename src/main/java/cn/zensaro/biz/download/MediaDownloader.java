/*
 * Downloads the image, thumbnail, voice or file attached to a chat message into per-conversation
 * local storage and reports the outcome through DownloadCompletionCallback. Each public download
 * method stores its callback and calls checkAndPrepare. That method checks login and the message,
 * answers at once if the target file already exists, and otherwise registers this instance with
 * DownloadQueue. If that registration allows it, buildTargetFile picks the destination,
 * startDownload turns the media key into a URL, and dispatch hands a DownloadTask2 to
 * NativeHttpClient, either on the shared executor or on the calling thread. The inner task writes
 * to a temporary sibling file, retries failures after growing pauses, verifies optional hashes,
 * renames the file into place and delivers one result to every downloader DownloadQueue releases
 * for the same message and key; it reads the outer url, callback, retryCount and thumbnail fields
 * while it runs.
 */
package cn.zensaro.biz.download;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.SdkState;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.api.ProgressCallbacks;
import cn.zensaro.biz.api.StringUtils2;
import cn.zensaro.biz.group.ChatMessage;
import cn.zensaro.common.concurrent.ExecutorFactory;
import cn.zensaro.common.concurrent.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.storage.CancelChecker;
import cn.zensaro.storage.ImageUtils;
import cn.zensaro.storage.StorageUtils;
import cn.zensaro.network.nativehttp.download.DownloadTask;
import cn.zensaro.network.nativehttp.download.NativeHttpClient;
import cn.zensaro.support.qiniu.android.utils.Crc32;
import cn.zensaro.support.qiniu.android.utils.Etag;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MediaDownloader {
    // Obfuscated string tables, decoded once when the class is loaded
    private static final String[] STRINGS = decodeAll(new String[]{
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""}, 81, 6, 33, 127, 80);
    private static final String[] TASK_STRINGS = decodeAll(new String[]{
            "", "", "", "", "", "", "", "", "", ""}, 98, 52, 110, 64, 126);
    private static final String[] PROGRESS_STRINGS = decodeAll(new String[]{
            "", "", ""}, 1, 12, 38, 90, 1);

    /**
     * Shared pool, created in the static block, that runs downloads whose task has async set.
     */
    public static final ExecutorService executor;
    /**
     * Last URL built by startDownload; retry dispatches it again, so it must still hold the URL of
     * the running task.
     */
    private String url;
    /**
     * Callback of the latest download request; startDownload's failure paths report to it, and
     * notifyListeners reads it from every released downloader.
     */
    private DownloadCompletionCallback callback;
    /**
     * Shared by every retry of this instance and only ever incremented, so a reused instance
     * starts with earlier failures already counted.
     */
    private int retryCount = 0; /*下载失败次数*/
    /**
     * Set only by downloadImageSized; it chooses both the image directory and the key under which
     * DownloadQueue groups requests.
     */
    private boolean thumbnail = false;
    /**
     * Volatile because cancel may be called from a thread other than the one running the download.
     */
    private volatile boolean cancelled = false;
    /**
     * Passed to each DownloadTask2 so the transfer can see cancel(); it reads the flag live on
     * every check.
     */
    private CancelChecker cancelChecker = new CancelChecker() {
        @Override
        public boolean isCancelled() {
            return MediaDownloader.this.cancelled;
        }
    };

    /**
     * Applies decode to every entry with the same five values and keeps array order, so callers
     * index the result by position.
     */
    private static String[] decodeAll(String[] encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], mask0, mask1, mask2, mask3, mask4);
        }
        return decoded;
    }

    // XOR with a repeating five-value mask; a string shorter than two chars still has its first char decoded
    private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            // The character index picks the value cyclically; for example, index 7 gives 7 % 5 =
            // 2, so mask2 is used.
            switch (index % 5) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Only raises the flag; the download stops when DownloadTask consults cancelChecker, after
     * which onCancelled deletes the partial file and reports 871327.
     */
    public final void cancel(){
        cancelled = true;
    }

    public final void downloadImageSized(ChatMessage message, int imageWidth, int imageHeight, String imageUrl, DownloadCompletionCallback completionCallback, boolean asyncCallback) {
        //计算图片大小
        ContentType contentType = ContentType.image;
        // Must be set before checkAndPrepare, which reads it to choose the path and the queue key.
        thumbnail = true;
        callback =  completionCallback;

        if (!checkAndPrepare(contentType, message, imageUrl, completionCallback)) {
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = imageHeight;
        options.outWidth = imageWidth;
        // The returned sample factor divides both dimensions; for example, a 1200 by 900 image
        // with a factor of 4 requests a 300 by 225 thumbnail.
        int scale = ImageUtils.computeSampledBitmap(options, SdkState.screenWidth, 150);
        int w = options.outWidth/scale;
        int h = options.outHeight/scale;

        // Any tag other than STRINGS[8] makes buildTargetFile use the image directory, matching
        // the thumbnail branch of checkAndPrepare.
        File localFile = buildTargetFile(message, contentType, imageUrl, STRINGS[20]);
        DownloadTask2 task = new DownloadTask2(localFile, cancelChecker, message, null, imageUrl);

        task.async = asyncCallback;
        startDownload(imageUrl, contentType, thumbnail, w, h, task);
    }

    public final void downloadImage(ChatMessage message, String imageUrl, ExpectedHash expectedHash, DownloadCompletionCallback completionCallback){
        ContentType contentType = ContentType.image;

        callback = completionCallback;
        if (!checkAndPrepare(contentType, message, imageUrl, completionCallback)) {
            return;
        }

        // STRINGS[8] makes buildTargetFile use the cache directory, the same one checkAndPrepare
        // checks when thumbnail is false.
        File localFile = buildTargetFile(message, contentType, imageUrl, STRINGS[8]);

        DownloadTask2 task = new DownloadTask2(localFile, cancelChecker, message, expectedHash, imageUrl);
        // Runs the transfer on the calling thread, so this call blocks while
        // NativeHttpClient.download runs.
        task.async = false;
        // Passes the instance flag, which stays false unless this instance earlier ran
        // downloadImageSized.
        startDownload(imageUrl, contentType, thumbnail,0, 0, task);
    }

    public final void downloadVoice(ChatMessage message, String voiceKey, DownloadCompletionCallback completionCallback, boolean asyncCallback){
        ContentType contentType = ContentType.voice;

        callback = completionCallback;
        // The suffixed key is used for the existence check, the queue entry, the file name and the
        // URL alike, so all four refer to the same object.
        if (!checkAndPrepare(contentType, message, voiceKey + STRINGS[1], completionCallback)) {
            return;
        }

        voiceKey = voiceKey + STRINGS[1];
        File localFile = buildTargetFile(message, contentType, voiceKey, STRINGS[0]);
        DownloadTask2 task = new DownloadTask2(localFile, cancelChecker, message, null, voiceKey);

        task.async = asyncCallback;
        startDownload(voiceKey, contentType, thumbnail,0, 0, task);

    }

    public final void downloadFile(ChatMessage message, String fileKey, ExpectedHash expectedHash, DownloadCompletionCallback completionCallback){
        ContentType contentType = ContentType.file;

        callback = completionCallback;
        if (!checkAndPrepare(contentType, message, fileKey, completionCallback)) {
            return;
        }

        File localFile = buildTargetFile(message, contentType, fileKey, STRINGS[2]);
        DownloadTask2 task = new DownloadTask2(localFile, cancelChecker, message, expectedHash, fileKey);

        task.async = false;
        startDownload(fileKey, contentType, thumbnail,0, 0, task);
    }

    private boolean checkAndPrepare(ContentType contentType, ChatMessage chatMessage, String mediaKey, DownloadCompletionCallback completionCallback) {
        // On failure the helper is given the callback, and nothing is queued.
        if (!ApiHelper.checkLoggedInOrFail(STRINGS[7],completionCallback)){
            return false;
        }

        if (chatMessage == null) {
            Logger.error(STRINGS[5], STRINGS[6]);
            // A null message fails with 871101 because every path below needs its target type, ID
            // and app key.
            ApiHelper.postResult(completionCallback, 871101, STRINGS[3]);
            return false;
        }

        File localFile = null;
        String localPath = null;
        // The directory per type must match buildTargetFile; otherwise an already downloaded file
        // is not found and is fetched again.
        switch (contentType) {
            case image:
                if (thumbnail){
                    localPath = StorageUtils.buildImagePath(SdkState.appContext, String.valueOf(AppInfo.getUid()), chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey())
                            + File.separator + StringUtils2.getLastSegment(mediaKey);
                }else{
                    localPath = StorageUtils.buildCachePath(SdkState.appContext, String.valueOf(AppInfo.getUid()),chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey())
                            + File.separator + StringUtils2.getLastSegment(mediaKey);
                }
                break;
            case voice:
                localPath = StorageUtils.buildThumbPath(SdkState.appContext, String.valueOf(AppInfo.getUid()), chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey()) +
                        File.separator + StringUtils2.getLastSegment(mediaKey);
                break;
            case file:
                localPath = StorageUtils.buildTempPath(SdkState.appContext, String.valueOf(AppInfo.getUid()), chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey()) + File.separator +
                        StringUtils2.getLastSegment(mediaKey);
                break;
        }
        if (localPath != null) {
            localFile = new File(localPath);
        }
        // An existing file is reported as success with code 0, and returning false makes the
        // caller skip the download.
        if (localFile != null && localFile.exists()) {
            ApiHelper.dispatchResult(true, completionCallback, 0, STRINGS[4], new Object[]{localFile});
            return false;
        } else {
            // The queue's answer decides whether this instance starts a transfer; notifyListeners
            // later releases it using the same message, key and thumbnail flag.
            return DownloadQueue.getInstance().enqueue(chatMessage, mediaKey, thumbnail, this);
        }
    }

    /**
     * Returns the destination inside the directory for the type, named after the last segment of
     * mediaKey; content types other than voice, file and image yield null.
     */
    private static File buildTargetFile(ChatMessage chatMessage, ContentType type, String mediaKey, String cachePath) {
        String localPath = null;
        switch (type) {
            case voice:
                localPath = StorageUtils.buildThumbPath(SdkState.appContext, String.valueOf(AppInfo.getUid()), chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey());
                break;
            case file:
                localPath = StorageUtils.buildTempPath(SdkState.appContext, String.valueOf(AppInfo.getUid()), chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey());
                break;
            case image:
                if (cachePath.equals(STRINGS[8])) {
                    localPath = StorageUtils.buildCachePath(SdkState.appContext, String.valueOf(AppInfo.getUid()), chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey());
                } else {
                    localPath = StorageUtils.buildImagePath(SdkState.appContext, String.valueOf(AppInfo.getUid()), chatMessage.getTargetType().toString(), chatMessage.getTargetID(), chatMessage.getTargetAppKey());
                }
                break;
        }
        if (localPath != null) {
            return StorageUtils.getOrCreateFile(localPath, StringUtils2.getLastSegment(mediaKey));
        }

        return null;
    }

    /**
     * A crc32 of 0 means the etag is compared instead, so a nonzero CRC takes precedence when both
     * are set.
     */
    public static final class ExpectedHash {
        public long crc32 = 0L;
        public String etag = "";
    }

    private static boolean verifyFile(ExpectedHash expectedHash, File outfile) {
        boolean isVerified = false;
        try {
            // For example, crc32 0 with an etag set compares Etag.file case-insensitively, and a
            // null etag from the file fails.
            if (0L == expectedHash.crc32) {
                String etag = Etag.file(outfile);
                isVerified = etag != null && etag.equalsIgnoreCase(expectedHash.etag);
            } else if (expectedHash.crc32 == Crc32.file(outfile)) {
                isVerified = true;
            }
        } catch (IOException e) {
            // an unreadable file counts as not verified
        }

        // An IOException from either hash leaves this false, and onComplete then retries just as
        // for a mismatch.
        return isVerified;
    }

    /**
     * Async tasks go to the shared executor and return at once; otherwise the download runs on the
     * current thread, which for a retry is the thread that delivered the failure.
     */
    private void dispatch(final String url, final DownloadTask2 downloadTask) {
        if (downloadTask.async) {
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    ApiHelper.getHttpClient();
                    NativeHttpClient.download(url, downloadTask);
                    return null;
                }
            }, executor);
        } else {
            ApiHelper.getHttpClient();
            NativeHttpClient.download(url, downloadTask);
        }
    }

    private void startDownload(String mediaKey, ContentType contentType, boolean thumb, int width, int height, DownloadTask2 downloadTask) {
        // Reset first so that an unknown or unhandled key leaves it empty and falls into the
        // 871101 branch below.
        url = "";
        // The first segment of the key picks one of three URL schemes; anything else leaves url
        // empty.
        String imageType = StringUtils2.getFirstSegment(mediaKey);
        if (!TextUtils.isEmpty(imageType)) {
            if (imageType.equalsIgnoreCase(STRINGS[17])) {
                if (thumb){
                    // The width and height computed by downloadImageSized go in positions 3 and 5
                    // of the spec joined onto the key.
                    String[] thumbSpec = new String[]{STRINGS[11], "", "", String.valueOf(width), "", String.valueOf(height)};
                    url = StringUtils2.joinPath(mediaKey, thumbSpec);
                }else{
                    url = StringUtils2.joinPath(mediaKey, new String[0]);
                }
            } else if (imageType.equalsIgnoreCase(STRINGS[16])) {
                // Under this scheme each content type gets its own path element, and only image
                // thumbnails add STRINGS[10] as a suffix.
                if (contentType.equals(ContentType.image)) {
                    if (thumb) {
                        url = StringUtils2.joinWithSuffix(mediaKey, STRINGS[13], STRINGS[10]);
                    } else {
                        url = StringUtils2.joinWithSuffix(mediaKey, STRINGS[13], null);
                    }
                } else if (contentType.equals(ContentType.voice)) {
                    url = StringUtils2.joinWithSuffix(mediaKey, STRINGS[12], null);
                } else if (contentType.equals(ContentType.file)) {
                    url = StringUtils2.joinWithSuffix(mediaKey, STRINGS[14], null);
                }
            } else if (imageType.equalsIgnoreCase(STRINGS[15])) {
                // This scheme leaves both path and thumbnail handling to
                // StringUtils2.processFilePath.
                url = StringUtils2.processFilePath(mediaKey, thumb);
            }

            Logger.debug(STRINGS[5], STRINGS[9] + url);

            if (!StringUtils2.isEmpty((CharSequence) url)) {
                dispatch(url, downloadTask);
            } else {
                Logger.error(STRINGS[5], STRINGS[19]);
                // Reports to the stored callback rather than a parameter, so the result reaches
                // the caller of the most recent download method.
                ApiHelper.postResult(callback, 871101, STRINGS[3]);
            }
        } else {
            Logger.error(STRINGS[5], STRINGS[18]);
            // An empty first segment fails the same way, with a different log message.
            ApiHelper.postResult(callback, 871101, STRINGS[3]);
        }
    }

    static {
        executor = ExecutorFactory.create();
    }

    /**
     * Inner class so that retry and notifyListeners can use the outer url, retryCount, thumbnail
     * and dispatch.
     */
    final class DownloadTask2 extends DownloadTask {
        private double lastProgress;
        private ExpectedHash expectedHash;
        private ChatMessage message;
        File localFile;
        String sessionKey;
        boolean async;

        public DownloadTask2(File localFile, CancelChecker cancelChecker,
                             ChatMessage message, ExpectedHash expectedHash, String sessionKey) {
            // The superclass writes to localFile's path plus a suffix, so a partial download never
            // replaces the destination; onComplete renames it.
            super(new File(localFile.getAbsolutePath() + TASK_STRINGS[7]), cancelChecker);
            // Starts at 0 so that the first positive progress value is forwarded.
            lastProgress = 0.0D;
            this.localFile = localFile;
            this.message = message;
            this.expectedHash = expectedHash;
            this.sessionKey = sessionKey;
        }

        private void retry(File tempFile) {
            Logger.verbose(TASK_STRINGS[2], TASK_STRINGS[8] + retryCount);
            retryCount++;
            // Pauses 2, 4 and 8 seconds (2 to the power of the new count) before the first three
            // retries; the fourth failure deletes the temporary file and reports 871404.
            if (retryCount <= 3) {
                try {
                    Thread.sleep((long) (Math.pow(2D, (double) retryCount) * 1000D));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                MediaDownloader.this.dispatch(url, this);
            } else {
                tempFile.delete();
                this.notifyListeners(871404, TASK_STRINGS[6], null);
            }
        }

        @Override
        public void onCancelled(File file) {
            file.delete();
            // 871327 marks cancellation, distinct from the 871404 failure code.
            this.notifyListeners(871327, TASK_STRINGS[0], null);
        }

        @Override
        public void onError(int code, File tempFile) {
            Logger.error(TASK_STRINGS[2], TASK_STRINGS[9] + code);
            // Transfer errors and hash mismatches both go through retry and share its counter.
            retry(tempFile);
        }

        @Override
        public void onProgress(long current, long total) {
            // For example, 512 of 2048 bytes gives 0.25, which is forwarded only if it exceeds the
            // last value sent.
            final double progress = (current * 1.0D) / total;
            Collection<ProgressUpdateCallback> callbackCollection = ProgressCallbacks.getCallbacks(message.getTargetID(),
                    message.getTargetAppKey(),
                    message.getId());

            // Each rise is passed to every listener once.
            if (callbackCollection != null && lastProgress < progress) {
                // Recorded before scheduling, so later calls compare against this value even
                // before any listener runs.
                lastProgress = progress;
                for (final ProgressUpdateCallback callback : callbackCollection) {
                    // Each listener runs on the UI or background executor it asked for, and a
                    // throw from one is logged without affecting the others or the download.
                    Executor executor = callback.isRunInUIThread() ? Task.uiExecutor : Task.backgroundExecutor;
                    Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            try {
                                ApiHelper.dispatchResult(true, callback, 0, PROGRESS_STRINGS[1], new Object[]{progress});
                            } catch (Throwable t) {
                                Logger.warn(PROGRESS_STRINGS[0], PROGRESS_STRINGS[2], t);
                            }
                            return null;
                        }
                    }, executor);
                }
            }
        }

        @Override
        public void onComplete(File file) {
            // A null expectedHash skips verification, as for thumbnails and voice.
            if (expectedHash != null && !MediaDownloader.verifyFile(expectedHash, file)) {
                Logger.debug(TASK_STRINGS[2], TASK_STRINGS[1]);
                retry(file);
            } else {
                // Removes any previous file first because File.renameTo may fail on some platforms
                // when the target exists.
                if (localFile.exists())
                    localFile.delete();
                if (file.renameTo(localFile)) {
                    Logger.info(TASK_STRINGS[2], TASK_STRINGS[5] + localFile);
                    this.notifyListeners(0, TASK_STRINGS[4], localFile);
                } else {
                    Logger.critical(TASK_STRINGS[2], TASK_STRINGS[3]);
                    // A failed rename discards the temporary file and reports 871404 with no file.
                    file.delete();
                    this.notifyListeners(871404, TASK_STRINGS[6], null);
                }
            }
        }

        private void notifyListeners(int status, String desc, File file) {
            // Progress listeners are removed first, so later onProgress calls find no one to
            // notify.
            ProgressCallbacks.removeCallbacks(message.getTargetID(), message.getTargetAppKey(), message.getId());
            // Every downloader the queue releases for this message, session key and thumbnail flag
            // gets the same status, description and file, delivered according to this task's async
            // flag.
            List<MediaDownloader> mediaDownloaderList = DownloadQueue.getInstance().dequeueAll(message, sessionKey, thumbnail);
            if (mediaDownloaderList != null)
                for (MediaDownloader downloader : mediaDownloaderList) {
                    ApiHelper.dispatchResult(async, downloader.callback, status, desc, new Object[]{file});
                }
        }
    }
}
