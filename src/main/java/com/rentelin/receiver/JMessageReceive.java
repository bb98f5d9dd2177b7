/*
 * Turns incoming IM SDK events into app-level updates. Online messages, and each custom message in
 * an offline batch, go through handlerCustomMsg. It parses the custom content's JSON into a
 * JPushMsg and picks one handler from the type code. Handlers update shared state in
 * ConstantsValues and SipInfoManager (group list, roles, cached devices, the RECEIVE_JPUSH_MSG
 * flag). They then notify the UI through broadcasts limited to this package, most of them sticky
 * and carrying the message under "jPushMsg", or through EventBus posts.
 */
package com.rentelin.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.zensaro.biz.httptask.task.GetEventNotificationTaskMng;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.rentelin.base.XTApplication;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.DevInfo;
import com.rentelin.domain.Group;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.JsonUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.util.SipInfoManager;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class JMessageReceive implements IJMessageReceiveInfter {
    /**
     * Cleared on every online message; the offline path leaves it unchanged.
     */
    public boolean isOfflineMsg = false;

    /**
     * Used by every handler that sends a package broadcast, so those handlers need the
     * two-argument constructor; with the no-argument one it stays null.
     */
    private Context mContext;
    private Handler platFormHandler;

    public JMessageReceive() {
    }

    public JMessageReceive(Context context, Handler platFormHandler) {
        mContext = context;
        this.platFormHandler = platFormHandler;
    }

    /**
     * 修改组名称
     */
    public static final String GROUP_NAME_UPDATE = "3";

    /**
     * 增加设备
     */
    public static final String ADD_DEVICE_TO_GROUP = "4";

    /**
     * 删除设备
     */
    public static final String DELETE_DEVICE_TO_GROUP = "5";

    /**
     * 绑定设备
     */
    public static final String DEVICE_BIND_GROUP = "6";

    /**
     * 修改设备名称
     */
    public static final String DEVICE_UPDATE = "7";

    /**
     * 邀请成员加入群
     */
    public static final String INVITE_PERSON_TO_GROUP_ALL = "8";
    /**
     * The suffixed code is the invitation request handled by handlerInvitePersonToGroup, while
     * plain "8" is the join-success case.
     */
    public static final String INVITE_PERSON_TO_GROUP_2 = "8_2";

    /**
     * 人员权限修改
     */
    public static final String PERSON_POWER_UPDATE = "9";

    /**
     * 人员退出组
     */
    public static final String PERSON_EXIT_GROUP = "10";

    /**
     * 扫码加入群
     */
    public static final String SCAN_PERSON_TO_GROUP_ALL = "11";
    /**
     * Scan-to-join request; "11_3" is the reply to it and plain "11" the join success, each with
     * its own handler.
     */
    public static final String SCAN_PERSON_TO_GROUP_2 = "11_2";
    public static final String SCAN_PERSON_TO_GROUP_2_REJECT = "11_3";
    public static final int SCAN_TO_GROUP_2_INT = 100;

    /**
     * 删除组
     */
    public static final String GROUP_DELETE = "12";

    /**
     * 个人解绑设备
     */
    public static final String PERSON_UNBIND_DEVICE = "13";

    /**
     * 个人绑定设备
     */
    public static final String PERSON_BIND_DEVICE = "14";

    /**
     * 更新布控地点
     */
    public static final String UPDATE_HAT_LOC = "20";

    /**
     * 收到消息
     *
     * @param event 消息事件
     */
    @Override
    public void onEvent(MessageEvent event) {
        final Message msg = event.getMessage();

        MyLogger.hLog().e("收到极光在线消息：" + msg.toJson());

        // Set before the type switch, so it is cleared even for message types that are otherwise
        // ignored.
        isOfflineMsg = false;

        //根据消息类型，作出相应处理。
        switch (msg.getContentType()) {
            case text:
                //处理文字消息
                msg.getFromType();
                msg.getTargetType();
                String txt = ((TextContent) msg.getContent()).getText();

                String userName = msg.getFromUser().getUserName();

                break;
            case eventNotification:
                //处理事件提醒消息
                GroupInfo targetInfo = (GroupInfo) msg.getTargetInfo();
                EventNotificationContent eventNotificationContent = (EventNotificationContent) msg.getContent();
                int type = eventNotificationContent.getEventNotificationType().ordinal();
                break;
            // Only custom messages drive app state; the other branches just read fields from the
            // message.
            case custom:
                //处理自定义消息
                handlerCustomMsg(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 处理自定义消息
     */
    private void handlerCustomMsg(Message msg) {
        CustomContent customContent = (CustomContent) msg.getContent();
        String extra = customContent.toJson();
        MyLogger.hLog().i("customContent.toJson():" + customContent.toJson());
        // The payload is tried first as the extra-message shape. If that yields null or an empty
        // type, it is parsed again as a plain JPushMsg, and only a null from that second parse
        // stops processing.
        JPushMsg jPushMsg = JsonUtil.parseJsonToJPushExtraMsg(extra);
        if (jPushMsg == null || TextUtils.isEmpty(jPushMsg.type)) {
            jPushMsg = JsonUtil.parseJsonToJPushMsg(extra);
        }

        MyLogger.hLog().i("jPushMsg:" + jPushMsg);

        if (jPushMsg == null) return;

        // Codes are compared as exact strings, so "8_2" and "8" reach different handlers; an
        // unknown code matches no branch and nothing happens.
        if (jPushMsg.type.equals(SCAN_PERSON_TO_GROUP_2)) {
            handlerScanPersonToGroup(jPushMsg);

        } else if (jPushMsg.type.equals(SCAN_PERSON_TO_GROUP_2_REJECT)) {
            handlerScanPersonToGroupReject(jPushMsg);

        } else if (jPushMsg.type.equals(SCAN_PERSON_TO_GROUP_ALL)) {
            handlerScanPersonToGroupAll(jPushMsg);

        } else if (jPushMsg.type.equals(INVITE_PERSON_TO_GROUP_2)) {
            handlerInvitePersonToGroup(jPushMsg);

        } else if (jPushMsg.type.equals(INVITE_PERSON_TO_GROUP_ALL)) {
            handlerInvitePersonToGroupAll(jPushMsg);

        } else if (jPushMsg.type.equals(GROUP_NAME_UPDATE)) {
            handlerGroupNameUpdate(jPushMsg);

        } else if (jPushMsg.type.equals(GROUP_DELETE)) {
            handlerDeleteGroup(jPushMsg);

        } else if (jPushMsg.type.equals(ADD_DEVICE_TO_GROUP)) {
            handlerAddDeviceToGroupMsg(jPushMsg);

        } else if (jPushMsg.type.equals(DELETE_DEVICE_TO_GROUP)) {
            handlerDeleteDeviceToGroupMsg(jPushMsg);

        } else if (jPushMsg.type.equals(PERSON_EXIT_GROUP)) {
            handlerPersoenExitGroupMsg(jPushMsg);

        } else if (jPushMsg.type.equals(PERSON_BIND_DEVICE)) {
            handlerPersonBindDeviceMsg(jPushMsg);

        } else if (jPushMsg.type.equals(DEVICE_UPDATE)) {
            handlerDeviceNameUpdateMsg(jPushMsg);

        } else if (jPushMsg.type.equals(PERSON_UNBIND_DEVICE)) {
            handlerPersonUnBindDeviceMsg(jPushMsg);

        } else if (jPushMsg.type.equals(PERSON_POWER_UPDATE)) {
            handlerPersonPowerUpdateMsg(jPushMsg);

        } else if (jPushMsg.type.equals(UPDATE_HAT_LOC)) {
            // Only this handler also gets the raw content, because its data comes in separate
            // extras rather than in JPushMsg fields.
            handlerUpdateDevCurrentInfoMsg(jPushMsg, customContent);

        }
    }

    /**
     * 处理更新布控地点
     */
    private void handlerUpdateDevCurrentInfoMsg(JPushMsg jPushMsg, CustomContent customContent) {
        // The device record arrives as JSON in the "devInfo" extra and its status in a separate
        // "status" extra. They are merged before the DevInfo object is posted on EventBus.
        String devInfo = customContent.getStringExtra("devInfo");
        DevInfo devInfoObj = JsonUtil.parseJson(devInfo, DevInfo.class);
        String status = customContent.getStringExtra("status");
        devInfoObj.setStatus(status);
        EventBus.getDefault().post(devInfoObj);
    }

    /**
     * 处理人员权限更改
     */
    private void handlerPersonPowerUpdateMsg(JPushMsg jPushMsg) {
        MyLogger.hLog().i("人员权限更改");
        // Acts only when the change targets the logged-in user. It finds the group whose numeric
        // deptId, as text, equals the message's deptId (for example, 12 matches "12"). It updates
        // that group's role when roleId is given, broadcasts once and stops at the first match. No
        // match means no broadcast, though the flag is already set.
        if (jPushMsg.uid.equals(ConstantsValues.uid)) {
            ConstantsValues.RECEIVE_JPUSH_MSG = true;

            for (int i = 0; i < ConstantsValues.groups.size(); i++) {
                Group group = ConstantsValues.groups.get(i);
                if (String.valueOf(group.deptId).equals(jPushMsg.deptId)) {
                    if (!TextUtils.isEmpty(jPushMsg.roleId)) {
                        // A non-numeric roleId makes parseInt throw NumberFormatException, which
                        // ends the handler before the broadcast.
                        group.role_id = Integer.parseInt(jPushMsg.roleId);
                    }

                    Intent groupPowerIntent = new Intent("action_group_user_power_change");
                    // setPackage limits delivery to this app's own receivers; every handler below
                    // builds its intent the same way.
                    groupPowerIntent.setPackage(mContext.getPackageName());
                    groupPowerIntent.putExtra("permission", XTApplication.KEY);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("jPushMsg", jPushMsg);
                    groupPowerIntent.putExtras(bundle);
                    // Being sticky, the last such intent also reaches receivers registered
                    // afterwards.
                    mContext.sendStickyBroadcast(groupPowerIntent);
                    break;
                }
            }
        }
    }

    /**
     * 设备名称改变
     */
    private void handlerDeviceNameUpdateMsg(JPushMsg jPushMsg) {
        MyLogger.hLog().i("设备名称更改");
        // The cached device is renamed in place when found. The EventBus post and the broadcast go
        // out even when the device isn't cached.
        SipInfo device = SipInfoManager.getDeviceByDevid(jPushMsg.devId);
        if (device != null) device.dev_name = jPushMsg.devName;
        EventBus.getDefault().post(jPushMsg);

        Intent intent = new Intent("action_group_dev_name_update");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        mContext.sendStickyBroadcast(intent);
    }

    /**
     * 个人解绑设备
     */
    private void handlerPersonUnBindDeviceMsg(JPushMsg jPushMsg) {
        MyLogger.hLog().i("个人解绑设备");

    }

    /**
     * 个人绑定设备
     */
    private void handlerPersonBindDeviceMsg(JPushMsg jPushMsg) {
        MyLogger.hLog().i("个人绑定设备");
        // Sets the flag and forwards the whole message without any local filtering on user or
        // group.
        ConstantsValues.RECEIVE_JPUSH_MSG = true;
        Intent intent = new Intent("action_person_bind_device");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        mContext.sendStickyBroadcast(intent);
    }

    /**
     * 成员退出组
     */
    private void handlerPersoenExitGroupMsg(JPushMsg jPushMsg) {
        MyLogger.hLog().i("成员退出组   删除组成员");
        // The local group list isn't changed here; receivers of the broadcast get the message and
        // do the rest.
        ConstantsValues.RECEIVE_JPUSH_MSG = true;

        Intent intent = new Intent("action_person_exit_group");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        mContext.sendStickyBroadcast(intent);
    }

    /**
     * 删除组
     */
    private void handlerDeleteGroup(JPushMsg jPushMsg) {
        MyLogger.hLog().i("组删除");
        // Looks up the group by deptId. A delete for a group not in the local list is ignored and
        // leaves RECEIVE_JPUSH_MSG untouched. When found, the index only decides whether to
        // broadcast; the list itself isn't modified here.
        int index = -1;
        //判断传过来的组是否存在
        for (int i = 0; i < ConstantsValues.groups.size(); i++) {
            if (String.valueOf(ConstantsValues.groups.get(i).deptId).equals(jPushMsg.deptId)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        ConstantsValues.RECEIVE_JPUSH_MSG = true;
        Intent intent = new Intent("action_group_delete");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        mContext.sendStickyBroadcast(intent);
    }

    /**
     * 组名修改
     */
    private void handlerGroupNameUpdate(JPushMsg jPushMsg) {
        MyLogger.hLog().i("组名更改");
        // Unlike deletion, a name change is broadcast without checking that the group is in the
        // local list.
        ConstantsValues.RECEIVE_JPUSH_MSG = true;

        Intent intent = new Intent("action_group_name_update");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        mContext.sendStickyBroadcast(intent);
    }


    /**
     * 处理扫码加入组
     */
    private void handlerScanPersonToGroup(JPushMsg jPushMsg) {
        MyLogger.hLog().i("jPushMsg:" + jPushMsg);
        // Same flow as the other group broadcasts, but under the scan-request action.
        ConstantsValues.RECEIVE_JPUSH_MSG = true;

        Intent intent = new Intent("action_scan_to_group");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        mContext.sendStickyBroadcast(intent);
    }

    /**
     * 处理扫码加入组是否同意/拒绝
     */
    private void handlerScanPersonToGroupReject(JPushMsg jPushMsg) {
        ConstantsValues.RECEIVE_JPUSH_MSG = true;

        Intent intent = new Intent("action_scan_to_group_reject");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        mContext.sendStickyBroadcast(intent);
    }

    /**
     * 处理扫码加入组成功
     */
    private void handlerScanPersonToGroupAll(JPushMsg jPushMsg) {
        // Only the user who joined adds the group locally. The new Group gets an empty first
        // field, the deptId parsed to int and fixed values 4, 4 and 0. A non-numeric deptId
        // therefore throws before the broadcast. No duplicate check is made, so a repeated message
        // adds a second entry.
        if (jPushMsg.uid.equals(ConstantsValues.uid)) {
            Group newGroup = new Group("", Integer.parseInt(jPushMsg.deptId), 4, jPushMsg.deptName, 4, 0);
            ConstantsValues.groups.add(newGroup);

            ConstantsValues.RECEIVE_JPUSH_MSG = true;
            //发送广播
            Intent scanGroupSuccIntent = new Intent("action_scan_group_succ");
            scanGroupSuccIntent.setPackage(mContext.getPackageName());
            scanGroupSuccIntent.putExtra("permission", XTApplication.KEY);
            // This broadcast carries a ready-made success text under "content" instead of the
            // parcelled message.
            scanGroupSuccIntent.putExtra("content", "您已经成功加入" + jPushMsg.deptName + "!");
            mContext.sendStickyBroadcast(scanGroupSuccIntent);
        }
    }

    /**
     * 处理邀请加入组
     */
    private void handlerInvitePersonToGroup(JPushMsg jPushMsg) {
        MyLogger.hLog().i("jPushMsg:" + jPushMsg);
        ConstantsValues.RECEIVE_JPUSH_MSG = true;

        Intent intent = new Intent("action_invite_to_group");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        Bundle bundle = new Bundle();
        // uid is overwritten with the current user's before parcelling, so receivers see this
        // user's id whatever the sender put there.
        jPushMsg.uid = ConstantsValues.uid;
        bundle.putParcelable("jPushMsg", jPushMsg);
        intent.putExtras(bundle);
        // Sent as a normal broadcast, not sticky, so only receivers registered at this moment get
        // it.
        mContext.sendBroadcast(intent);
    }

    /**
     * 处理邀请加入组成功
     */
    private void handlerInvitePersonToGroupAll(JPushMsg jPushMsg) {
        // Same steps as the scan-success path, under its own action.
        if (jPushMsg.uid.equals(ConstantsValues.uid)) {
            Group newGroup = new Group("", Integer.parseInt(jPushMsg.deptId), 4, jPushMsg.deptName, 4, 0);
            ConstantsValues.groups.add(newGroup);

            ConstantsValues.RECEIVE_JPUSH_MSG = true;
            //发送广播
            Intent inviteGroupSuccIntent = new Intent("action_invite_to_group_succ");
            inviteGroupSuccIntent.setPackage(mContext.getPackageName());
            inviteGroupSuccIntent.putExtra("permission", XTApplication.KEY);
            inviteGroupSuccIntent.putExtra("content", "您已经成功加入" + jPushMsg.deptName + "!");
            mContext.sendStickyBroadcast(inviteGroupSuccIntent);
        }
    }

    /**
     * 处理增设设备
     */
    private void handlerAddDeviceToGroupMsg(JPushMsg jPushMsg) {
        MyLogger.hLog().i("组增加设备");
        // When the device is cached, its user_name is set to the message's uName. The broadcast
        // goes out only if the message's group is the current one, compared as strings.
        SipInfo device = SipInfoManager.getDeviceByDevid(jPushMsg.devId);
        if (device != null) device.user_name = jPushMsg.uName;

        // ConstantsValues.currentGroup must be non-null here, or this line throws before any
        // broadcast.
        String currentDeptId = String.valueOf(ConstantsValues.currentGroup.deptId);
        if (jPushMsg.deptId.equals(currentDeptId)) {
            Intent groupAddDevIntent = new Intent("action_group_add_dev");
            groupAddDevIntent.setPackage(mContext.getPackageName());
            groupAddDevIntent.putExtra("permission", XTApplication.KEY);
            Bundle bundle = new Bundle();
            bundle.putParcelable("jPushMsg", jPushMsg);
            groupAddDevIntent.putExtras(bundle);
            mContext.sendStickyBroadcast(groupAddDevIntent);
        }
    }

    /**
     * 处理删除设备
     */
    private void handlerDeleteDeviceToGroupMsg(JPushMsg jPushMsg) {
        MyLogger.hLog().i("组删除设备");
        // The device leaves the cache whatever its group, but EventBus subscribers hear of it only
        // when the group is the current one.
        SipInfoManager.deleteDeviceByDevid(jPushMsg.devId);

        String currentDeptId = String.valueOf(ConstantsValues.currentGroup.deptId);
        if (jPushMsg.deptId.equals(currentDeptId)) {
            EventBus.getDefault().post(jPushMsg);
        }
    }

    /**
     * 收到离线消息
     *
     * @param event 离线消息事件
     */
    @Override
    public void onEvent(OfflineMessageEvent event) {
        //获取事件发生的会话对象
        Conversation conversation = event.getConversation();
        List<Message> newMessageList = event.getOfflineMessageList();//获取此次离线期间会话收到的新消息列表
        // A null or empty batch is skipped. Inside a batch only custom messages are handled; other
        // types are only logged.
        if (newMessageList != null && newMessageList.size() > 0) {
            for (Message msg : newMessageList) {
                MyLogger.hLog().e("收到极光离线消息:" + msg);
                switch (msg.getContentType()) {
                    case custom:
                        //处理自定义消息
                        handlerCustomMsg(msg);
                        break;
                }
            }
        }
        // The count printed is 0 for a null list. conversation must be non-null for getTargetId.
        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE,
                "收到%d条来自%s的离线消息。\n", newMessageList == null ? 0 : newMessageList.size(), conversation.getTargetId()));
    }

    /**
     * 用户在线状态改变事件定义
     */
    @Override
    public void onEvent(LoginStateChangeEvent event) {
        // Whatever the reason, the app is told through one local broadcast with action
        // "action_receive_offline" and no extras. The reason and user info are only logged or
        // read, not sent.
        UserInfo userInfo = event.getMyInfo();
        MyLogger.hLog().e("极光下线消息;" + userInfo.toJson());
        LoginStateChangeEvent.Reason reason = event.getReason();
        //用户状态码，可查看Java API Reference(或javadoc)中有关LoginStateChangeEvent.Reason的介绍
        String rs = reason.toString();//取得该状态改变的具体原因

        Intent intent = new Intent("action_receive_offline");
        // Uses the application instance rather than mContext, so this works even with the
        // no-argument constructor.
        LocalBroadcastManager.getInstance(XTApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onEvent(GetEventNotificationTaskMng.EventEntity event) {

    }
}
