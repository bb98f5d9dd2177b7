package com.rentelin.group;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.AddDeviceActivity;
import com.rentelin.activity.CreateQRActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupQrTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    static String groupQr(String ownerUid, String owner, long createdSeconds, int deptId, String deptName) {
        return "uid=" + ownerUid + "&jdeptId=" + (20000 + deptId) + "&shareUserName=" + owner + "&codeCreateTime="
                + createdSeconds + "&deptId=" + deptId + "&deptName=" + deptName + "&type=personToGroup";
    }

    @Test
    public void groupQrIsSharedAndSavedToTheGallery() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        AppHost.click(main.findViewById(R.id.rl_share_group));
        CreateQRActivity share = AppHost.next(CreateQRActivity.class);
        ImageView qr = share.findViewById(R.id.iv_qr);
        AppHost.waitFor("the QR", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        long created = Long.parseLong(text.replaceAll(".*codeCreateTime=(\\d+).*", "$1"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - created) < 60);
        assertEquals(groupQr("1001", "owner01", created, 101, "一号工地"), text);

        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QualitySupervise");
        int before = gallery.isDirectory() ? gallery.list().length : 0;
        AppHost.click(share.findViewById(R.id.tv_qr_save));
        assertEquals("二维码保存成功!", GroupSteps.dialogText());
        assertEquals(before + 1, gallery.list().length);
    }

    @Test
    public void groupQrSendsAJoinRequestToTheOwner() throws Exception {
        MainActivity main = LoginTest.logIn("worker01", "worker123");
        GroupSteps.waitForGroups(1);
        GroupSteps.scan(main, groupQr("1001", "owner01", System.currentTimeMillis() / 1000 - 3600, 101, "一号工地"));
        GroupSteps.waitForDialog("您正在申请加入一号工地\n，是否确定加入?");
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        Message request = GroupSteps.lastSent();
        assertNotNull(request);
        assertEquals("owner01", ((UserInfo) request.getTargetInfo()).getUserName());
        JSONObject values = JSON.parseObject(request.getContent().toJson());
        assertEquals("11_2", values.getString("type"));
        assertEquals("1003", values.getString("uid"));
        assertEquals("101", values.getString("deptId"));
        assertEquals("20101", values.getString("jdeptId"));
        assertEquals("王芳", values.getString("realName"));
        assertEquals("worker01", values.getString("uName"));
    }

    @Test
    public void expiredOwnOrMissingGroupsAreRefusedAndADeviceCodeOpensAddDevice() throws Exception {
        MainActivity main = LoginTest.logIn("worker01", "worker123");
        GroupSteps.waitForGroups(1);
        int sent = cn.jpush.im.android.api.JMessageClient.getSentMessages().size();
        GroupSteps.scan(main, groupQr("1001", "owner01", System.currentTimeMillis() / 1000 - 86400 - 60, 101, "一号工地"));
        assertEquals("此二维码已失效!", GroupSteps.dialogText());
        GroupSteps.scan(main, groupQr("1003", "worker01", System.currentTimeMillis() / 1000, 102, "二号工地"));
        assertEquals("您已经在二号工地不能重复加入!", GroupSteps.dialogText());
        GroupSteps.scan(main, groupQr("1001", "owner01", System.currentTimeMillis() / 1000, 999, "旧工地"));
        GroupSteps.waitForDialog("旧工地组不存在!");
        assertEquals(sent, cn.jpush.im.android.api.JMessageClient.getSentMessages().size());

        GroupSteps.scan(main, "http://qr.xt/dev?serial=XTH2023000002&name=XT-A0B1C2D3E403");
        AddDeviceActivity add = AppHost.next(AddDeviceActivity.class);
        assertEquals("XTH2023000002", add.getIntent().getStringExtra("id"));
        assertEquals("A0B1C2D3E403", add.getIntent().getStringExtra("name"));
    }
}
