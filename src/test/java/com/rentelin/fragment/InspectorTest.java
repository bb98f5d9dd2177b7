package com.rentelin.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.DeviceListActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.service.PlatformService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inspection tab: the chosen device's live video and its steering through ControlDevFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectorTest {
    static final String HAT = "xttj_00001", PTZ = "xttj_00002";

    private MainActivity main;

    /** A fresh app process, with no groups yet, so logging in waits for the user's own. */
    static void freshProcess() {
        ConstantsValues.currentGroup = null;
        ConstantsValues.groups.clear();
        AppHost.start();
    }

    @Before
    public void setUp() {
        freshProcess();
        main = LoginTest.logIn(false);
        AppHost.waitFor("the chosen device", () -> InspectorFragment.chooseDevice != null);
    }

    /** Lets a frame pass, so new rows and pages are laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The JSON messages sent to a device, oldest first. */
    static List<String> sentTo(String sipid) {
        List<String> l = new ArrayList<>();
        for (String[] m : PlatformService.p2pRender.getSentMessages()) {
            if (m[0].equals(sipid)) l.add(m[1]);
        }
        return l;
    }

    static String last(String sipid) {
        List<String> l = sentTo(sipid);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The device's answer, as it comes through the P2P link. */
    static void reply(String sipid, String json) {
        PlatformService.p2pRender.deliverEvent("Message", json, sipid);
        frame();
    }

    /** The view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /** Opens a page of the control (0 direction, 1 presets, 2 cruise) by its tab; returns the page's view. */
    private View page(int index) {
        View control = main.findViewById(R.id.fl_control_dev);
        TabLayout tabs = control.findViewById(R.id.tab);
        AppHost.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        frame();
        ViewGroup pager = control.findViewById(R.id.vp);
        int[] roots = {R.id.con_cir_control, R.id.recycler_view, R.id.tv_choose_path};
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v.findViewById(roots[index]) != null && (index != 1 || v.findViewById(R.id.tv_choose_path) == null)) return v;
        }
        throw new AssertionError("no page " + index);
    }

    private static View row(RecyclerView list, int position, int id) {
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** 切换设备: picks the device in the group's device list, which returns it to the tab. */
    static void chooseDevice(MainActivity main, String name) {
        AppHost.click(main.findViewById(R.id.tv_change_device));
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        frame();
        View row = withText(list.findViewById(R.id.recycler_view), name);
        while (row.getId() != R.id.rl_device) row = (View) row.getParent();
        AppHost.click(row);
        AppHost.returnTo(main, list);
    }

    /** Taps the entry of the popup list that is showing. */
    private static void pick(String text) {
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        AppHost.click(withText(popup.getContentView(), text));
    }

    @Test
    public void showsTheChosenDevicesLiveVideoAndSwitchesDevice() {
        assertEquals("安全帽01", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue(PlatformService.p2pRender.isConnected(HAT));
        assertTrue(PlatformService.p2pRender.isVideoStarted(HAT, 0));

        chooseDevice(main, "云台01");

        assertEquals(PTZ, InspectorFragment.chooseDevice.sipid);
        assertEquals("云台01", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue(PlatformService.p2pRender.isVideoStarted(PTZ, 0));
        assertFalse(PlatformService.p2pRender.isVideoStarted(HAT, 0));
        assertFalse(PlatformService.p2pRender.isConnected(HAT));
    }

    @Test
    public void directionPadMovesStopsAndSetsTheSpeed() {
        View pad = page(0);
        assertEquals("{\"cmdType\":\"get ptz speed\"}", sentTo(HAT).get(0));
        touch(pad.findViewById(R.id.iv_dir_1), MotionEvent.ACTION_DOWN);
        assertEquals("{\"cmdType\":\"set ptz n\"}", last(HAT));
        touch(pad.findViewById(R.id.iv_dir_1), MotionEvent.ACTION_UP);
        assertEquals("{\"cmdType\":\"set ptz stop\"}", last(HAT));
        touch(pad.findViewById(R.id.iv_dir_6), MotionEvent.ACTION_DOWN);
        assertEquals("{\"cmdType\":\"set ptz sw\"}", last(HAT));
        touch(pad.findViewById(R.id.iv_dir_6), MotionEvent.ACTION_CANCEL);
        assertEquals("{\"cmdType\":\"set ptz stop\"}", last(HAT));
        touch(pad.findViewById(R.id.tv_focus_add), MotionEvent.ACTION_DOWN);
        assertEquals("{\"cmdType\":\"set ptz o\"}", last(HAT));

        reply(HAT, "{\"cmdType\":\"get ptz speed\",\"msg\":\"0\",\"info\":\"40\"}");
        SeekBar speed = pad.findViewById(R.id.seekBar);
        assertEquals(40, speed.getProgress());
        AppHost.click(pad.findViewById(R.id.iv_speed_add));
        assertEquals(49, speed.getProgress());
        assertTrue(last(HAT).contains("\"cmdType\":\"set ptz speed\"") && last(HAT).contains("\"id\":\"49\""));
    }

    @Test
    public void presetsAreShownUsedSetAndDeleted() {
        View presets = page(1);
        assertTrue(sentTo(HAT).contains("{\"cmdType\":\"get ptz preset\"}"));
        reply(HAT, "{\"cmdType\":\"get ptz preset\",\"msg\":\"0\",\"info\":\"1_0_1_0_0_0_0_0_0_0_0_0_0_0_0_0\"}");
        RecyclerView list = presets.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_use_pre_point).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.iv_use_pre_point).getVisibility());

        AppHost.click(row(list, 2, R.id.iv_use_pre_point));
        assertTrue(last(HAT).contains("\"set ptz set\"") && last(HAT).contains("\"id\":\"3\""));
        AppHost.click(row(list, 1, R.id.iv_set_pre_point));
        assertTrue(last(HAT).contains("\"set ptz add\"") && last(HAT).contains("\"id\":\"2\""));
        assertEquals(View.VISIBLE, row(list, 1, R.id.iv_delete_pre_point).getVisibility());
        AppHost.click(row(list, 0, R.id.iv_delete_pre_point));
        assertTrue(last(HAT).contains("\"set ptz remove\"") && last(HAT).contains("\"id\":\"1\""));
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_set_pre_point).getVisibility());
    }

    private static void addPoint(View cruise, String point, String speed, String seconds) {
        AppHost.click(cruise.findViewById(R.id.iv_path_add_point));
        AppHost.click(cruise.findViewById(R.id.tv_choosed_point));
        pick(point);
        ((EditText) cruise.findViewById(R.id.et_path_speed)).setText(speed);
        ((EditText) cruise.findViewById(R.id.et_path_time)).setText(seconds);
        AppHost.click(cruise.findViewById(R.id.tv_path_ok));
    }

    /** Paths are numbered from 0 on the device ("路径3" is path 2) in every command. */
    @Test
    public void cruisePathsAreChosenEditedSavedPlayedPausedAndDeleted() {
        View cruise = page(2);
        assertTrue(last(HAT).contains("\"get ptz path\"") && last(HAT).contains("\"id\":\"0\""));
        AppHost.click(cruise.findViewById(R.id.tv_choose_path));
        pick("路径3");
        assertTrue(last(HAT).contains("\"get ptz path\"") && last(HAT).contains("\"id\":\"2\""));
        reply(HAT, "{\"cmdType\":\"get ptz path\",\"msg\":\"0\",\"id\":\"2\",\"info\":[\"4_20_60\"]}");
        RecyclerView points = cruise.findViewById(R.id.recycler_view);
        assertEquals("预置点4", ((TextView) row(points, 0, R.id.tv_pre_point_name)).getText().toString());

        addPoint(cruise, "预置点5", "10", "30");
        assertEquals(2, points.getAdapter().getItemCount());
        AppHost.click(cruise.findViewById(R.id.iv_path_save));
        assertTrue(last(HAT), last(HAT).contains("\"set ptz path\"") && last(HAT).contains("\"id\":\"2\"")
                && last(HAT).contains("[\"4_20_60\",\"5_10_30\"]"));

        AppHost.click(cruise.findViewById(R.id.iv_path_play));
        assertTrue(last(HAT).contains("\"set ptz ccs_start\"") && last(HAT).contains("\"id\":\"2\""));
        AppHost.click(cruise.findViewById(R.id.iv_path_pause));
        assertTrue(last(HAT).contains("\"set ptz ccs_stop\"") && last(HAT).contains("\"id\":\"2\""));
        AppHost.click(cruise.findViewById(R.id.iv_path_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHost.click(confirm.findViewById(R.id.submit));
        assertTrue(last(HAT).contains("\"remove ptz path\"") && last(HAT).contains("\"id\":\"2\""));
        assertEquals(0, points.getAdapter().getItemCount());
    }

    /** A point's speed and time belong to the path they were set on. */
    @Test
    public void eachPathKeepsItsOwnPointSettings() {
        View cruise = page(2);
        addPoint(cruise, "预置点5", "10", "30");
        AppHost.click(cruise.findViewById(R.id.tv_choose_path));
        pick("路径2");
        addPoint(cruise, "预置点5", "20", "60");
        AppHost.click(cruise.findViewById(R.id.tv_choose_path));
        pick("路径1");
        AppHost.click(cruise.findViewById(R.id.iv_path_save));
        assertTrue(last(HAT), last(HAT).contains("\"id\":\"0\"") && last(HAT).contains("[\"5_10_30\"]"));
    }
}
