/*
 * Builds paths for per-user, per-media image, cache, thumbnail and temp files under an app
 * directory. It also offers basic file work: writing a bitmap as PNG, copying, reading a file into
 * memory and recursive deletion. Every path builder goes through joinPath, which puts a fixed
 * folder from the strings table after the app directory and then appends the non-empty parts.
 * deleteCachedFile removes the per-media folder under which the build methods place their paths.
 * The static block fills the strings table, the two directory names and the external storage root.
 */
package cn.zensaro.storage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.zensaro.common.log.Logger;

public final class StorageUtils {
    private static final String[] strings;
    private static final String imageDirName;
    private static final String cacheDirName;
    /**
     * Public and not final; set once at class load from the external storage directory.
     */
    public static String externalRoot;


    /**
     * Returns the File even when writing failed, because the IOException is logged and not
     * rethrown; only a null bitmap or path gives null. Parent folders are created only when the
     * file does not yet exist.
     */
    public static File compressToFile(Bitmap src, String outPath) {
        if (src!=null&&outPath!=null){
            File file = new File(outPath);
            BufferedOutputStream os = null;
            try {
                if (!file.exists()){
                    file.getParentFile().mkdirs();
                }
                os = new BufferedOutputStream(new FileOutputStream(file));
                src.compress(Bitmap.CompressFormat.PNG,100,os);

            } catch (IOException e) {
                Logger.warn(strings[1], strings[0], e);
            } finally {
                if (os!=null){
                    try {
                        os.close();
                    } catch (IOException e) {
                        Logger.debugException(strings[1], e.getMessage(), e);
                    }
                }
            }
            return file;
        }

        return null;
    }

    /**
     * Ensures the directory exists but does not create the file, so the returned File may not
     * exist on disk.
     */
    public static File getOrCreateFile(String path, String filename) {
        File root = new File(path);
        if (!root.exists()) {
            root.mkdirs();
        }

        return new File(path, filename);
    }

    /**
     * Example with / as separator: joinPath("/a", "u", "", "k") gives /a/S/u/k, where S is
     * strings[10]. TextUtils.isEmpty treats null as empty, so null parts are skipped too.
     */
    private static String joinPath(String first, String... elements) {
        String path = first + File.separator + strings[10];

        for(String subPath : elements) {
            if(!TextUtils.isEmpty(subPath)) {
                path += File.separator + subPath;
            }
        }

        return path;
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; a failed delete is
     * only logged and the walk continues.
     */
    private static void deleteRecursive(File path) {
        if(path.isDirectory()) {
            File[] children = path.listFiles();

            for(File child : children) {
                deleteRecursive(child);
            }
        }

        if(!path.delete()) {
            Logger.debug(strings[1], new StringBuilder(strings[4]).append(path).toString());
        }

    }

    /**
     * Copies in 1 KB chunks, and read errors propagate to the caller. Parent folders are made only
     * when dest does not yet exist, and an existing dest is overwritten.
     */
    public static void copyFile(File source, File dest) throws IOException {
        Logger.debug(strings[1], new StringBuilder(strings[8]).append(source).append(strings[9]).append(dest).toString());
        if(!dest.exists()) {
            dest.getParentFile().mkdirs();
        }

        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];

            int n;
            while((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
            }
        } finally {
            if(input != null) {
                input.close();
            }

            if(output != null) {
                output.close();
            }

        }

    }

    /**
     * Plain concatenation; cacheDirName already starts with a separator, so appDir should not end
     * with one.
     */
    public static String cacheDir(String appDir) {
        return appDir + cacheDirName;
    }

    public static String cacheFilePath(String appDir, String filename) {
        return cacheDir(appDir) + File.separator + filename;
    }

    public static String buildCachePath(String appDir, String username, String type, String mediaId, String appKey) {
        // Empty string when mediaId is empty or type is null. Otherwise the parts are username,
        // appKey, type joined to mediaId, strings[5] and strings[7], with empty parts skipped.
        return TextUtils.isEmpty(mediaId) || type == null?"":joinPath(appDir, new String[]{username, appKey, type + "" + mediaId, strings[5], strings[7]});
    }

    public static String imageDir(String appDir) {
        return appDir + imageDirName;
    }

    public static String imageFilePath(String appDir, String filename) {
        return imageDir(appDir) + File.separator + filename;
    }

    public static String buildImagePath(String appDir, String username, String type, String mediaId, String appKey) {
        // Same layout as the cache path but ending in strings[6].
        return TextUtils.isEmpty(mediaId) || type == null?"":joinPath(appDir, new String[]{username, appKey, type + "" + mediaId, strings[5], strings[6]});
    }

    public static String buildThumbPath(String appDir, String username, String type, String mediaId, String appKey) {
        // One level shorter than the image path, ending in strings[3] directly under the media
        // folder.
        return TextUtils.isEmpty(mediaId) || type == null?"":joinPath(appDir, new String[]{username, appKey, type + "" + mediaId, strings[3]});
    }

    public static String buildTempPath(String appDir, String username, String type, String mediaId, String appKey) {
        // Same guard as the other builders written the other way round, ending in strings[2].
        return !TextUtils.isEmpty(mediaId) && type != null?joinPath(appDir, new String[]{username, appKey, type + "" + mediaId, strings[2]}):"";
    }

    /**
     * Loads the whole file into memory, returning null when the file is missing or a read fails.
     * Closing a ByteArrayOutputStream has no effect, so toByteArray after close still returns the
     * data.
     */
    public static byte[] readFileBytes(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];

            int nRead;
            while((nRead = fis.read(b)) != -1) {
                bos.write(b, 0, nRead);
            }

            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the whole per-media folder, which holds every path the four build methods produce
     * for the same arguments.
     */
    public static void deleteCachedFile(String appDir, String username, String type, String mediaId, String appKey) {
        String cachePath = "";
        if(!TextUtils.isEmpty(mediaId) && type != null) {
            cachePath = joinPath(appDir, username, appKey, type + "" + mediaId);
        }

        File cache = new File(cachePath);
        deleteRecursive(cache);
    }

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each character is XOR-ed with a key that repeats every five positions
            do {
                int mod = index % 5;
                chars[index] = (char) (chars[index] ^ (mod == 0 ? 43 : mod == 1 ? 12 : mod == 2 ? 63 : mod == 3 ? 86 : 27));
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;

        // both directory names are placed under the same parent folder
        String[] encodedDirNames = {"", ""};
        String[] dirPaths = new String[encodedDirNames.length];
        for (int n = 0; n < encodedDirNames.length; n++) {
            char[] chars = encodedDirNames[n].toCharArray();
            int index = 0;
            do {
                int mod = index % 5;
                chars[index] = (char) (chars[index] ^ (mod == 0 ? 43 : mod == 1 ? 12 : mod == 2 ? 63 : mod == 3 ? 86 : 27));
                index++;
            } while (index < chars.length);
            // Each name becomes separator, strings[5], separator, name, so imageDir and cacheDir
            // yield appDir/strings[5]/name. This needs the strings table, which is why this loop
            // runs after the first one.
            dirPaths[n] = File.separator + strings[5] + File.separator + new String(chars).intern();
        }
        imageDirName = dirPaths[0];
        cacheDirName = dirPaths[1];
        externalRoot = Environment.getExternalStorageDirectory() + "";
    }
}
