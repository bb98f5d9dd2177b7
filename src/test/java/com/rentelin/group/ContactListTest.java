package com.rentelin.group;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.ContactListActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.domain.UserItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    static ListView openContacts(MainActivity main, int count) {
        AppHost.click(main.findViewById(R.id.iv_right));
        ContactListActivity contacts = AppHost.next(ContactListActivity.class);
        ListView lv = contacts.findViewById(R.id.lv);
        AppHost.waitFor(count + " members", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    static String name(ListView lv, int position) {
        return ((UserItem) lv.getAdapter().getItem(position)).realName;
    }

    /** A search typed while the members can't be had (the platform out of reach) is no crash. */
    @Test
    public void searchTypedWithoutTheMembers() {
        MainActivity main = LoginTest.logIn(false);
        AppHost.platform.stop();
        AppHost.click(main.findViewById(R.id.iv_right));
        ContactListActivity contacts = AppHost.next(ContactListActivity.class);
        AppHost.waitForReplies();
        ((EditText) contacts.findViewById(R.id.et_search)).setText("zh");
        assertNull(((ListView) contacts.findViewById(R.id.lv)).getAdapter());
    }

    @Test
    public void membersAreSortedSearchedAndDialled() throws Exception {
        MainActivity main = LoginTest.logIn(false);
        GroupSteps.platform("/UserGroup/scanAddUserGroup?uid=1003&deptId=101");
        ListView lv = openContacts(main, 3);
        assertEquals("李明", name(lv, 0));
        assertEquals("王芳", name(lv, 1));
        assertEquals("张建国", name(lv, 2));

        View bar = lv.getRootView().findViewById(R.id.sb);
        float y = bar.getHeight() * (22.5f / 27);  // "W"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("W", ((TextView) lv.getRootView().findViewById(R.id.tv_dialog)).getText().toString());
        assertEquals(1, lv.getSelectedItemPosition());

        EditText search = lv.getRootView().findViewById(R.id.et_search);
        search.setText("zh");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("张建国", name(lv, 0));
        search.setText("");
        assertEquals(3, lv.getAdapter().getCount());

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000003")), dialer);
        shadowOf(lv).performItemClick(1);
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void aMemberRemovedFromTheGroupLeavesTheList() {
        ListView lv = openContacts(LoginTest.logIn(false), 2);
        GroupSteps.push("type", "10", "uid", "1002", "deptId", "101", "deptName", "一号工地");
        AppHost.waitFor("the removed member gone", () -> lv.getAdapter().getCount() == 1);
        assertEquals("张建国", name(lv, 0));
    }
}
