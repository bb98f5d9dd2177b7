/*
 * Shows devices and work areas on a Baidu map and lets the user pick a device. On creation it
 * wires the views, registers on EventBus and sends two broadcasts that ask for device and location
 * data; data then arrives as DevInfo and LocBean events. onOneHat merges each device into dlist
 * and splits positions into normal and alarm point lists. onArea rebuilds the work-area polygons
 * from a JSON string. Both end in draw, which clears the map and redraws every layer from the
 * shared lists, while the select-area button and its activity result are passed on to
 * BaiduMapUtils.
 */
package com.rentelin.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quality.supervise.R;
import com.rentelin.adapter.MapDevListAdapter;
import com.rentelin.base.BaseActivity;
import com.rentelin.domain.DevInfo;
import com.rentelin.domain.LocBean;
import com.rentelin.domain.MapLocation;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.BaiduMapUtils;
import com.rentelin.util.JsonUtil;
import com.rentelin.util.SipInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map screen for devices and work areas. It registers for DevInfo and LocBean events, which are
 * handled on the main thread. Tapping a device returns its SipInfo with RESULT_OK and closes
 * the screen.
 */
public class MapActivity extends BaseActivity {

    /**
     * Backing list of the device adapter; the adapter is built on this same list, so changes show
     * once notifyDataSetChanged runs.
     */
    private List<DevInfo> dlist;
    /**
     * Positions of devices whose status is "0", drawn as normal points.
     */
    private List<LatLng> plist;
    private MapView mapView;
    private BaiduMap bmap;
    /**
     * One LatLng list per work area, refilled by onArea.
     */
    private List<List<LatLng>> awlist;
    private ImageView iv_left;
    private TextView tv_title;
    private RecyclerView rv_devlist;
    private MapDevListAdapter adapter;
    private TextView tv_alarm;
    private Context context;
    /**
     * Map helper built in init around bmap; draw and the area-selection calls go through it.
     */
    private BaiduMapUtils utils;
    /**
     * Positions of devices whose status is anything but "0", drawn as alarm points.
     */
    private List<LatLng> wplist;
    private Button bt_selectArea;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        context = this;
        // Registering before the broadcasts at the end of onCreate means a DevInfo or LocBean
        // event posted after them can reach this screen.
        EventBus.getDefault().register(this);


        // Order matters: init reads mapView and rv_devlist found by initView, and bindListener
        // needs the adapter made in init.
        initView();
        init();
        bindListener();


        mapView.onCreate(context,null);

        getWorkArea();
        getSipInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with request code 1 and result code 1 is handled; its "wlist" extra is
        // handed to utils as it is.
        if (requestCode == 1){
            if (resultCode == 1){
                List wlist = (List) data.getSerializableExtra("wlist");
                utils.onSelectResult(wlist);
            }
        }



    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.bmapView);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mapView = (MapView) findViewById(R.id.bmapView);
        bt_selectArea = (Button) findViewById(R.id.bt_selectArea);
        tv_alarm = (TextView) findViewById(R.id.tv_alarm);
        rv_devlist = (RecyclerView) findViewById(R.id.rv_devlist);
        iv_left.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("电子围栏");

    }

    private void init() {
        // bmap is the map controller that draw clears and redraws; it must exist before
        // BaiduMapUtils is built on it.
        bmap = mapView.getMap();
        utils = new BaiduMapUtils(context, bmap);

        plist = new ArrayList<>();
        wplist = new ArrayList<>();

        dlist = new ArrayList<>();
        awlist = new ArrayList<>();
        adapter = new MapDevListAdapter(R.layout.item_devlist, dlist);
        rv_devlist.setAdapter(adapter);
        rv_devlist.setLayoutManager(new LinearLayoutManager(context));


    }


    private void bindListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.bt_selectArea:
                        utils.selectWorkArea(MapActivity.this,1,1);
                        break;

                }
            }
        };

        iv_left.setOnClickListener(listener);
        bt_selectArea.setOnClickListener(listener);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // devInfo2SipInfo returns null when no SipInfo matches, and then the result bundle
                // carries a null "sipInfo".
                SipInfo info = devInfo2SipInfo(dlist.get(position));

                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("sipInfo", info);
                it.putExtras(bundle);
                setResult(RESULT_OK, it);
                finish();
            }
        });

    }


    private void getSipInfo(){
        // The broadcast only asks for data; this method waits for nothing and returns at once.
        Intent intent = new Intent("action_request_refresh_group_devices");
        sendBroadcast(intent);

    }
    private void getWorkArea() {
        Intent intent = new Intent("action_request_get_location");
        sendBroadcast(intent);

    }



    /**
     * Updates dlist by device id, so an existing device keeps its list position. It then rebuilds
     * both point lists from the whole of dlist. This runs on the main thread, so dlist, the point
     * lists and the map are only touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOneHat(final DevInfo info) {
        // The scan runs over all of dlist, so if two entries share an id the later one's index is
        // kept.
        int index = -1;

        for (DevInfo dev : dlist) {
            if (dev.getDevId() == info.getDevId()) {
                index = dlist.indexOf(dev);
            }
        }

        if (index == -1) {
            dlist.add(info);
        } else {
            dlist.remove(index);
            dlist.add(index,info);
        }

        // Both point lists are rebuilt from scratch on each event, so a device that changes status
        // moves between them. Example: three devices with statuses "0", "1", "0" give two normal
        // points, one alarm point and one alarm name.
        wplist.clear();
        plist.clear();
        List<String> alarmNames = new ArrayList<>();
        for (DevInfo i: dlist) {
            MapLocation location = new MapLocation(i.getDevLocation());
            if ("0".equals(i.getStatus())){
                plist.add(new LatLng( location.getLat(),location.getLng()));
            }else {
                alarmNames.add(i.getDevName());
                wplist.add(new LatLng(location.getLat(),location.getLng()));
            }
        }

        // An empty name list fades the banner out; a non-empty one shows it with the names.
        disPlayAlarm(alarmNames);

        // draw clears the whole map, so the work areas in awlist are redrawn here too.
        draw();
        // post defers the adapter refresh to the RecyclerView's message queue instead of running
        // it inside this handler.
        rv_devlist.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });


    }

    private void disPlayAlarm(List<String> alarmNames) {
        // Both branches use runOnUiThread; on the main thread, where the subscribers call this, it
        // runs the block at once.
        if (alarmNames == null || alarmNames.size() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fades out over 2000 ms; only when the fade ends is the banner set to GONE.
                    tv_alarm.animate().alpha(0).setDuration( 2000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            tv_alarm.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });


        } else {
            StringBuilder builder = new StringBuilder();
            // Each name is followed by a full-width comma, and the substring below drops the last
            // one, so ["A","B"] becomes "A，B" before the suffix is added.
            for (String name : alarmNames) {
                builder.append(name);
                builder.append("，");
            }
            String s = builder.substring(0, builder.length() - 1);
            final String result = s + "已经离开围栏范围";

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Text, visibility and a starting alpha of 0 are set in onAnimationStart, so
                    // the banner fades in from invisible over 1000 ms with the new text.
                    tv_alarm.animate().alpha(1).setDuration( 1000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            tv_alarm.setAlpha(0);
                            tv_alarm.setVisibility(View.VISIBLE);
                            tv_alarm.setText(result);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArea(final LocBean bean) {
        if (bean.getData().getSafeHatCrawl() != null) {
            bean.getData().getSafeHatCrawl();
        }

        // The adapter is refreshed on every LocBean, even one that carries only area data.
        rv_devlist.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        if (bean.getData().getPositionCrawl() != null) {
            // Old areas are dropped first, so each LocBean with position data replaces all areas.
            awlist.clear();

            String locaitoin = bean.getData().getPositionCrawl().getLocation();
            JsonParser parser = new JsonParser();
            // The location string is read as an array of arrays: each inner array is one area and
            // each of its elements one point object. Example: [[p1,p2,p3],[p4,p5,p6]] gives two
            // areas of three points.
            JsonElement job1 = parser.parse(locaitoin);
            JsonArray jar1 = job1.getAsJsonArray();
            for (int i = 0; i < jar1.size(); i++) {
                List<LatLng> list = new ArrayList<>();
                // Each inner array is turned back into text and parsed again so its elements can
                // be read one by one.
                String arry = jar1.get(i).toString();
                JsonElement job2 = parser.parse(arry);
                JsonArray jar2 = job2.getAsJsonArray();
                List<MapLocation> mlist = new ArrayList<>();
                for (int j = 0; j < jar2.size(); j++) {
                    String ll = jar2.get(j).toString();
                    // Each point object becomes a MapLocation through JsonUtil, then a LatLng in
                    // the loop below.
                    MapLocation location = JsonUtil.parseJson(ll, MapLocation.class);
                    mlist.add(location);
                }

                for (MapLocation ml : mlist) {
                    list.add(new LatLng(ml.getLat(), ml.getLng()));
                }

                awlist.add(list);
            }

            // The first point of the first area is handed to utils.init before the redraw.
            utils.init(awlist.get(0).get(0));
            draw();

        }


    }


    /**
     * Linear search over all devices held by SipInfoManager; dev_id goes through Integer.valueOf
     * so it can be compared with the int device id. Returns the first match, or null if none.
     */
    private SipInfo devInfo2SipInfo(DevInfo info){

        List<SipInfo> list  = SipInfoManager.getAllDevices();
        for (SipInfo sipInfo: list) {
            if (Integer.valueOf(sipInfo.dev_id) == info.getDevId()){
                return sipInfo;
            }
        }
        return null;
    }
    private boolean isDListCotain(int id){
        boolean conatin = false;
        for (DevInfo info: dlist)  {
            if (id == info.getDevId()){
                conatin = true;
            }
        }
        return conatin;
    }

    /**
     * Clears everything on the map, then draws normal points, alarm points and work areas in that
     * order from the current lists.
     */
    private void draw() {
        bmap.clear();
        utils.drawPoint(plist);
        utils.drawAlarmPoint(wplist);
        utils.drawWrokAreas(awlist);
    }


}
