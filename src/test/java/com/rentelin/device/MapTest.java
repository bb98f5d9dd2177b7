package com.rentelin.device;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.activity.AreaSelectActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MapActivity;
import com.rentelin.domain.SipInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab, MapActivity and AreaSelectActivity, against the platform's positions and work areas. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    static final LatLng HAT = new LatLng(34.243120, 108.972010), PTZ = new LatLng(34.241050, 108.969800),
            CORNER = new LatLng(34.2440, 108.9690), OUTSIDE = new LatLng(34.2500, 108.9800);

    @Before
    public void setUp() {
        AppHost.start();
    }

    static List<LatLng> markers(BaiduMap map, int icon) {
        List<LatLng> l = new ArrayList<>();
        for (Overlay o : map.getOverlays())
            if (o instanceof Marker && ((Marker) o).getIcon().getResourceId() == icon) l.add(((Marker) o).getPosition());
        return l;
    }

    static List<Polygon> areas(BaiduMap map) {
        List<Polygon> l = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Polygon) l.add((Polygon) o);
        return l;
    }

    /** Handled on EventBus's background thread, which takes its events in turn: after those posted before it. */
    public static class Probe {
        final CountDownLatch handled = new CountDownLatch(1);

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onProbe(Probe probe) {
            handled.countDown();
        }
    }

    /** The platform's push that a device has moved (UPDATE_HAT_LOC), with its fence status; waits until the map has taken it. */
    static void pushMoved(int devId, String name, LatLng at, String status) {
        Map<String, String> values = new HashMap<>();
        values.put("devInfo", "{\"devId\":" + devId + ",\"devName\":\"" + name + "\",\"devLocation\":\"{\\\"lat\\\":"
                + at.latitude + ",\\\"lng\\\":" + at.longitude + "}\",\"devTime\":" + System.currentTimeMillis() + "}");
        values.put("status", status);
        CustomContent content = new CustomContent();
        content.setStringExtra("type", "20");
        for (Map.Entry<String, String> e : values.entrySet()) content.setStringExtra(e.getKey(), e.getValue());
        JMessageClient.deliver(new MessageEvent(new Message(new UserInfo("platform", null), JMessageClient.getMyInfo(), content)));
        Probe probe = new Probe();
        EventBus.getDefault().register(probe);
        EventBus.getDefault().post(probe);
        try {
            assertTrue(probe.handled.await(15, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        EventBus.getDefault().unregister(probe);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the platform's work area on this map. */
    static void waitDrawn(BaiduMap map) {
        AppHost.waitFor("the work area", () -> areas(map).size() == 1);
    }

    @Test
    public void mapTabShowsDevicesAlarmsAndTheWorkArea() {
        MainActivity main = LoginTest.logIn(false);
        AppHost.click(main.findViewById(R.id.tv_tab_map));
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        waitDrawn(map);
        assertEquals(4, areas(map).get(0).getPoints().size());
        assertEquals(CORNER, map.getMapStatus().target);
        pushMoved(5001, "安全帽01", HAT, "0");
        pushMoved(5002, "云台01", PTZ, "0");
        assertEquals(List.of(HAT, PTZ), markers(map, R.drawable.locate_green));
        RecyclerView list = main.findViewById(R.id.rv_devlist);
        assertEquals("正常", DeviceListTest.text(DeviceListTest.row(list, 1), R.id.tv_state));

        pushMoved(5002, "云台01", OUTSIDE, "1");
        assertEquals(List.of(HAT), markers(map, R.drawable.locate_green));
        assertEquals(List.of(OUTSIDE), markers(map, R.drawable.locate_red));
        assertEquals(1, areas(map).size());
        View row = DeviceListTest.row(list, 1);
        assertEquals("云台01", DeviceListTest.text(row, R.id.tv_name));
        assertEquals("报警", DeviceListTest.text(row, R.id.tv_state));
        assertEquals(Color.RED, ((ColorDrawable) row.findViewById(R.id.ll_root).getBackground()).getColor());
    }

    @Test
    public void mapActivityReturnsThePickedWorkAreaAndDevice() {
        LoginTest.logIn(false);
        MapActivity screen = AppHost.launch(MapActivity.class);
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        waitDrawn(map);
        pushMoved(5001, "安全帽01", OUTSIDE, "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView alarm = screen.findViewById(R.id.tv_alarm);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertEquals("安全帽01已经离开围栏范围", alarm.getText().toString());

        AppHost.click(screen.findViewById(R.id.bt_selectArea));
        AreaSelectActivity select = openAreaSelect();
        BaiduMap selectMap = ((MapView) select.findViewById(R.id.bmapView)).getMap();
        assertEquals(4, areas(selectMap).get(0).getPoints().size());
        assertEquals(CORNER, selectMap.getMapStatus().target);
        LatLng added = new LatLng(34.2420, 108.9680);
        selectMap.performMapLongClick(added);
        assertEquals(5, areas(selectMap).get(0).getPoints().size());
        AppHost.click(select.findViewById(R.id.bt_sure));
        assertTrue(select.isFinishing());
        AppHost.returnResult(screen, select);
        List<Polygon> drawn = areas(map);
        assertEquals(1, drawn.size());
        assertEquals(added, drawn.get(0).getPoints().get(4));
        assertEquals(List.of(OUTSIDE), markers(map, R.drawable.locate_red));

        AppHost.click(DeviceListTest.row(screen.findViewById(R.id.rv_devlist), 0));
        assertTrue(screen.isFinishing());
        assertEquals("5001", ((SipInfo) shadowOf(screen).getResultIntent().getParcelableExtra("sipInfo")).dev_id);
    }

    @Test
    public void workAreaEditingRemovesMovesAndClearsPoints() {
        LoginTest.logIn(false);
        MapActivity screen = AppHost.launch(MapActivity.class);
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        waitDrawn(map);
        AppHost.click(screen.findViewById(R.id.bt_selectArea));
        AreaSelectActivity select = openAreaSelect();
        BaiduMap selectMap = ((MapView) select.findViewById(R.id.bmapView)).getMap();
        // A tap removes a point only in remove mode.
        selectMap.performMarkerClick(corner(selectMap));
        assertEquals(4, areas(selectMap).get(0).getPoints().size());
        AppHost.click(select.findViewById(R.id.bt_remove));
        assertEquals("退出删除模式", ((TextView) select.findViewById(R.id.bt_remove)).getText().toString());
        selectMap.performMarkerClick(corner(selectMap));
        List<LatLng> left = areas(selectMap).get(0).getPoints();
        assertEquals(3, left.size());
        assertTrue(!left.contains(CORNER));
        // A dragged point keeps its place in the outline.
        AppHost.click(select.findViewById(R.id.bt_remove));
        Marker second = null;
        for (Overlay o : selectMap.getOverlays())
            if (o instanceof Marker && ((Marker) o).getPosition().equals(left.get(1))) second = (Marker) o;
        LatLng moved = new LatLng(34.2390, 108.9750);
        selectMap.performMarkerDrag(second, moved);
        assertEquals(moved, areas(selectMap).get(0).getPoints().get(1));
        // Clearing leaves nothing to draw, and no area comes back.
        AppHost.click(select.findViewById(R.id.bt_removeAll));
        assertTrue(selectMap.getOverlays().isEmpty());
        AppHost.click(select.findViewById(R.id.bt_sure));
        AppHost.returnResult(screen, select);
        assertTrue(areas(map).isEmpty());
    }

    @Test
    public void aGroupWithoutWorkAreasPlansItsFirst() {
        LoginTest.logIn("worker01", "worker123");
        AppHost.waitFor("the user's groups", () -> !ConstantsValues.groups.isEmpty());
        MapActivity screen = AppHost.launch(MapActivity.class);
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        AppHost.click(screen.findViewById(R.id.bt_selectArea));
        AreaSelectActivity select = openAreaSelect();
        BaiduMap selectMap = ((MapView) select.findViewById(R.id.bmapView)).getMap();
        assertTrue(selectMap.getOverlays().isEmpty());
        selectMap.performMapLongClick(new LatLng(34.30, 108.90));
        selectMap.performMapLongClick(new LatLng(34.30, 108.92));
        assertTrue(areas(selectMap).isEmpty());
        selectMap.performMapLongClick(new LatLng(34.28, 108.91));
        assertEquals(3, areas(selectMap).get(0).getPoints().size());
        AppHost.click(select.findViewById(R.id.bt_sure));
        AppHost.returnResult(screen, select);
        assertEquals(3, areas(map).get(0).getPoints().size());
    }

    /** Opens the AreaSelectActivity the app started, its intent parcelled as Android hands it over (no list shared). */
    static AreaSelectActivity openAreaSelect() {
        Intent started;
        do {
            started = shadowOf(AppHost.app()).getNextStartedActivity();
        } while (!AreaSelectActivity.class.getName().equals(started.getComponent().getClassName()));
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(MapTest.class.getClassLoader());
        return AppHost.launch(AreaSelectActivity.class, copy);
    }

    static Marker corner(BaiduMap map) {
        for (Overlay o : map.getOverlays())
            if (o instanceof Marker && ((Marker) o).getPosition().equals(CORNER)) return (Marker) o;
        return null;
    }
}
