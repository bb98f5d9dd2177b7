// Stand-in for the messaging SDK's NativeHttpClient: no IM server here; plain defaults.
package cn.zensaro.network.nativehttp.client;

import android.content.Context;

public class NativeHttpClient {
    public NativeHttpClient(Context c) { }
}
