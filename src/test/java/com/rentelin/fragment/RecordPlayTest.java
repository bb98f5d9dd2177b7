package com.rentelin.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.media.player.KSYTextureView;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.DeviceListActivity;
import com.rentelin.activity.DeviceUserLogActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.domain.FileEntity;
import com.rentelin.service.PlatformService;
import com.rentelin.view.ScalePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static com.rentelin.fragment.InspectorTest.HAT;
import static com.rentelin.fragment.InspectorTest.PTZ;
import static com.rentelin.fragment.InspectorTest.frame;
import static com.rentelin.fragment.InspectorTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record playback tab: the device's cloud files on the timeline, its SD files over P2P, the player's controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RecordPlayTest {
    private MainActivity main;
    private RecordPlayFragment record;

    @Before
    public void setUp() {
        InspectorTest.freshProcess();
        main = LoginTest.logIn(false);
        AppHost.click(main.findViewById(R.id.tv_tab_record));
        record = (RecordPlayFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
        AppHost.waitFor("today's cloud files", () -> record.cloudFiles.size() == 2);
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private String cloudIds() {
        StringBuilder b = new StringBuilder();
        for (FileEntity f : record.cloudFiles) b.append(f.videoFileId).append(' ');
        return b.toString().trim();
    }

    private KSYTextureView player() {
        return main.findViewById(R.id.ksy_textureview);
    }

    /** Yesterday, whose three cloud files (10:00-10:15) are all in the past whenever the test runs. */
    private void showYesterday() {
        AppHost.click(main.findViewById(R.id.iv_yesterday));
        AppHost.waitFor("yesterday's cloud files", () -> cloudIds().equals("V1003 V1005 V1006"));
        assertEquals(day(-1), ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
    }

    /** Drags the timeline by this many minutes (negative: back in time), slowly, as a finger would. */
    private void drag(int minutes) {
        ScalePanel panel = main.findViewById(R.id.scalePanelV);
        float px = -minutes * panel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100 + px, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100 + px, 10, 0));
        frame();
    }

    private void waitForPlaying(String videoFileId) {
        AppHost.waitFor("playing " + videoFileId, () -> player().isPlaying()
                && String.valueOf(player().getDataSource()).endsWith("videoFileId=" + videoFileId));
    }

    private int imageOf(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheDeviceAndSwitchesToAnother() {
        assertEquals("安全帽01", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(R.drawable.hat_online, imageOf(R.id.iv_status_hat));
        assertEquals("V1001 V1002", cloudIds());

        AppHost.click(main.findViewById(R.id.tv_change_device));
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        frame();
        View name = withText(list.findViewById(R.id.recycler_view), "云台01");
        while (name.getId() != R.id.rl_device) name = (View) name.getParent();
        AppHost.click(name);
        AppHost.returnTo(main, list);

        assertEquals("云台01", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(R.drawable.ptz_offline, imageOf(R.id.iv_status_hat));
        assertTrue(PlatformService.p2pRender.isConnected(PTZ));
        assertFalse(PlatformService.p2pRender.isConnected(HAT));
        AppHost.waitFor("the new device's cloud files", () -> cloudIds().equals("V1004"));
    }

    /** A file plays from the cursor's place in it; each that ends is followed by the next, until the day's last. */
    @Test
    public void playsTheCloudFileUnderTheCursorAndGoesOnToTheNext() {
        showYesterday();
        drag(-118);
        waitForPlaying("V1003");
        assertEquals(120000, player().getCurrentPosition(), 5000);
        assertEquals(R.drawable.cloud_pause, imageOf(R.id.play_iv));

        player().deliverCompletion();
        waitForPlaying("V1005");
        assertEquals(0, player().getCurrentPosition(), 5000);
        player().deliverCompletion();
        waitForPlaying("V1006");
        player().deliverCompletion();
        frame();
        assertFalse(player().isPlaying());
        assertNull(player().getDataSource());
        assertEquals(R.drawable.cloud_play, imageOf(R.id.play_iv));
    }

    @Test
    public void theUseLogIconOpensTheDevicesLogForTheDay() {
        AppHost.click(main.findViewById(R.id.iv_login_log));
        DeviceUserLogActivity log = AppHost.next(DeviceUserLogActivity.class);
        assertEquals("5001", log.getIntent().getStringExtra("devId"));
        assertEquals(day(0), log.getIntent().getStringExtra("time"));
    }
}
