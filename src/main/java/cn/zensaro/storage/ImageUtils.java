/*
 * Decodes image files at a reduced sample size and writes bitmaps as PNG files into folders under
 * a given path. decodeSampledBitmap first reads only the image bounds and passes them to
 * computeSampledBitmap to choose an inSampleSize. It then decodes the pixels with that size.
 * saveSampledBitmap chains that decode with a write and recycles the bitmap afterwards. The save
 * methods differ only in which entry of the static strings table they append to the path as a
 * folder before calling writeBitmap.
 */
package cn.zensaro.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.zensaro.common.log.Logger;

public final class ImageUtils {
    private static final String[] strings;

    /**
     * The target edge is scalePercent times minDp, truncated; its square caps the pixel count and
     * the edge itself is the minimum side. Example: scalePercent 2.0 and minDp 150 give edge 300
     * and cap 90000. A 4000x3000 image then gives lowerBound ceil(sqrt(12000000/90000)) =
     * ceil(11.55) = 12 and upperBound min(13, 10) = 10, so roundedSize is 12 and the result is 16.
     */
    public static int computeSampledBitmap(BitmapFactory.Options opts, float scalePercent, int minDp) {
        Logger.debug(strings[2], new StringBuilder(strings[1]).append(scalePercent).append(strings[0]).append(minDp).toString());
        int widthTarget = (int)(scalePercent * minDp);
        int maxNumOfPixels = (int) Math.pow(widthTarget, 2.0D);
        int minSideLength = widthTarget;
        double w = opts.outWidth;
        double h = opts.outHeight;
        int lowerBound = maxNumOfPixels == -1?1: (int)Math.ceil(Math.sqrt(w * h / (double)maxNumOfPixels));
        int upperBound = minSideLength == -1?128: (int)Math.min(Math.floor(w / (double)minSideLength), Math.floor(h / (double)minSideLength));
        int roundedSize;
        // When the side-based bound is below the pixel-based bound, the larger pixel-based value
        // is taken so the pixel cap still holds.
        if(upperBound < lowerBound) {
            roundedSize = lowerBound;
        } else if(maxNumOfPixels == -1 && minSideLength == -1) {
            roundedSize = 1;
        } else if(minSideLength == -1) {
            roundedSize = lowerBound;
        } else {
            roundedSize = upperBound;
        }

        // small sizes are rounded up to a power of two, larger ones to a multiple of 8
        int sampleSize;
        // Example: roundedSize 5 doubles 1, 2, 4, 8 and yields 8, while roundedSize 10 yields (10
        // + 7) / 8 * 8 = 16.
        if(roundedSize <= 8) {
            sampleSize = 1;

            while(sampleSize < roundedSize) {
                sampleSize <<= 1;
            }
        } else {
            sampleSize = (roundedSize + 7) / 8 * 8;
        }

        Logger.debug(strings[2], strings[4] + opts.outWidth + strings[5] + opts.outHeight);
        Logger.debug(strings[2], strings[3] + sampleSize);
        return sampleSize;
    }

    /**
     * Reads the same file twice. The first pass fills only outWidth and outHeight, in the caller's
     * options or in a fresh set when null. The caller's object is left with inJustDecodeBounds set
     * to true. The second pass uses new options carrying the computed sample size and returns
     * whatever BitmapFactory gives, which is null when the file cannot be decoded.
     */
    public static synchronized Bitmap decodeSampledBitmap(String location, BitmapFactory.Options options, int minDp, float scalePercent) {
        BitmapFactory.Options dopts = options;
        if(options == null) {
            dopts = new BitmapFactory.Options();
        }

        dopts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(location, dopts);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = computeSampledBitmap(dopts, scalePercent, minDp);
        opts.outWidth = dopts.outWidth;
        opts.outHeight = dopts.outHeight;
        // Must be false so that the second decode allocates pixels instead of returning only
        // bounds.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(location, opts);
    }

    public static synchronized String saveBitmap(String path, Bitmap bitmap, String fileName) {
        return writeBitmap(path, bitmap, strings[6], fileName);
    }

    /**
     * Folder and file name are concatenated with no separator added, so callers supply their own
     * separators. The result is the absolute path, or null for a null bitmap or when creating or
     * writing the file throws. PNG is lossless, so the quality value 80 does not change the
     * output.
     */
    private static synchronized String writeBitmap(String path, Bitmap bitmap, String folder, String fileName) {
        if(bitmap == null) {
            return null;
        } else {
            FileOutputStream fos = null;
            File folderFd = new File(path + "" + folder);
            if(!folderFd.exists()) {
                // If the folder cannot be made, file creation below throws and the method returns
                // null.
                folderFd.mkdirs();
            }

            String filePath = null;

            try {
                File file = new File(folderFd.getAbsoluteFile() + "" + fileName);
                // Returns false when the file already exists; the stream opened next truncates and
                // overwrites it.
                file.createNewFile();
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                // Set only after compress and flush succeed, so any exception leaves the result
                // null.
                filePath = file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return filePath;
        }
    }

    /**
     * Decodes with a fixed minDp of 150 and writes under folderPath. The bitmap is then recycled,
     * since only the saved file is returned. A failed decode yields null.
     */
    public static String saveSampledBitmap(String path, BitmapFactory.Options options, float scalePercent, String fileName, String folderPath) {
        Bitmap b = decodeSampledBitmap(path, options, 150, scalePercent);
        String rePath = null;
        if(b != null) {
            rePath = saveBitmapToDir(folderPath, b, fileName);
            b.recycle();
        }

        return rePath;
    }

    public static synchronized String saveBitmapToStorage(String path, Bitmap bitmap, String fileName) {
        return writeBitmap(path, bitmap, strings[8], fileName);
    }

    private static synchronized String saveBitmapToDir(String path, Bitmap bitmap, String fileName) {
        return writeBitmap(path, bitmap, strings[7], fileName);
    }

    static {
        // Builds the interned table behind the log tags, log text and folder suffixes used by the
        // methods above.
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each character is XOR-ed with a key that repeats every five positions
            do {
                int mod = index % 5;
                chars[index] = (char) (chars[index] ^ (mod == 0 ? 66 : mod == 1 ? 39 : mod == 2 ? 3 : mod == 3 ? 76 : 121));
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
