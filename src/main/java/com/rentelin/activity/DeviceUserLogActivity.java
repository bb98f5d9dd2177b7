/*
 * Shows the usage log of one device, fetched over HTTP with the device id, department id and time
 * passed in the intent. `initData` starts the request before `initView` builds the views. The
 * callback stores the returned list in `deviceUserLogs`, and `onUpdateUi` then shows either that
 * list or the no-data view. Pull-to-refresh sends the same request again with the same parameters.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.adapter.DeviceUserLogAdapter;
import com.rentelin.domain.DeviceLog;
import com.rentelin.http.BaseHttp;
import com.rentelin.http.HttpGetDeviceLog;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.view.SearchView;

import java.util.ArrayList;

public class DeviceUserLogActivity extends MyBaseActivity {


    private String devId;
    private String time;
    private String dept_id;

    private View mFooterView;
    TextView mFooterTips;
    private ProgressBar mProgressBar;


    private DeviceUserLogAdapter mDeviceLogAdapter;

    private SearchView mSearchView;

    ArrayList<DeviceLog> deviceUserLogs = new ArrayList<DeviceLog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_log);
        initData();
        initView();
        initFooterView();
    }


    /**
     * The request is sent from here, so it is already in flight while `initView` runs.
     */
    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("devId");
        time = intent.getStringExtra("time");
        dept_id = intent.getStringExtra("dept_id");
        MyLogger.hLog().i("devId:" + devId + "--time--" + time);
        httpGetDeviceLog(devId);
    }

    private void httpGetDeviceLog(String devId) {
        // Missing extras are sent as empty strings rather than null, both here and for the
        // department and time.
        if (devId == null) {
            devId = "";
        }
        String deptId = dept_id == null ? "" : dept_id;
        String logTime = time == null ? "" : time;
        HttpGetDeviceLog<DeviceLog> httpGetDeviceLog = new HttpGetDeviceLog<>(devId, deptId, logTime);
        // Asks for up to 100 entries; this class requests no further page.
        httpGetDeviceLog.pageSize = 100;
        OkHttpUtil.post(httpGetDeviceLog, new OkHttpUtil.HttpDataCallback<DeviceLog>() {

            @Override
            public void onResponseListBean(BaseHttp baseHttp, ArrayList<DeviceLog> list) {
                super.onResponseListBean(baseHttp, list);
                MyLogger.hLog().i("list:" + list);
                MyLogger.hLog().i("list.size():" + list.size());
                // Swaps in the returned list object. `onUpdateUi` reads this field, so it shows
                // the last list stored here, or the previous one if none arrived.
                deviceUserLogs = list;
            }

            @Override
            public void onUpdateUi(boolean success, String response) {
                super.onUpdateUi(success, response);
                MyLogger.hLog().i("response:" + response);
                // The spinner is cleared whether the request succeeded or not.
                mSwipeRefreshLayout.setRefreshing(false);
                // Both branches call `setDatas`, so an empty result also clears rows left from an
                // earlier load.
                if (deviceUserLogs.size() == 0) {
                    noDataRl.setVisibility(View.VISIBLE);
                    mDeviceLogAdapter.setDatas(deviceUserLogs, -101);
                } else {
                    noDataRl.setVisibility(View.GONE);
                    mDeviceLogAdapter.setDatas(deviceUserLogs, -101);
                }
            }
        });
    }


    private View noDataRl;
    private TextView noDataTv;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mDeviceLogRv;

    private void initView() {
        initTop();
        setTopTitle("使用记录");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // 无数据提示
        noDataRl = findViewById(R.id.layout_no_data);
        noDataTv = (TextView) findViewById(R.id.tv_no_data);
        noDataTv.setText(R.string.no_device_log);
        Drawable drawable = getResources().getDrawable(R.drawable.no_device_log);
        noDataTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        //列表
        mDeviceLogRv = (RecyclerView) findViewById(R.id.recycler_view);
        mSearchView = (SearchView) findViewById(R.id.searchView);

        mDeviceLogRv.setItemAnimator(new DefaultItemAnimator());
        mDeviceLogAdapter = new DeviceUserLogAdapter(this, new ArrayList<DeviceLog>());
        mDeviceLogRv.setAdapter(mDeviceLogAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDeviceLogRv.setLayoutManager(linearLayoutManager);


        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.topbar_background);
        //设置下拉刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        // Usually the list is still the initial empty one here, giving the no-data view, unless a
        // response has already replaced it.
        if (deviceUserLogs.size() == 0) {
            noDataRl.setVisibility(View.VISIBLE);
        } else {
            noDataRl.setVisibility(View.GONE);
            mDeviceLogAdapter.setDatas(deviceUserLogs, -101);
        }
    }


    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh reuses the `devId` from the intent; the search view does not change the
            // request.
            httpGetDeviceLog(devId);
        }
    };

    private void initFooterView() {
        // The parent is passed only for layout parameters. With `attachToRoot` false, the footer
        // is not added to the list.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_load_more, mDeviceLogRv, false);
        mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.progress_bar);
        mFooterTips = (TextView) mFooterView.findViewById(R.id.tv_footer_tips);
    }
}
