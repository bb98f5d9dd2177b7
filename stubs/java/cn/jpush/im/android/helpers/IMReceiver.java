// Stand-in for the messaging SDK's IMReceiver: no IM server here; plain defaults.
package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IMReceiver extends BroadcastReceiver {
    public void onReceive(Context c, Intent i) { }
}
