// Stand-in for the messaging SDK's ConversationStore: no IM server here; plain defaults.
package cn.zensaro.biz.store;

import cn.jpush.im.android.api.enums.ConversationType;

public class ConversationStore {
    public static void update(String a, String b, ConversationType t, int i) { }
    public static void reset() { }
}
