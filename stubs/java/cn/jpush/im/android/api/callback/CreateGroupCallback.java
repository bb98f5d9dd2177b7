// Stand-in for the messaging SDK's CreateGroupCallback: no IM server here; plain defaults.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class CreateGroupCallback extends BasicCallback {
}
