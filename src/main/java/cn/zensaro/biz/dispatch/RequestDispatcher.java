/*
 * Turns each client request of the messaging SDK into a task object and hands it to
 * ResponseHelper.submit. Most request methods take the same path: read AppInfo.getUid(), and if it
 * is 0 post code 871300 through ApiHelper.postResult and stop; otherwise build the task, attach
 * the caller's callback, store the task in the shared pendingRequests map under its request id,
 * and submit it. Login, logout and resetState manage the session as a whole: login clears queued
 * work and per-user caches before it sends a LoginTask, and logout sends its task and then wipes
 * the same state. A HeartbeatHandler on the main looper keeps sending a read-receipt sync request
 * while a uid is set.
 */
package cn.zensaro.biz.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.MultiSpHelper;
import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.SdkState;
import cn.zensaro.biz.api.ApiCache;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.api.AsyncHelper;
import cn.zensaro.biz.api.StringUtils2;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.GroupMemberCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.dispatch.sync.DeviceRegistration;
import cn.zensaro.biz.dispatch2.MessageDispatcher;
import cn.zensaro.biz.dispatch2.SyncManager;
import cn.zensaro.biz.dispatch.task.AcceptFriendTask;
import cn.zensaro.biz.dispatch.task.AddBlacklistTask;
import cn.zensaro.biz.dispatch.task.AddFriendTask;
import cn.zensaro.biz.dispatch.task.AddGroupManagersTask;
import cn.zensaro.biz.dispatch.task.AddGroupMembersTask;
import cn.zensaro.biz.dispatch.task.AddKeepersTask;
import cn.zensaro.biz.dispatch.task.AddNoDisturbUsersTask;
import cn.zensaro.biz.dispatch.task.AddSilencedMembersTask;
import cn.zensaro.biz.dispatch.task.BlockGroupMembersTask;
import cn.zensaro.biz.dispatch.task.ChatRoomMessageTask;
import cn.zensaro.biz.dispatch.task.ConversationAckTask;
import cn.zensaro.biz.dispatch.task.ConversationStateTask;
import cn.zensaro.biz.dispatch.task.CreateGroupTask;
import cn.zensaro.biz.dispatch.task.DeclineFriendTask;
import cn.zensaro.biz.dispatch.task.DeleteConversationTask;
import cn.zensaro.biz.dispatch.task.DeleteFriendTask;
import cn.zensaro.biz.dispatch.task.DissolveGroupTask;
import cn.zensaro.biz.dispatch.task.EnterChatRoomTask;
import cn.zensaro.biz.dispatch.task.EventAckTask;
import cn.zensaro.biz.dispatch.task.ExitGroupTask;
import cn.zensaro.biz.dispatch.task.GroupApplyTask;
import cn.zensaro.biz.dispatch.task.GroupApprovalTask;
import cn.zensaro.biz.dispatch.task.GroupMessageTask;
import cn.zensaro.biz.dispatch.task.InviteMembersTask;
import cn.zensaro.biz.dispatch.task.JoinGroupTask;
import cn.zensaro.biz.dispatch.task.LeaveChatRoomTask;
import cn.zensaro.biz.dispatch.task.LoginTask;
import cn.zensaro.biz.dispatch.task.LogoutTask;
import cn.zensaro.biz.dispatch.task.MessageTask;
import cn.zensaro.biz.dispatch.task.PrimaryFetchTask;
import cn.zensaro.biz.dispatch.task.ReadReceiptTask;
import cn.zensaro.biz.dispatch.task.ReceiptAckTask;
import cn.zensaro.biz.dispatch.task.RegisterDeviceTask;
import cn.zensaro.biz.dispatch.task.RemoveBlacklistTask;
import cn.zensaro.biz.dispatch.task.RemoveGroupManagersTask;
import cn.zensaro.biz.dispatch.task.RemoveGroupMembersTask;
import cn.zensaro.biz.dispatch.task.RemoveKeepersTask;
import cn.zensaro.biz.dispatch.task.RemoveNoDisturbUsersTask;
import cn.zensaro.biz.dispatch.task.RemoveSilencedMembersTask;
import cn.zensaro.biz.dispatch.task.ReportMembersTask;
import cn.zensaro.biz.dispatch.task.RetractMessageTask;
import cn.zensaro.biz.dispatch.task.SecondaryFetchTask;
import cn.zensaro.biz.dispatch.task.SendMessageTask;
import cn.zensaro.biz.dispatch.task.SetGroupFlagTask;
import cn.zensaro.biz.dispatch.task.SetGroupOptionTask;
import cn.zensaro.biz.dispatch.task.SetMemberNicknameTask;
import cn.zensaro.biz.dispatch.task.SetMembersSilenceTask;
import cn.zensaro.biz.dispatch.task.SetNoDisturbTask;
import cn.zensaro.biz.dispatch.task.SetUserOptionTask;
import cn.zensaro.biz.dispatch.task.ShieldGroupTask;
import cn.zensaro.biz.dispatch.task.SingleMessageTask;
import cn.zensaro.biz.dispatch.task.TransCommandTask;
import cn.zensaro.biz.dispatch.task.UnblockGroupMembersTask;
import cn.zensaro.biz.dispatch.task.UnshieldGroupTask;
import cn.zensaro.biz.dispatch.task.UpdateGroupInfoTask;
import cn.zensaro.biz.dispatch.task.UpdateGroupNameTask;
import cn.zensaro.biz.dispatch.task.UpdateMemberTask;
import cn.zensaro.biz.dispatch.task.UpdatePasswordTask;
import cn.zensaro.biz.dispatch.task.UpdateProfileTask;
import cn.zensaro.biz.dispatch.task.UpdateUserFieldTask;
import cn.zensaro.biz.download.DownloadManager;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.group.ChatMessage;
import cn.zensaro.biz.group.Conversation2;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.biz.manager.ConversationManager;
import cn.zensaro.biz.i.GroupManager;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.session.SessionStore;
import cn.zensaro.biz.store.ConversationStore;
import cn.zensaro.biz.store.model.ProfileUpdate;
import cn.zensaro.common.callback.SendCallback;
import cn.zensaro.common.concurrent.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.db.DbSession;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Every member is static, so callers use the dispatcher without holding an instance.
 */
public final class RequestDispatcher
{
  /**
   * Log tags, log texts, preference keys and result descriptions, filled once by the static block
   * below. Methods refer to entries by fixed index, for example stringTable[0] as the description
   * posted with code 871300, so entries must not be reordered or removed.
   */
  private static final String[] stringTable;
  // Tasks waiting for a response, keyed by request id
  public static Map<Long, MessageTask> pendingRequests;
  /**
   * The one handler that drives the heartbeat. Message what 1 is the only kind it acts on, and
   * startHeartbeat, restartHeartbeat and stopHeartbeat all schedule or remove that same message.
   */
  private static Handler heartbeatHandler;

  // Decodes the string table
  static
  {
    // Holds 79 entries, which matches the size of decoded below; an index used elsewhere must stay
    // below 79.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[79];
    // Each character is XORed with one of five values chosen by its position modulo 5: positions
    // 0, 5 and 10 use 87, positions 1, 6 and 11 use 72, and position 7 (7 % 5 = 2) uses 50. XOR
    // undoes itself, so running the same loop on the output would give back the input.
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do
      {
        int keyIndex = pos % 5;
        chars[pos] = (char)(chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 51 : 125 : 50 : 72 : 87));
        pos++;
      }
      while (pos < chars.length);
      // Interning makes equal table strings share one instance.
      decoded[index] = new String(chars).intern();
    }
    stringTable = decoded;
    // Wrapped in a synchronized map because callers' threads, the login callable on Task's
    // executor and the heartbeat all touch it. Single put, get and clear calls are synchronized,
    // but iterating over the map would need a lock on the map itself. A second put with the same
    // request id replaces the earlier task.
    pendingRequests = Collections.synchronizedMap(new HashMap<Long, MessageTask>());
    // The handler is bound to the main looper when the class loads, so heartbeat messages are
    // delivered on the main thread; handleMessage therefore hands the real work to Task.execute.
    heartbeatHandler = new HeartbeatHandler(Looper.getMainLooper());
  }

  /**
   * Polls the preference at stringTable[50] until it leaves -1, sleeping 2 seconds between reads
   * for at most 30 seconds (15 sleeps, at waited 0, 2000, ..., 28000), then maps the state to a
   * result. Returns true only for state 0. On failure it has already posted the code to callback,
   * so callers just return. The sleeps block the calling thread, which is why login calls this
   * inside Task.execute.
   */
  public static boolean checkLoginState(Context context, BasicCallback callback)
  {
    int state = MultiSpHelper.getInt(context, stringTable[50], -1);
    for (long waited = 0L; (-1 == state) && (waited < 30000L); waited += 2000L)
    {
      try
      {
        Thread.sleep(2000L);
      }
      catch (InterruptedException exception)
      {
        // An interrupt only prints the stack trace; the loop keeps polling until the state changes
        // or the 30 second limit is reached.
        exception.printStackTrace();
      }
      state = MultiSpHelper.getInt(context, stringTable[50], -1);
    }
    boolean failed;
    String description;
    int code;
    // A state still at -1 after the whole wait is reported as code 871504 with stringTable[48].
    if (state != -1)
      if (state == 0)
      {
        failed = false;
        description = stringTable[53];
        code = 0;
      }
      else
      {
        failed = true;
        // States 1005 to 1009 are translated into SDK codes; for example, 1006 becomes 871505 with
        // description stringTable[55]. Any other nonzero state is passed through unchanged as the
        // code with stringTable[54], so state 1010 reports code 1010.
        switch (state)
        {
        default:
          code = state;
          description = stringTable[54];
          break;
        case 1005:
          code = 871501;
          description = stringTable[49];
          break;
        case 1006:
          code = 871505;
          description = stringTable[55];
          break;
        case 1007:
          code = 871506;
          description = stringTable[52];
          break;
        case 1008:
          code = 871502;
          description = stringTable[56];
          break;
        case 1009:
          code = 871503;
          description = stringTable[51];
        }
      }
    else
    {
      failed = true;
      code = 871504;
      description = stringTable[48];
    }
    if (failed)
      ApiHelper.postResult(callback, code, description);
    return !failed;
  }

  /**
   * Drops work that is queued but not yet started on the Task, media download and HTTP executors,
   * and cancels pending database work through DbSession. Clearing a ThreadPoolExecutor's queue
   * does not stop tasks that are already running. The casts need each executor to be a
   * ThreadPoolExecutor, or a ClassCastException is thrown.
   */
  private static void clearPendingTasks()
  {
    ((ThreadPoolExecutor)Task.executor).getQueue().clear();
    DbSession.cancelPending();
    ((ThreadPoolExecutor)MediaDownloader.executor).getQueue().clear();
    ((ThreadPoolExecutor)AbstractTask.httpTaskExecutor).getQueue().clear();
  }

  /**
   * Shared body of the three sendMessage overloads; options may be null. The returned Result only
   * says whether the request was queued (code 0) or refused locally; the delivery outcome arrives
   * later through sendCallback.
   */
  private static Result sendMessageInternal(long targetId, MessageSendingOptions options, Message message, long requestId, SendCallback sendCallback)
  {
    Result r = new Result();
    long uid = AppInfo.getUid();
    // A uid of 0 is what resetState leaves behind, so sends made before login or after logout are
    // refused with 871300.
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[72] + uid);
      return r.setCode(871300).setDescription(stringTable[0]);
    }
    SendMessageTask sendTask = null;
    // Local file paths are removed from the result of clone() rather than from the caller's
    // reference. The JSON built from the clone leaves the paths out, while the message object
    // handed to the task is the original.
    ChatMessage chatMessage = (ChatMessage)((ChatMessage)message).clone();
    switch (chatMessage.getContentType())
    {
    case image:
      ImageContent imageContent = (ImageContent)chatMessage.getContent();
      imageContent.setLocalThumbnailPath(null);
      imageContent.setLocalPath(null);
      break;
    case voice:
      ((VoiceContent)chatMessage.getContent()).setLocalPath(null);
      break;
    case file:
      ((FileContent)chatMessage.getContent()).setLocalPath(null);
      break;
    default:
      break;
    }
    // Compound contents clear their own local data, whatever branch the content-type switch above
    // took.
    if ((chatMessage.getContent() instanceof CompoundContent))
      ((CompoundContent)chatMessage.getContent()).clearLocalInfosWhenSend();
    String json;
    if (chatMessage != null)
    {
      Logger.verbose(stringTable[70], stringTable[68] + chatMessage.toString());
      json = chatMessage.toJson();
      Logger.verbose(stringTable[70], stringTable[71] + json);
    }
    else
    {
      json = null;
    }
    Logger.info(stringTable[2], stringTable[69] + json.length());
    // The serialized JSON must contain the marker stringTable[67]. If it does not, 871318 is
    // returned and nothing is registered or submitted.
    if (!json.contains(stringTable[67]))
      return r.setCode(871318).setDescription(stringTable[73]);
    // The task type comes from the original message's target type. ChatRoomMessageTask takes uid
    // before requestId, the reverse of the single and group constructors, so arguments must not be
    // copied between these cases unchanged.
    ConversationType conversationType = message.getTargetType();
    switch (conversationType)
    {
    case single:
      sendTask = new SingleMessageTask(targetId, json, requestId, uid, options, message);
      break;
    case group:
      sendTask = new GroupMessageTask(targetId, json, requestId, uid, options, message);
      break;
    case chatroom:
      sendTask = new ChatRoomMessageTask(targetId, json, uid, requestId, message);
      break;
    default:
      break;
    }
    // The task is registered before it is submitted, so the entry already exists by the time the
    // task runs.
    pendingRequests.put(Long.valueOf(requestId), sendTask);
    Context context = SdkState.context;
    ResponseHelper.submit(sendTask, sendCallback);
    // Code 0 with stringTable[53], the same description checkLoginState uses for success.
    return r.setCode(0).setDescription(stringTable[53]);
  }

  /**
   * Passes null sending options.
   */
  public static Result sendMessage(long targetId, Message message, long requestId, SendCallback sendCallback)
  {
    return sendMessageInternal(targetId, null, message, requestId, sendCallback);
  }

  /**
   * Forwards the caller's options; only the argument order differs from sendMessageOptionsFirst.
   */
  public static Result sendMessageWithOptions(long targetId, Message message, MessageSendingOptions options, long requestId, SendCallback sendCallback)
  {
    return sendMessageInternal(targetId, options, message, requestId, sendCallback);
  }

  /**
   * Same as sendMessageWithOptions, with the options placed before the message.
   */
  public static Result sendMessageOptionsFirst(long targetId, MessageSendingOptions options, Message message, long requestId, SendCallback sendCallback)
  {
    return sendMessageInternal(targetId, options, message, requestId, sendCallback);
  }

  /**
   * Wipes the per-user state: session store, notifications, received-id set, conversation, user,
   * group and member caches, sync state, token flag, API cache, downloads and pending requests,
   * then clears the credentials and sets the uid to 0. Clearing pendingRequests means tasks still
   * waiting for responses can no longer be found by request id.
   */
  public static void resetState()
  {
    SessionStore.clear();
    MessageNotifier.getInstance().clear();
    MessageDispatcher.receivedIds.clear();
    ConversationCache.getInstance().clearCache();
    UserInfoManager.getInstance().clearCache();
    AsyncHelper.reset();
    GroupCache.getInstance().clearAll();
    // stopHeartbeat does nothing when the uid is 0, so it has to run here, before
    // AppInfo.setUid(0L) at the end; after that the heartbeat message would no longer be removed.
    stopHeartbeat();
    GetTokenTask.resetFlag();
    GroupMemberCache.getInstance().clearAll();
    SyncManager.getInstance().reset();
    GetGroupMembersTask.clearGidCache();
    ApiCache.getInstance().clear();
    DownloadManager.getInstance().clear();
    pendingRequests.clear();
    AppInfo.setUsername("");
    AppInfo.setPassword("");
    AppInfo.setToken("");
    // Set last. From here on every uid check in this class fails with 871300 until a login sets
    // the uid again.
    AppInfo.setUid(0L);
  }

  /**
   * A type of 1 selects PrimaryFetchTask. Any other value, including 0 or a negative number,
   * selects SecondaryFetchTask.
   */
  public static void fetchByType(int type, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[78]);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    MessageTask task;
    if (type == 1)
      task = new PrimaryFetchTask(requestId, uid);
    else
      task = new SecondaryFetchTask(requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Passes option and targetId through unchecked. The log text appends the uid, which is always 0
   * on this path.
   */
  public static void setUserOption(long targetId, int option, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[19] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    SetUserOptionTask task = new SetUserOptionTask(targetId, option, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Besides the uid check, a request aimed at the current user is refused with 871317 and
   * stringTable[14] before any task is built.
   */
  public static void addFriend(long userId, int type, String reason, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[20]);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (userId == uid)
    {
      Logger.info(stringTable[2], stringTable[21] + uid);
      ApiHelper.postResult(callback, 871317, stringTable[14]);
      return;
    }
    AddFriendTask task = new AddFriendTask(userId, type, reason, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * type and enabled are forwarded unchanged. The task carries both the target and the caller's
   * uid.
   */
  public static void setNoDisturb(long targetId, int type, boolean enabled, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[57] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    SetNoDisturbTask task = new SetNoDisturbTask(targetId, type, enabled, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Acknowledgements skip the uid check and are not put in pendingRequests, since no callback
   * waits on them. AppInfo.getUid() is read at call time, so a call after resetState sends uid 0.
   */
  public static void sendConversationAck(long syncKey, long requestId)
  {
    ResponseHelper.submit(new ConversationAckTask(syncKey, requestId, AppInfo.getUid()), null);
  }

  /**
   * The three sync keys and the version are passed through as given. The heartbeat calls this with
   * the current values from AppInfo and a fresh session id.
   */
  public static void sendReadReceipt(long syncKey, long eventSyncKey, long receiptSyncKey, int version, long requestId)
  {
    ResponseHelper.submit(new ReadReceiptTask(syncKey, eventSyncKey, receiptSyncKey, version, requestId, AppInfo.getUid()), null);
  }

  /**
   * All ids, the type and the reason are forwarded unchanged to GroupApplyTask; the only local
   * check is the uid.
   */
  public static void applyJoinGroup(long groupId, long inviterId, long targetId, long eventId, int type, String reason, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[38] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    GroupApplyTask task = new GroupApplyTask(groupId, inviterId, targetId, eventId, type, reason, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Registers an UpdateMemberTask for the group and user. There is no check that userId differs
   * from the current uid.
   */
  public static void updateMember(long groupId, long userId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[64] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    UpdateMemberTask task = new UpdateMemberTask(groupId, userId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Unlike the other request methods, a uid of 0 is not logged. The cast to ChatMessage throws
   * ClassCastException if message is some other Message implementation.
   */
  public static void retractMessage(long targetId, long requestId, Conversation2 conversation, Message message, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    ChatMessage chatMessage = (ChatMessage)message;
    RetractMessageTask task = new RetractMessageTask(targetId, uid, requestId, conversation, chatMessage);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Exits the group as the current uid; the group id itself is not checked locally.
   */
  public static void exitGroup(long groupId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[5] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    ExitGroupTask task = new ExitGroupTask(groupId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * The nickname is forwarded as given, with no local check for null or empty values.
   */
  public static void setMemberNickname(long groupId, long userId, String nickname, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[6] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    SetMemberNicknameTask task = new SetMemberNicknameTask(groupId, userId, nickname, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * AddGroupManagersTask takes uid before requestId. The userIds list is passed as is, unsorted,
   * unlike addGroupMembers.
   */
  public static void addGroupManagers(long groupId, long ownerId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[18] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    AddGroupManagersTask task = new AddGroupManagersTask(groupId, ownerId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Renames only; updateGroupInfo covers name, description and avatar together.
   */
  public static void updateGroupName(long groupId, String name, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[46] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    UpdateGroupNameTask task = new UpdateGroupNameTask(groupId, name, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Name, description and avatar are forwarded as given, so null handling is left to
   * UpdateGroupInfoTask.
   */
  public static void updateGroupInfo(long groupId, String name, String description, String avatar, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[39] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    UpdateGroupInfoTask task = new UpdateGroupInfoTask(groupId, name, description, avatar, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * key selects the flag and enabled its new value; both are passed through unchecked.
   */
  public static void setGroupFlag(long groupId, String key, boolean enabled, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[62] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    SetGroupFlagTask task = new SetGroupFlagTask(groupId, key, enabled, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * The caller's list is handed to the task without sorting or copying.
   */
  public static void removeGroupMembers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[26] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    RemoveGroupMembersTask task = new RemoveGroupMembersTask(groupId, userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  public static void addGroupMembers(long groupId, List<Long> userIds, String reason, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[1] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    // Sorts the caller's list in place with ApiHelper.LongComparator, so the list the caller
    // passed in is reordered. An unmodifiable list would make Collections.sort throw
    // UnsupportedOperationException.
    Collections.sort(userIds, new ApiHelper.LongComparator());
    AddGroupMembersTask task = new AddGroupMembersTask(groupId, userIds, reason, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * enabled applies to every id in userIds within one task.
   */
  public static void setMembersSilence(long groupId, boolean enabled, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[11] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    SetMembersSilenceTask task = new SetMembersSilenceTask(groupId, enabled, userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Returns at once; all work runs in a callable on Task's executor, because checkLoginState can
   * sleep for up to 30 seconds.
   */
  public static void login(final Context context, final String username, final String password, final long requestId, final BasicCallback callback)
  {
    Task.execute(new Callable<Object>()
    {
      // Decoded once per callable instance with its own five-value XOR cycle; it is posted as the
      // success description when the username is already the logged-in one.
      private final String text;

      {
        char[] chars = "".toCharArray();
        int pos = 0;
        do
        {
          int keyIndex = pos % 5;
          chars[pos] = (char)(chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 41 : 50 : 7 : 61 : 108));
          pos++;
        }
        while (pos < chars.length);
        text = new String(chars).intern();
      }

      @Override
      public final Object call()
        throws Exception
      {
        // On failure the callback was already posted inside checkLoginState, so the callable just
        // ends.
        if (!RequestDispatcher.checkLoginState(context, callback))
          return null;
        // A different username starts a fresh login; the same username posts code 0 right away and
        // sends no request.
        if (!username.equals(AppInfo.getUsername()))
        {
          // Queued work from the previous account is dropped first, so it cannot run against the
          // state that ConversationStore.reset and resetState clear next. The LoginTask is
          // registered only after that wipe, because resetState clears pendingRequests.
          RequestDispatcher.clearPendingTasks();
          ConversationStore.reset();
          RequestDispatcher.resetState();
          // LoginTask receives the password as passed through StringUtils2.digestHex, not the raw
          // value, together with the SDK version string.
          String encodedPassword = StringUtils2.digestHex(password);
          LoginTask task = new LoginTask(username, encodedPassword, JMessageClient.getSdkVersionString(), requestId);
          task.setCallback(callback);
          RequestDispatcher.pendingRequests.put(Long.valueOf(requestId), task);
          ResponseHelper.submit(task, null);
          return null;
        }
        ApiHelper.postResult(callback, 0, text);
        return null;
      }
    });
  }

  /**
   * The uid check comes first, so with uid 0 and a null update the caller gets 871300. A null
   * update alone gets 871320 with stringTable[25].
   */
  public static void updateProfile(ProfileUpdate update, BasicCallback callback, long requestId)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (update == null)
    {
      Logger.warn(stringTable[2], stringTable[24]);
      ApiHelper.postResult(callback, 871320, stringTable[25]);
      return;
    }
    UpdateProfileTask task = new UpdateProfileTask(uid, update, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * The request id is generated here with ApiHelper.getSessionId instead of being supplied by the
   * caller. A null payload is refused with 871301 after the uid check.
   */
  public static void sendTransCommand(ByteString payload, boolean flag, RequestCallback<ByteString> callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[43]);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (payload == null)
    {
      Logger.error(stringTable[2], stringTable[44]);
      ApiHelper.postResult(callback, 871301, stringTable[45]);
      return;
    }
    long requestId = ApiHelper.getSessionId();
    TransCommandTask task = new TransCommandTask(uid, requestId, flag, payload);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * The callback is typed to receive a Conversation; the ChatRoomInfo is forwarded unchecked.
   */
  public static void enterChatRoom(ChatRoomInfo info, long requestId, RequestCallback<Conversation> callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[66]);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    EnterChatRoomTask task = new EnterChatRoomTask(info, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Fire and forget: no callback and no pendingRequests entry. A uid of 0 or a value of 0 is only
   * logged, and the method returns without sending anything.
   */
  public static void syncConversationState(Conversation conversation, int value, long requestId)
  {
    long uid = AppInfo.getUid();
    if ((0L == uid) || (value == 0))
    {
      Logger.warn(stringTable[2], stringTable[42] + uid + stringTable[40] + value);
      return;
    }
    int type = 0;
    Object targetInfo = conversation.getTargetInfo();
    long targetId;
    // Single conversations send the user id with type 3, and groups send the group id with type 4.
    // Chat rooms are logged and skipped. Any other type falls through with targetId 0 and type 0
    // and is still submitted. The casts assume that getTargetInfo matches getType.
    switch (conversation.getType())
    {
    case single:
      targetId = ((UserInfo)targetInfo).getUserID();
      type = 3;
      break;
    case group:
      targetId = ((GroupInfo)targetInfo).getGroupID();
      type = 4;
      break;
    case chatroom:
      Logger.debug(stringTable[2], stringTable[41]);
      return;
    default:
      targetId = 0L;
      break;
    }
    ConversationStateTask task = new ConversationStateTask(targetId, type, value, requestId, uid);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * The LogoutTask is built first, so it captures the uid before resetState sets it to 0. The
   * cleanup that follows resembles the login path, plus SdkState.clear. There is no uid check, so
   * this runs even when no one is logged in.
   */
  public static void logout(String username, long requestId)
  {
    ResponseHelper.submit(new LogoutTask(username, requestId, AppInfo.getUid()), null);
    ConversationStore.reset();
    clearPendingTasks();
    resetState();
    SdkState.clear();
  }

  /**
   * userId is the account whose password changes, while uid is the caller taken from AppInfo; both
   * go into the task.
   */
  public static void updatePassword(String oldPassword, String newPassword, long userId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[61]);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    UpdatePasswordTask task = new UpdatePasswordTask(userId, oldPassword, newPassword, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * CreateGroupTask receives groupType before groupFlag, the reverse of this method's parameter
   * order, so the two ints must stay matched to the constructor's order. groupLevel is a boxed
   * Integer and may be null.
   */
  public static void createGroup(String name, String description, Integer groupLevel, int groupFlag, int groupType, String avatar, long requestId, CreateGroupCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[3] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    CreateGroupTask task = new CreateGroupTask(name, description, groupLevel, groupType, groupFlag, avatar, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Hands the whole collection of approval events to one task under a single request id.
   */
  public static void processGroupApprovals(Collection<GroupApprovalEvent> events, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[28] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    GroupApprovalTask task = new GroupApprovalTask(events, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * A list containing the current uid is refused as a whole with 871317, so the other ids in it
   * are not blacklisted either. Both rejections log the same text, stringTable[32].
   */
  public static void addToBlacklist(List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[32] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (userIds.contains(Long.valueOf(uid)))
    {
      Logger.info(stringTable[2], stringTable[32] + uid);
      ApiHelper.postResult(callback, 871317, stringTable[14]);
      return;
    }
    AddBlacklistTask task = new AddBlacklistTask(userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Returns false only when the uid is 0; otherwise it always submits a RegisterDeviceTask and
   * returns true. The stored flag at stringTable[8] is set to true only when
   * ApiHelper.checkLoggedIn succeeds and the flag was still false. No callback is attached to the
   * task.
   */
  public static boolean registerDevice(Context context, String registrationId, long requestId)
  {
    long uid = AppInfo.getUid();
    if (uid == 0L)
      return false;
    boolean registered = MultiSpHelper.getBoolean(context.getApplicationContext(), stringTable[8], false);
    if ((ApiHelper.checkLoggedIn(stringTable[7])) && (!registered))
      DeviceRegistration.setRegistered(context, true);
    RegisterDeviceTask task = new RegisterDeviceTask(registrationId, requestId, uid);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
    return true;
  }

  /**
   * The first heartbeat fires 2 seconds later. Nothing is scheduled while a heartbeat message is
   * already queued or when no uid is set.
   */
  public static void startHeartbeat()
  {
    if ((!heartbeatHandler.hasMessages(1)) && (0L != AppInfo.getUid()))
    {
      Logger.trace(stringTable[2], stringTable[31]);
      heartbeatHandler.sendEmptyMessageDelayed(1, 2000L);
    }
  }

  /**
   * Same flow as setUserOption, but addressed to a group; option is forwarded unchanged.
   */
  public static void setGroupOption(long groupId, int option, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[37] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    SetGroupOptionTask task = new SetGroupOptionTask(groupId, option, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * field selects which user attribute value is written to; neither is checked locally.
   */
  public static void updateUserField(long userId, int field, String value, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[29] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    UpdateUserFieldTask task = new UpdateUserFieldTask(userId, field, value, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Acknowledges an event sync key without a uid check or a pendingRequests entry.
   */
  public static void sendEventAck(long syncKey, long requestId)
  {
    ResponseHelper.submit(new EventAckTask(syncKey, requestId, AppInfo.getUid()), null);
  }

  /**
   * Dissolves the group as the current uid.
   */
  public static void dissolveGroup(long groupId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[58] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    DissolveGroupTask task = new DissolveGroupTask(groupId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * RemoveGroupManagersTask takes uid before requestId, like AddGroupManagersTask.
   */
  public static void removeGroupManagers(long groupId, long ownerId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[76] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    RemoveGroupManagersTask task = new RemoveGroupManagersTask(groupId, ownerId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Unlike addGroupMembers, there is no reason parameter and the list is not sorted.
   */
  public static void inviteMembers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[36] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    InviteMembersTask task = new InviteMembersTask(groupId, userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Mirrors addToBlacklist: a list containing the current uid is refused whole with 871317.
   */
  public static void removeFromBlacklist(List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[23] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (userIds.contains(Long.valueOf(uid)))
    {
      Logger.info(stringTable[2], stringTable[23] + uid);
      ApiHelper.postResult(callback, 871317, stringTable[14]);
      return;
    }
    RemoveBlacklistTask task = new RemoveBlacklistTask(userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Replaces any queued heartbeat with one due in 30 seconds. It does nothing when no uid is set.
   */
  public static void restartHeartbeat()
  {
    if (0L != AppInfo.getUid())
    {
      heartbeatHandler.removeMessages(1);
      Logger.trace(stringTable[2], stringTable[63]);
      heartbeatHandler.sendEmptyMessageDelayed(1, 30000L);
    }
  }

  /**
   * Acknowledges a receipt sync key; like the other acknowledgements, it has no callback.
   */
  public static void sendReceiptAck(long syncKey, long requestId)
  {
    ResponseHelper.submit(new ReceiptAckTask(syncKey, requestId, AppInfo.getUid()), null);
  }

  /**
   * The log on a zero uid appends the group id instead of the uid.
   */
  public static void joinGroup(long groupId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[59] + groupId);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    JoinGroupTask task = new JoinGroupTask(groupId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Passes the list unchanged; the inverse is unblockGroupMembers.
   */
  public static void blockGroupMembers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[27] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    BlockGroupMembersTask task = new BlockGroupMembersTask(groupId, userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Removes the queued heartbeat and clears ConversationManager and GroupManager, but only while a
   * uid is set. With uid 0 nothing happens, so it has to be called before the uid is cleared.
   */
  public static void stopHeartbeat()
  {
    if (0L != AppInfo.getUid())
    {
      Logger.trace(stringTable[2], stringTable[10]);
      heartbeatHandler.removeMessages(1);
      ConversationManager.getInstance().clear();
      GroupManager.getInstance().clear();
    }
  }

  /**
   * The log on a zero uid appends the group id.
   */
  public static void shieldGroup(long groupId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[4] + groupId);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    ShieldGroupTask task = new ShieldGroupTask(groupId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Inverse of blockGroupMembers, with the same argument layout.
   */
  public static void unblockGroupMembers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[22] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    UnblockGroupMembersTask task = new UnblockGroupMembersTask(groupId, userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Inverse of shieldGroup.
   */
  public static void unshieldGroup(long groupId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[30] + groupId);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    UnshieldGroupTask task = new UnshieldGroupTask(groupId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * targetId and userIds are forwarded unchanged to the task.
   */
  public static void addNoDisturbUsers(long targetId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[12] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    AddNoDisturbUsersTask task = new AddNoDisturbUsersTask(targetId, userIds, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Deletes the conversation with targetId. The log on a zero uid appends the target instead of
   * the uid.
   */
  public static void deleteConversation(long targetId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[9] + targetId);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    DeleteConversationTask task = new DeleteConversationTask(targetId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * RemoveNoDisturbUsersTask takes uid before requestId, unlike AddNoDisturbUsersTask.
   */
  public static void removeNoDisturbUsers(long targetId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[13] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    RemoveNoDisturbUsersTask task = new RemoveNoDisturbUsersTask(targetId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Refuses to delete the current user with 871317, after the uid check.
   */
  public static void deleteFriend(long userId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[16] + userId);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (uid == userId)
    {
      Logger.info(stringTable[2], stringTable[15] + uid);
      ApiHelper.postResult(callback, 871317, stringTable[14]);
      return;
    }
    DeleteFriendTask task = new DeleteFriendTask(userId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * AddSilencedMembersTask takes uid before requestId.
   */
  public static void addSilencedMembers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[47] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    AddSilencedMembersTask task = new AddSilencedMembersTask(groupId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Accepting a request from oneself is refused with 871317.
   */
  public static void acceptFriend(long userId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[75] + userId);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (uid == userId)
    {
      Logger.info(stringTable[2], stringTable[74] + uid);
      ApiHelper.postResult(callback, 871317, stringTable[14]);
      return;
    }
    AcceptFriendTask task = new AcceptFriendTask(userId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * Inverse of addSilencedMembers, with the same uid-before-requestId order.
   */
  public static void removeSilencedMembers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[60] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    RemoveSilencedMembersTask task = new RemoveSilencedMembersTask(groupId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Declining a request from oneself is refused with 871317. The zero-uid log carries no id.
   */
  public static void declineFriend(long userId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[35]);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    if (userId == uid)
    {
      Logger.info(stringTable[2], stringTable[34] + uid);
      ApiHelper.postResult(callback, 871317, stringTable[14]);
      return;
    }
    DeclineFriendTask task = new DeclineFriendTask(userId, requestId, uid);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    ResponseHelper.submit(task, null);
  }

  /**
   * AddKeepersTask takes uid before requestId.
   */
  public static void addKeepers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[17] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    AddKeepersTask task = new AddKeepersTask(groupId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * LeaveChatRoomTask takes roomId, then uid, then requestId.
   */
  public static void leaveChatRoom(long roomId, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[77]);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    LeaveChatRoomTask task = new LeaveChatRoomTask(roomId, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Inverse of addKeepers, with the same argument order.
   */
  public static void removeKeepers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[33] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    RemoveKeepersTask task = new RemoveKeepersTask(groupId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Like the other group member lists, userIds is forwarded unchanged with uid before requestId.
   */
  public static void reportMembers(long groupId, List<Long> userIds, long requestId, BasicCallback callback)
  {
    long uid = AppInfo.getUid();
    if (0L == uid)
    {
      Logger.info(stringTable[2], stringTable[65] + uid);
      ApiHelper.postResult(callback, 871300, stringTable[0]);
      return;
    }
    ReportMembersTask task = new ReportMembersTask(groupId, userIds, uid, requestId);
    task.setCallback(callback);
    pendingRequests.put(Long.valueOf(requestId), task);
    Context context = SdkState.context;
    ResponseHelper.submit(task, null);
  }

  /**
   * Local outcome of a send attempt: code 0 means the task was queued, and any other code means it
   * was refused before submission.
   */
  public static final class Result
  {
    private String description;
    /**
     * Stays 0 until setCode is called, so a Result that has not been filled in reads as success.
     */
    private int code;

    public final String getDescription()
    {
      return this.description;
    }

    public final int getCode()
    {
      return this.code;
    }

    /**
     * Returns this so a code and a description can be chained in one return statement.
     */
    public final Result setCode(int code)
    {
      this.code = code;
      return this;
    }

    /**
     * Also returns this for chaining; the description is stored as given, including null.
     */
    public final Result setDescription(String description)
    {
      this.description = description;
      return this;
    }
  }

  // Periodically sends the sync request while a user is logged in
  private static final class HeartbeatHandler extends Handler
  {
    /**
     * Two entries, decoded by the block below; index 1 is used as the log tag and index 0 as the
     * log text.
     */
    private static final String[] strings;

    static
    {
      String[] encoded = { "", "" };
      String[] decoded = new String[2];
      for (int index = 0; index < encoded.length; index++)
      {
        char[] chars = encoded[index].toCharArray();
        int pos = 0;
        do
        {
          int keyIndex = pos % 5;
          // Same position-modulo-5 XOR scheme as the outer class, with a different set of five
          // values.
          chars[pos] = (char)(chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 64 : 101 : 37 : 113 : 98));
          pos++;
        }
        while (pos < chars.length);
        decoded[index] = new String(chars).intern();
      }
      strings = decoded;
    }

    HeartbeatHandler(Looper looper)
    {
      super(looper);
    }

    /**
     * Runs on the main looper and does no blocking work itself.
     */
    @Override
    public final void handleMessage(android.os.Message message)
    {
      // Only what 1 triggers a heartbeat; every message, including this one, is still passed on to
      // super.handleMessage.
      if (message.what == 1)
      {
        Logger.info(strings[1], strings[0]);
        // Sending the request is moved onto Task's executor so the main thread is not blocked.
        Task.execute(new Callable<Object>()
        {
          @Override
          public final Object call()
            throws Exception
          {
            long uid = AppInfo.getUid();
            Context context = SdkState.context;
            // Reads the sync keys for the uid current at run time and uses a fresh session id. The
            // task goes through sendReadReceipt, so it gets neither a pendingRequests entry nor a
            // uid check.
            RequestDispatcher.sendReadReceipt(AppInfo.getSyncKey(uid), AppInfo.getSyncEventKey(uid), AppInfo.getSyncReceiptKey(uid), AppInfo.getSyncVersion(), ApiHelper.getSessionId());
            // Schedules the next heartbeat for 300000 ms (5 minutes) after this run. The chain
            // continues until stopHeartbeat removes message 1 or restartHeartbeat replaces it.
            HeartbeatHandler.this.sendEmptyMessageDelayed(1, 300000L);
            return null;
          }
        });
      }
      super.handleMessage(message);
    }
  }
}
