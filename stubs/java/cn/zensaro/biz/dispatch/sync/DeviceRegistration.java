// Stand-in for the messaging SDK's DeviceRegistration: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.sync;

import android.content.Context;

public class DeviceRegistration {
    public static void setRegistered(Context c, boolean b) { }
}
