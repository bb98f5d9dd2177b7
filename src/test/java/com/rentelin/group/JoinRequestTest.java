package com.rentelin.group;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JoinRequestTest {
    private static final String ASKING = "王芳正在申请加入一号工地,是否同意该用户加入?";

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** What SetFragment sends when worker01 applies to group 101, as the messaging service delivers it to owner01. */
    static void joinRequestArrives() {
        GroupSteps.push("type", "11_2", "uid", "1003", "deptId", "101", "deptName", "一号工地", "jdeptId", "20101",
                "realName", "王芳", "uName", "worker01");
        GroupSteps.waitForDialog(ASKING);
    }

    static boolean inGroup101(String user) {
        return AppHost.platform.groupsOf(user).stream().anyMatch(g -> g.getIntValue("deptId") == 101);
    }

    @Test
    public void ownerAcceptsAJoinRequest() {
        LoginTest.logIn(false);
        joinRequestArrives();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        AppHost.waitFor("worker01 in group 101", () -> inGroup101("worker01"));
    }

    @Test
    public void theApplicantIsToldOnceTheOwnerAccepts() throws Exception {
        LoginTest.logIn("worker01", "worker123");
        AppHost.waitFor("the user's groups", () -> ConstantsValues.groups.size() == 1);
        GroupSteps.platform("/UserGroup/scanAddUserGroup?uid=1003&deptId=101");
        GroupSteps.push("type", "11", "uid", "1003", "deptId", "101", "deptName", "一号工地");
        GroupSteps.waitForDialog("您已经成功加入一号工地!");
        assertEquals(2, ConstantsValues.groups.size());
    }

    @Test
    public void ownerRejectsAndTheApplicantIsTold() {
        MainActivity main = LoginTest.logIn(false);
        int sent = JMessageClient.getSentMessages().size();
        joinRequestArrives();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals(sent + 1, JMessageClient.getSentMessages().size());
        Message reply = GroupSteps.lastSent();
        assertEquals("worker01", ((UserInfo) reply.getTargetInfo()).getUserName());
        JSONObject values = JSON.parseObject(reply.getContent().toJson());
        assertEquals("11_3", values.getString("type"));
        assertEquals("一号工地", values.getString("deptName"));
        assertFalse(inGroup101("worker01"));

        // The same app on the applicant's side: the reply shows who refused what.
        JMessageClient.deliver(new MessageEvent(reply));
        GroupSteps.waitForDialog("您申请加入一号工地被邀请人拒绝，申请失败!");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Logged out, the log in screen opens though both pushes are still sticky.
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        AppHost.click(main.findViewById(R.id.tv_logout));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        AppHost.next(LoginActivity.class);
    }
}
