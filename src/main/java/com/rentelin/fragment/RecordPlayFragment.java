/*
 * Shows one group device's recordings for a picked day on a time scale and plays them in one of
 * two ways: from the cloud, through a KSY texture player fed by a telecom play URL, or from the
 * device's SD card, through the peergine P2P renderer. Cloud lists come back over HTTP in
 * getCloudRecordFile. SD lists are requested with EncodeControl and arrive later as P2P "Message"
 * events that reach setLocalDatas. Both lists are merged, stripped of duplicates and pushed into
 * two ScalePanels, with mScalePanel pointing at the one on screen. onResume must set up the player
 * listeners and P2P callbacks before it queries, and onPause tears them down.
 */
package com.rentelin.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.peergine.plugin.android.pgDevVideoOut;
import com.quality.supervise.R;
import com.rentelin.activity.DeviceListActivity;
import com.rentelin.activity.DeviceUserLogActivity;
import com.rentelin.activity.MainActivity;
import com.rentelin.base.BaseFragment;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.FileEntity;
import com.rentelin.domain.Group;
import com.rentelin.domain.HasCloudFile;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.ObjectStorageAddr;
import com.rentelin.domain.SipInfo;
import com.rentelin.domain.TelecomNetVideoBean;
import com.rentelin.http.BaseHttp;
import com.rentelin.http.HttpGetCloudFiles;
import com.rentelin.http.HttpGetDevOrderByDeptid;
import com.rentelin.http.HttpGetFileUrl;
import com.rentelin.http.HttpGetHasCloudDays;
import com.rentelin.service.PlatformService;
import com.rentelin.util.AnimationManager;
import com.rentelin.util.DateUtils;
import com.rentelin.util.DbOperatorUtil;
import com.rentelin.util.EncodeControl;
import com.rentelin.util.JsonUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.SipInfoManager;
import com.rentelin.util.Strings;
import com.rentelin.util.ToastUtils;
import com.rentelin.util.XTUtils;
import com.rentelin.view.ScalePanel;
import com.rentelin.view.SharePicDialog;
import com.rentelin.view.SublimePickerFragment;
import com.rentelin.view.VideoPlayViewGL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment runs in one of two modes, chosen by mScalePanel.showNoUploadedRecord: false plays
 * cloud files in mVideoView, and true plays SD-card files drawn into m_WndExtGL. chooseDevice and
 * pickDate decide which device and day every query and playback step works on.
 */
public class RecordPlayFragment extends BaseFragment {
    /**
     * A devOrder equal to this value marks an unpaid device. Date changes, the date picker, both
     * list queries and onResume stop on it and show a notice instead.
     */
    public final static long NO_PAY = 0;
    /**
     * Milliseconds the play controls stay up after hideShowDelayControl shows them, before
     * MSG_HIDE_OPERATOR is delivered.
     */
    public static final long HIDE_PLAY_CONTROL_DELAY = 3000;
    public static final int QUERY_CLOUD_VIDEO_PER_TIME = 30 * 1000;
    public static final int QUERY_LOCAL_VIDEO_DELAY = 5 * 60 * 1000;
    /**
     * Wait in milliseconds before NetVideoUrlCallBack asks again for a play URL, used when the
     * server reports that the file is still being handled.
     */
    public static final int QUERY_RECORD_NET_URL_DELAY = 3 * 1000;
    /**
     * Frame rate used to turn the SD playback frame counter into time. setLocalVideoProgress
     * divides by it, so frame 100 becomes 100 / 20 = 5 seconds, which is 5000 ms past the file
     * start.
     */
    public static final int ONE_SECOND_FRM = 20;
    /**
     * Height-to-width ratio of the play area and the snapshot preview, a 16:9 box. A 1080 px wide
     * screen gives (int) (1080 * 0.5625) = 607 px of height.
     */
    private static final double HEIGHT_RATIO_WIDTH = 0.5625;
    /**
     * Request code for DeviceListActivity. onActivityResult takes a new device only when it sees
     * this code together with RESULT_OK.
     */
    private static final int REQUEST_DEVICEINFO_CODE = 1005;
    /**
     * handlerMessage dispatches on the what codes below. removeMessages with the same code cancels
     * work that is still waiting in mHandler.
     */
    private static final int QUERY_CLOUD_VIDEO = 1006;
    private static final int QUERY_RECORD_NET_URL = 1007;
    private static final int QUERY_LOCAL_VIDEO = 1008;
    private static final int MSG_HIDE_OPERATOR = 1001;
    private static final int UPDATE_PROGRECESS = 1010;
    //当前请求是否可用
    private Pair<String,String> lastCloudRequest;
    /**
     * Together with lastCloudRequest, this holds the (dev_id, day string) pair of the latest query
     * of each kind. refreshFileData compares the two pairs to decide whether the other list still
     * belongs to the same device and day. initData sets both to the same pair, so the first lists
     * that come back count as matching.
     */
    private Pair<String,String> lastLocalRequest;
    private String requestNoUploadFileUuid = "1";
    /**
     * Set after an SD-card list is requested. The next list parsed by parserLocalFiles then
     * replaces localFiles instead of being merged into it, and the flag is cleared.
     */
    private boolean wait4Sip = false;
    /**
     * Sorted lists for the picked day, handed to both scale panels. Local entries carry no vfileId
     * and use "yyyy-MM-dd_HH-mm-ss" times, while cloud entries use "yyyy-MM-dd HH:mm:ss";
     * updateFilesCalendar tells them apart by the vfileId.
     */
    ArrayList<FileEntity> localFiles = new ArrayList<>();
    ArrayList<FileEntity> cloudFiles = new ArrayList<>();
    /**
     * Replaced by changeDeviceItem with the devices that SipInfoManager holds for the current
     * group's deptId.
     */
    private List<SipInfo> devices = new ArrayList<>();
    /**
     * Static copy of the renderer, taken from PlatformService when the class is initialised, so
     * every instance of this fragment drives the same renderer.
     */
    public static pgLibLiveMultiRender p2pRender = PlatformService.p2pRender;
    /**
     * Carries delayed queries, URL retries, progress ticks and control hiding. The handler holds
     * the fragment only weakly.
     */
    public MyHandler mHandler = new MyHandler(this);
    /*大致分为三个模块:
     * 1.首先是初始化，获取时刻
     * 2.播放区初始化
     * 3.时间日期选择器初始化*/
    private TextView mDateTv;
    private LinearLayout mP2pViewLL;
    /**
     * Cloud player. Every initKSYMediaPlayer call looks it up again, and it stays null until the
     * first call, which is why stopPlayCloudRecord checks it.
     */
    private KSYTextureView mVideoView;
    private View mDeviceItem;
    private ImageView mPlayIv;
    private ImageView mVoiceIv;
    private TextView mCloudStorageTv;
    private View mCloudLineView;
    private TextView mLocalStorageTv;
    private View mLocalLineView;
    private TextView mCurrentDeviceNameTv;
    private AudioManager audioManager;
    private ProgressBar waitPb;
    private RelativeLayout mOrderRl;
    private ImageView mCurrentHatStatusIv;
    private RelativeLayout mShareNoticeRl;
    private ImageView mPreviewIv;
    private TextView mShareNoticeTv;
    private ImageView mCurrentDeviceLoginLogIv;
    private RelativeLayout mPlayControlHRl;
    private RelativeLayout mPlayControlVRl;
    private ImageView mFullVoiceIv;
    private ImageView mFullPlayIv;
    private ImageView mLoadingVideoIv;
    private TextView mMoveTimeTv;

    /**
     * 当前播放设备
     */
    public SipInfo chooseDevice;
    /**
     * 显示的处理的日期
     */
    private Calendar pickDate;
    /**
     * 当前日期
     */
    private Calendar today = Calendar.getInstance();

    /**
     * changeVoice flips this before testing it, so starting at true makes the first tap mute.
     */
    boolean openVoice = true;
    private RelativeLayout playView;
    private int screenWidth;
    private int screenHeight;
    private TextView pbTextView;
    /**
     * Last snapshot taken. The share notice opens it, and the "VideoCamera" P2P event saves it to
     * the database.
     */
    private FileEntity photoEntity;

    /**
     * Binds the views and click listeners, then calls changeDeviceItem(false) last, because that
     * method returns at once while the name, status and log views are still null. With false it
     * selects and shows the device but neither clears lists nor sends queries.
     */
    @Override
    protected void initView() {//初始化界面
        MyLogger.hLog().i("initView_record");
        setResAndTitle(R.layout.fragment_record_play);
        initPlayAreaView();
        initTimeControlView();
        RelativeLayout localStorageRl = (RelativeLayout) rootView.findViewById(R.id.rl_local_storage);
        mLocalStorageTv = (TextView) rootView.findViewById(R.id.tv_local_storage);
        mLocalLineView = rootView.findViewById(R.id.local_line);
        localStorageRl.setOnClickListener(this);
        RelativeLayout cloudStorageRl = (RelativeLayout) rootView.findViewById(R.id.rl_cloud_storage);
        mCloudStorageTv = (TextView) rootView.findViewById(R.id.tv_cloud_storage);
        mCloudLineView = rootView.findViewById(R.id.cloud_line);
        cloudStorageRl.setOnClickListener(this);
        mOrderRl = (RelativeLayout) rootView.findViewById(R.id.rl_order);
        mDeviceItem = rootView.findViewById(R.id.device_item);
        mCurrentHatStatusIv = (ImageView) rootView.findViewById(R.id.iv_status_hat);
        mCurrentDeviceNameTv = (TextView) rootView.findViewById(R.id.tv_device_name);
        mCurrentDeviceLoginLogIv = (ImageView) rootView.findViewById(R.id.iv_login_log);
        mDeviceItem.setVisibility(View.GONE);
        mCurrentDeviceLoginLogIv.setOnClickListener(this);
        mPreviewIv = (ImageView) rootView.findViewById(R.id.iv_preview);
        mShareNoticeRl = (RelativeLayout) rootView.findViewById(R.id.rl_share_notice);
        mShareNoticeTv = (TextView) rootView.findViewById(R.id.tv_share_notice);
        mP2pViewLL = (LinearLayout) rootView.findViewById(R.id.p2pView_ll);
        rl_choose_record = (RelativeLayout) rootView.findViewById(R.id.rl_choose_record);
        rl_date = (RelativeLayout) rootView.findViewById(R.id.rl_date);
        scroll_view = (ScrollView) rootView.findViewById(R.id.scroll_view);
        mShareNoticeRl.setOnClickListener(this);
        TextView changeDeviceTv = (TextView) rootView.findViewById(R.id.tv_change_device);
        changeDeviceTv.setOnClickListener(this);
        int screenHeight = getScreenHeight();
        MyLogger.hLog().i("screenHeight:" + screenHeight);
        changeDeviceItem(false);
    }

    /**
     * Each call registers this fragment's P2P event listener and video-out callback and adds a new
     * GL view to mP2pViewLL. resetP2P in onPause removes that view, so each resume's view is taken
     * out again on the next pause. The device is connected only when one is chosen.
     */
    private void setP2PParams() {
        p2pRender.SetEventListener(mP2POnEvent);
        pgDevVideoOut.SetCallback(m_oVideoOutCB);
        m_WndExtGL = new VideoPlayViewGL(getActivity());
        mP2pViewLL.addView(m_WndExtGL);
        m_WndExtGL.setVisibility(View.VISIBLE);
        if (chooseDevice != null) {
            p2pRender.Connect(chooseDevice.sipid);
        }
    }

    /**
     * 切换是否显示未上传的本地录像文件
     */
    public void setNoUploadedRecord(boolean showLocalFile) {
        // The checks run in order, and each ends with a message: no device, unpaid, not online
        // (status other than 1), past day already marked complete in jumpRequest, then no local
        // files. The panels are switched and cloud playback stopped only when all of them pass.
        if (chooseDevice == null) {
            ToastUtils.showToast(getString(R.string.no_choose_dev));
            return;
        }
        if (chooseDevice.devOrder == NO_PAY) {
            showSingleBtnNoTitleDialog("该设备未付费，无法上传录像至云端");
            return;
        }
        if (chooseDevice.status != 1) {
            ToastUtils.showToast(getString(R.string.dev_offline));
            return;
        }
        boolean needUpdateLocalFile = isNeedUpdateLocalFile(chooseDevice);
        if (!needUpdateLocalFile) {
            Toast.makeText(getActivity(), "当天数据已全部上传完毕", Toast.LENGTH_SHORT).show();
            return;
        }
        if (localFiles.isEmpty()) {
            Toast.makeText(getActivity(), "当前日期没有未上传的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        setShowNoUploadRecord(showLocalFile);
        stopPlayCloudRecord();
    }

    /**
     * A pushed delete for the chosen device clears everything and lets changeDeviceItem(true) pick
     * another device of the group and query it. Deletes for other devices are ignored.
     */
    @Override
    public void deleteDevice(JPushMsg msg) {
        if (chooseDevice != null && chooseDevice.dev_id.equals(msg.devId)) {
            reset();
            changeDeviceItem(true);
        }
    }

    /**
     * After the base handling, playback, both file lists and the panel data are cleared.
     */
    @Override
    public void deleteCurrentGroup(JPushMsg msg) {
        super.deleteCurrentGroup(msg);
        reset();
    }

    /**
     * A rename is written to chooseDevice and separately to the SipInfoManager entry. This is
     * because chooseDevice can be a parceled copy from DeviceListActivity rather than the shared
     * object.
     */
    @Override
    public void changeDeviceItem(JPushMsg msg) {
        if (chooseDevice != null && chooseDevice.dev_id.equals(msg.devId)) {
            chooseDevice.dev_name = msg.devName;

            SipInfo deviceByDevid = SipInfoManager.getDeviceByDevid(msg.devId);
            if (deviceByDevid != null) deviceByDevid.dev_name = chooseDevice.dev_name;
            mCurrentDeviceNameTv.setText(chooseDevice.dev_name);
        }
    }

    /**
     * Picks the device to show for the current group: the one whose sipid equals
     * ConstantsValues.current_cloud_sipid, otherwise the first. With devices [A, B, C] and B
     * remembered, B is chosen; with a remembered sipid that is not in the list, A is chosen. An
     * empty group clears chooseDevice and hides the device item.
     */
    private void changeDeviceItem(boolean reset) {
        // Called from initView before some views exist and before a group is known; it does
        // nothing in that case.
        if (mCurrentDeviceNameTv == null || mCurrentHatStatusIv == null || mCurrentDeviceLoginLogIv == null || ConstantsValues.currentGroup == null) {
            return;
        }
        devices.clear();
        devices = SipInfoManager.getAllDevices(ConstantsValues.currentGroup.deptId);
        MyLogger.hLog().i("devices.size():" + devices.size());
        if (devices.size() > 0) {
            SipInfo currentDevice;
            int index = -1;
            if (!TextUtils.isEmpty(ConstantsValues.current_cloud_sipid)) {
                for (int i = 0; i < devices.size(); i++) {
                    SipInfo sipInfo = devices.get(i);
                    if (sipInfo.sipid.equals(ConstantsValues.current_cloud_sipid)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                currentDevice = devices.get(index);
            } else {
                currentDevice = devices.get(0);
            }
            chooseDevice = currentDevice;
            MyLogger.hLog().i("currentDevice:" + currentDevice);
            mCurrentDeviceNameTv.setText(currentDevice.dev_name);
            // Status 1 selects an online icon and any other value an offline one. devType "20"
            // picks the ptz icon set, and any other value the hat set. The same choice repeats in
            // updateDeviceItem, onActivityResult, updateDeviceStatus and the P2P events.
            if (currentDevice.status == 1) {
                if ("20".equals(currentDevice.devType)) {
                    mCurrentHatStatusIv.setImageResource(R.drawable.ptz_online);
                } else {
                    mCurrentHatStatusIv.setImageResource(R.drawable.hat_online);
                }
            } else {
                if ("20".equals(currentDevice.devType)) {
                    mCurrentHatStatusIv.setImageResource(R.drawable.ptz_offline);
                } else {
                    mCurrentHatStatusIv.setImageResource(R.drawable.hat_offline);
                }
            }
            mDeviceItem.setVisibility(View.VISIBLE);
            // With reset true, lists and panel data are cleared and both panels are moved to
            // pickDate before the new queries, so no entry from the previous device stays visible.
            // An unpaid device gets a notice and no query.
            if (reset) {
                reset();
                scalePanelV.resetTime(pickDate);
                scalePanelH.resetTime(pickDate);
                if (currentDevice.devOrder == NO_PAY) {
                    showSingleBtnDialog("-1", "该设备未付费，无法上传录像至云端");
                } else {
                    getCloudRecordFile(currentDevice);
                    getLocalRecordFile(currentDevice);
                }
            }
        } else {
            reset();
            this.chooseDevice = null;
            scalePanelV.resetTime(pickDate);
            scalePanelH.resetTime(pickDate);
            mDeviceItem.setVisibility(View.GONE);
        }
    }


    @Override
    public void devChangeBindPerson(JPushMsg msg) {
        super.devChangeBindPerson(msg);
        MyLogger.hLog().i("devChangeBindPerson");
    }

    /**
     * Refreshes chooseDevice from SipInfoManager when the sipid is the chosen one. A paid device
     * that is online then asks for its SD-card list again. Other sipids and devices unknown to
     * SipInfoManager change nothing.
     */
    private void updateDeviceItem(String sipid) {
        if (mCurrentDeviceNameTv == null || mCurrentHatStatusIv == null || mCurrentDeviceLoginLogIv == null) {
            return;
        }
        if (chooseDevice != null && chooseDevice.sipid.equals(sipid)) {
            SipInfo deviceBySipid = SipInfoManager.getDeviceBySipid(sipid);
            if (deviceBySipid == null) {
                return;
            }
            chooseDevice = deviceBySipid;
            if (chooseDevice.status == 1) {
                if ("20".equals(chooseDevice.devType)) {
                    mCurrentHatStatusIv.setImageResource(R.drawable.ptz_online);
                } else {
                    mCurrentHatStatusIv.setImageResource(R.drawable.hat_online);
                }
                if (chooseDevice.devOrder != NO_PAY) {
                    getLocalRecordFile(chooseDevice);
                }
            } else {
                if ("20".equals(chooseDevice.devType)) {
                    mCurrentHatStatusIv.setImageResource(R.drawable.ptz_offline);
                } else {
                    mCurrentHatStatusIv.setImageResource(R.drawable.hat_offline);
                }
            }
        }
    }


    /**
     * Chooses a device, measures the screen and sets pickDate to now. The dev_id passed to
     * findResource is the first group device's, or empty when the list is still empty; in that
     * case an already chosen device stays.
     */
    @Override
    protected void initData() {//初始化界面数据
        String dev_id = "";
        if (devices.size() > 0) {
            dev_id = devices.get(0).dev_id;
        }
        findResource(dev_id);
        initScreenSize();
        pickDate = Calendar.getInstance();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (chooseDevice != null) {
            dev_id = chooseDevice.dev_id;
        }
        String defaultDate = DateUtils.getDefaultDate(pickDate);
        lastCloudRequest = new Pair<>(dev_id,defaultDate);
        lastLocalRequest = new Pair<>(dev_id,defaultDate);
    }

    /**
     * 设置本地文件
     * @param localDatas
     */
    public void setLocalDatas(String[] localDatas) {
        // Entry point for SD-card paths from the P2P "search" and "searchRecordFileList" messages.
        // The paths are parsed and merged, duplicates of cloud files are dropped, and both panels
        // get the new data. In local mode (cloud underline hidden), the file at the cursor is then
        // requested for playback.
        parserLocalFiles(localDatas);
        refreshFileData(localFiles,true);

        MyLogger.hLog().i("localFiles.size():" + localFiles.size());
        MyLogger.hLog().i("localFiles:" + localFiles);
        scalePanelV.setData(localFiles, cloudFiles);
        scalePanelH.setData(localFiles, cloudFiles);
        if (mCloudLineView.getVisibility() != View.VISIBLE) {//当前是本地模式
            autoLocalPlay(mScalePanel.getCurrent(), false);
        }
    }

    /**
     * 刷新本地文件或者云文件
     * @param files
     * @param isLocal true 表示传入的是本地文件
     */
    private void refreshFileData(ArrayList<FileEntity> files, boolean isLocal) {
        // Without a chosen device, both lists are emptied. An empty or null batch returns before
        // anything else, so it neither clears the other list nor updates calendars.
        if (chooseDevice == null) {
            cloudFiles.clear();
            localFiles.clear();
            return;
        }
        if (files == null || files.isEmpty()) {
            return;
        }
        // Local batches are already inside localFiles because parserLocalFiles merged them, so
        // only the cloud list may need clearing. Cloud batches are appended to cloudFiles, which
        // getCloudRecordFile has just cleared. In both cases, the other list is dropped when the
        // last cloud and local requests differ in device or day.
        if (isLocal) {//当前为本地文件
            if(!lastCloudRequest.equals(lastLocalRequest)){//非同日请求，会导致，使用新云文件；
                cloudFiles.clear();
            }
        }else{
            cloudFiles.addAll(files);
            if(!lastCloudRequest.equals(lastLocalRequest)){//非同日请求，会导致，使用新本地文件；
                localFiles.clear();
            }
        }
        // Only the passed batch gets calendars here. checkSameFile runs after it so that
        // duplicates are removed against the complete cloud list.
        updateFilesCalendar(files);
        checkSameFile();
    }

    /**
     * Builds one entry per path from its file name, the text between the last '/' and the last
     * '.'. The two digits before the last '-' are read as minutes, and the end time adds 5 to
     * them, zero-padded below 10. A name ending "_10-15-30" gets an end ending "_10-20-30", and
     * minutes "03" give "08".
     */
    private void parserLocalFiles(String[] files) {
        String defaultDate = DateUtils.convertCal2String(pickDate, "yyyy-MM-dd");
        ArrayList<FileEntity> localFiles = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String filePath = files[i];
            FileEntity  fileEntity = new FileEntity();
            String fileName = (String) filePath.subSequence(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.'));
            int index = fileName.lastIndexOf('-');
            int i1 = Integer.valueOf(fileName.substring(index - 2, index));
            int i2 = i1 + 5;
            String su = i2 < 10 ? ("0" + i2) : String.valueOf(i2);
            String endTime = fileName.substring(0, index - 2) + su + fileName.substring(index);
            // A name whose start or end does not contain pickDate's "yyyy-MM-dd" text is skipped,
            // so entries of other days do not enter the list.
            if (!fileName.contains(defaultDate) || !endTime.contains(defaultDate)) {
                continue;
            }
            fileEntity.setStartTime(fileName);
            fileEntity.setEndTime(endTime);
            fileEntity.path = filePath;
            localFiles.add(fileEntity);
        }
        // The batch is sorted with FileEntity's own ordering before merging, since the merge below
        // compares only the first entries of each list.
        Collections.sort(localFiles);
        // The first batch after a request replaces the list. A later batch, such as a further page
        // of one search, is appended when its first start is not earlier than the current first
        // start, and is otherwise inserted at the front. For example, a batch starting at
        // "_09-00-00" goes in front of a list starting at "_10-00-00". With an empty list, the
        // entry compares with itself and is appended.
        if (wait4Sip) {
            wait4Sip = false;
            this.localFiles.clear();
            this.localFiles.addAll(localFiles);
        }else{
            if (localFiles.size() > 0) {
                FileEntity localFile = localFiles.get(0);
                FileEntity prePreEntity = this.localFiles.size() > 0 ? this.localFiles.get(0) : localFile;
                int localFile1 = localFile.vstartTime.compareTo(prePreEntity.vstartTime);
                if(localFile1 >= 0){
                    this.localFiles.addAll(localFiles);
                }else if(localFile1 < 0){
                    this.localFiles.addAll(0,localFiles);
                }
            }
        }
    }

    private RelativeLayout rl_date;
    private ScrollView scroll_view;
    private RelativeLayout rl_choose_record;

    /**
     * All play-area controls share this fragment's onClick, and taps on playView toggle the
     * control bar.
     */
    private void initPlayAreaView() {
        playView = (RelativeLayout) rootView.findViewById(R.id.rl_play_screen);
        pbTextView = (TextView) rootView.findViewById(R.id.tv_pb_text);
        waitPb = (ProgressBar) rootView.findViewById(R.id.pb);
        mPlayControlVRl = (RelativeLayout) rootView.findViewById(R.id.rl_play_control_v);
        ImageView fullScreenIv = (ImageView) rootView.findViewById(R.id.full_screen_iv);
        mPlayIv = (ImageView) rootView.findViewById(R.id.play_iv);
        mVoiceIv = (ImageView) rootView.findViewById(R.id.voice_iv);
        ImageView iv_take_photo = (ImageView) rootView.findViewById(R.id.take_photo_iv);
        mPlayControlHRl = (RelativeLayout) rootView.findViewById(R.id.rl_play_control_h);
        ImageView fullBackIv = (ImageView) rootView.findViewById(R.id.full_back_iv);
        mFullPlayIv = (ImageView) rootView.findViewById(R.id.full_play_iv);
        mFullVoiceIv = (ImageView) rootView.findViewById(R.id.full_voice_iv);
        mLoadingVideoIv = (ImageView) rootView.findViewById(R.id.iv_loading_video);

        mPlayIv.setOnClickListener(this);
        mFullPlayIv.setOnClickListener(this);
        mVoiceIv.setOnClickListener(this);
        mFullVoiceIv.setOnClickListener(this);
        fullScreenIv.setOnClickListener(this);
        fullBackIv.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        playView.setOnClickListener(this);
    }

    /**
     * Both panels share one listener. mScalePanel starts on the vertical panel because the layout
     * starts in portrait, and changeConfig swaps it later.
     */
    private void initTimeControlView() {
        mDateTv = (TextView) rootView.findViewById(R.id.tv_date);
        mDateTv.setText(DateUtils.getDefaultDate(pickDate));
        ImageView yesterdayIv = (ImageView) rootView.findViewById(R.id.iv_yesterday);
        ImageView tomorrowIv = (ImageView) rootView.findViewById(R.id.iv_tomorrow);
        mMoveTimeTv = (TextView) rootView.findViewById(R.id.tv_move_time);
        scalePanelV = (ScalePanel) rootView.findViewById(R.id.scalePanelV);
        scalePanelH = (ScalePanel) rootView.findViewById(R.id.scalePanelH);
        scalePanelV.setValueChangeListener(mOnValueChangeListener);
        scalePanelH.setValueChangeListener(mOnValueChangeListener);
        mDateTv.setOnClickListener(this);
        yesterdayIv.setOnClickListener(this);
        tomorrowIv.setOnClickListener(this);
        mScalePanel = scalePanelV;
        mScalePanel.setCurrentTime(pickDate, false);
    }

    //获取本地录像文件
    private void getLocalRecordFile(SipInfo sipInfo) {
        // A pending delayed local query is dropped first, whether or not a new one is sent. A
        // missing or unpaid device gets no query.
        mHandler.removeMessages(QUERY_LOCAL_VIDEO);
        if(sipInfo == null){
            return;
        }else if (sipInfo.devOrder == NO_PAY) {
            return;
        }else {
            // Today is always asked again. A past day is asked only when jumpRequest does not mark
            // it as fully in the cloud.
            boolean sameDay = DateUtils.isSameDay(pickDate, today);
            String defaultDate = DateUtils.getDefaultDate(pickDate);
            if(sameDay){
                MyLogger.hLog().i("sameDay");
            }else{
                boolean needUpdateLocalFile = isNeedUpdateLocalFile(sipInfo);
                if(!needUpdateLocalFile){
                    return;
                }
            }
            // Recorded before sending, so refreshFileData can compare it with lastCloudRequest
            // when either list comes back.
            lastLocalRequest = new Pair<>(sipInfo.dev_id,defaultDate);
            requestNoUploadFileUuid = UUID.randomUUID().toString();
            Log.i("test","----chooseDevice---"+chooseDevice+"---defaultDate--"+defaultDate);
            // The device answers asynchronously, and the list reaches mP2POnEvent, which hands it
            // to setLocalDatas. wait4Sip is set so that this answer replaces the old local list.
            EncodeControl.requestNoUploadFile(chooseDevice,defaultDate);
            wait4Sip = true;
            MyLogger.hLog().i("requestNoUploadFile");
        }
    }

    /**
     * Returns true for today. For a past day it returns true unless jumpRequest holds an entry for
     * this device and the picked date. For example, device X marked for day D gives false for X on
     * D, but true for X on any other day and for any other device.
     */
    private boolean isNeedUpdateLocalFile(SipInfo sipInfo) {
        if(sipInfo == null){
            return false;
        }
        boolean sameDay1 = DateUtils.isSameDay(pickDate, Calendar.getInstance());
        if(sameDay1){//同一天
            return true;
        }else {
            HashMap<String, Boolean> booleanHashMap = jumpRequest.get(sipInfo.dev_id);
            if(booleanHashMap != null){
                Boolean aBoolean = booleanHashMap.get(DateUtils.getDefaultDate(pickDate));
                return aBoolean == null;
            }
        }
        return true;
    }

    /**
     * Clears cloud playback, both lists and both panels' data. SD playback, pickDate and
     * jumpRequest are left as they are.
     */
    private void reset() {
        stopPlayCloudRecord();
        localFiles.clear();
        cloudFiles.clear();
        scalePanelV.resetData();
        scalePanelH.resetData();
    }


    /**
     * Does nothing until initKSYMediaPlayer has set mVideoView. Clearing choosedCloudFile makes
     * NetVideoUrlCallBack ignore a play URL that arrives later, and removing UPDATE_PROGRECESS
     * stops the cursor from following the stopped player.
     */
    public void stopPlayCloudRecord() {
        if (mVideoView != null) {
            mVideoView.reset();
            playCurrenttime = 0;
            choosedCloudFile = null;
            mHandler.removeMessages(UPDATE_PROGRECESS);
            hideWaitDialog();
            mVideoView.setBackgroundResource(R.drawable.cloud_video_index);
            mLoadingVideoIv.setVisibility(View.VISIBLE);
            mLoadingVideoIv.setImageResource(R.drawable.cloud_video_index);
            mPlayIv.setImageResource(R.drawable.cloud_play);
            Log.i("test","---stopPlayCloudRecord---");
            mFullPlayIv.setImageResource(R.drawable.full_play);
        }
    }

    /**
     * Stops video and audio for the chosen device on the P2P renderer and resets both play icons.
     */
    public void stopLocalRecord() {
        if (chooseDevice != null) {
            hideWaitDialog();
            mPlayIv.setImageResource(R.drawable.cloud_play);
            mFullPlayIv.setImageResource(R.drawable.full_play);
            Log.i("test","---stopLocalRecord---");

            p2pRender.VideoStop(chooseDevice.sipid, 3);
            p2pRender.AudioStop(chooseDevice.sipid, 0);
        }
    }


    /**
     * Hides the spinner and the loading image; showWaitDialog is its counterpart.
     */
    private void hideWaitDialog() {
        waitPb.setVisibility(View.GONE);
        pbTextView.setText("");
        mLoadingVideoIv.setImageResource(R.drawable.bg_loading);
        mLoadingVideoIv.setVisibility(View.GONE);
    }

    private ScalePanel mScalePanel;
    private ScalePanel scalePanelV;
    private ScalePanel scalePanelH;


    /**
     * Sends the day's cloud list request when prepareNecessaryCloudRequest allows it. The response
     * is sorted, then dropped if the user has since changed device or day. Otherwise, files with
     * no positive length are removed and the rest replace cloudFiles.
     */
    private void getCloudRecordFile(SipInfo sipInfo) {
        HttpGetCloudFiles<FileEntity> netRequest = prepareNecessaryCloudRequest(sipInfo);
        if(netRequest == null){
            return;
        }
        // Device and day this request was made for, captured so that the response can be checked
        // against the selection at the time it arrives.
        Pair<String,String> finalCurrentRequest = new Pair<>(netRequest.devId,netRequest.starttime);
        OkHttpUtil.post(netRequest, new OkHttpUtil.HttpDataCallback<FileEntity>() {
            // Set only when this response was accepted, so onUpdateUi does not push or autoplay
            // stale data.
            boolean isAvailable = false;
            @Override
            public void onResponseListBean(ArrayList<FileEntity> files) {
                MyLogger.hLog().i("1111onResponseListBeanlist:" + files);
                //返回的结果可能已不对应当前的设备和日期
                Collections.sort(files);
                if(isAvailableResult(finalCurrentRequest)){
                    MyLogger.hLog().i("1111isAvailableResult");
                    checkFileTime(files);
                    cloudFiles.clear();
                    isAvailable = true;
                    refreshFileData(files,false);
                }else{
                    System.out.println("无效数据！1");
                    return;
                }
            }

            @Override
            public void onUpdateUi(boolean success, String msg) {
                MyLogger.hLog().i("1111onUpdateUi:" + cloudFiles);
                if (success && isAvailable) {
                    scalePanelV.setData(localFiles, cloudFiles);
                    scalePanelH.setData(localFiles, cloudFiles);
                    // Cloud autoplay happens only in cloud mode; in SD mode the new cloud files
                    // are only drawn on the panels.
                    if (!mScalePanel.showNoUploadedRecord) {
                        autoPlay(mScalePanel.getCurrent(), false);
                    }
                }
            }
        });
    }


    /**
     * Cloud file whose URL is being fetched or which is playing; null when there is none. The URL
     * callback, the retry message and the completion and error handlers all read it.
     */
    FileEntity choosedCloudFile = null;
    /**
     * Millisecond offset into the selected file. onPrepared seeks the cloud player to it, and the
     * SD "playback start" reply sends it to the device in whole seconds.
     */
    long playCurrenttime = 0;

    /**
     * A file without videoFileId is ignored. When the telecom address is not known yet,
     * getDownloadUrl fetches the service addresses first and then asks for the play URL; otherwise
     * the getVideoAddr request goes out directly. Both paths end in NetVideoUrlCallBack.
     */
    private void getCloudVideoUrl(FileEntity playCloudEntity) {
        if (playCloudEntity == null || playCloudEntity.videoFileId == null) return;
        choosedCloudFile = playCloudEntity;
        showWaitDialog("请求处理中");
        MyLogger.hLog().i("cloudVideoUrl:" + ConstantsValues.telecomAddress);
        if (TextUtils.isEmpty(ConstantsValues.telecomAddress)) {
            MyLogger.hLog().i("电信地址为空");
            getDownloadUrl(choosedCloudFile);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "getVideoAddr");
            map.put("fileId", choosedCloudFile.videoFileId);
            MyLogger.hLog().i("playCloudEntity.FileId:" + choosedCloudFile.videoFileId);
            OkHttpUtil.postTelecom(ConstantsValues.telecomAddress, map, new NetVideoUrlCallBack(choosedCloudFile));
        }
    }

    /**
     * Stores the command, upload and P2P addresses from the response in ConstantsValues, so later
     * calls go straight to the getVideoAddr request. It then asks the command address for the play
     * URL. A failed request hides the wait view and shows a toast.
     */
    private void getDownloadUrl(final FileEntity choosedFileEntity) {
        OkHttpUtil.post(new HttpGetFileUrl(), new OkHttpUtil.HttpDataCallback<ObjectStorageAddr>() {
            @Override
            public void onResponseBean(ObjectStorageAddr object) {
                MyLogger.hLog().i("打印文件url请求结果：" + object);
                ConstantsValues.telecomAddress = object.url_cmd;
                ConstantsValues.oosUploadAddress = object.url_snd;
                ConstantsValues.p2pAddress = object.p2p_url;
                if (!TextUtils.isEmpty(ConstantsValues.telecomAddress)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("method", "getVideoAddr");
                    map.put("fileId", choosedFileEntity.videoFileId);
                    MyLogger.hLog().i("choosedFileEntity.videoFileId:" + choosedFileEntity.videoFileId);
                    OkHttpUtil.postTelecom(ConstantsValues.telecomAddress, map, new NetVideoUrlCallBack(choosedFileEntity));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                MyLogger.hLog().i("onFail：" + msg);
            }

            @Override
            public void onUpdateUi(boolean success, String msg) {
                super.onUpdateUi(success, msg);
                if (!success && getActivity() != null) {
                    hideWaitDialog();
                    ToastUtils.showToast(getActivity(), "获取播放地址失败");
                }
            }
        });
    }

    /**
     * Points the player at the URL without auto start. onPrepared starts it and seeks to
     * playCurrenttime once preparation finishes. An IOException from setDataSource only hides the
     * wait view.
     */
    private void playCloudRecord(FileEntity playCloudEntity) {
        MyLogger.hLog().i("playCloudEntity.vstartTime:" + playCloudEntity.vstartTime);
        MyLogger.hLog().i("playCloudEntity.vendTime:" + playCloudEntity.vendTime);
        MyLogger.hLog().i("play url:" + playCloudEntity.vfileUrl);
        initKSYMediaPlayer();
        mVideoView.reset();
        try {
            mVideoView.setDataSource(playCloudEntity.vfileUrl);
            mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
            mVideoView.shouldAutoPlay(false);
            mVideoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            hideWaitDialog();
        }
        changeSettings();
    }

    /**
     * Buffer, timeout, looping and speed values, applied to mVideoView after each new source.
     */
    private void changeSettings() {
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setBufferSize(15);
        mVideoView.setTimeout(5, 30);
        mVideoView.setLooping(false);
        mVideoView.setSpeed(1.0f);
    }


    /**
     * Callback for one getVideoAddr request, tied to the file it was made for. onResponse parses
     * the body, and onUpdateUi acts on it only while the fragment is attached and the same file is
     * still selected.
     */
    class NetVideoUrlCallBack extends OkHttpUtil.HttpCallback {
        FileEntity playCloudEntity;
        TelecomNetVideoBean telecomNetVideoBean;

        NetVideoUrlCallBack(FileEntity playCloudEntity) {
            this.playCloudEntity = playCloudEntity;
        }

        @Override
        public void onResponse(String response) {
            telecomNetVideoBean = JsonUtil.parseJsonToTelecomNetVideoBean(response);
        }

        @Override
        public void onUpdateUi(boolean success, String errorMsg) {
            MyLogger.hLog().i("msg:" + errorMsg + "," + success);
            if (getActivity() == null) return;
            if (success) {
                // A stop or a new selection after the request changes or clears choosedCloudFile,
                // and the late answer is dropped here.
                if (choosedCloudFile == null || playCloudEntity == null || choosedCloudFile.vfileId != playCloudEntity.vfileId)
                    return;
                choosedCloudFile.vfileUrl = telecomNetVideoBean.videoUrl;
                MyLogger.swfLog().d("播放的云端地址" + telecomNetVideoBean.videoUrl + "--" + telecomNetVideoBean.videoRtmpUrl);
                playCloudRecord(choosedCloudFile);
            } else {
                //文件仍在处理中时，稍后重新获取地址
                if (getString(R.string.file_handle).equals(errorMsg)) {
                    showWaitDialog(getString(R.string.record_wait));
                    // Any earlier retry is removed first, so only one is waiting. handlerMessage
                    // then calls getCloudVideoUrl with whatever choosedCloudFile holds at that
                    // time, and nothing happens if it was cleared.
                    mHandler.removeMessages(QUERY_RECORD_NET_URL);
                    mHandler.sendEmptyMessageDelayed(QUERY_RECORD_NET_URL, QUERY_RECORD_NET_URL_DELAY);
                    return;
                } else {
                    ToastUtils.showToast(getActivity(), "获取播放地址失败");
                    MyLogger.hLog().i("errorMsg:" + errorMsg);
                    hideWaitDialog();
                }
            }
        }
    }

    /**
     * Takes the device with the given dev_id when it is in devices. Otherwise it falls back to the
     * first device, but only if nothing is chosen yet.
     */
    private void findResource(String dev_id1) {
        if (!TextUtils.isEmpty(dev_id1)) {
            for (int i = 0; i < devices.size(); i++) {
                SipInfo dv = devices.get(i);
                if (dv.dev_id.equals(dev_id1)) {
                    chooseDevice = dv;
                    break;
                }
            }
        }
        if (chooseDevice == null && devices.size() > 0) {
            chooseDevice = devices.get(0);
        }
    }

    /**
     * Reads screenWidth and screenHeight from the current display, so callers get values for the
     * present orientation.
     */
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    /**
     * Returns null when no query should be sent: no device or an unpaid device. A day marked as
     * complete is still queried. A pending delayed cloud query is removed in every case.
     */
    private HttpGetCloudFiles<FileEntity> prepareNecessaryCloudRequest(SipInfo sipInfo){
        mHandler.removeMessages(QUERY_CLOUD_VIDEO);
        if(sipInfo == null){
            return null;
        }else if (sipInfo.devOrder == NO_PAY) {
            return null;
        }else {
            boolean sameDay = DateUtils.isSameDay(pickDate, today);
            String defaultDate = DateUtils.getDefaultDate(pickDate);
            if(!sameDay){//不是同一天
                boolean needUpdateCloudFile = isNeedUpdateCloudFile(sipInfo);
                if(!needUpdateCloudFile){
                    return null;
                }
            }
            // Queries a one-day window, from pickDate's date string to the next day's, for example
            // day d to day d+1. Calendar.add rolls months and years over.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(pickDate.getTimeInMillis());
            calendar.add(Calendar.DATE,1);
            HttpGetCloudFiles<FileEntity> netRequestFile = new HttpGetCloudFiles<FileEntity>(ConstantsValues.uid, sipInfo.dev_id, defaultDate,DateUtils.getDefaultDate(calendar));
            // Page size set so that a whole day comes back in one response; no further pages are
            // requested.
            netRequestFile.pageSize = 1000;
            // Recorded as the request is created, so refreshFileData and isAvailableResult compare
            // against the newest request.
            lastCloudRequest = new Pair<>(sipInfo.dev_id,defaultDate);
            return netRequestFile;
        }
    }


    private boolean isNeedUpdateCloudFile(SipInfo sipInfo) {
        if(sipInfo == null ){
            return false;
        }else{
            // A day marked by checkSameFile has all its files in the cloud, so the cloud list is
            // still needed: only the local query is skipped.
            if(!isNeedUpdateLocalFile(sipInfo)){
                // The stored flag is returned as is, and checkSameFile writes only true.
                HashMap<String, Boolean> booleanHashMap = jumpRequest.get(sipInfo.dev_id);
                Boolean aBoolean = booleanHashMap.get(DateUtils.getDefaultDate(pickDate));
                if(aBoolean != null){
                    return aBoolean;
                }
            }
        }
        return true;
    }
    /**
     * True only when the response's dev_id equals chooseDevice's and its day string equals
     * pickDate's. A request made for (X, D) and answered after the user moved to D-1 or to another
     * device yields false, and the list is discarded.
     */
    private boolean isAvailableResult(Pair<String,String> request){
      if(chooseDevice == null) return false;
        String defaultDate = DateUtils.getDefaultDate(pickDate);
        boolean result = false;
        if(chooseDevice.dev_id.equals(request.first)){//对应云端请求
            if(defaultDate.equals(request.second)){
                result = true;
            }else{
                result = false;
            }
        }else{//不是本设备的云端请求；
            result = false;
        }
        return result;
    }
    /**
     * Removes entries whose end time is not after their start. Plain string comparison works
     * because "yyyy-MM-dd HH:mm:ss" has a fixed width. A start of "… 10:00:00" with an end of "…
     * 10:00:00" is removed, while an end of "… 10:05:00" is kept.
     */
    private void checkFileTime(ArrayList<FileEntity> files) {
        Iterator<FileEntity> iterator = files.iterator();
        while(iterator.hasNext()){
            FileEntity next = iterator.next();
            String endTime = next.vendTime;
            String startTime = next.vstartTime;
            boolean b = endTime.compareTo(startTime) <= 0;
            if(b){
                iterator.remove();
            }
        }
    }

    /**以云端文件为基准，排除本地列表中与之相同的数据*/
    private void checkSameFile() {
        // Without a device, both lists are cleared. With either list empty, nothing is compared or
        // marked.
        if (chooseDevice == null) {
            cloudFiles.clear();
            localFiles.clear();
            return;
        }
        if (cloudFiles.isEmpty() || localFiles.isEmpty()) {
            return;
        }
        // Walks the sorted cloud list and the sorted local list together. A local file whose
        // start equals a cloud start is removed.
        int index = 0;
        for (FileEntity cloudFile : cloudFiles) {
            // Cloud times are "yyyy-MM-dd HH:mm:ss", local ones "yyyy-MM-dd_HH-mm-ss".
            String cloudStart = cloudFile.vstartTime.replace(' ', '_').replace(':', '-');
            // Example: cloud starts at 10:00 and 10:05, local starts at 10:00, 10:03 and 10:05.
            // The first cloud file removes local 10:00. For 10:05, the index moves past 10:03 and
            // removes local 10:05, leaving 10:03 as the only local entry. Both lists must be
            // sorted for this single pass.
            while (index < localFiles.size() && cloudStart.compareTo(localFiles.get(index).vstartTime) > 0) {
                index++;
            }
            if (index >= localFiles.size()) {
                break;
            }
            if (cloudStart.compareTo(localFiles.get(index).vstartTime) == 0) {
                localFiles.remove(index);
            }
        }
        // All local files of the day exist in the cloud, so this device and date are recorded.
        // Later past-day SD-card queries for them are then skipped; the cloud query is not.
        if(localFiles.isEmpty()){
            HashMap<String, Boolean> map = new HashMap<>();
            map.put(DateUtils.getDefaultDate(pickDate), true);
            // The put replaces the device's whole map, so only the last marked date is kept for
            // each device.
            jumpRequest.put(chooseDevice.dev_id, map);
        }
    }

    /**
     * Maps dev_id to (day string → true) marks for days whose local files were all found in the
     * cloud. isNeedUpdateLocalFile and isNeedUpdateCloudFile read it.
     */
    private HashMap<String, HashMap<String, Boolean>> jumpRequest = new HashMap<>();

    /**
     * A non-empty vfileId marks a cloud entry and selects its time format; otherwise the local
     * format is used. autoPlay, autoLocalPlay and the progress code measure their offsets from the
     * calendars set here.
     */
    private void updateFilesCalendar(ArrayList<FileEntity> files) {
        for (FileEntity file : files) {
            Date startDate, endDate;
            if(!TextUtils.isEmpty(file.vfileId)){
                startDate = DateUtils.convertString2Date(file.vstartTime, "yyyy-MM-dd HH:mm:ss");
                endDate = DateUtils.convertString2Date(file.vendTime, "yyyy-MM-dd HH:mm:ss");
            }else{
                startDate = DateUtils.convertString2Date(file.vstartTime, "yyyy-MM-dd_HH-mm-ss");
                endDate = DateUtils.convertString2Date(file.vendTime, "yyyy-MM-dd_HH-mm-ss");
            }
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            file.startTimeCal = startCalendar;
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            file.endTimeCal = endCalendar;
        }
    }

    /**
     * With a player present, cloud playback stops and every delayed query, retry and progress tick
     * is removed, so none fires while paused. resetP2P then runs in every case.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyLogger.hLog().i("onPause");
        if (mVideoView != null) {
            stopPlayCloudRecord();
            mHandler.removeMessages(QUERY_CLOUD_VIDEO);
            mHandler.removeMessages(QUERY_LOCAL_VIDEO);
            mHandler.removeMessages(QUERY_RECORD_NET_URL);
            mHandler.removeMessages(UPDATE_PROGRECESS);
        }
        resetP2P();
    }

    /**
     * Unlocks the panel, then clears playback and data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.hLog().i("onDestroy");
        mScalePanel.unLock();
        reset();
        stopPlayCloudRecord();
    }

    /**
     * Stops SD playback, removes the GL view added by setP2PParams and clears the video-out
     * callback, so no frame is drawn into a removed view.
     */
    private void resetP2P(){
        stopLocalRecord();
        if (m_WndExtGL != null) {
            mP2pViewLL.removeView(m_WndExtGL);
            m_WndExtGL = null;
        }
        pgDevVideoOut.SetCallback(null);
    }

    /**
     * Stops any SD video stream still running for the chosen device before onResume sets up
     * playback again.
     */
    private void p2pclean(){
        if (p2pRender != null && chooseDevice!=null) {
            p2pRender.VideoStop(chooseDevice.sipid, 3);
        }
    }

    /**
     * The order matters here. userPreDevice restores the remembered date before any query uses
     * pickDate. initKSYMediaPlayer sets the mVideoView that stopPlayCloudRecord and showWaitDialog
     * need. setP2PParams registers the listener before the SD list is requested, so the answer is
     * handled.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyLogger.hLog().i("onResume");
        p2pclean();
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        userPreDevice();
        initKSYMediaPlayer();
        setP2PParams();
        updateScreenSize();
        if (chooseDevice == null) {
            return;
        }
        if (chooseDevice.devOrder == NO_PAY) {
            MyLogger.hLog().i("没有付费");
            showSingleBtnDialog("-1", "该设备未付费，无法上传录像至云端");
            reset();
        } else {
            MyLogger.hLog().i("付费了");
            getCloudRecordFile(chooseDevice);
            getLocalRecordFile(chooseDevice);
        }
    }


    /**
     * If the chosen device is the one remembered in ConstantsValues, its remembered date and
     * cursor come back; otherwise this device and pickDate become the remembered pair. The
     * assignment shares the Calendar object, so in-place changes to pickDate also change the
     * remembered date until onValueChange stores a new one.
     */
    private void userPreDevice() {
        if (chooseDevice == null) return;
        if (chooseDevice.sipid.equals(ConstantsValues.current_cloud_sipid)) {
            pickDate = ConstantsValues.current_cloud_date;
            mDateTv.setText(DateUtils.getDefaultDate(pickDate));
            mScalePanel.setCurrentTime(pickDate, false);
        } else {
            ConstantsValues.current_cloud_sipid = chooseDevice.sipid;
            ConstantsValues.current_cloud_date = pickDate;
        }
    }

    /**
     * Only a different deptId triggers work: both kinds of playback stop, the group is switched
     * and its devices are reloaded.
     */
    @Override
    public void changeGroup(View v, Group group) {
        MyLogger.hLog().i("group:" + group);
        if (group.deptId != ConstantsValues.currentGroup.deptId) {
            stopLocalRecord();
            stopPlayCloudRecord();
            ConstantsValues.currentGroup = group;
            getGroupDevices(ConstantsValues.currentGroup.deptId);
        }
    }

    /**
     * changeDeviceItem(false) first shows a device from what SipInfoManager already holds. The
     * response is then merged into SipInfoManager, and onUpdateUi, which runs whether or not the
     * request succeeded, calls changeDeviceItem(true) to reset and query.
     */
    private void getGroupDevices(int deptId) {
        changeDeviceItem(false);
        OkHttpUtil.post(new HttpGetDevOrderByDeptid(deptId), new OkHttpUtil.HttpDataCallback<SipInfo>() {
            @Override
            public void onResponseListBean(BaseHttp netRequestFile, ArrayList<SipInfo> list) {
                super.onResponseListBean(netRequestFile, list);
                MyLogger.hLog().i("list:" + list);
                for (SipInfo sipInfo : list) {
                    SipInfoManager.addAndUpdateOnlineInfo(sipInfo);
                }
            }

            @Override
            public void onUpdateUi(boolean success, String errorMsg) {
                super.onUpdateUi(success, errorMsg);
                MyLogger.hLog().i("success:" + success);
                MyLogger.hLog().i("response:" + errorMsg);
                changeDeviceItem(true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // XTUtils.isFastClick decides when a tap comes too soon after the previous one, and such
        // taps are dropped.
        if (XTUtils.isFastClick()) return;
        switch (v.getId()) {
            // Local tab: the P2P view replaces the cloud player, cloud playback stops, both panels
            // switch to SD mode and the SD file under the cursor is requested.
            case R.id.rl_local_storage:
                mLocalLineView.setVisibility(View.VISIBLE);
                mLocalStorageTv.setTextColor(getResources().getColor(R.color.topbar_background));
                mCloudLineView.setVisibility(View.GONE);
                mCloudStorageTv.setTextColor(getResources().getColor(R.color.text_color1));
                mVideoView.setVisibility(View.GONE);
                mP2pViewLL.setVisibility(View.VISIBLE);
                stopPlayCloudRecord();
                setShowNoUploadRecord(true);
                autoLocalPlay(mScalePanel.getCurrent(), false);
                break;
            // Cloud tab: SD playback stops, the panels leave SD mode and the player is initialised
            // again. The cloud file under the cursor is then fetched if the player is idle.
            case R.id.rl_cloud_storage:
                mCloudLineView.setVisibility(View.VISIBLE);
                mCloudStorageTv.setTextColor(getResources().getColor(R.color.topbar_background));
                mLocalLineView.setVisibility(View.GONE);
                mLocalStorageTv.setTextColor(getResources().getColor(R.color.text_color1));
                mVideoView.setVisibility(View.VISIBLE);
                mP2pViewLL.setVisibility(View.GONE);
                stopLocalRecord();
                setShowNoUploadRecord(false);
                initKSYMediaPlayer();
                autoPlay(mScalePanel.getCurrent(), false);
                break;
            case R.id.tv_date:
                showDatePicker();
                break;
            case R.id.rl_wait:
                hideShowDelayControl();
                break;
            case R.id.iv_yesterday:
                changeDate(false);
                break;
            case R.id.iv_tomorrow:
                changeDate(true);
                break;
            case R.id.play_iv:
            case R.id.full_play_iv:
                playOrPause();
                break;
            case R.id.rl_play_screen:
                hideShowDelayControl();
                break;
            case R.id.voice_iv:
            case R.id.full_voice_iv:
                changeVoice();
                break;
            case R.id.full_back_iv:
            case R.id.full_screen_iv:
                changeConfig();
                break;
            case R.id.take_photo_iv:
                takePhoto();
                break;
            case R.id.tv_change_device:
                startDeviceActivity();
                break;
            case R.id.iv_login_log:
                startDeviceLogActivity();
                break;
            // The share notice opens the last snapshot, if there is one.
            case R.id.rl_share_notice:
                if (photoEntity != null) {
                    new SharePicDialog(getActivity()).setPicPath(photoEntity.path).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Snapshots come only from the cloud player. While it plays, the frame is saved as JPEG, named
     * after the device and the current time, stored in the database and shown in a preview. During
     * SD playback, only a notice appears.
     */
    private void takePhoto() {
        if (mVideoView != null&&mVideoView.isPlaying()) {
            photoEntity = XTUtils.getPhotoFileEntity(chooseDevice.sipid);
            // Every "bmp" in the generated path becomes "jpg", matching the JPEG compression in
            // saveBitmap.
            photoEntity.path = photoEntity.path.replace("bmp", "jpg");
            Bitmap screenShot = mVideoView.getScreenShot();
            saveBitmap(screenShot, photoEntity.path);
            if (screenShot != null) {
                Toast.makeText(getActivity(), "抓拍成功", Toast.LENGTH_SHORT).show();
                if (chooseDevice != null) {
                    String fileName = getDefaultFileName(chooseDevice);
                    photoEntity.fileName = fileName;
                }
                safeDb(photoEntity);
                showShortcutAni();
                MyLogger.hLog().i("photoEntity.path:" + photoEntity.path);
            } else {
                Toast.makeText(getActivity(), "抓拍失败", Toast.LENGTH_SHORT).show();
            }
        }else if(playingSdRecord){
            ToastUtils.showToast("采集端SD卡文件暂不支持抓拍!");
        }
    }

    /**
     * The preview is a third of the screen width at 16:9; a 1080 px wide screen gives 360 × 202.
     * Both the placeholder and the loaded bitmap show the share notice and start its animation,
     * while a failed load only shows the error image.
     */
    private void showShortcutAni() {
        initScreenSize();
        int previewWidth = (int) (screenWidth * 1.0 / 3 );
        int previewHeight = (int) (previewWidth * HEIGHT_RATIO_WIDTH);
        ViewGroup.LayoutParams layoutParams = mPreviewIv.getLayoutParams();
        layoutParams.width = previewWidth;
        layoutParams.height = previewHeight;
        mPreviewIv.setLayoutParams(layoutParams);
        String newPath = photoEntity.path.replace("bmp", "jpg");
        photoEntity.path = newPath;
        showPhotoAnim = true;
        Glide.with(getActivity()).load(newPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if(resource != null){
                    mPreviewIv.setImageBitmap(resource);
                    mShareNoticeTv.setText("即时分享");
                    mShareNoticeRl.setVisibility(View.VISIBLE);
                    startAnima();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if(placeholder != null){
                    mPreviewIv.setImageDrawable(placeholder);
                    mShareNoticeTv.setText("即时分享");
                    mShareNoticeRl.setVisibility(View.VISIBLE);
                    startAnima();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if(errorDrawable != null){
                    mPreviewIv.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    private boolean showPhotoAnim = false;
    /**
     * When the animator ends, the notice is hidden; showPhotoAnim follows its start, end and
     * cancel.
     */
    private void startAnima() {
        Animator scaleAniAlpha = AnimationManager.showPreviewIvAnimation (mShareNoticeRl);
        scaleAniAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                showPhotoAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MyLogger.hLog().i("clickViewaonAnimationEnd");
                showPhotoAnim = false;
                mShareNoticeRl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MyLogger.hLog().i("clickViewaonAnimationCancel");
                showPhotoAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Device name, an underscore, and the current time in "yyyy-MM-dd HH:mm:ss".
     */
    private String getDefaultFileName(SipInfo sipInfo) {
        long time = System.currentTimeMillis();
        String defaultDate = DateUtils.longToDate(time, "yyyy-MM-dd HH:mm:ss");
        return sipInfo.dev_name + "_" + defaultDate;
    }

    /**
     * A null bitmap writes no file. Write errors are only printed, and the stream is closed in
     * finally whether or not compress succeeded.
     */
    public void saveBitmap(Bitmap b, String strFileName) {
        if (b == null) {
            return;
        }
        File file = new File(strFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives the entry a random UUID if it has none and ties it to the chosen device before
     * inserting it.
     */
    private void safeDb(FileEntity photoEntity) {
        if(TextUtils.isEmpty(photoEntity.uuid)){
            MyLogger.hLog().i("fileEntity.uuid:"+photoEntity.uuid);
            photoEntity.uuid = UUID.randomUUID().toString();
        }
        photoEntity.belong = chooseDevice;
        MyLogger.hLog().i("fileEntity.startIndex:"+photoEntity.startIndex);
        MyLogger.hLog().i("fileEntity:"+photoEntity);
        DbOperatorUtil.insertFileTable(getActivity(),photoEntity);
    }

    /**
     * Sends the group and the current sipid; the chosen device comes back in onActivityResult
     * under REQUEST_DEVICEINFO_CODE.
     */
    private void startDeviceActivity() {
        Intent intent = new Intent(getContext(), DeviceListActivity.class);
        intent.putExtra("deptId", ConstantsValues.currentGroup.deptId);
        intent.putExtra("deptName", ConstantsValues.currentGroup.deptName);
        if (chooseDevice != null) {
            intent.putExtra("sipId", chooseDevice.sipid);
        }
        startActivityForResult(intent, REQUEST_DEVICEINFO_CODE);
    }

    /**
     * Opens the login log for the chosen device and the picked day string.
     */
    private void startDeviceLogActivity() {
        Intent intent = new Intent(getContext(), DeviceUserLogActivity.class);
        if (chooseDevice != null) {
            intent.putExtra("devId", chooseDevice.dev_id);
        }
        intent.putExtra("time", DateUtils.getDefaultDate(pickDate));
        startActivity(intent);
    }

    /**
     * Takes the picked device from the result, updates its name and status icon, moves the P2P
     * connection from the previous sipid to the new one and clears the lists. No query is sent
     * here; onResume queries chooseDevice whenever the fragment resumes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DEVICEINFO_CODE) {
            if (chooseDevice != null) {
                preSipid = chooseDevice.sipid;
            }
            MyLogger.hLog().i("preDevice.sipid:" + preSipid);
            chooseDevice = data.getParcelableExtra("sipInfo");
            if (chooseDevice == null) {
                return;
            }
            MyLogger.hLog().i("chooseDevice.sipid:" + chooseDevice.sipid);
            mCurrentDeviceNameTv.setText(chooseDevice.dev_name);
            if (chooseDevice.status == 1) {
                if ("20".equals(this.chooseDevice.devType)) {
                    mCurrentHatStatusIv.setImageResource(R.drawable.ptz_online);
                } else {
                    mCurrentHatStatusIv.setImageResource(R.drawable.hat_online);
                }
            } else {
                if ("20".equals(this.chooseDevice.devType)) {
                    mCurrentHatStatusIv.setImageResource(R.drawable.ptz_offline);
                } else {
                    mCurrentHatStatusIv.setImageResource(R.drawable.hat_offline);
                }
            }
            p2pRender.Disconnect(preSipid);
            p2pRender.Connect(chooseDevice.sipid);
            reset();
            if(!preSipid.equals(chooseDevice.sipid)){
            }
        }
    }

    /**
     * mScalePanel points to one of the two panels, so after these calls both panels are in the
     * same mode.
     */
    private void setShowNoUploadRecord(boolean showLocalFile) {
        mScalePanel.setNoUploadedRecord(showLocalFile);
        scalePanelH.setNoUploadedRecord(showLocalFile);
        scalePanelV.setNoUploadedRecord(showLocalFile);
    }

    /**
     * A device that is not chosen or not paid gets a notice and no picker. The picker opens at
     * pickDate through getOptions.
     */
    private void showDatePicker() {
        if (chooseDevice == null) {
            ToastUtils.showToast(getString(R.string.no_choose_dev));
            return;
        } else if (chooseDevice.devOrder == NO_PAY) {
            showSingleBtnDialog("-1", "该设备未付费，无法上传录像至云端");
            return;
        }

        final SublimePickerFragment pickerFrag = new SublimePickerFragment();
        // mFragmentCallback receives the picked date and decides through checkPickDate whether to
        // reload.
        pickerFrag.setCallback(mFragmentCallback);
        //切换月份时查询该月有云录像的日期
        pickerFrag.setCallback(calendar -> {
            int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            // Calendar months count from 0, so month + 1 goes to the server (January is sent as
            // "1"), while setNoticeDays gets the zero-based month back. Only days whose hasFile is
            // set are marked.
            OkHttpUtil.post(new HttpGetHasCloudDays("" + chooseDevice.dev_id, "" + year, "" + (month + 1)), new OkHttpUtil.HttpDataCallback<HasCloudFile>() {
                @Override
                public void onResponseListBean(ArrayList<HasCloudFile> list) {
                    Log.i("test","Callback onResponseListBean2222"+list.toString());
                    if (list != null) {
                        ArrayList<Integer> days = new ArrayList<Integer>();
                        for (HasCloudFile hasCloudFile : list) {
                            if(hasCloudFile.hasFile)
                            days.add(hasCloudFile.day);
                        }
                        pickerFrag.setNoticeDays(month, days, true);
                        MyLogger.hLog().i("onResponseListBean");
                    }
                }
            });
        });


        Pair<Boolean, SublimeOptions> optionsPair = getOptions();
        if (!optionsPair.first) {
            Toast.makeText(getActivity(), "No pickers activated",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Valid options
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);
        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getActivity().getSupportFragmentManager(), "SUBLIME_PICKER");
        // The first marking is for the month the picker opens at (pickDate's). Other months are
        // marked when the picker switches to them.
        final int year = pickDate.get(Calendar.YEAR);
        final int month = pickDate.get(Calendar.MONTH);
        OkHttpUtil.post(new HttpGetHasCloudDays("" + chooseDevice.dev_id, "" + year, "" + (month + 1)), new OkHttpUtil.HttpDataCallback<HasCloudFile>() {
            @Override
            public void onResponseListBean(ArrayList<HasCloudFile> list) {
                Log.i("test","Callback onResponseListBean2222"+list.toString());
                if (list != null) {
                    ArrayList<Integer> days = new ArrayList<Integer>();
                    for (HasCloudFile hasCloudFile : list) {
                        if(hasCloudFile.hasFile)
                            days.add(hasCloudFile.day);
                    }
                    pickerFrag.setNoticeDays(month, days, true);
                    MyLogger.hLog().i("onResponseListBean");
                }
            }
        });
    }

    /**
     * Date picker only, opening at pickDate; the first value of the pair is true.
     */
    Pair<Boolean, SublimeOptions> getOptions() {

        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER);
        options.setDateParams(pickDate);
        return new Pair<>(true, options);
    }

    /**
     * Handles the date confirmed in the picker. The first selected date goes through
     * checkPickDate, and only an accepted new day clears data, refreshes today, moves both panels
     * and queries the cloud and SD lists.
     */
    SublimePickerFragment.Callback mFragmentCallback =
            new SublimePickerFragment.Callback() {
                @Override
                public void onCancelled() {
                    MyLogger.hLog().i("onCancelled");
                }

                @Override
                public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                    int hourOfDay, int minute,
                                                    SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                    String recurrenceRule) {
                    Calendar calendar = selectedDate.getFirstDate();
                    if (checkPickDate(calendar)) {
                        reset();
                        Log.i("test","");
                        mDateTv.setText(DateUtils.getDefaultDate(pickDate));
                        today = Calendar.getInstance();
                        scalePanelV.resetTime(pickDate);
                        scalePanelH.resetTime(pickDate);
                        getCloudRecordFile(chooseDevice);
                        getLocalRecordFile(chooseDevice);
                    }
                }
            };

    /**
     * Runs only when the player is idle. It takes the cloud file under the cursor, or with
     * playNextFile the next one after current. The seek offset is current minus the file start:
     * 10:02:30 against a file starting at 10:00:00 gives 150000 ms. A negative offset, meaning the
     * cursor is before the file, starts at 0 and moves the cursor to the file start.
     */
    private void autoPlay(Calendar current, boolean playNextFile) {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            MyLogger.hLog().i("autoPlay");
            FileEntity currentCloudFile;
            if (playNextFile) {
                currentCloudFile = mScalePanel.getNextFile(current);
            } else {
                currentCloudFile = mScalePanel.getCurrentCloudFile();
            }
            if (currentCloudFile != null) {
                long offset = current.getTimeInMillis() - currentCloudFile.startTimeCal.getTimeInMillis();
                if (offset < 0) {
                    playCurrenttime = 0;
                    mScalePanel.setCurrentTime(currentCloudFile.startTimeCal);
                } else {
                    playCurrenttime = offset;
                }
                if (currentCloudFile.vfileId != null) {
                    getCloudVideoUrl(currentCloudFile);
                }

            }
        }
    }

    int playLocalCurrentTime = 0;
    private FileEntity playLocalFile;

    /**
     * 连续播放本地文件
     * @param currentTime
     * @param playNextFile true 表示和当前calendar 进行比较最近的下一个，false 表示获取 current 时间戳对应的文件
     * @return 要播放的本地文件，没有时为 null
     */
    private FileEntity autoLocalPlay(Calendar currentTime, boolean playNextFile) {
        // Same choice and offset rule as autoPlay, applied to SD files and without the idle check.
        // The offset goes into playCurrenttime, which the "playback start" reply turns into whole
        // seconds for seekSdRecord, so 150000 ms becomes "150". Returns the requested file, or
        // null when no file lies there and nothing is sent.
        MyLogger.hLog().i("autoLocalPlay");
        FileEntity currentLocalFile;
        if (playNextFile) {
            currentLocalFile = mScalePanel.getNextLocalFile(currentTime);
        } else {
            currentLocalFile = mScalePanel.getCurrentLocalFile();
        }
        if (currentLocalFile != null) {
            long offset = currentTime.getTimeInMillis() - currentLocalFile.startTimeCal.getTimeInMillis();
            if (offset < 0) {
                playCurrenttime = 0;
                mScalePanel.setCurrentTime(currentLocalFile.startTimeCal);
            } else {
                playCurrenttime = offset;
            }
            showWaitDialog("请求处理中...");
            playLocalFile = currentLocalFile;
            EncodeControl.sendPlayLocalFile(chooseDevice, currentLocalFile.path);
        }
        return currentLocalFile;

    }

    /**
     * mVideoView must already be set. Its background is cleared so the loading image and spinner
     * show over it.
     */
    private void showWaitDialog(String msg) {
        mVideoView.setBackground(null);
        mLoadingVideoIv.setVisibility(View.VISIBLE);
        mLoadingVideoIv.setImageResource(R.drawable.bg_loading);
        waitPb.setVisibility(View.VISIBLE);
        pbTextView.setText(msg);
    }


    /**
     * Reacts only when SipInfoManager reports the chosen device as online (1) while its stored
     * status differs. Its status and icon then change, and the P2P connection is opened again.
     * Going offline is handled by the "Offline" P2P event.
     */
    @Override
    public void updateDeviceStatus(SipInfo sipInfo) {
        if (chooseDevice != null && mCurrentHatStatusIv != null) {
            int devStatus = SipInfoManager.deviceOnline(chooseDevice.sipid);
            if (devStatus == 1 && chooseDevice.status != devStatus) {
                chooseDevice.status = devStatus;
                if (chooseDevice.status == 1) {
                    if ("20".equals(chooseDevice.devType)) {
                        mCurrentHatStatusIv.setImageResource(R.drawable.ptz_online);
                    } else {
                        mCurrentHatStatusIv.setImageResource(R.drawable.hat_online);
                    }
                }
                p2pRender.Connect(chooseDevice.sipid);
            }
        }
    }

    ScalePanel.OnValueChangeListener mOnValueChangeListener = new ScalePanel.OnValueChangeListener() {

        @Override
        public void onValueChangeEnd(Calendar calendar, boolean isCloudFile) {
            if (!isCloudFile) {
                String currentStr = (DateUtils.convertCal2String(calendar, "yyyy-MM-dd HH:mm:ss"));
                System.out.println("55555onValueChangeEnd451 currentStr:" + currentStr);
                FileEntity currentCloudFile = mScalePanel.getCurrentCloudFile();
                FileEntity currentLocalFile = mScalePanel.getCurrentLocalFile();

                if (currentCloudFile != null && !mScalePanel.showNoUploadedRecord) {//进入云端播放；

                    // Seek offset from the file start to the cursor, which onPrepared uses once
                    // the URL is fetched.
                    playCurrenttime = mScalePanel.getCurrent().getTimeInMillis() - currentCloudFile.startTimeCal.getTimeInMillis();
                    initKSYMediaPlayer();
                    getCloudVideoUrl(currentCloudFile);
                    String currentStr1 = (DateUtils.convertCal2String(mScalePanel.getCurrent(), "yyyy-MM-dd HH:mm:ss"));
                    MyLogger.hLog().i("55555onValueChangeEnd462 currentStr:" + currentStr1);
                    mPlayIv.setImageResource(R.drawable.cloud_pause);
                    mFullPlayIv.setImageResource(R.drawable.full_pause);
                    Log.i("test","---playOrPause-9-");

                } else {
                    if (currentLocalFile != null && mScalePanel.showNoUploadedRecord) {
                        playLocalFile = currentLocalFile;
                        playCurrenttime = mScalePanel.getCurrent().getTimeInMillis() - currentLocalFile.startTimeCal.getTimeInMillis();
                        // This fragment's listener is registered again before the play command, so
                        // the device's replies reach mP2POnEvent.
                        p2pRender.SetEventListener(mP2POnEvent);
                        System.out.println("playLocalFile:" + playLocalFile);
                        EncodeControl.sendPlayLocalFile(chooseDevice, currentLocalFile.path);
                        String currentStr1 = (DateUtils.convertCal2String(mScalePanel.getCurrent(), "yyyy-MM-dd HH:mm:ss"));
                        System.out.println("55555onValueChangeEnd479 currentStr:" + currentStr1);
                        mPlayIv.setImageResource(R.drawable.cloud_pause);
                        mFullPlayIv.setImageResource(R.drawable.full_pause);
                        Log.i("test","---playOrPause-10-");

                        showWaitDialog("请求处理中");

                    }else{
                        mLoadingVideoIv.setVisibility(View.VISIBLE);
                        mLoadingVideoIv.setImageResource(R.drawable.cloud_video_index);
                        mPlayIv.setImageResource(R.drawable.cloud_play);
                        mFullPlayIv.setImageResource(R.drawable.full_play);
                        Log.i("test","---playOrPause-11-");
                    }
                }
            }
        }

        @Override
        public void onValueChange(Calendar calendar, boolean forceStop) {
            ConstantsValues.current_cloud_date = calendar;
            Log.i("test","------onValueChange----"+DateUtils.convertCal2String(calendar,"yyyy-MM-dd HH:mm:ss"));
            if (forceStop) {
                stopPlayCloudRecord();
                stopLocalRecord();
            }
            mMoveTimeTv.setText(DateUtils.getDefaultTime(calendar));
        }
    };

    /**
     * Sets the time to midnight and rejects a day after now. A day equal to the current pickDate
     * returns false, and nothing reloads. Otherwise, today becomes the current moment, a past day
     * becomes 12:00:00, and pickDate is replaced.
     */
    private boolean checkPickDate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        today = Calendar.getInstance();
        if (calendar.after(today)) {
            ToastUtils.showToast(getActivity(), getString(R.string.query_future_time));
            return false;
        } else if (!(calendar.get(Calendar.YEAR) == pickDate.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == pickDate.get(Calendar.MONTH) && calendar.get(Calendar.DATE) == pickDate.get(Calendar.DATE))) {
            String currentCalStr = DateUtils.convertCal2String(today, "yyyy-MM-dd");
            String pickDateStr = DateUtils.convertCal2String(calendar, "yyyy-MM-dd");
            if(pickDateStr.compareTo(currentCalStr) == 0){
                // For today, the today field's object itself becomes pickDate, so the panels start
                // at the current time rather than at midnight.
                calendar = today;
            }
            if(pickDateStr.compareTo(currentCalStr) < 0){
                calendar.set(Calendar.HOUR_OF_DAY, 12);
            }
            pickDate = calendar;
            return true;
        }
        return false;
    }


    /**
     * Handles the player's info codes, which the log lines name. Code 3 removes and resends
     * UPDATE_PROGRECESS, starting the one-second progress loop, and code 40020 reloads the current
     * URL. The listener returns false in every case.
     */
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 701:
                    MyLogger.hLog().i("开始缓冲数据:" + extra);
                    break;
                case 702:
                    MyLogger.hLog().i("数据缓冲完毕:" + extra);
                    break;
                case 50001:
                    MyLogger.hLog().i("reload成功的消息通知:" + extra);
                    break;
                case 3:
                    MyLogger.hLog().i("开始渲染视频:" + extra);
                    mHandler.removeMessages(UPDATE_PROGRECESS);
                    mHandler.sendEmptyMessage(UPDATE_PROGRECESS);
                    break;
                case 10002:
                    MyLogger.hLog().i("开始播放音频:" + extra);
                    break;
                case 40020:
                    MyLogger.hLog().i("重新加载:" + extra);
                    if (mVideoView != null && choosedCloudFile != null && !TextUtils.isEmpty(choosedCloudFile.vfileUrl)) {
                        mVideoView.reload(choosedCloudFile.vfileUrl, false);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private void changeVoice() {
        // The assignment flips openVoice, and the if tests the new value: true sets the music
        // stream to volume 14, false sets it to 0. setStreamVolume changes the device's stream
        // volume, not only this player's.
        if (openVoice = !openVoice) {
            mVoiceIv.setImageResource(R.drawable.sound_on);
            mFullVoiceIv.setImageResource(R.drawable.full_sound_on);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 14, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } else {
            mVoiceIv.setImageResource(R.drawable.sound_off);
            mFullVoiceIv.setImageResource(R.drawable.full_sound_off);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    /**
     * A failed platform login shows the offline icon for the chosen device.
     */
    @Override
    public void onLoginPlatform(boolean success) {
        super.onLoginPlatform(success);
        if (!success) {
            if (chooseDevice != null) {
                mCurrentHatStatusIv.setImageResource(R.drawable.cloud_hat_offline);
            }
        }
    }

    /**
     * Handler that keeps only a weak reference. Messages that arrive after the fragment is gone or
     * detached are dropped.
     */
    private static class MyHandler extends Handler {//使用WeakReference
        WeakReference<RecordPlayFragment> wr;

        MyHandler(RecordPlayFragment fragment) {
            wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordPlayFragment fragment = wr.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.handlerMessage(msg);
            }
        }
    }

    /**
     * MSG_HIDE_OPERATOR hides only the portrait bar, and only while screenMode is true.
     * QUERY_RECORD_NET_URL uses whatever choosedCloudFile holds when the message is delivered.
     */
    private void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_OPERATOR:
                if (ConstantsValues.screenMode) {
                    mPlayControlVRl.setVisibility(View.INVISIBLE);
                }
                break;
            case QUERY_CLOUD_VIDEO:
                MyLogger.hLog().i("1111QUERY_CLOUD_VIDEO");
                getCloudRecordFile(chooseDevice);
                break;
            case QUERY_LOCAL_VIDEO:
                getLocalRecordFile(chooseDevice);
                break;
            case QUERY_RECORD_NET_URL:
                getCloudVideoUrl(choosedCloudFile);
                break;
            case UPDATE_PROGRECESS:
                setCloudVideoProgress();
                break;
        }
    }

    /**
     * Player position in ms from the previous tick. setCloudVideoProgress compares it with the new
     * position to detect a stall.
     */
    private long currentPlayTime;

    /**
     * Runs once a second and reschedules itself until UPDATE_PROGRECESS is removed. An unchanged
     * position shows the loading view, and so does the first tick after currentPlayTime was 0. A
     * position that has moved hides the view and sets the cursor to the file start plus the
     * position; a start of 10:00:00 and 65000 ms give 10:01:05. Returns the position cast to int.
     */
    public int setCloudVideoProgress() {//播放时钟更新
        if (mVideoView == null) return -1;
        long prePlayTime = currentPlayTime;
        currentPlayTime = mVideoView.getCurrentPosition();
        if (prePlayTime == 0) {
            prePlayTime = currentPlayTime;
        }
        if (prePlayTime == currentPlayTime) {
            showWaitDialog("正在加载中...");
            long length = mVideoView.getDuration();
            MyLogger.hLog().e("正在加载中:" + "currentPlayTime:" + currentPlayTime + " length:" + length + "");
        } else {
            hideWaitDialog();
            mVideoView.getDuration();
            String currentStr = (DateUtils.convertCal2String(mScalePanel.getCurrent(), "yyyy-MM-dd HH:mm:ss"));
            MyLogger.hLog().e("setVideoProgress currentStr1:" + currentStr);
            long playOffset = currentPlayTime - prePlayTime;
            MyLogger.hLog().e("prePlayTime:" + prePlayTime + " time:" + currentPlayTime + " playOffset:" + playOffset);
            if (choosedCloudFile != null) {
                String currentStrtest = (DateUtils.convertLong2String(choosedCloudFile.startTimeCal.getTimeInMillis() + mVideoView.getCurrentPosition(), "yyyy-MM-dd HH:mm:ss"));
                MyLogger.hLog().e("currentStrtest:" + currentStrtest);
                long timeInMillis = choosedCloudFile.startTimeCal.getTimeInMillis() + currentPlayTime;
                mScalePanel.setCalendarLong(timeInMillis);
            }

        }
        String currentStr2 = (DateUtils.convertCal2String(mScalePanel.getCurrent(), "yyyy-MM-dd HH:mm:ss"));
        MyLogger.hLog().e("setVideoProgress currentStr2:" + currentStr2);
        Message msgcurrent = new Message();
        msgcurrent.what = UPDATE_PROGRECESS;

        if (mHandler != null) {
            mHandler.sendMessageDelayed(msgcurrent, 1000);
        }
        return (int) currentPlayTime;
    }

    /**
     * Integer division drops partial seconds: 45 frames give 45 / 20 = 2, so the cursor moves to
     * 2000 ms past the SD file start.
     */
    private void setLocalVideoProgress(int frmPlaytimes,int total) {//播放时钟更新
        hideWaitDialog();
        int msLeft = ((frmPlaytimes / ONE_SECOND_FRM) * 1000);
        if (playLocalFile != null) {
            long timeInMillis = playLocalFile.startTimeCal.getTimeInMillis() + msLeft;
            mScalePanel.setCalendarLong(timeInMillis);
        }
        preFrmPlay = frmPlaytimes;
    }

    /**
     * Called before mVideoView is used and may run repeatedly. Each call looks the view up again
     * and sets the same listeners and buffer values.
     */
    private void initKSYMediaPlayer() {
        mVideoView = (KSYTextureView) rootView.findViewById(R.id.ksy_textureview);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnClickListener(this);
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setTimeout(5, 30);
        mVideoView.setBufferSize(15);

    }

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            MyLogger.hLog().i("OnCompletionListener, play complete");
            // Runs only while a cloud file is selected.
            if (choosedCloudFile != null) {
                playCurrenttime = 0;
                // If the file that ended is the last one in cloudFiles by vfileId, playback stops.
                // Otherwise, its end time is kept, and the player is reset and the selection
                // cleared before autoPlay, which needs an idle player and sets the new selection.
                final int size = cloudFiles.size();
                if(size > 0){
                    FileEntity fileEntity = cloudFiles.get(size - 1);
                    if(choosedCloudFile.vfileId.equals(fileEntity.vfileId)){
                        MyLogger.hLog().i("播放完成");
                        stopPlayCloudRecord();
                        return;
                    }
                }
                Calendar calendar = choosedCloudFile.endTimeCal;
                if (mVideoView != null) {
                    mVideoView.reset();
                    playCurrenttime = 0;
                    choosedCloudFile = null;
                    mHandler.removeMessages(UPDATE_PROGRECESS);
                    hideWaitDialog();
                }
                //播放下一个视频：
                autoPlay(calendar, true);
            }
        }
    };


    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Starts the prepared player, then seeks to playCurrenttime, which autoPlay or
            // onValueChangeEnd set before the URL was fetched.
            if (mVideoView != null) {
                mVideoView.setVideoScalingMode(2);
                mVideoView.start();
                mVideoView.seekTo(playCurrenttime);
                String millisToString = Strings.millisToString(playCurrenttime);
                MyLogger.hLog().i("mOnPreparedListener playCurrenttime:" + playCurrenttime);
                MyLogger.hLog().i("mOnPreparedListener playCurrentStr:" + millisToString);
            }
        }
    };


    /**
     * Handles only what -1004, which the log labels an IO error. The player is reset and prepared
     * again on choosedCloudFile's URL, so onPrepared starts it and seeks to playCurrenttime. Other
     * codes are only logged, and false is returned.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            MyLogger.hLog().e("what:" + what + " extra:" + extra);
            switch (what) {
                case -1004:
                    MyLogger.hLog().e("KSYMediaPlayer.MEDIA_ERROR_IO:" + extra);

                    mVideoView.reset();
                    try {
                        mVideoView.setDataSource(choosedCloudFile.vfileUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mVideoView.prepareAsync();
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    /**
     * Portrait shows the activity's bars and gives the play area the full width at 16:9, for
     * example 1080 × 607, below the top view. Landscape hides the bars and fills the screen. The
     * player and P2P display modes are then set for the new size.
     */
    private void updateScreenSize() {
        int orientation = getResources().getConfiguration().orientation;

        RelativeLayout.LayoutParams layoutParams;
        MainActivity activity = ((MainActivity) getActivity());
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            if (activity != null) {
                activity.showTopBottowView();
            }
            hideNaviBar(false);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置非全屏
            initScreenSize();
            int playHeight = (int) (screenWidth * HEIGHT_RATIO_WIDTH);
            layoutParams = new RelativeLayout.LayoutParams(screenWidth, playHeight);
            layoutParams.addRule(RelativeLayout.BELOW, com.zxy.recovery.R.id.top);
        } else {
            if (activity != null) {
                activity.hideTopBottowView();
            }
            hideNaviBar(true);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
            initScreenSize();
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        playView.setLayoutParams(layoutParams);
        if (mVideoView != null) {
            mVideoView.setVideoScalingMode(0);
        }

        if (p2pRender != null) {
            p2pRender.VideoShowMode(1);
        }
    }

    /**
     * true hides the navigation bar, and on API 19 and above also the status bar, with sticky
     * immersive mode. false restores both bars, and on API 21 and above it lays content behind a
     * transparent status bar. On API 11 and below, only the window fullscreen flag changes.
     */
    private void hideNaviBar(boolean i) {
        if (i) {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);

            }
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
            } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            } else if (Build.VERSION.SDK_INT >= 21) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Any pending hide is cancelled first. The bar for the current orientation is toggled, and
     * when it is shown, a hide is scheduled 3000 ms ahead on the uptime clock.
     */
    private void hideShowDelayControl() {
        mHandler.removeMessages(MSG_HIDE_OPERATOR);
        if (ConstantsValues.screenMode) {
            MyLogger.hLog().i("竖屏");
            if (mPlayControlVRl.getVisibility() == View.VISIBLE) {
                mPlayControlVRl.setVisibility(View.INVISIBLE);
            } else {
                mPlayControlVRl.setVisibility(View.VISIBLE);
                mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_HIDE_OPERATOR), SystemClock.uptimeMillis() + HIDE_PLAY_CONTROL_DELAY);
            }

        } else {
            MyLogger.hLog().i("横屏");
            if (mPlayControlHRl.getVisibility() == View.VISIBLE) {
                mPlayControlHRl.setVisibility(View.GONE);
            } else {
                mPlayControlHRl.setVisibility(View.VISIBLE);
                mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_HIDE_OPERATOR), SystemClock.uptimeMillis() + HIDE_PLAY_CONTROL_DELAY);
            }
        }

    }


    /**
     * Moves pickDate by one day. A step into the future is undone with a notice. Landing on today
     * uses the current moment, and a past day is set to 12:00:00. For example, with pickDate at
     * today 15:20, tomorrow is rejected and yesterday becomes yesterday 12:00:00. Data is then
     * cleared, the panels moved and both lists queried.
     */
    private void changeDate(boolean next) {
        if (chooseDevice == null) {
            ToastUtils.showToast(getActivity(), getString(R.string.no_choose_dev));
            return;
        } else if (chooseDevice.devOrder == NO_PAY) {
            showSingleBtnDialog("-1", "该设备未付费，无法上传录像至云端");
            return;
        }
        if (next) {
            pickDate.add(Calendar.DATE, 1);
        } else {
            pickDate.add(Calendar.DATE, -1);
        }
        // The day strings are compared as "yyyy-MM-dd" text, which orders like dates. pickDateStr
        // is taken before pickDate may be replaced below.
        Calendar currentCal = Calendar.getInstance();
        String currentCalStr = DateUtils.convertCal2String(currentCal, "yyyy-MM-dd");
        String pickDateStr = DateUtils.convertCal2String(pickDate, "yyyy-MM-dd");
        if(pickDateStr.compareTo(currentCalStr) > 0){//未来可能事件，退到本次
            pickDate.add(Calendar.DATE, -1);
            ToastUtils.showToast(getActivity(), getString(R.string.query_future_time));
            return;
        }
        if(pickDateStr.compareTo(currentCalStr) == 0){//当天，不能通过日期计算获取到当前时间，应重置下
            pickDate =  currentCal;
        }
        if(pickDateStr.compareTo(currentCalStr) < 0){//不是当前时间，重置中午12点
            pickDate.set(Calendar.HOUR_OF_DAY, 12);
            pickDate.set(Calendar.MINUTE, 0);
            pickDate.set(Calendar.SECOND, 0);
        }
        MyLogger.hLog().i("currentCalStr:" + currentCalStr);
        MyLogger.hLog().i("pickDateStr:" + pickDateStr);
        reset();
        mDateTv.setText(DateUtils.getDefaultDate(pickDate));
        scalePanelV.resetTime(pickDate);
        scalePanelH.resetTime(pickDate);
        getCloudRecordFile(chooseDevice);
        getLocalRecordFile(chooseDevice);
    }


    /**
     * In cloud mode, pauses or resumes mVideoView; pausing stops the progress loop, and resuming
     * restarts it after one second. Resuming needs a cloud file under the cursor. In SD mode,
     * playingSdRecord decides between stopping the stream and requesting the file under the
     * cursor.
     */
    private void playOrPause() {
        if (!mScalePanel.showNoUploadedRecord) {
            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayIv.setImageResource(R.drawable.cloud_play);
                    Log.i("test","---playOrPause--1-");

                    mFullPlayIv.setImageResource(R.drawable.full_play);
                    mHandler.removeMessages(UPDATE_PROGRECESS);
                    MyLogger.hLog().i("mVideoView.isPlaying()");
                } else {
                    if (mScalePanel.getCurrentCloudFile() != null) {
                        mPlayIv.setImageResource(R.drawable.cloud_pause);
                        mFullPlayIv.setImageResource(R.drawable.full_pause);
                        Log.i("test","---playOrPause--2-");
                        mVideoView.start();
                        mHandler.removeMessages(UPDATE_PROGRECESS);
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRECESS, 1000);
                    }
                    MyLogger.hLog().i("!mVideoView.isPlaying()");
                }
            }
        } else {
            if (playingSdRecord) {
                stopLocalRecord();
                playingSdRecord = false;
                mPlayIv.setImageResource(R.drawable.cloud_play);
                mFullPlayIv.setImageResource(R.drawable.full_play);
                Log.i("test","---playOrPause--4-");
            } else {
                FileEntity fileEntity = autoLocalPlay(mScalePanel.getCurrent(), false);
                if (fileEntity != null ) {
                    playingSdRecord = true;
                    mPlayIv.setImageResource(R.drawable.cloud_pause);
                    mFullPlayIv.setImageResource(R.drawable.full_pause);
                    Log.i("test","---playOrPause-5-");
                }
            }
        }

    }

    /**
     * Reads the orientation before switching. From portrait, it hides the portrait-only widgets,
     * shows the horizontal panel, makes it mScalePanel and requests landscape; from landscape it
     * does the reverse. The cursor is copied to the new panel, so the position survives the swap.
     */
    private void changeConfig() {
        int orientation = getResources().getConfiguration().orientation;
        Calendar calendar = mScalePanel.getCurrent();
        boolean vertical = Configuration.ORIENTATION_PORTRAIT == orientation;
        //当前为竖屏时切换到横屏布局，反之切回竖屏布局
        mPlayControlVRl.setVisibility(vertical ? View.GONE : View.VISIBLE);
        rl_choose_record.setVisibility(vertical ? View.GONE : View.VISIBLE);
        rl_date.setVisibility(vertical ? View.GONE : View.VISIBLE);
        mMoveTimeTv.setVisibility(vertical ? View.GONE : View.VISIBLE);
        scroll_view.setVisibility(vertical ? View.GONE : View.VISIBLE);
        mPlayControlHRl.setVisibility(vertical ? View.VISIBLE : View.GONE);
        scalePanelH.setVisibility(vertical ? View.VISIBLE : View.GONE);
        scalePanelV.setVisibility(vertical ? View.GONE : View.VISIBLE);
        mScalePanel = vertical ? scalePanelH : scalePanelV;
        mScalePanel.setCurrentTime(calendar, false);
        getActivity().setRequestedOrientation(vertical ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * screenMode is true for any orientation other than landscape; hideShowDelayControl,
     * handlerMessage and onKeyDown read it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLogger.hLog().i("onConfigurationChanged");
        ConstantsValues.screenMode = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        updateScreenSize();
    }

    /**
     * Returns the panel's local file for the cursor time.
     */
    private FileEntity getNextOrderFile() {
        Calendar current = mScalePanel.getCurrent();
        DateUtils.convertString2Cal(DateUtils.getDefaultDate(current) + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        return mScalePanel.getLocalFile(current);
    }

    /**
     * In landscape, back returns to portrait and is consumed. Other keys, and back in portrait, go
     * to MainActivity.keyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (!ConstantsValues.screenMode && keyCode == KeyEvent.KEYCODE_BACK) {//横屏时返回键先切回竖屏
            changeConfig();
            return true;
        }
        return ((MainActivity) getActivity()).keyDown(keyCode, event);
    }

    /**
     * Handles renderer events by type. "VideoStatus" carries SD playback progress, "Message"
     * carries JSON replies to SD commands, and connection events update the chosen device's status
     * icon.
     */
    private pgLibLiveMultiRender.OnEventListener mP2POnEvent = new pgLibLiveMultiRender.OnEventListener() {
        @Override
        public void event(String sEventType, String data, String sCapID) {
            MyLogger.swfLog().d("11111-----OnEvent: Act=" + sEventType + ", Data=" + data + ", sCapID=" + sCapID);
            if (sEventType.equals("VideoStatus")) {
                System.out.println("OnEvent: Act=" + sEventType + ", Data=" + data + ", sCapID=" + sCapID);
                // Progress for any peer other than the chosen device stops SD playback.
                if (chooseDevice == null || !(chooseDevice.sipid.equals(sCapID))) {
                    stopLocalRecord();
                    return;
                }
                // The data is split on '&' and must have six fields: the value after '=' in the
                // fourth field is the frames played, and in the sixth the total. For
                // "k0=a&k1=b&k2=c&k3=120&k4=d&k5=600", the cursor moves to 6000 ms past the file
                // start. When played equals total, the next SD file is requested.
                if (data.contains("frmplay")) {
                    String[] split = data.split("&");
                    if (split.length == 6) {
                        String frmPlayStr = split[3];
                        String[] split1 = frmPlayStr.split("=");
                        frmPlayStr = split1[1];
                        String frmTotalStr = split[5];
                        String[] split2 = frmTotalStr.split("=");
                        frmTotalStr = split2[1];
                        if(frmPlayStr.equals("0")){//如果获取到的是0进行过滤，
                            return;
                        }
                        hideWaitDialog();
                        int frmPlaytimes = Integer.parseInt(frmPlayStr);
                        int frmTotal = Integer.parseInt(frmTotalStr);
                        setLocalVideoProgress(frmPlaytimes,frmTotal);
                        if(frmPlayStr.equals(frmTotalStr)){//播放完毕，继续播放下一个文件
                            autoLocalPlay(mScalePanel.getCurrent(), true);
                        }
                    }
                }
            } else if (sEventType.equals("Notify")) {
            } else if (sEventType.equals("Message")) {//用api返回自定义的状态码
                // The JSON reply becomes a map. cmdType names the command answered, and msg
                // carries the result, which each branch below treats as success when it is "0".
                Map<String, Object> map = JsonUtil.jsonToMap(data);
                for (String key : map.keySet()) {
                    MyLogger.hLog().i(key + "：" + map.get(key));
                }
                String cmdType = (String) map.get("cmdType");
                String cmdResult = (String) map.get("msg");
                // A successful start is followed by a seek to playCurrenttime in whole seconds,
                // and the seek reply then starts the stream. A failure stops playback, and result
                // "2" gets its own notice.
                if (cmdType != null && cmdType.equals("playback start")) {
                    MyLogger.hLog().i("cmdType:" + cmdType);
                    if (chooseDevice != null) {
                        if (cmdResult.equals("0")) {
                            long currentStrT = playCurrenttime;
                            long secondTime = currentStrT/1000;
                            EncodeControl.seekSdRecord(chooseDevice, String.valueOf(secondTime));
                        } else {
                            stopLocalRecord();
                            if(cmdResult.equals("2")){
                                Toast.makeText(getActivity(), "其他客户端正在播放此段视频",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getActivity(), "视频播放返回错误码：" + cmdResult,Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }
                } else if (cmdType != null && cmdType.equals("playback seek")) {
                    // A successful seek shows the P2P view instead of the player and starts video
                    // and audio sync for the device; a failure stops playback.
                    MyLogger.hLog().i("cmdType:" + cmdType);
                    if (chooseDevice != null) {
                        Log.i("test","------msg---"+cmdResult);
                        if (cmdResult.equals("0")) {
                            mP2pViewLL.setVisibility(View.VISIBLE);
                            mVideoView.setVisibility(View.GONE);
                            mPlayIv.setImageResource(R.drawable.cloud_pause);
                            mFullPlayIv.setImageResource(R.drawable.full_pause);
                            Log.i("test","---playOrPause-6-");
                            int playSTatus = p2pRender.VideoStart(chooseDevice.sipid, 3, "", 2);
                            p2pRender.AudioSyncDelay(chooseDevice.sipid, 3, 2);
                            MyLogger.hLog().i("playStatus:" + playSTatus);
                        } else {
                            stopLocalRecord();
                            return;
                        }
                    }
                } else if (cmdType != null && cmdType.equals("playback stop")) {
                    MyLogger.hLog().i("cmdType:" + cmdType);
                    if (chooseDevice != null) {
                        p2pRender.VideoStop(chooseDevice.sipid, 3);
                        p2pRender.AudioStop(chooseDevice.sipid, 0);
                        mPlayIv.setImageResource(R.drawable.cloud_play);
                        mFullPlayIv.setImageResource(R.drawable.full_play);
                        Log.i("test","---playOrPause-7-");
                    }
                } else if (cmdType != null && cmdType.equals("search")) {
                    // The strings in the "info" array are SD file paths, handed to setLocalDatas.
                    MyLogger.hLog().i("cmdType:" + cmdType);
                    if (cmdResult.equals("0")) {
                        JSONArray infoJsonArray = (JSONArray) map.get("info");
                        String[] infoStrArray = new String[infoJsonArray.length()];
                        MyLogger.hLog().i("infoJsonArray.length():" + infoJsonArray.length());
                        for (int i = 0; i < infoJsonArray.length(); i++) {
                            try {
                                infoStrArray[i] = (String) infoJsonArray.get(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        setLocalDatas(infoStrArray);
                    }
                } else if(data != null && data.contains("searchRecordFileList")){
                    // Paged SD list: total / 32 is compared with ConstantsValues.curr_page. With a
                    // total of 70, 70 / 32 = 2, so pages 0 and 1 each trigger another
                    // requestFiles, and after page 2 the counter returns to 0; three batches are
                    // merged in all.
                    if (map != null) {//stRecordFileList u32RecordFileTotalCount
                        JSONArray infoJsonArray = (JSONArray) map.get("stRecordFileList");
                        //列表中每两项对应一个文件，取其中的文件路径
                        String[] infoStrArray = new String[infoJsonArray.length()/2];
                        for (int i = 0; i < infoStrArray.length; i++) {
                            try {
                                // Entries come in pairs, and the even positions (0, 2, 4 and so
                                // on) are taken as the paths.
                                infoStrArray[i] = (String) (infoJsonArray.get(2*i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        setLocalDatas(infoStrArray);
                        Integer total = (Integer) map.get("u32RecordFileTotalCount");
                        if(total/32 > ConstantsValues.curr_page){
                            ConstantsValues.curr_page++;
                            EncodeControl.requestFiles(chooseDevice, DateUtils.getDefaultDate(pickDate));
                        }else{
                            ConstantsValues.curr_page = 0;
                        }
                    }
                } else if (data != null && data.contains("playBackRecordFile") && chooseDevice != null) {
                    if(data.contains("false")){
                        stopLocalRecord();
                        Log.i("test", "---msg---00-"+cmdResult);
                        return;
                    }

                    mP2pViewLL.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    mPlayIv.setImageResource(R.drawable.cloud_pause);
                    mFullPlayIv.setImageResource(R.drawable.full_pause);
                    Log.i("test","---playOrPause-8-");
                    int playStatus = p2pRender.VideoStart(chooseDevice.sipid, 3, "", 2);
                    p2pRender.AudioSyncDelay(chooseDevice.sipid, 3, 2);
                    MyLogger.swfLog().i("playStatus:" + playStatus);
                }
            } else if (sEventType.equals("Login")) {
                // After a successful login ("0"), the chosen device is connected again.
                if (data.equals("0")) {
                    MyLogger.hLog().i("Login success");
                    if (chooseDevice != null) {
                        p2pRender.Connect(chooseDevice.sipid);
                    }

                } else {
                    String msg = "Login failed, error=" + data;
                    MyLogger.hLog().i(msg);
                }
            } else if (sEventType.equals("Logout")) {
            } else if (sEventType.equals("Connect")) {
                // Connect and Offline events for the chosen device set its status to 1 or 0 and
                // show the matching icon.
                if (chooseDevice != null && sCapID.equals(chooseDevice.sipid)) {
                    chooseDevice.status = 1;
                    if ("20".equals(chooseDevice.devType)) {
                        mCurrentHatStatusIv.setImageResource(R.drawable.ptz_online);
                    } else {
                        mCurrentHatStatusIv.setImageResource(R.drawable.hat_online);
                    }
                }
            } else if (sEventType.equals("Disconnect") || sEventType.equals("Reject")) {
            } else if (sEventType.equals("Offline")) {
                // The offline peer is disconnected whether or not it is the chosen device.
                if (chooseDevice != null && sCapID.equals(chooseDevice.sipid)) {
                    chooseDevice.status = 0;
                    if ("20".equals(chooseDevice.devType)) {
                        mCurrentHatStatusIv.setImageResource(R.drawable.ptz_offline);
                    } else {
                        mCurrentHatStatusIv.setImageResource(R.drawable.hat_offline);
                    }
                }
                p2pRender.Disconnect(sCapID);
            } else if (sEventType.equals("VideoCamera")) {
                // Same save, database and preview steps as takePhoto, applied to photoEntity.
                ToastUtils.showToast("抓拍成功");
                if (chooseDevice != null) {
                    photoEntity.fileName = getDefaultFileName(chooseDevice);
                }
                safeDb(photoEntity);
                showShortcutAni();
                MyLogger.hLog().i("photoEntity.path:" + photoEntity.path);
            }
            // Events other than progress are logged again here; progress events get only the first
            // log line.
            if (!sEventType.equals("VideoStatus")) {
                MyLogger.hLog().i("OnEvent: Act=" + sEventType + ", Data=" + data + ", sCapID=" + sCapID);
            }
        }
    };

    /**
     * Set when a frame is drawn or when playOrPause starts SD playback, and cleared when the
     * video-out device closes or playOrPause stops. It decides what the play button and snapshot
     * do in SD mode.
     */
    private boolean playingSdRecord;
    /**
     * Created by setP2PParams and removed by resetP2P; the video-out callback checks it for null
     * before drawing.
     */
    private VideoPlayViewGL m_WndExtGL = null;

    /**
     * Video-out callback for SD playback. Image draws frames with iFormat 0 into m_WndExtGL and
     * marks playback as running, Clean wipes the view, and Close marks playback as stopped.
     */
    public pgDevVideoOut.OnCallback m_oVideoOutCB = new pgDevVideoOut.OnCallback() {

        @Override
        public int Open(int iDevNO) {
            Log.d("RenExter", "pgDevVideoOut.Open: iDevNO=" + iDevNO);
            return 1234;
        }

        @Override
        public void Close(int iDevID) {
            Log.d("RenExter", "pgDevVideoOut.Close: iDevID=" + iDevID);
            playingSdRecord = false;
        }

        @Override
        public void Image(int iDevID, byte[] data, int iFormat, int iLen, int iWidth, int iHeight, int iLineBytes, int iDepth, int iRotate, int iKeyFrame) {
            Log.d("RenExter", "pgDevVideoOut.Image: iDevID=" + iDevID);
            if (m_WndExtGL != null && iFormat == 0) {
                m_WndExtGL.DrawBitmap(data, iWidth, iHeight, iLineBytes, iDepth, iRotate);
                playingSdRecord = true;
            }
        }

        @Override
        public void Clean(int iDevID) {//清屏
            Log.d("RenExter", "pgDevVideoOut.Clean: iDevID=" + iDevID);
            if (m_WndExtGL != null) {
                m_WndExtGL.DrawClean();
            }
        }

    };

    /**
     * sipid of the device chosen before DeviceListActivity returned; onActivityResult disconnects
     * it.
     */
    String preSipid = "";

    /**
     * Last frame count passed to setLocalVideoProgress.
     */
    int preFrmPlay = -1;
    boolean playSd = false;

}
