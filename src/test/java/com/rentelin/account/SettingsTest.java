package com.rentelin.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.Gallery;
import com.rentelin.activity.AboutActivity;
import com.rentelin.activity.DeviceListActivity;
import com.rentelin.activity.FeedBackActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MySettingActivity;
import com.rentelin.activity.VersionExplainActivity;
import com.rentelin.constants.Config;
import com.rentelin.domain.SipInfo;
import com.rentelin.view.TaskAddImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stub.platform.PlatformServer;

import static com.rentelin.account.Screens.text;
import static com.rentelin.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: its toggles, the feedback with pictures, the about and version pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private PlatformServer platform;
    private MainActivity main;

    @Before
    public void setUp() {
        platform = AppHost.start();
        main = LoginTest.logIn(false);
        Screens.settingTab(main);
    }

    private MySettingActivity openSetting() {
        AppHost.click(main.findViewById(R.id.rl_my_setting));
        return AppHost.next(MySettingActivity.class);
    }

    private FeedBackActivity openFeedBack() {
        AppHost.click(openSetting().findViewById(R.id.rl_version_help));
        return AppHost.next(FeedBackActivity.class);
    }

    /** Taps the add picture button and picks gallery image "id"; returns its thumbnail. */
    private static TaskAddImageView pick(FeedBackActivity feedBack, String id) throws IOException {
        File file = Gallery.file("site" + id + ".jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("photo " + id).getBytes());
        AppHost.click(feedBack.findViewById(R.id.add_image_iv));
        ShadowActivity.IntentForResult request = shadowOf(feedBack).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(feedBack).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Gallery.uri("site" + id + ".jpg")));
        return (TaskAddImageView) ((LinearLayout) feedBack.findViewById(R.id.ll_assign_file)).getChildAt(0);
    }

    private static void uploaded(TaskAddImageView picture) {
        AppHost.waitFor("the upload", () -> picture.getFileId() != null);
    }

    /** A tap on a checkbox toggles it (it has no click listener of its own). */
    private static void check(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static boolean checked(Activity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    @Test
    public void togglesAreKept() {
        MySettingActivity setting = openSetting();
        assertTrue(checked(setting, R.id.cb_voice) && checked(setting, R.id.cb_video_voice)
                && checked(setting, R.id.cb_shake) && checked(setting, R.id.cb_msg_notify));
        assertFalse(checked(setting, R.id.cb_save));
        check(setting, R.id.cb_voice);
        check(setting, R.id.cb_shake);
        check(setting, R.id.cb_save);
        assertFalse(Config.isVoiceOpen());
        AppHost.click(setting.findViewById(R.id.iv_left));
        assertTrue(setting.isFinishing());

        MySettingActivity again = openSetting();
        assertFalse(checked(again, R.id.cb_voice));
        assertTrue(checked(again, R.id.cb_video_voice));
        assertFalse(checked(again, R.id.cb_shake));
        assertTrue(checked(again, R.id.cb_msg_notify));
        assertTrue(checked(again, R.id.cb_save));
    }

    @Test
    public void sendsFeedbackWithPictures() throws IOException {
        FeedBackActivity feedBack = openFeedBack();
        type(feedBack, R.id.question_et, "三楼扶梯卡顿");
        type(feedBack, R.id.phone_num_et, "13800000001");
        TaskAddImageView first = pick(feedBack, "7");
        TaskAddImageView second = pick(feedBack, "8");
        assertEquals("2/4", text(feedBack, R.id.pic_num_tv));
        uploaded(first);
        uploaded(second);
        AppHost.click(feedBack.findViewById(R.id.tv_right));
        AppHost.waitFor("the answer", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject ticket = platform.tickets().get(0);
        assertEquals("三楼扶梯卡顿", ticket.getString("content"));
        assertEquals("13800000001", ticket.getString("telephone"));
        assertEquals(Arrays.asList(first.getFileId(), second.getFileId()), ticket.getJSONArray("files").toJavaList(String.class));
        assertNotNull(platform.file(first.getFileId()));
        assertNotNull(platform.file(second.getFileId()));
    }

    @Test
    public void feedbackRefusesMissingFieldsAndARepeatedPictureAndDropsARemovedOne() throws IOException {
        FeedBackActivity feedBack = openFeedBack();
        AppHost.click(feedBack.findViewById(R.id.tv_right));
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        type(feedBack, R.id.question_et, "三楼扶梯卡顿");
        AppHost.click(feedBack.findViewById(R.id.tv_right));
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        type(feedBack, R.id.phone_num_et, "13800000001");

        TaskAddImageView removed = pick(feedBack, "7");
        pick(feedBack, "7");
        assertEquals("图片已添加", ShadowToast.getTextOfLatestToast());
        TaskAddImageView kept = pick(feedBack, "8");
        AppHost.click(removed.findViewById(R.id.iv_cancel_img));
        assertEquals("1/4", text(feedBack, R.id.pic_num_tv));
        uploaded(kept);
        AppHost.click(feedBack.findViewById(R.id.tv_right));
        AppHost.waitFor("the ticket", () -> !platform.tickets().isEmpty());
        List<String> files = platform.tickets().get(0).getJSONArray("files").toJavaList(String.class);
        assertEquals(Arrays.asList(kept.getFileId()), files);
    }

    @Test
    public void focusDeviceIsPickedFromTheGroupsDevices() {
        MySettingActivity setting = openSetting();
        AppHost.click(setting.findViewById(R.id.rl_foucs_device));
        ShadowActivity.IntentForResult request = shadowOf(setting).peekNextStartedActivityForResult();
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppHost.waitFor("the group's devices", () -> rows.findViewById(R.id.rl_device) != null);
        AppHost.click(rows.findViewById(R.id.rl_device));
        shadowOf(setting).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        SipInfo picked = shadowOf(list).getResultIntent().getParcelableExtra("sipInfo");
        assertEquals(picked.dev_name, text(setting, R.id.tv_foucs_device));
    }

    @Test
    public void versionAndAboutPagesOpen() {
        AppHost.click(openSetting().findViewById(R.id.rl_version_info));
        VersionExplainActivity version = AppHost.next(VersionExplainActivity.class);
        assertEquals("版本说明", text(version, R.id.tv_title));

        AboutActivity help = AppHost.launch(AboutActivity.class);
        assertEquals("帮助反馈", text(help, R.id.tv_title));
        AboutActivity about = AppHost.launch(AboutActivity.class, new Intent(AppHost.app(), AboutActivity.class).putExtra("type", 1));
        assertEquals("软件说明", text(about, R.id.tv_title));
        assertTrue(text(about, R.id.tv_content).startsWith("软件说明"));
    }
}
