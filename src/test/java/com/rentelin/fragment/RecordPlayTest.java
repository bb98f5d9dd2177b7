package com.rentelin.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.datepicker.SimpleMonthView;
import com.ksyun.media.player.KSYTextureView;
import com.peergine.plugin.android.pgDevVideoOut;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MediaInfoActivity;
import com.rentelin.activity.PreviewActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.FileTable;
import com.rentelin.domain.FileEntity;
import com.rentelin.media.MediaTest;
import com.rentelin.service.PlatformService;
import com.rentelin.util.DateUtils;
import com.rentelin.util.DbOperatorUtil;
import com.rentelin.view.ScalePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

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
        AppHost.waitFor("today's cloud files", () -> cloudIds().equals("V1001 V1002"));
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /**
     * The cloud files the timeline shows for the cursor's day. The reply fills the fragment's list on the HTTP
     * thread; the timeline gets it (and the file under the cursor starts) in a later main-looper step.
     */
    private String cloudIds() {
        ScalePanel panel = main.findViewById(R.id.scalePanelV);
        Calendar day = (Calendar) panel.getCurrent().clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        StringBuilder b = new StringBuilder();
        for (FileEntity f = panel.getNextFile(day); f != null; f = panel.getNextFile(f.endTimeCal)) b.append(f.videoFileId).append(' ');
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

        InspectorTest.chooseDevice(main, "云台01");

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

    /** The picker marks the days with cloud files, month by month; a day to come is refused, by arrow or picker. */
    @Test
    public void datePickerMarksRecordedDaysAndFutureDaysAreRefused() {
        AppHost.click(main.findViewById(R.id.iv_tomorrow));
        assertEquals(main.getString(R.string.query_future_time), ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), ((TextView) main.findViewById(R.id.tv_date)).getText().toString());

        AppHost.click(main.findViewById(R.id.tv_date));
        frame();
        View picker = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER")).getView();
        View month = find(picker, SimpleMonthView.class);
        LocalDate today = LocalDate.now();
        String unrecorded = String.valueOf(today.getDayOfMonth() <= 14 ? 20 : 5);
        AppHost.waitFor("today marked", () -> withText(month, String.valueOf(today.getDayOfMonth())).isActivated());
        assertFalse(withText(month, unrecorded).isActivated());
        if (today.getDayOfMonth() > 1) {
            assertTrue(withText(month, String.valueOf(today.getDayOfMonth() - 1)).isActivated());
        }

        AppHost.click(withText(picker, ">"));
        AppHost.click(withText(month, "1"));
        AppHost.click(withText(picker, main.getString(android.R.string.ok)));
        assertEquals(main.getString(R.string.query_future_time), ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("V1001 V1002", cloudIds());
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The device's SD files of the day not yet in the cloud are listed; one plays over P2P from the cursor's place. */
    @Test
    public void sdCardFilesAreListedAndPlayedOverP2P() {
        showYesterday();
        String d = day(-1);
        assertTrue(InspectorTest.sentTo(HAT).stream().anyMatch(m -> m.contains("\"cmdType\":\"search\"") && m.contains("\"startTime\":\"" + d + "_00-00-00\"")));
        assertTrue(InspectorTest.last(HAT).contains("searchRecordFileList") && InspectorTest.last(HAT).contains("\"u32StartIdx\":0"));
        InspectorTest.reply(HAT, "{\"searchRecordFileList\":{\"stRecordFileList\":[\"/sd/" + d + "_10-00-00.mp4\",\"300\",\"/sd/"
                + d + "_10-20-00.mp4\",\"300\"],\"u32RecordFileTotalCount\":2}}");
        assertEquals(1, record.localFiles.size());
        assertEquals("/sd/" + d + "_10-20-00.mp4", record.localFiles.get(0).path);

        AppHost.click(main.findViewById(R.id.rl_local_storage));
        drag(-98);
        assertTrue(InspectorTest.last(HAT).contains("\"s8FileName\":\"\\/sd\\/" + d + "_10-20-00.mp4\""));
        InspectorTest.reply(HAT, "{\"playBackRecordFile\":{\"result\":true}}");
        assertTrue(PlatformService.p2pRender.isVideoStarted(HAT, 3));
        InspectorTest.reply(HAT, "{\"cmdType\":\"playback start\",\"msg\":\"0\"}");
        assertEquals(120, record.playCurrenttime / 1000, 1);
        assertTrue(InspectorTest.last(HAT).contains("\"playback seek\"") && InspectorTest.last(HAT).contains("\"offset\":\"" + record.playCurrenttime / 1000 + "\""));
        InspectorTest.reply(HAT, "{\"cmdType\":\"playback seek\",\"msg\":\"0\"}");
        pgDevVideoOut.GetCallback().Image(0, new byte[4 * 4 * 3], 0, 48, 0, 48, 4, 4, 1, 1);
        PlatformService.p2pRender.deliverEvent("VideoStatus", "a=1&b=2&c=3&frmplay=2460&e=5&x=6000", HAT);
        assertEquals(d + " 10:22:03", DateUtils.convertCal2String(((ScalePanel) main.findViewById(R.id.scalePanelV)).getCurrent(), "yyyy-MM-dd HH:mm:ss"));

        AppHost.click(main.findViewById(R.id.play_iv));
        assertFalse(PlatformService.p2pRender.isVideoStarted(HAT, 3));
        assertFalse(PlatformService.p2pRender.isVideoStarted(HAT, 2));
        assertEquals(R.drawable.cloud_play, imageOf(R.id.play_iv));
    }

    /** An SD file older than the day's first cloud file doesn't keep the later ones, which are in the cloud, listed. */
    @Test
    public void sdFilesAlreadyInTheCloudAreLeftOutAfterAnOlderOne() {
        showYesterday();
        String d = day(-1);
        InspectorTest.reply(HAT, "{\"searchRecordFileList\":{\"stRecordFileList\":[\"/sd/" + d + "_09-50-00.mp4\",\"300\",\"/sd/"
                + d + "_10-00-00.mp4\",\"300\",\"/sd/" + d + "_10-05-00.mp4\",\"300\"],\"u32RecordFileTotalCount\":3}}");
        assertEquals(1, record.localFiles.size());
        assertEquals("/sd/" + d + "_09-50-00.mp4", record.localFiles.get(0).path);
    }

    /** Dragging back past midnight stops at 00:00 of the same day, also on the first of a month. */
    @Test
    public void dragPastMidnightStopsAtTheStartOfTheDay() {
        ScalePanel panel = main.findViewById(R.id.scalePanelV);
        panel.setCurrentTime(DateUtils.strToCal("2024-03-01 00:00:30", "yyyy-MM-dd HH:mm:ss"));
        drag(-2);
        assertEquals("2024-03-01 00:00:00", DateUtils.convertCal2String(panel.getCurrent(), "yyyy-MM-dd HH:mm:ss"));
    }

    /** A day whose SD files are all in the cloud needs no SD query again, but its cloud files show on every visit. */
    @Test
    public void aDayWhollyUploadedKeepsItsCloudFilesOnReturn() {
        showYesterday();
        String d = day(-1);
        InspectorTest.reply(HAT, "{\"searchRecordFileList\":{\"stRecordFileList\":[\"/sd/" + d + "_10-00-00.mp4\",\"300\",\"/sd/"
                + d + "_10-05-00.mp4\",\"300\"],\"u32RecordFileTotalCount\":2}}");
        assertTrue(record.localFiles.isEmpty());
        AppHost.click(main.findViewById(R.id.iv_tomorrow));
        AppHost.waitFor("today's cloud files", () -> cloudIds().equals("V1001 V1002"));
        PlatformService.p2pRender.getSentMessages().clear();
        showYesterday();
        assertTrue(InspectorTest.sentTo(HAT).isEmpty());
    }

    /** The snapshot of the playing cloud video goes to my media (the media table, as a photo of the device), whose info names the device. */
    @Test
    public void snapshotIsSavedToMyMedia() {
        showYesterday();
        drag(-118);
        waitForPlaying("V1003");
        AppHost.click(main.findViewById(R.id.take_photo_iv));
        assertEquals("抓拍成功", ShadowToast.getTextOfLatestToast());
        List<FileTable> photos = DbOperatorUtil.fileTypeQuery(main, 1);
        assertEquals(1, photos.size());
        assertEquals(HAT, photos.get(0).getDeviceId());
        assertTrue(photos.get(0).getPath().endsWith(".jpg"));
        assertTrue(new File(photos.get(0).getPath()).length() > 0);

        AppHost.click(MediaTest.cover(MediaTest.openMyMedia(main), 0, 0));
        PreviewActivity preview = AppHost.next(PreviewActivity.class);
        AppHost.click(preview.findViewById(R.id.iv_preview));
        AppHost.click(MediaTest.popup(R.id.rl_detail));
        MediaInfoActivity info = AppHost.next(MediaInfoActivity.class);
        assertEquals("安全帽01", ((TextView) info.findViewById(R.id.tv_my_media_from)).getText().toString());
    }

    @Test
    public void muteTurnsTheSoundOffAndOn() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        AppHost.click(main.findViewById(R.id.voice_iv));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.sound_off, imageOf(R.id.voice_iv));
        AppHost.click(main.findViewById(R.id.voice_iv));
        assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.sound_on, imageOf(R.id.voice_iv));
    }

    private boolean fullScreen() {
        return main.findViewById(R.id.rl_play_control_h).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.scalePanelH).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.scalePanelV).getVisibility() == View.GONE
                && main.findViewById(R.id.rl_bottom).getVisibility() == View.GONE;
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackReturns() {
        AppHost.click(main.findViewById(R.id.full_screen_iv));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        AppHost.reconfigure(main, "+land");
        assertTrue(fullScreen());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        AppHost.reconfigure(main, "+port");
        assertFalse(fullScreen());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_bottom).getVisibility());
        assertTrue(ConstantsValues.screenMode);
    }

    /** In full screen only back returns to portrait: other keys, and changes that are no turn, leave it as it is. */
    @Test
    public void fullScreenStaysForOtherKeysAndChanges() {
        AppHost.click(main.findViewById(R.id.full_screen_iv));
        AppHost.reconfigure(main, "+land");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        AppHost.reconfigure(main, "+keysexposed");
        assertFalse(ConstantsValues.screenMode);
        assertTrue(fullScreen());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.reconfigure(main, "+port-keyshidden");
        assertTrue(ConstantsValues.screenMode);
    }
}
