// Stand-in for the JMessage SDK's JMessageClient (no server): keeps the logged-in user, the event
// receivers and the messages sent; deliver(event) hands an incoming event to the receivers.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class JMessageClient {
    private static UserInfo myInfo;
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static final List<Message> sentMessages = new CopyOnWriteArrayList<>();

    /** No server to ask: the user given becomes the logged-in user. */
    public static void login(String userName, String password, BasicCallback callback) {
        myInfo = new UserInfo(userName, null);
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }

    public static void logout() {
        myInfo = null;
    }

    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static Message createSingleCustomMessage(String userName, String appKey, Map<String, String> valuesMap) {
        CustomContent content = new CustomContent();
        content.setAllValues(valuesMap);
        return new Message(myInfo, new UserInfo(userName, appKey), content);
    }

    /** Keeps the message (see getSentMessages) and reports the result to its send-complete callback. */
    public static void sendMessage(Message message) {
        boolean loggedIn = myInfo != null;
        if (loggedIn) {
            sentMessages.add(message);
        }
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (callback != null) {
            if (loggedIn) {
                callback.gotResult(0, "Success");
            } else {
                callback.gotResult(1, "user not logged in");
            }
        }
    }

    public static List<Message> getSentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(sentMessages));
    }

    public static String getSdkVersionString() {
        return null;
    }

    public static boolean deleteSingleConversation(String userName, String appKey) {
        return false;
    }

    public static boolean deleteGroupConversation(long groupId) {
        return false;
    }

    /**
     * Hands an incoming event (MessageEvent, OfflineMessageEvent, LoginStateChangeEvent, ...) to every
     * registered receiver, by its public onEvent / onEventMainThread method taking that event type;
     * onEventMainThread runs on the main thread.
     */
    public static void deliver(Object event) {
        for (Object receiver : receivers) {
            for (Method m : receiver.getClass().getMethods()) {
                if (m.getParameterCount() != 1 || !m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (m.getName().equals("onEvent")) {
                    invoke(m, receiver, event);
                } else if (m.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(m, receiver, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> invoke(m, receiver, event));
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object receiver, Object event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
