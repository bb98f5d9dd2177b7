// Stand-in for the messaging SDK's MessageTimeComparator: no IM server here; plain defaults.
package cn.zensaro.biz.api;

import cn.jpush.im.android.api.model.Message;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator<Message> {
    public int compare(Message a, Message b) { return 0; }
}
