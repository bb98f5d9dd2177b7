package com.rentelin.group;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.ContactListActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.fragment.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchGroupTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Taps the group of that name in the top bar popup. */
    static void choose(MainActivity main, String deptName) {
        AppHost.click(main.tvLeft);
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.action_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (deptName.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                AppHost.click(items.getChildAt(i));
            }
        }
    }

    @Test
    public void groupChosenInTheTopBarReachesEveryTab() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        GroupSteps.platform("/UserGroup/scanAddUserGroup?uid=1001&deptId=102");
        AppHost.app().sendBroadcast(new Intent("action_request_refresh_group"));
        GroupSteps.waitForGroups(2);
        AppHost.click(main.findViewById(R.id.tv_tab_map));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabcontent) instanceof MapFragment);
        choose(main, "二号工地");
        assertEquals(102, ConstantsValues.currentGroup.deptId);
        assertEquals("二号工地", main.tvLeft.getText().toString());
        AppHost.click(main.findViewById(R.id.iv_right));
        ContactListActivity contacts = AppHost.next(ContactListActivity.class);
        assertEquals(102, contacts.getIntent().getIntExtra("depId", -1));
        ListView lv = contacts.findViewById(R.id.lv);
        AppHost.waitFor("the members", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        contacts.finish();
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        choose(main, "一号工地");
        assertEquals(101, ConstantsValues.currentGroup.deptId);
        assertEquals(101, AppHost.app().getSharedPreferences("XTSafeHat", 0).getInt(ConstantsValues.CHOOSE_DEPT_ID, -1));
    }

    @Test
    public void groupChosenOnTheSettingTabBringsItsDevicesRenamedWhileAway() throws Exception {
        MainActivity main = GroupPushTest.ownerInTwoGroups();
        TextView name = main.findViewById(R.id.tv_device_name);
        AppHost.waitFor("the chosen device", () -> "安全帽01".equals(name.getText().toString()));
        GroupSteps.push("type", "7", "devId", "5005", "devName", "南门安全帽", "deptId", "102");
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        choose(main, "二号工地");
        AppHost.click(main.findViewById(R.id.tv_tab_inspect));
        assertEquals("南门安全帽", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        AppHost.click(main.findViewById(R.id.tv_tab_record));
        assertEquals("南门安全帽", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
    }
}
