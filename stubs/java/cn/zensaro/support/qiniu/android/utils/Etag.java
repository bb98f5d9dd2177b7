// Stand-in for the messaging SDK's shaded Qiniu Etag: plain defaults.
package cn.zensaro.support.qiniu.android.utils;

import java.io.File;
import java.io.IOException;

public class Etag {
    public static String file(File f) throws IOException { return null; }
}
