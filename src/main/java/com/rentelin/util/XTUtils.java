/*
 * Static helpers for a device-bound capture app. They build FileEntity records and timestamped
 * paths under ConstantsValues.fileRootPath/<rind>/Photos or Records, and turn captured BMP
 * snapshots into JPEGs. They also play a notification sound or vibration, join or switch off Wi-Fi
 * hotspots through WifiManager and reflection, and filter fast clicks. Photo paths are produced as
 * .bmp, and takePhoto and takeRecodCover then decode whatever image file is at that path and write
 * a .jpg beside it. Static state is shared across calls: one reused MediaPlayer, the last photo
 * result and the last click time.
 */
package com.rentelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Vibrator;

import com.rentelin.constants.Config;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.FileEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class XTUtils {
    /**
     * Milliseconds that must pass between two isFastClick calls for the second to count as a
     * normal click.
     */
    final private static int FAST_CLICK_DELAY_TIME = 1000;
    private static MediaPlayer mCallPlayer;
    private static Vibrator mVibrator;
    /**
     * Remembers the outcome of the last conversion in takePhoto; a call with result -1 returns
     * this stored value, which is false before any conversion ran.
     */
    static boolean takePhoto;
    private static final int STOP_SOUND = 865;
    /**
     * Starts at 0, so the first isFastClick call sees a gap of the whole epoch time and returns
     * false.
     */
    private static long lastClickTime;
    /**
     * getFilePath tests only for this value: 1 gives a .bmp in Photos, and any other number, not
     * just 2, gives a .mkv in Records.
     */
    public final static int TYPE_FILE_PHOTO = 1;
    public final static int TYPE_FILE_VIDEO = 2;

    /**
     * 录像
     *
     * @param startType true:开始录像 false：结束录像
     * @param result    判断是否截取封面的结果
     * @param rind      绑定设备的唯一标识
     * @param fileVideo 返回录像文件的存储
     * @return 录像结果
     */
    public static boolean record(boolean startType, int result, String rind, FileEntity fileVideo) {
        // Times have one-second resolution, so two recordings started within the same second share
        // a file name.
        String time = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

        if (startType) {
            //结束封面截取的结果
            if (-1 != result) {
                // Starting with result -1 falls through to return false and leaves fileVideo
                // untouched.
                String path = getFilePath(TYPE_FILE_VIDEO, rind, time + "");
                fileVideo.vstartTime = time;
                fileVideo.fileType = 2;
                fileVideo.path = path;
                fileVideo.fileName = time + ".mkv";
                fileVideo.synType = 1;
                return true;
            }
        } else {
            // Stopping only stamps the end time and returns true whatever result holds.
            fileVideo.vendTime = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            return true;
        }
        return false;
    }

    /**
     * 拍摄照片
     *
     * @param activity
     * @param result    包括连接是否成功的结果
     * @param rind      绑定设备标识
     * @param filePhoto 文件存储信息
     * @return
     */
    public static boolean takePhoto(Activity activity, int result, String rind, FileEntity filePhoto) {
        //传递连接是否成功的结果
        if (-1 != result) {
            boolean flag = false;
            long millis = System.currentTimeMillis();
            String time = DateUtils.longToDate(millis, "yyyy-MM-dd HH:mm:ss");
            // getFilePath gives the .bmp path, and the snapshot is expected to already exist
            // there; if nothing decodable is there, the conversion reports failure.
            String path = getFilePath(TYPE_FILE_PHOTO, rind, time + "");
            // replace changes every "bmp" in the whole absolute path, not only the extension, so a
            // rind or root path containing "bmp" is altered too.
            filePhoto.path = path.replace("bmp", "jpg");
            filePhoto.fileName = time + ".jpg";
            filePhoto.fileType = 1;
            filePhoto.synType = 1;
            filePhoto.vstartTime = time;
            // On success the BMP is deleted and only the JPEG remains; the result is also kept in
            // the static field for later -1 calls.
            takePhoto = changePictureFormat(new File(path), new File(filePhoto.path));
            String msg = takePhoto ? "抓拍成功" : "抓拍失败";
            flag = takePhoto;
            long endTime = System.currentTimeMillis() - millis;
            MyLogger.hLog().i("抓拍时间差：" + endTime);
            ToastUtils.showToast(msg);
            return flag;
        }
        return takePhoto;
    }

    /**
     * 准备拍摄照片需要的信息
     *
     * @param rind 设备的唯一标识
     * @return
     */
    public static FileEntity getPhotoFileEntity(String rind) {
        FileEntity fileEntity = new FileEntity();
        String time = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        fileEntity.vstartTime = time;
        String path = getFilePath(TYPE_FILE_PHOTO, rind, time + "");
        System.out.println("path:" + path);
        // Both path and recordCover point at the .bmp path, although fileName ends in .jpg;
        // nothing here converts the file.
        fileEntity.recordCover = fileEntity.path = path;
        fileEntity.fileName = time + ".jpg";
        fileEntity.fileType = 1;
        fileEntity.synType = 1;
        return fileEntity;
    }

    /**
     * 封装录像信息到本地文件
     *
     * @param rind 设备的唯一标识
     * @return
     */
    public static FileEntity getRecordFileEntity(String rind) {
        FileEntity fileEntity = new FileEntity();
        String time = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        fileEntity.vstartTime = time;
        // The cover gets the photo (.bmp) path and the video gets the .mkv path, both built from
        // the same timestamp, so for rind R and time T they differ only in folder and extension.
        fileEntity.recordCover = getFilePath(TYPE_FILE_PHOTO, rind, time + "");
        fileEntity.path = getFilePath(TYPE_FILE_VIDEO, rind, time + "");
        fileEntity.fileName = time + ".jpg";
        fileEntity.fileType = 2;
        fileEntity.synType = 1;
        return fileEntity;
    }

    /**
     * 录像时候截得封面
     *
     * @param activity
     * @param result
     * @param rind
     * @param fileVideo
     */
    public static void takeRecodCover(final Activity activity, int result, final String rind, FileEntity fileVideo) {
        if (-1 != result) {
            String time = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            fileVideo.vstartTime = time;
            final String path = getFilePath(TYPE_FILE_PHOTO, rind, time + "");
            // The cover recorded is the JPEG name, which only exists once the background
            // conversion below has finished.
            final String jpgFile = path.replace("bmp", "jpg");
            fileVideo.recordCover = jpgFile;
            fileVideo.fileName = time + ".jpg";
            fileVideo.fileType = 2;
            fileVideo.synType = 1;
            // The method returns at once; the thread waits one second before converting, so a
            // reader of recordCover sooner than that, or after a failed conversion, finds no JPEG.
            new Thread() {
                @Override
                public void run() {
                    File bmpFile = new File(path);
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    changePictureFormat(bmpFile, new File(jpgFile));
                }
            }.start();
        }
    }

    /**
     * For type 1, rind R and time T the result is <fileRootPath>/R/Photos/T.bmp as an absolute
     * path; the folder is created as a side effect, and the result of mkdirs is not checked.
     */
    public static String getFilePath(int type, String rind, String time) {
        String format;
        if (type == TYPE_FILE_PHOTO) {
            format = ".bmp";
        } else {
            format = ".mkv";
        }
        File fileRoot = new File(ConstantsValues.fileRootPath, rind + "/" + (type == TYPE_FILE_PHOTO ? "Photos" : "Records"));
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        File file = new File(ConstantsValues.fileRootPath, rind + "/" + (type == TYPE_FILE_PHOTO ? "Photos" : "Records") + "/" + time + format);
        return file.getAbsolutePath();
    }

    /**
     * Does nothing when voice is off. One MediaPlayer is created on first use and reused. A failed
     * prepare is printed, the player is released and nothing is played; the next call creates a new one.
     */
    public static void soundNotice(Context context) {

        // Sound is skipped entirely when Config reports voice as off, before any player is
        // created.
        if (!Config.isVoiceOpen()) {
            return;
        }
        try {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (mCallPlayer == null) {
                mCallPlayer = new MediaPlayer();
                mCallPlayer.setDataSource(context, notification);
                mCallPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mCallPlayer.setLooping(false);
                try {
                    mCallPlayer.prepare();

                } catch (Exception e) {
                    e.printStackTrace();
                    mCallPlayer.release();
                    mCallPlayer = null;
                    return;
                }
            }
            // A reused player resumes from the position left by the timer below, which rewinds it
            // to 0 after each play.
            mCallPlayer.start();
            // Every call creates its own Timer; after 2000 ms the task pauses and rewinds the
            // shared player if it is still playing, so each notice lasts at most about two
            // seconds.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mCallPlayer != null && mCallPlayer.isPlaying()) {
                        mCallPlayer.pause();
                        mCallPlayer.seekTo(0);
                    }
                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void vibratorNotice(Context context) {
        try {
            mVibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrator reads the pattern as alternating off and on durations: three 500 ms pulses,
            // each preceded by a 100 ms pause, and -1 means it does not repeat.
            long[] pattern = {100L, 500L, 100L, 500L, 100L, 500L}; // warn
            mVibrator.vibrate(pattern, -1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Null arguments return false. The target is created first. If the source cannot be decoded,
     * it returns false and keeps the source, leaving an empty target. If writing fails, it returns
     * false and keeps the source. Otherwise the source is deleted and true means the target exists.
     */
    private static boolean changePictureFormat(File sourceFile, File targetFile) {
        if (sourceFile == null || targetFile == null) {
            return false;
        }

        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }

        FileOutputStream fos = null;
        boolean written = false;

        try {
            fos = new FileOutputStream(targetFile);
            // Quality 100 is the highest JPEG quality, and written only becomes true if compress
            // reports success.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            written = compressed;

        } catch (FileNotFoundException e1) {
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    fos = null;
                } catch (IOException e1) {
                    // A failed close also counts as a failed write, so the source BMP is then
                    // kept.
                    written = false;
                }
            }
        }

        if (!written) {
            return false;
        }

        if (sourceFile.exists()) {
            sourceFile.delete();
        }
        return targetFile.exists();
    }

    /**
     * 连接热点
     *
     * @param wifiManager
     * @param ssid
     * @param psw
     * @return
     */
    public static int connectAp(WifiManager wifiManager, String ssid, String psw) {
        //连接AP热点
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // The SSID is wrapped in double quotes on every SDK level.
        wifiConfig.SSID = "\"" + ssid + "\"";
        // The passphrase needs the same quoting as the SSID to be read as a WPA text key.
        wifiConfig.preSharedKey = "\"" + psw + "\"";
        // Marking the network hidden makes the device probe for it even if it is not in current
        // scan results.
        wifiConfig.hiddenSSID = true;
        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        // Both TKIP and CCMP are allowed as group and pairwise ciphers with WPA-PSK key
        // management, so either WPA or WPA2 style access points can match.
        wifiConfig.allowedGroupCiphers
                .set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedGroupCiphers
                .set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedKeyManagement
                .set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.CCMP);
        // addNetwork returns -1 when the configuration is refused; that value is passed on to
        // enableNetwork and returned, so callers must check for -1.
        int netId = wifiManager.addNetwork(wifiConfig);
        wifiManager.enableNetwork(netId, true);
        return netId;
    }

    /**
     * 关闭热点
     */
    public static void closedAp(WifiManager wifiManager) {
        try {
            // These WifiManager hotspot methods are looked up by reflection; if one does not
            // exist, getMethod throws and the catch only prints it, so the hotspot is left as it
            // was.
            Method method = WifiManager.class.getMethod("getWifiApState");
            if (method != null) {

                Integer result = (Integer) method.invoke(wifiManager);
                // Only a reflected state equal to 13 leads to the switch-off steps; any other
                // state returns without action.
                if (result != null && result == 13) {// 热点打开的状态下
                    // 关闭
                    method = WifiManager.class
                            .getMethod("getWifiApConfiguration");
                    if (method != null) {
                        WifiConfiguration configuration = (WifiConfiguration) method
                                .invoke(wifiManager);
                        // The current hotspot configuration is passed back together with false to
                        // turn the hotspot off.
                        method = wifiManager
                                .getClass()
                                .getMethod(
                                        "setWifiApEnabled",
                                        WifiConfiguration.class,
                                        boolean.class);
                        method.invoke(wifiManager, configuration, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 特定AP是否存在
     *
     * @param wifiManager
     * @param apName
     * @return
     */
    public static boolean isExit(WifiManager wifiManager, String apName) {
        boolean bRet = false;
        // A case-sensitive exact match on SSID; the loop stops at the first access point that
        // matches.
        List<ScanResult> list = wifiManager.getScanResults();
        for (ScanResult result : list) {
            if (result.SSID.equals(apName)) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * 获取wifi具体的一个配置信息
     *
     * @param mWifiManager
     * @return
     */
    public static WifiConfiguration getApConf(WifiManager mWifiManager) {
        WifiConfiguration conf = null;
        Method method;
        try {
            method = WifiManager.class
                    .getMethod("getWifiApConfiguration");
            if (method != null) {
                // conf stays null when the method is missing, throws, or returns null.
                Object obj = method.invoke(mWifiManager);
                if (obj != null) {
                    conf = (WifiConfiguration) obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conf;
    }

    /**
     * Creates the log folder on demand, so XtCrashHandler can write into it without checking
     * first.
     */
    public static File getLogFolder() {
        File fileFolder = new File(ConstantsValues.LOG_PATH);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return fileFolder;
    }

    public static File getQrFolder() {
        File fileFolder = new File(ConstantsValues.QR_PATH);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return fileFolder;
    }

    public static boolean isTableDevice(Context mCtx) {
        int screenLayout = mCtx.getResources().getConfiguration().screenLayout;
        // The masked size bits are compared as ordered values, so large and xlarge screens count
        // as tablets and small or normal ones do not.
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        } else {
            return false;
        }
    }

    //判断是否快速点击
    public static boolean isFastClick() {
        // Returns true when the previous call was less than 1000 ms ago. lastClickTime is updated
        // on every call, including rejected ones: calls at 0, 400 and 1300 ms give false, true and
        // true (900 ms gap), so steady rapid clicking keeps being rejected.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
