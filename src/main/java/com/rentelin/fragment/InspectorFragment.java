package com.rentelin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.peergine.plugin.android.pgDevVideoOut;
import com.quality.supervise.R;
import com.rentelin.activity.DeviceListActivity;
import com.rentelin.base.BaseFragment;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.Group;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.SipInfo;
import com.rentelin.service.PlatformService;
import com.rentelin.util.JsonUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.util.SipInfoManager;
import com.rentelin.util.XTUtils;
import com.rentelin.view.VideoPlayViewGL;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Inspection tab: the chosen device of the current group, its live P2P video and its pan-tilt
 * control (ControlDevFragment).
 */
public class InspectorFragment extends BaseFragment {
    private static final int REQUEST_DEVICEINFO_CODE = 1005;
    /**
     * Device being inspected; ControlDevFragment's pages steer it.
     */
    public static SipInfo chooseDevice;
    /**
     * Shared P2P renderer owned by PlatformService; EncodeControl sends the steering commands
     * through it.
     */
    public static pgLibLiveMultiRender p2pRender = PlatformService.p2pRender;

    private View mDeviceItem;
    private TextView mDeviceNameTv;
    private ImageView mStatusIv;
    private LinearLayout mP2pViewLL;
    private VideoPlayViewGL m_WndExtGL;
    /**
     * Device whose live video runs, null when stopped.
     */
    private String liveSipid;

    @Override
    protected void initView() {
        setResAndTitle(R.layout.fragment_inspector);
        mDeviceItem = rootView.findViewById(R.id.device_item);
        mDeviceNameTv = (TextView) rootView.findViewById(R.id.tv_device_name);
        mStatusIv = (ImageView) rootView.findViewById(R.id.iv_status_hat);
        mP2pViewLL = (LinearLayout) rootView.findViewById(R.id.p2pView_ll);
        rootView.findViewById(R.id.tv_change_device).setOnClickListener(this);
    }

    /**
     * The GL view exists only while resumed; live video and the control pages change only then.
     */
    @Override
    public void onResume() {
        super.onResume();
        p2pRender.SetEventListener(mP2POnEvent);
        pgDevVideoOut.SetCallback(m_oVideoOutCB);
        m_WndExtGL = new VideoPlayViewGL(getActivity());
        mP2pViewLL.addView(m_WndExtGL);
        if (chooseDevice == null || ConstantsValues.currentGroup != null && chooseDevice.dept_id != ConstantsValues.currentGroup.deptId) {
            chooseDefaultDevice();
        }
        showDevice();
        startLive();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLive();
        mP2pViewLL.removeView(m_WndExtGL);
        m_WndExtGL = null;
        pgDevVideoOut.SetCallback(null);
    }

    private void chooseDefaultDevice() {
        if (ConstantsValues.currentGroup == null) {
            return;
        }
        List<SipInfo> devices = SipInfoManager.getAllDevices(ConstantsValues.currentGroup.deptId);
        chooseDevice = devices.isEmpty() ? null : devices.get(0);
    }

    private void showDevice() {
        if (mDeviceNameTv == null) {
            return;
        }
        if (m_WndExtGL != null) {
            showControl();
        }
        if (chooseDevice == null) {
            mDeviceItem.setVisibility(View.GONE);
            return;
        }
        mDeviceItem.setVisibility(View.VISIBLE);
        mDeviceNameTv.setText(chooseDevice.dev_name);
        boolean ptz = "20".equals(chooseDevice.devType);
        if (chooseDevice.status == 1) {
            mStatusIv.setImageResource(ptz ? R.drawable.ptz_online : R.drawable.hat_online);
        } else {
            mStatusIv.setImageResource(ptz ? R.drawable.ptz_offline : R.drawable.hat_offline);
        }
    }

    /**
     * ControlDevFragment's pages send to chooseDevice as soon as they show, so they exist only
     * while a device is chosen.
     */
    private void showControl() {
        FragmentManager fm = getChildFragmentManager();
        Fragment control = fm.findFragmentById(R.id.fl_control_dev);
        if (chooseDevice == null && control != null) {
            fm.beginTransaction().remove(control).commitNow();
        } else if (chooseDevice != null && control == null) {
            fm.beginTransaction().add(R.id.fl_control_dev, new ControlDevFragment()).commitNow();
        }
    }

    private void startLive() {
        if (m_WndExtGL == null || chooseDevice == null || chooseDevice.sipid.equals(liveSipid)) {
            return;
        }
        stopLive();
        liveSipid = chooseDevice.sipid;
        p2pRender.Connect(liveSipid);
        p2pRender.VideoStart(liveSipid, 0, "", 1);
        p2pRender.AudioStart(liveSipid, 0, "");
    }

    private void stopLive() {
        if (liveSipid == null) {
            return;
        }
        p2pRender.AudioStop(liveSipid, 0);
        p2pRender.VideoStop(liveSipid, 0);
        p2pRender.Disconnect(liveSipid);
        liveSipid = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (XTUtils.isFastClick()) return;
        if (v.getId() == R.id.tv_change_device && ConstantsValues.currentGroup != null) {
            Intent intent = new Intent(getContext(), DeviceListActivity.class);
            intent.putExtra("deptId", ConstantsValues.currentGroup.deptId);
            intent.putExtra("deptName", ConstantsValues.currentGroup.deptName);
            if (chooseDevice != null) {
                intent.putExtra("sipId", chooseDevice.sipid);
            }
            startActivityForResult(intent, REQUEST_DEVICEINFO_CODE);
        }
    }

    /**
     * Runs before onResume, which starts the new device's video.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DEVICEINFO_CODE) {
            SipInfo device = data.getParcelableExtra("sipInfo");
            if (device != null) {
                chooseDevice = device;
            }
        }
    }

    /**
     * The new group's devices come from PlatformService; updateDevices then picks one.
     */
    @Override
    public void changeGroup(View v, Group group) {
        ConstantsValues.currentGroup = group;
        if (chooseDevice != null && chooseDevice.dept_id == group.deptId) {
            return;
        }
        stopLive();
        chooseDevice = null;
        showDevice();
        getActivity().sendBroadcast(new Intent("action_request_refresh_group_devices"));
    }

    @Override
    public void updateDevices(boolean success) {
        if (chooseDevice == null) {
            chooseDefaultDevice();
            showDevice();
            startLive();
        }
    }

    @Override
    public void updateDeviceStatus(SipInfo sipInfo) {
        if (chooseDevice != null && chooseDevice.sipid.equals(sipInfo.sipid)) {
            chooseDevice.status = sipInfo.status;
            showDevice();
            if (chooseDevice.status == 1) {
                startLive();
            }
        }
    }

    @Override
    public void changeDeviceItem(JPushMsg msg) {
        if (chooseDevice != null && chooseDevice.dev_id.equals(msg.devId)) {
            chooseDevice.dev_name = msg.devName;
            showDevice();
        }
    }

    @Override
    public void deleteDevice(JPushMsg msg) {
        if (chooseDevice != null && chooseDevice.dev_id.equals(msg.devId)) {
            stopLive();
            chooseDefaultDevice();
            showDevice();
            startLive();
        }
    }

    private pgLibLiveMultiRender.OnEventListener mP2POnEvent = new pgLibLiveMultiRender.OnEventListener() {
        @Override
        public void event(String sEventType, String data, String sCapID) {
            MyLogger.hLog().i("OnEvent: Act=" + sEventType + ", Data=" + data + ", sCapID=" + sCapID);
            if (sEventType.equals("Login")) {
                // Logged in to the P2P server (again): the live video is opened anew.
                if (data.equals("0")) {
                    stopLive();
                    startLive();
                }
            } else if (sEventType.equals("Connect")) {
                if (chooseDevice != null && sCapID.equals(chooseDevice.sipid)) {
                    chooseDevice.status = 1;
                    showDevice();
                }
            } else if (sEventType.equals("Message")) {
                showReply(data, sCapID);
            } else if (sEventType.equals("Offline")) {
                if (chooseDevice != null && sCapID.equals(chooseDevice.sipid)) {
                    chooseDevice.status = 0;
                    showDevice();
                    stopLive();
                }
            }
        }
    };

    /**
     * The device answers a get-ptz request with {cmdType, msg ("0" ok), id, info}; the answer goes
     * to the control page that shows it.
     */
    private void showReply(String data, String sCapID) {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.fl_control_dev);
        if (chooseDevice == null || !sCapID.equals(chooseDevice.sipid) || !(f instanceof ControlDevFragment)) {
            return;
        }
        ControlDevFragment control = (ControlDevFragment) f;
        Map<String, Object> reply = JsonUtil.jsonToMap(data);
        Object info = reply.get("info");
        if (!"0".equals(reply.get("msg")) || info == null) {
            return;
        }
        String cmdType = String.valueOf(reply.get("cmdType"));
        if (cmdType.equals("get ptz speed") && control.directionControlFragment.getView() != null) {
            control.directionControlFragment.setSpeed(String.valueOf(info));
        } else if (cmdType.equals("get ptz preset")) {
            control.setPointFragment.setPresetList(String.valueOf(info));
        } else if (cmdType.equals("get ptz path") && control.setPathFragment.getView() != null && info instanceof JSONArray) {
            JSONArray points = (JSONArray) info;
            String[] path = new String[points.length()];
            for (int i = 0; i < path.length; i++) {
                path[i] = points.optString(i);
            }
            control.setPathFragment.setPathById(String.valueOf(reply.get("id")), path);
        }
    }

    /**
     * Draws the decoded live frames on the GL view while one is attached.
     */
    private pgDevVideoOut.OnCallback m_oVideoOutCB = new pgDevVideoOut.OnCallback() {

        @Override
        public int Open(int iDevNO) {
            Log.d("RenExter", "pgDevVideoOut.Open: iDevNO=" + iDevNO);
            return 1234;
        }

        @Override
        public void Close(int iDevID) {
            Log.d("RenExter", "pgDevVideoOut.Close: iDevID=" + iDevID);
        }

        @Override
        public void Image(int iDevID, byte[] data, int iFormat, int iLen, int iWidth, int iHeight, int iLineBytes, int iDepth, int iRotate, int iKeyFrame) {
            if (m_WndExtGL != null && iFormat == 0) {
                m_WndExtGL.DrawBitmap(data, iWidth, iHeight, iLineBytes, iDepth, iRotate);
            }
        }

        @Override
        public void Clean(int iDevID) {
            if (m_WndExtGL != null) {
                m_WndExtGL.DrawClean();
            }
        }
    };
}
