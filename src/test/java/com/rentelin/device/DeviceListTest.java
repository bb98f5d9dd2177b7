package com.rentelin.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.DeviceListActivity;
import com.rentelin.activity.DeviceUserLogActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static java.nio.charset.StandardCharsets.UTF_8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The record tab's device picker and the device's use log. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** The row at this position as the list lays it out on the screen. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static MainActivity recordTab() {
        MainActivity main = LoginTest.logIn(false);
        AppHost.click(main.findViewById(R.id.tv_tab_record));
        AppHost.waitFor("the device on the record tab",
                () -> "安全帽01".equals(((TextView) main.findViewById(R.id.tv_device_name)).getText().toString()));
        return main;
    }

    @Test
    public void picksADeviceOfTheGroupFromTheRecordTab() {
        MainActivity main = recordTab();
        AppHost.click(main.findViewById(R.id.tv_change_device));
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        AppHost.waitFor("the devices", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals("在线设备 (1)", text(row(rv, 0), R.id.tv_item_title));
        assertEquals("安全帽01-李明", text(row(rv, 1), R.id.tv_device_name));
        assertEquals("离线设备 (1)", text(row(rv, 2), R.id.tv_item_title));
        assertEquals("云台01", text(row(rv, 3), R.id.tv_device_name));
        AppHost.click(row(rv, 3).findViewById(R.id.rl_device));
        assertTrue(list.isFinishing());
        AppHost.returnResult(main, list);
        assertEquals("云台01", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
    }

    /** A group of 12 devices lists them all: the app asks for a group's devices once. */
    @Test
    public void listsEveryDeviceOfALargeGroup() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/platform-seed.json")), UTF_8));
        for (int i = 10; i < 20; i++) {
            seed.getJSONArray("devices").add(new JSONObject().fluentPut("dev_id", "60" + i).fluentPut("dev_serial", "XTH20240000" + i)
                    .fluentPut("sipid", "xttj_001" + i).fluentPut("dev_name", "安全帽" + i).fluentPut("dept_id", 101).fluentPut("uid", 0));
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toJSONString().getBytes(UTF_8));
        System.setProperty("platform.seed", file.toString());
        try {
            AppHost.start();
        } finally {
            System.clearProperty("platform.seed");
            Files.delete(file);
        }
        AppHost.click(recordTab().findViewById(R.id.tv_change_device));
        RecyclerView rv = AppHost.next(DeviceListActivity.class).findViewById(R.id.recycler_view);
        AppHost.waitFor("12 devices and two headers", () -> rv.getAdapter().getItemCount() == 14);
    }

    @Test
    public void showsTheUseLogOfTheDeviceOnTheRecordTab() {
        MainActivity main = recordTab();
        AppHost.click(main.findViewById(R.id.iv_login_log));
        DeviceUserLogActivity log = AppHost.next(DeviceUserLogActivity.class);
        RecyclerView rv = log.findViewById(R.id.recycler_view);
        AppHost.waitFor("the log", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        View entry = row(rv, 0);
        assertEquals("安全帽01", text(entry, R.id.device_name_tv));
        assertTrue(text(entry, R.id.time_tv).endsWith(" 08:30:00"));
        assertEquals("一号工地-李明", text(entry, R.id.dept_name_tv));
        assertEquals("在线", text(entry, R.id.device_status_tv));
        assertEquals(View.GONE, log.findViewById(R.id.layout_no_data).getVisibility());
    }
}
