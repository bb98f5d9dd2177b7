package com.rentelin.device;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.AddDeviceActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.group.GroupSteps;
import com.rentelin.util.SipInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scanning a device's QR code on the setting tab opens AddDeviceActivity, which binds or adds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceTest {

    @Before
    public void setUp() {
        AppHost.start();
    }


    /** The code printed on a device: its serial and "XT-" + its MAC. */
    static String code(String serial, String mac) {
        return "http://qr.xt/dev?serial=" + serial + "&name=XT-" + mac;
    }

    /** Puts the QR code before the camera, scans it from the setting tab and opens the screen it leads to. */
    static AddDeviceActivity scan(MainActivity main, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] px = new int[300 * 300];
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        File file = CaptureActivity.getScanFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(px, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        AppHost.click(main.findViewById(R.id.rl_scan_device));
        AppHost.returnResult(main, AppHost.next(CaptureActivity.class));
        return AppHost.next(AddDeviceActivity.class);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's answer: the button set to bind or add once the device's state is known. */
    static void waitButton(AddDeviceActivity add, String label) {
        AppHost.waitFor(label, () -> label.equals(text(add, R.id.btn_add_device)));
    }

    /** Waits for a dialog showing this content. */
    static Dialog dialog(String content) {
        AppHost.waitFor("the dialog " + content, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.content) != null
                    && content.equals(((TextView) d.findViewById(R.id.content)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    static String userOf(String serial) {
        return AppHost.platform.device(serial).getString("user_name");
    }

    @Test
    public void bindsAScannedDeviceOfAnotherMemberToTheUser() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        AddDeviceActivity add = scan(main, code("XTH2023000001", "A0B1C2D3E401"));
        waitButton(add, "确认绑定");
        assertEquals("XTH2023000001", text(add, R.id.device_serial_num_tv));
        assertEquals("一号工地", text(add, R.id.tv_unit));
        assertEquals("李明", text(add, R.id.tv_bind_relation));
        assertEquals("安全帽01", text(add, R.id.et_devicename));
        AppHost.click(add.findViewById(R.id.btn_add_device));
        AppHost.click(dialog("本设备已被同组其他用户绑定\n是否变更绑定关系").findViewById(R.id.submit));
        dialog("设备绑定成功！");
        assertEquals("张建国", userOf("XTH2023000001"));
        AppHost.waitFor("the screen to close", add::isFinishing);
    }

    @Test
    public void bindingWithoutConfirmAndItsRefusals() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        // A free device of the group is bound at once.
        AddDeviceActivity add = scan(main, code("XTP2023000001", "A0B1C2D3E402"));
        waitButton(add, "确认绑定");
        assertEquals("未绑定", text(add, R.id.tv_bind_relation));
        AppHost.click(add.findViewById(R.id.btn_add_device));
        dialog("设备绑定成功！");
        assertEquals("张建国", userOf("XTP2023000001"));
        AppHost.waitFor("the screen to close", add::isFinishing);
        // Bound already: the dialog closes the screen.
        add = scan(main, code("XTP2023000001", "A0B1C2D3E402"));
        waitButton(add, "确认绑定");
        AppHost.click(add.findViewById(R.id.btn_add_device));
        Dialog bound = dialog("您已绑定本设备");
        assertEquals("绑定失败", ((TextView) bound.findViewById(R.id.title)).getText().toString());
        AppHost.click(bound.findViewById(R.id.submit));
        assertTrue(add.isFinishing());
        // One device per user, even after confirming the change.
        add = scan(main, code("XTH2023000001", "A0B1C2D3E401"));
        waitButton(add, "确认绑定");
        AppHost.click(add.findViewById(R.id.btn_add_device));
        AppHost.click(dialog("本设备已被同组其他用户绑定\n是否变更绑定关系").findViewById(R.id.submit));
        dialog("该用户已绑定其他设备，不能绑定多个设备");
        assertEquals("李明", userOf("XTH2023000001"));
        // Not registered at the factory: refused as soon as it is scanned.
        add = scan(main, code("XTH2099000009", "A0B1C2D3E499"));
        AppHost.click(dialog("此设备未做出厂登记，不能进行绑定").findViewById(R.id.submit));
        assertTrue(add.isFinishing());
    }

    /** A device of the group that has no name yet is bound all the same: binding sends no name. */
    @Test
    public void aGroupDeviceWithoutANameIsBound() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        GroupSteps.platform("/Dev/addDevInfoToChangeUnit?dept_id=101&dev_serial=XTH2023000002&dev_id=5003");
        AddDeviceActivity add = scan(main, code("XTH2023000002", "A0B1C2D3E403"));
        waitButton(add, "确认绑定");
        assertEquals("", text(add, R.id.et_devicename));
        AppHost.click(add.findViewById(R.id.btn_add_device));
        dialog("设备绑定成功！");
        assertEquals("张建国", userOf("XTH2023000002"));
    }

    @Test
    public void theOwnerAddsDevicesToTheGroup() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        // A device of another group: the name is required, and the change of group is confirmed.
        AddDeviceActivity add = scan(main, code("XTH2023000003", "A0B1C2D3E405"));
        waitButton(add, "确认新增");
        assertTrue(add.findViewById(R.id.et_devicename).isEnabled());
        AppHost.click(add.findViewById(R.id.btn_add_device));
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_devicename)).setText("东门安全帽");
        AppHost.click(add.findViewById(R.id.btn_add_device));
        AppHost.click(dialog("本设备已被其他单位/用户组使用\n是否变更所属关系").findViewById(R.id.submit));
        dialog("设备添加成功！");
        assertEquals(101, AppHost.platform.device("XTH2023000003").getIntValue("dept_id"));
        assertEquals("东门安全帽", AppHost.platform.device("XTH2023000003").getString("dev_name"));
        AppHost.waitFor("the group's devices refreshed", () -> SipInfoManager.getAllDevices(101).size() == 3);
        AppHost.waitFor("the screen to close", add::isFinishing);
        // A device of no group is added without asking.
        add = scan(main, code("XTH2023000002", "A0B1C2D3E403"));
        waitButton(add, "确认新增");
        ((EditText) add.findViewById(R.id.et_devicename)).setText("西门安全帽");
        AppHost.click(add.findViewById(R.id.btn_add_device));
        dialog("设备添加成功！");
        assertEquals(101, AppHost.platform.device("XTH2023000002").getIntValue("dept_id"));
    }

    @Test
    public void aMemberMayOnlyBindDevicesOfTheGroup() throws Exception {
        MainActivity main = LoginTest.logIn("member01", "member123");
        AppHost.waitFor("the user's groups", () -> !ConstantsValues.groups.isEmpty());
        assertEquals(1, ConstantsValues.currentGroup.role_id);
        // A free device would be added, which only the owner may do: it is then taken as a bind, which fails.
        AddDeviceActivity add = scan(main, code("XTH2023000002", "A0B1C2D3E403"));
        AppHost.waitFor("the refusal", () -> "只有管理员才能新增设备".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加设备", text(add, R.id.btn_add_device));
        ((EditText) add.findViewById(R.id.et_devicename)).setText("我的安全帽");
        AppHost.click(add.findViewById(R.id.btn_add_device));
        dialog("此设备不属于本单位所有,不能进行用户绑定");
        assertEquals(0, AppHost.platform.device("XTH2023000002").getIntValue("dept_id"));
    }

}
