// Stand-in for the messaging SDK's NativeHttpClient: no IM server here; plain defaults.
package cn.zensaro.network.nativehttp.download;

public class NativeHttpClient {
    public static void download(String url, DownloadTask t) { }
}
