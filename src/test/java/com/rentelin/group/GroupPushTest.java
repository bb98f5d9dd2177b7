package com.rentelin.group;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.DeviceListActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.Group;
import com.rentelin.util.SipInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupPushTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** owner01 on the main screen, also a member of worker01's group 102. */
    static MainActivity ownerInTwoGroups() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        GroupSteps.platform("/UserGroup/scanAddUserGroup?uid=1001&deptId=102");
        AppHost.app().sendBroadcast(new Intent("action_request_refresh_group"));
        GroupSteps.waitForGroups(2);
        return main;
    }

    static Group group(int deptId) {
        for (Group g : ConstantsValues.groups) if (g.deptId == deptId) return g;
        return null;
    }

    @Test
    public void renameRoleChangeAndRemovalChangeTheGroups() throws Exception {
        MainActivity main = ownerInTwoGroups();
        GroupSteps.push("type", "3", "deptId", "101", "deptName", "一号工地东区");
        GroupSteps.waitForDialog("一号工地被更名为一号工地东区");
        assertEquals("一号工地东区", group(101).deptName);
        assertEquals("一号工地东区", main.tvLeft.getText().toString());

        GroupSteps.push("type", "9", "uid", "1001", "deptId", "101", "deptName", "一号工地东区", "roleId", "1");
        GroupSteps.waitForDialog("您在一号工地东区被设为普通用户!");
        assertEquals(1, group(101).role_id);

        GroupSteps.push("type", "10", "uid", "1001", "deptId", "101", "deptName", "一号工地东区");
        GroupSteps.waitForDialog("您已被移出一号工地东区!");
        assertNull(group(101));
        assertEquals(102, ConstantsValues.currentGroup.deptId);
        assertEquals("二号工地", main.tvLeft.getText().toString());
    }

    @Test
    public void deletedGroupsLeaveTheListAndTheLastOneLeavesNoCurrentGroup() throws Exception {
        MainActivity main = ownerInTwoGroups();
        GroupSteps.push("type", "12", "deptId", "102", "deptName", "二号工地");
        GroupSteps.waitForDialog("二号工地用户组已被解除!");
        assertNull(group(102));
        assertEquals(101, ConstantsValues.currentGroup.deptId);

        GroupSteps.push("type", "12", "deptId", "101", "deptName", "一号工地");
        GroupSteps.waitForDialog("一号工地用户组已被解除!");
        assertEquals(0, ConstantsValues.groups.size());
        assertEquals(0, ConstantsValues.currentGroup.deptId);
        assertEquals("", main.tvLeft.getText().toString());
    }

    @Test
    public void deviceAddedOrRenamedReachesTheScreens() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        TextView deviceName = main.findViewById(R.id.tv_device_name);
        AppHost.waitFor("the chosen device", () -> "安全帽01".equals(deviceName.getText().toString()));
        AppHost.click(main.findViewById(R.id.tv_change_device));
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list's own refresh answered first: its reply, landing after the push's, would undo it.
        AppHost.waitForReplies();
        AppHost.waitFor("two devices and two headers", () -> rows.getAdapter().getItemCount() == 4);
        GroupSteps.platform("/Dev/addDevInfoToChangeUnit?dept_id=101&dev_serial=XTH2023000002&dev_id=5003&dev_name="
                + URLEncoder.encode("西门安全帽", "UTF-8"));
        GroupSteps.push("type", "4", "devId", "5003", "deptId", "101", "uName", "");
        AppHost.waitFor("the added device listed", () -> rows.getAdapter().getItemCount() == 5);
        assertEquals("西门安全帽", SipInfoManager.getDeviceByDevid("5003").dev_name);
        list.finish();
        AppHost.destroyFinished();

        GroupSteps.push("type", "7", "devId", "5001", "devName", "东门安全帽", "deptId", "101");
        assertEquals("东门安全帽", SipInfoManager.getDeviceByDevid("5001").dev_name);
        assertEquals("东门安全帽", deviceName.getText().toString());

        // The list opens again though the rename is still sticky.
        AppHost.click(main.findViewById(R.id.tv_change_device));
        RecyclerView again = AppHost.next(DeviceListActivity.class).findViewById(R.id.recycler_view);
        AppHost.waitFor("three devices and two headers", () -> again.getAdapter().getItemCount() == 5);
    }

    /** A rename of a device this app has not loaded is passed on to the screens, not a crash. */
    @Test
    public void renamingADeviceNotLoadedIsPassedOn() {
        LoginTest.logIn(false);
        GroupSteps.push("type", "7", "devId", "5003", "devName", "西门安全帽", "deptId", "101");
        assertNull(SipInfoManager.getDeviceByDevid("5003"));
        assertEquals("action_group_dev_name_update", shadowOf(AppHost.app()).getBroadcastIntents().stream()
                .map(Intent::getAction).filter("action_group_dev_name_update"::equals).findFirst().orElse(null));
    }
}
