/*
 * Shows one department's devices, split into an online section and an offline section, and returns
 * the tapped device to the caller as the activity result. `refreshList` rebuilds the list each
 * time from `SipInfoManager` for the `deptId` taken from the intent. Refreshes are requested by
 * sending the "action_request_refresh_group_devices" broadcast, from pull-to-refresh, `onResume`,
 * JPush messages of type "5" and a delayed `MyHandler` message. Each incoming `SipInfo` EventBus
 * event redraws the list and pushes the next timed request 45 seconds out. `onPause` cancels that
 * pending request, and `onDestroy` unregisters from EventBus.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.adapter.BaseAdapter;
import com.rentelin.adapter.DeviceListAdapter;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.MyLogger;
import com.rentelin.util.SipInfoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends MyBaseActivity {
    /**
     * Message code for the timed refresh; it is the only `what` that `handlerMessage` acts on.
     */
    public static final int QUERY_DEV_STATUS = 2001;//查询在线状态
    /**
     * Delay in milliseconds: 45 * 1000 = 45000, so 45 seconds.
     */
    public static final int QUERY_DEVICE_STATUS_PER_TIME = 45 * 1000;

    private Intent intent;
    private String currentSipid;
    private int deptId;
    private String deptName;

    private TextView noDataTv, noDataBtnTv;// 无数据提示

    private View noDataRl;

    private SwipeRefreshLayout mSwipeRefreshLayout;


    private DeviceListAdapter mDeviceAdapter;

    /**
     * One list object reused across refreshes: cleared and refilled each time, then handed to the
     * adapter.
     */
    private ArrayList<SipInfo> devices = new ArrayList<SipInfo>();

    MyHandler myHandler = new MyHandler(this);

    private void handlerMessage(Message msg) {
        if (msg.what == QUERY_DEV_STATUS) {
            sendBroadcast(new Intent("action_request_refresh_group_devices"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        bindView();
        initView();
        // Registered only after the views exist, because both subscribers touch views or the
        // adapter.
        EventBus.getDefault().register(this);
    }

    private void bindView() {
        Intent intent = getIntent();
        // Defaults to -1 when the caller gave no department, and that value is passed as-is to
        // `SipInfoManager`.
        deptId = intent.getIntExtra("deptId", -1);
        // The caller's current device id, passed to the adapter on every refresh through
        // `setCurrentItem`.
        currentSipid = intent.getStringExtra("sipId");
        deptName = intent.getStringExtra("deptName");
    }

    private void initView() {
        initTop();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // 无数据提示
        noDataRl = findViewById(R.id.layout_no_data);
        noDataTv = (TextView) findViewById(R.id.tv_no_data);
        noDataBtnTv = (TextView) findViewById(R.id.btn_no_data);
        noDataTv.setText(R.string.no_device);
        Drawable drawable = getResources().getDrawable(R.drawable.no_device);
        noDataTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts empty; rows only appear once `refreshList` calls `setDatas`.
        mDeviceAdapter = new DeviceListAdapter(this, new ArrayList<SipInfo>());
        recyclerView.setAdapter(mDeviceAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.topbar_background);

        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        mDeviceAdapter.setOnItemClickListener(mItemClickListener);

    }

    @Override
    protected void initTop() {
        super.initTop();
        setTopTitle(R.string.device_list);
        setLeftImage(R.drawable.top_back);
        setRightText(deptName);
    }

    @Override
    public void updateJNewDevices(JPushMsg pushMsg) {
        // A new-device push just starts the same broadcast refresh as a pull gesture.
        mRefreshListener.onRefresh();
    }


    /**
     * Static, and holds the activity only weakly, so a message still waiting its 45 seconds does
     * not keep a finished activity in memory. Once the activity is collected, the message is
     * dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<DeviceListActivity> activityRef;

        MyHandler(DeviceListActivity activity) {
            activityRef = new WeakReference<DeviceListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handlerMessage(msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(SipInfo sipInfo) {
        // Remove first, then post. This keeps at most one timed refresh pending, and each event
        // restarts the 45-second wait.
        myHandler.removeMessages(QUERY_DEV_STATUS);
        myHandler.sendEmptyMessageDelayed(QUERY_DEV_STATUS, QUERY_DEVICE_STATUS_PER_TIME);
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(final JPushMsg pushMsg) {
        // Only type "5" triggers a refresh; other push types are ignored here.
        if (pushMsg.type.equals("5")) {
            sendBroadcast(new Intent("action_request_refresh_group_devices"));
        }
    }


    public void refreshList() {
        // Stops any running spinner, since this is where the requested data actually arrives.
        mSwipeRefreshLayout.setRefreshing(false);
        CopyOnWriteArrayList<SipInfo> onLineDevices = SipInfoManager.getOnlineDevices(deptId);
        CopyOnWriteArrayList<SipInfo> offLineDevices = SipInfoManager.getOfflineDevices(deptId);
        int onlineDevicesSize = onLineDevices.size();
        int offlineDevicesSize = offLineDevices.size();
        // Section headers are plain `SipInfo` objects with only `dev_name` set, labelled with
        // their section's count.
        SipInfo onlineDevicesTitle = new SipInfo();
        onlineDevicesTitle.dev_name = "在线设备 (" + onlineDevicesSize + ")";
        SipInfo offlineDevicesTitle = new SipInfo();
        offlineDevicesTitle.dev_name = "离线设备 (" + offlineDevicesSize + ")";
        // Resulting order: online header, online devices, offline header, offline devices. With 3
        // online and 1 offline that is 6 rows.
        devices.clear();
        devices.add(onlineDevicesTitle);
        devices.addAll(onLineDevices);
        devices.add(offlineDevicesTitle);
        devices.addAll(offLineDevices);
        MyLogger.hLog().i("devices:" + devices);
        mDeviceAdapter.setCurrentItem(currentSipid);
        // A size of 2 means only the two headers are present, so both lists are empty and the
        // no-data view replaces the list.
        if (devices.size() == 2) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            noDataRl.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            noDataRl.setVisibility(View.GONE);
            mDeviceAdapter.setDatas(devices, -101);
        }
    }

    @Override
    public void updateStatusUi() {
        super.updateStatusUi();
        refreshList();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is cleared at once; new rows come later, when `refreshList` runs.
            mSwipeRefreshLayout.setRefreshing(false);
            Intent intent = new Intent("action_request_refresh_group_devices");
            sendBroadcast(intent);
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timed refresh while the screen is hidden. It is re-armed by the next `SipInfo`
        // event, not by `onResume`.
        myHandler.removeMessages(QUERY_DEV_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached lists right away, then asks for fresh status.
        refreshList();
        mRefreshListener.onRefresh();
    }

    private BaseAdapter.OnItemClickListener mItemClickListener = new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
            // Only taps on the `rl_device` view return a result; other views in the row do nothing
            // here.
            SipInfo chooseDevice = (SipInfo) mDeviceAdapter.getDataByPosition(position);
            if (view.getId() == R.id.rl_device) {
                MyLogger.hLog().i("chooseDevice:" + chooseDevice);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen device back under the key "sipInfo".
                bundle.putParcelable("sipInfo", chooseDevice);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };


    @Override
    protected void updateDevices(boolean isOnline) {
        refreshList();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before `super.onDestroy` so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
