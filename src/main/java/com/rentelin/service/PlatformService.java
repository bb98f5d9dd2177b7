package com.rentelin.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.rentelin.EventBusBean.AlterNameEventBus;
import com.rentelin.EventBusBean.AlterPhoneEventBus;
import com.rentelin.EventBusBean.AlterPwdEventBus;
import com.rentelin.EventBusBean.FindPwdEventBus;
import com.rentelin.EventBusBean.GetVerfityCodeEventBus;
import com.rentelin.EventBusBean.RegisterEventBus;
import com.rentelin.base.XTApplication;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.Group;
import com.rentelin.domain.LocBean;
import com.rentelin.domain.ObjectStorageAddr;
import com.rentelin.domain.SipInfo;
import com.rentelin.http.BaseHttp;
import com.rentelin.http.HttpAlterName;
import com.rentelin.http.HttpAlterPhone;
import com.rentelin.http.HttpAlterPwd;
import com.rentelin.http.HttpFindPwd;
import com.rentelin.http.HttpGetDevOrderByDeptid;
import com.rentelin.http.HttpGetFileUrl;
import com.rentelin.http.HttpGetGroup;
import com.rentelin.http.HttpGetLocation;
import com.rentelin.http.HttpGetVertifyCode;
import com.rentelin.http.HttpGetVertifyCodeToLogin;
import com.rentelin.http.HttpGetVertifyCodeToPwd;
import com.rentelin.http.HttpGetVertifyCodeToRegister;
import com.rentelin.http.HttpQueyrLoginStatus;
import com.rentelin.http.HttpRegister;
import com.rentelin.http.HttpSendOffline;
import com.rentelin.receiver.JMessageReceive;
import com.rentelin.util.Locations;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.SipInfoManager;
import com.rentelin.util.SipManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Hub between the screens and the platform: takes the request broadcasts, runs each
 * through its request class and answers with the action_on_login_platform /
 * action_notice_refresh_devices broadcasts and EventBus events. Also owns the messaging login and
 * the shared P2P renderer.
 */
public class PlatformService extends Service {

    /**
     * Shared P2P renderer; RecordPlayFragment and InspectorFragment copy it. Initialized after a
     * platform login, cleaned on logout.
     */
    public static pgLibLiveMultiRender p2pRender = new pgLibLiveMultiRender();

    private Handler handler = new Handler();
    private SharedPreferences sp;
    private JMessageReceive jMessageReceive;
    private RequestReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("XTSafeHat", Context.MODE_PRIVATE);
        receiver = new RequestReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login");
        filter.addAction("action_vertify");
        filter.addAction("action_register");
        filter.addAction("action_find_pwd");
        filter.addAction("action_alter_pwd");
        filter.addAction("action_alter_name");
        filter.addAction("action_alter_phone");
        filter.addAction("action_request_refresh_group");
        filter.addAction("action_request_refresh_group_devices");
        filter.addAction("action_request_get_location");
        // Takes requests only from senders that hold this app's signature permission.
        registerReceiver(receiver, filter, getPackageName() + ".permission.REQUEST", null);
        startService(new Intent(this, MyJobService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class RequestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLogger.hLog().i("PlatformService action:" + action);
            // A request is taken once; left sticky it would be replayed on the next registration.
            removeStickyBroadcast(intent);
            if ("action_login".equals(action)) {
                if (intent.getBooleanExtra("active", true)) {
                    login(intent.getStringExtra("username"), intent.getStringExtra(ConstantsValues.UNLOCKPWD), intent.getStringExtra("status"));
                } else {
                    logout();
                }
            } else if ("action_vertify".equals(action)) {
                getVertifyCode(intent.getStringExtra("phoneNo"), intent.getIntExtra("useType", 0));
            } else if ("action_register".equals(action)) {
                OkHttpUtil.post(new HttpRegister(intent.getStringExtra("username"), intent.getStringExtra("realName"),
                        intent.getStringExtra("password"), intent.getStringExtra("repassword"),
                        intent.getStringExtra("telephone"), intent.getStringExtra("checkCode")), new ResultCallback() {
                    @Override
                    void onResult(boolean success, String msg) {
                        EventBus.getDefault().post(new RegisterEventBus(success, msg));
                    }
                });
            } else if ("action_find_pwd".equals(action)) {
                OkHttpUtil.post(new HttpFindPwd(intent.getStringExtra("username"), intent.getStringExtra("newPassword"),
                        intent.getStringExtra("reNewPassword"), intent.getStringExtra("telephone"),
                        intent.getStringExtra("checkCode")), new ResultCallback() {
                    @Override
                    void onResult(boolean success, String msg) {
                        EventBus.getDefault().post(new FindPwdEventBus(success, msg));
                    }
                });
            } else if ("action_alter_pwd".equals(action)) {
                OkHttpUtil.post(new HttpAlterPwd(ConstantsValues.uid, intent.getStringExtra("newPwd"), intent.getStringExtra("oldPwd")), new ResultCallback() {
                    @Override
                    void onResult(boolean success, String msg) {
                        EventBus.getDefault().post(new AlterPwdEventBus(success, msg));
                    }
                });
            } else if ("action_alter_name".equals(action)) {
                final String realName = intent.getStringExtra("userName");
                OkHttpUtil.post(new HttpAlterName(realName, ConstantsValues.uid), new ResultCallback() {
                    @Override
                    void onResult(boolean success, String msg) {
                        if (success) {
                            ConstantsValues.REALNAME = realName;
                        }
                        EventBus.getDefault().post(new AlterNameEventBus(success, msg));
                    }
                });
            } else if ("action_alter_phone".equals(action)) {
                final String phone = intent.getStringExtra("phone");
                OkHttpUtil.post(new HttpAlterPhone(ConstantsValues.uid, phone, intent.getStringExtra("vertifyCode")), new ResultCallback() {
                    @Override
                    void onResult(boolean success, String msg) {
                        if (success) {
                            ConstantsValues.TELEPHONE = phone;
                        }
                        EventBus.getDefault().post(new AlterPhoneEventBus(success, msg));
                    }
                });
            } else if ("action_request_refresh_group".equals(action)) {
                refreshGroups();
            } else if ("action_request_refresh_group_devices".equals(action)) {
                refreshGroupDevices();
            } else if ("action_request_get_location".equals(action)) {
                getLocation();
            }
        }
    }

    /**
     * Reports a request's outcome once: the server msg on success, the server or network message
     * on failure.
     */
    private abstract static class ResultCallback extends OkHttpUtil.HttpCallback {
        abstract void onResult(boolean success, String msg);

        @Override
        public void onSuccess(BaseHttp http2) {
            onResult(true, http2.getMsg());
        }

        @Override
        public void onFail(String msg) {
            onResult(false, msg);
        }
    }

    private String getImei() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void login(final String username, final String password, String status) {
        OkHttpUtil.post(new HttpQueyrLoginStatus(username, password, status, getImei()), new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(BaseHttp http2) {
                JSONObject data = JSON.parseObject(http2.getResult()).getJSONObject("data");
                ConstantsValues.uid = data.getString("uid");
                ConstantsValues.userId = ConstantsValues.uid;
                ConstantsValues.REALNAME = data.getString("realName");
                ConstantsValues.TELEPHONE = data.getString("telephone");
                String name = data.getString("username");
                if (TextUtils.isEmpty(name)) {
                    name = username;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("username", name);
                editor.putString(ConstantsValues.UNLOCKPWD, password);
                editor.commit();
                SipManager.me = new SipInfo();
                SipManager.me.sipid = SipManager.me.platformId = data.getString("sipid");
                // A running websocket keeps the user it opened for: it opens anew for this one.
                stopService(new Intent(PlatformService.this, WebSocketService.class));
                startService(new Intent(PlatformService.this, WebSocketService.class));
                final String loginMsg = http2.getMsg();
                if (jMessageReceive == null) {
                    jMessageReceive = new JMessageReceive(PlatformService.this, handler);
                    JMessageClient.registerEventReceiver(jMessageReceive);
                }
                JMessageClient.login(name, password, new BasicCallback() {
                    @Override
                    public void gotResult(int code, String desc) {
                        MyLogger.hLog().i("JMessage login:" + code + " " + desc);
                        sendLoginResult(true, code == 0 ? loginMsg : "登录网关失败");
                    }
                });
                initP2P(name, password);
                refreshGroups();
            }

            @Override
            public void onFail(String msg) {
                sendLoginResult(false, msg);
            }
        });
    }

    private void sendLoginResult(boolean success, String msg) {
        Intent intent = new Intent("action_on_login_platform");
        intent.setPackage(getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        intent.putExtra("success", success);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    /**
     * Fetches the object storage addresses (uploads, cloud playback, P2P server), then logs the
     * shared renderer in to the P2P server.
     */
    private void initP2P(final String username, final String password) {
        OkHttpUtil.post(new HttpGetFileUrl<ObjectStorageAddr>(), new OkHttpUtil.HttpDataCallback<ObjectStorageAddr>() {
            @Override
            public void onResponseBean(ObjectStorageAddr object) {
                ConstantsValues.telecomAddress = object.url_cmd;
                ConstantsValues.oosUploadAddress = object.url_snd;
                ConstantsValues.p2pAddress = object.p2p_url;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int err = p2pRender.Initialize(username, password, ConstantsValues.p2pAddress, "", 1,
                                "(VideoOutExternal){1}", PlatformService.this);
                        MyLogger.hLog().i("p2p Initialize:" + err);
                    }
                });
            }
        });
    }

    private void logout() {
        OkHttpUtil.post(new HttpSendOffline(sp.getString("username", ""), getImei()), new OkHttpUtil.HttpCallback() {
        });
        JMessageClient.logout();
        p2pRender.Clean();
        stopService(new Intent(this, WebSocketService.class));
    }

    private void getVertifyCode(String phoneNo, int useType) {
        BaseHttp request;
        if (useType == 0) {
            request = new HttpGetVertifyCodeToLogin(phoneNo);
        } else if (useType == 1) {
            request = new HttpGetVertifyCodeToPwd(phoneNo, "1");
        } else if (useType == 2) {
            request = new HttpGetVertifyCodeToRegister(phoneNo);
        } else {
            request = new HttpGetVertifyCode(phoneNo);
        }
        OkHttpUtil.post(request, new ResultCallback() {
            @Override
            void onResult(boolean success, String msg) {
                EventBus.getDefault().post(new GetVerfityCodeEventBus(success, msg));
            }
        });
    }

    /**
     * Fills groups and currentGroup (the current or last chosen group if still there, else the
     * first), posts the current group (an empty one when there is none), then its devices.
     */
    private void refreshGroups() {
        OkHttpUtil.post(new HttpGetGroup<Group>(ConstantsValues.uid), new OkHttpUtil.HttpDataCallback<Group>() {
            @Override
            public void onResponseListBean(ArrayList<Group> list) {
                int chooseId = ConstantsValues.currentGroup != null && ConstantsValues.currentGroup.deptId > 0
                        ? ConstantsValues.currentGroup.deptId : sp.getInt(ConstantsValues.CHOOSE_DEPT_ID, -1);
                Group current = list.isEmpty() ? new Group() : list.get(0);
                for (Group group : list) {
                    if (group.deptId == chooseId) {
                        current = group;
                    }
                }
                ConstantsValues.groups.clear();
                ConstantsValues.groups.addAll(list);
                ConstantsValues.currentGroup = current;
                ConstantsValues.GROUP_GET = true;
                EventBus.getDefault().post(current);
                if (current.deptId > 0) {
                    refreshGroupDevices();
                }
            }
        });
    }

    /**
     * Devices of every group in ConstantsValues.groups into SipInfoManager (the store and the device lists, which the
     * screens filter by group), one request per group; each is posted as a SipInfo event, then
     * action_notice_refresh_devices tells the screens.
     */
    private void refreshGroupDevices() {
        if (ConstantsValues.currentGroup == null) {
            return;
        }
        refreshGroupDevices(new ArrayList<Group>(ConstantsValues.groups), new ArrayList<SipInfo>());
    }

    private void refreshGroupDevices(final List<Group> groups, final ArrayList<SipInfo> devices) {
        if (groups.isEmpty()) {
            SipInfoManager.init(new CopyOnWriteArrayList<SipInfo>(devices));
            SipInfoManager.addAndUpdateOnlineInfo(devices);
            Locations.init(PlatformService.this);
            for (SipInfo sipInfo : devices) {
                EventBus.getDefault().post(sipInfo);
            }
            sendRefreshDevices(true);
            return;
        }
        OkHttpUtil.post(new HttpGetDevOrderByDeptid<SipInfo>(groups.remove(0).deptId), new OkHttpUtil.HttpDataCallback<SipInfo>() {
            @Override
            public void onResponseListBean(ArrayList<SipInfo> list) {
                devices.addAll(list);
                refreshGroupDevices(groups, devices);
            }

            @Override
            public void onFail(String msg) {
                sendRefreshDevices(false);
            }
        });
    }

    private void sendRefreshDevices(boolean success) {
        Intent intent = new Intent("action_notice_refresh_devices");
        intent.setPackage(getPackageName());
        intent.putExtra("permission", XTApplication.KEY);
        intent.putExtra("success", success);
        sendBroadcast(intent);
    }

    /**
     * Work areas and crawl positions of the current group, posted as LocBean.
     */
    private void getLocation() {
        if (ConstantsValues.currentGroup == null) {
            return;
        }
        OkHttpUtil.post(new HttpGetLocation(ConstantsValues.uid, String.valueOf(ConstantsValues.currentGroup.deptId)), new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(BaseHttp http2) {
                EventBus.getDefault().post(JSON.parseObject(http2.getResult(), LocBean.class));
            }
        });
    }
}
