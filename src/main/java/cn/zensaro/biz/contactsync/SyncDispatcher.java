/*
 * Routes read-state sync batches by type to a handler. handleUpdate takes the type from the url or
 * from the first item's event type, creates a ReadCntUpdateTask for 200 or a ReadReceiptTask for
 * 201, and runs its process step. syncList then calls finish on the handler so it can report
 * through the callback. The handler is kept in a field between the two calls, which makes
 * handleUpdate a precondition for syncList doing anything.
 */
package cn.zensaro.biz.contactsync;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.protocol.dispatch.MessageProto;
import cn.zensaro.biz.readstate.ReadCntUpdateTask;
import cn.zensaro.biz.readstate.ReadReceiptTask;
import cn.zensaro.biz.readstate.SyncHandler;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class SyncDispatcher extends BaseSyncTask {
    private static final String[] TEXT;
    private static final String TAG;
    /**
     * Holds the handler that syncList will finish; it is null until handleUpdate sees type 200 or
     * 201.
     */
    private SyncHandler handler = null;

    // Decodes the string table.
    static {
        // Decodes two strings by XOR with a key picked by position modulo 5. The first pass fills
        // slot 0; the second fills slot 1 and then assigns TEXT and TAG.
        String[] strings = new String[2];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int count = length = chars.length;
            int pos = 0;
            int pending;
            if (count <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = keyIndex % 5;
                        int key = 3;
                        if (mod != 0) {
                            if (mod != 1) {
                                if (mod != 2) {
                                    if (mod != 3) {
                                        key = 101;
                                    }
                                } else {
                                    key = 90;
                                }
                            } else {
                                key = 124;
                            }
                        } else {
                            key = 40;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    if (state != 0) {
                        strings[index] = decoded;
                        state = 0;
                        index = 1;
                        encoded = "";
                        break;
                    }
                    strings[index] = decoded;
                    TEXT = strings;
                    TAG = SyncDispatcher.class.getSimpleName();
                    break outer;
                }
                pending = 1;
            }
        }
    }

    /**
     * Inclusive range, so only 200 and 201 match.
     */
    static boolean isSupportedType(int listType) {
        return listType >= 200 && listType <= 201;
    }

    @Override
    protected final void handleUpdate(String url, List<MessageProto.SyncItem> batch, int listType) {
        // The url takes priority over the batch; if neither yields a type, it stays 0. A parse
        // failure is logged and also leaves 0, which reaches the default branch.
        int type = 0;
        try {
            if (url != null) {
                String[] result = url.split("");
                type = Integer.parseInt(result[1]);
            } else if (batch != null && !batch.isEmpty()) {
                type = (int) batch.get(0).getEventType();
            }
        } catch (NumberFormatException e) {
            Logger.error(TAG, TEXT[0]);
        }
        // Type 200 goes to the read-count handler and 201 to the read-receipt handler, each given
        // the whole batch.
        switch (type) {
            case 200:
                this.handler = new ReadCntUpdateTask(batch);
                break;
            case 201:
                this.handler = new ReadReceiptTask(batch);
                break;
            default:
                Logger.warn(TAG, TEXT[1] + type);
                break;
        }
        // process runs on whatever handler the field holds after the switch.
        if (this.handler != null) {
            this.handler.process();
        }
    }

    @Override
    protected final void syncList(List<MessageProto.SyncItem> batch, BasicCallback callback) {
        // With no handler set, finish is not called and the callback is never invoked.
        if (this.handler != null) {
            this.handler.finish(callback);
        }
    }
}
