/*
 * Shows devices and work areas on a Baidu map beside a device list. Device updates (DevInfo) and
 * area data (LocBean) arrive through EventBus on the main thread. Each handler rewrites the shared
 * lists dlist, plist, wplist and awlist, then draw() wipes the map and redraws every layer from
 * them. The adapter wraps dlist itself, so notifyDataSetChanged shows its current contents. Each
 * resume sends two broadcasts asking for location and device data, and the MapView is told of
 * resume, pause and destroy.
 */
package com.rentelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.quality.supervise.R;
import com.rentelin.adapter.MapDevListAdapter;
import com.rentelin.base.BaseFragment;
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

public class MapFragment extends BaseFragment {

	private Context context;
	private MapView mapView;
	private RecyclerView rv_devlist;
	private BaiduMap bmap;
	private MapDevListAdapter adapter;
	/**
	 * Work areas, each a list of map points; cleared and rebuilt whole on every area event that
	 * carries position data.
	 */
	private List<List<LatLng>>  awlist;
	/**
	 * Points of devices whose status is "0"; every other device goes into wplist and is drawn as
	 * an alarm point. Both lists are rebuilt from dlist on each device update.
	 */
	private List<LatLng> plist;
	private List<LatLng> wplist;
	private List<DevInfo> dlist;

	private BaiduMapUtils utils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so events are delivered only while
		// the view exists.
		EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		getWorkArea();
		getSipInfo();
		mapView.onResume();

	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		context = getActivity();
		plist = new ArrayList<>();
		wplist=new ArrayList<>();
		dlist=new ArrayList<>();
		awlist = new ArrayList<>();
		adapter = new MapDevListAdapter(R.layout.item_devlist, dlist);
	}

	@Override
	protected void initView() {
		setResAndTitle(R.layout.layout_mapfragment);
		mapView = (MapView) rootView.findViewById(R.id.bmapView);
		rv_devlist = (RecyclerView) rootView.findViewById(R.id.rv_devlist);
		bmap = mapView.getMap();
		// Uses the adapter and context built in initData, so initData must have run before this.
		rv_devlist.setAdapter(adapter);
		rv_devlist.setLayoutManager(new LinearLayoutManager(context));
		utils = new BaiduMapUtils(context, bmap);
		bindListener();

	}

	@Override
	protected void initTop() {

	}

	private void bindListener() {

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {

				}

			}
		};

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Null when no known SipInfo has a matching device id.
				SipInfo info = devInfo2SipInfo(dlist.get(position));

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("sipInfo",info);
				intent.putExtras(bundle);
			}
		});

	}

	/**
	 * Scans every known SipInfo, parses its dev_id string as an integer and compares it with the
	 * device id. The first match is returned, or null if there is none. A non-numeric dev_id makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private SipInfo devInfo2SipInfo(DevInfo devInfo) {
		SipInfo info = null;
		List<SipInfo> all = SipInfoManager.getAllDevices();
		for (SipInfo sipInfo : all) {
			if (Integer.valueOf(sipInfo.dev_id) == devInfo.getDevId()) {
				info = sipInfo;
				break;
			}
		}
		return info;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOneHat(DevInfo hat) {
		// The loop does not stop at a match, so index ends at the last entry with the same id.
		// Example: with ids [5, 7], an update for 7 replaces the entry at index 1, and an update
		// for 9 is appended as a third entry.
		int index=-1;
		for (DevInfo devInfo : dlist) {
			if (devInfo.getDevId()==hat.getDevId()){
				index=dlist.indexOf(devInfo);
			}
		}
		if (index==-1) {
			dlist.add(hat);
		}else{
			dlist.remove(index);
			dlist.add(index,hat);
		}
		// Both point lists are rebuilt from all devices, not just the updated one, so draw() sees
		// the full current set.
		wplist.clear();
		plist.clear();
		List<String> args=new ArrayList<>();
		for (DevInfo devInfo : dlist) {
			MapLocation l=new MapLocation(devInfo.getDevLocation());
			if ("0".equals(devInfo.getStatus())) {
				plist.add(new LatLng(l.getLat(), l.getLng()));
			}else{
				args.add(devInfo.getDevName());
				wplist.add(new LatLng(l.getLat(), l.getLng()));
			}
		}
		draw();

		// The adapter refresh is posted to the view's UI thread.
		rv_devlist.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onArea(LocBean bean) {
		if (bean.getData().getSafeHatCrawl()!=null) {
			bean.getData().getSafeHatCrawl();
		}
		rv_devlist.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
		if (bean.getData().getPositionCrawl()!=null) {
			awlist.clear();
			String s = bean.getData().getPositionCrawl().getLocation();
			JsonParser parser = new JsonParser();
			// The location string is a JSON array of areas, each itself an array of point objects;
			// for example [[p1,p2,p3],[p4,p5]] yields two areas of three and two points.
			JsonArray array = parser.parse(s).getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				List<LatLng> list = new ArrayList<>();
				JsonArray array1 = parser.parse(array.get(i).toString())
						.getAsJsonArray();
				List<MapLocation> alist = new ArrayList<>();
				for (int k = 0; k < array1.size(); k++) {
					MapLocation l = JsonUtil.parseJson(array1.get(k).toString(),
							MapLocation.class);
					alist.add(l);
				}
				for (MapLocation l : alist) {
					list.add(new LatLng(l.getLat(), l.getLng()));
				}
				awlist.add(list);

			}
			// Expects at least one area with at least one point; with an empty array, get(0)
			// throws IndexOutOfBoundsException.
			utils.init(awlist.get(0).get(0));
			draw();

		}
	}

	private void getSipInfo() {
		//通知广播，请求使用过sip注册的摄像头设备数据
		Intent intent=new Intent("action_request_refresh_group_devices");
		getActivity().sendBroadcast(intent);
	}

	private void getWorkArea() {
		Intent intent=new Intent("action_request_get_location");
		getActivity().sendBroadcast(intent);
	}
	private void draw(){
		// Clearing first keeps old markers and outlines from piling up, since every call redraws
		// all three layers from the current lists.
		bmap.clear();
		utils.drawPoint(plist);
		utils.drawAlarmPoint(wplist);
		utils.drawWrokAreas(awlist);
	}

}
