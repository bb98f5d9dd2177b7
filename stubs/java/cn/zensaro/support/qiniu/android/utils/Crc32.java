// Stand-in for the messaging SDK's shaded Qiniu Crc32: plain defaults.
package cn.zensaro.support.qiniu.android.utils;

import java.io.File;
import java.io.IOException;

public class Crc32 {
    public static long file(File f) throws IOException { return 0; }
}
