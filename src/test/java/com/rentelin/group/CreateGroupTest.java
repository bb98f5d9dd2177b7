package com.rentelin.group;

import android.widget.EditText;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.CreateUserGroupActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    static CreateUserGroupActivity openCreate(MainActivity main) {
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        AppHost.click(main.findViewById(R.id.rl_create_group));
        return AppHost.next(CreateUserGroupActivity.class);
    }

    static void submit(CreateUserGroupActivity create, String name) {
        ((EditText) create.findViewById(R.id.et_user_group)).setText(name);
        AppHost.click(create.findViewById(R.id.btn_submit));
    }

    @Test
    public void createdGroupIsKeptAndBecomesCurrent() {
        MainActivity main = LoginTest.logIn(false);
        submit(openCreate(main), "三号工地");
        AppHost.waitFor("the new group", () -> "三号工地".equals(ConstantsValues.currentGroup.deptName));
        assertTrue(AppHost.platform.groupsOf("owner01").stream()
                .anyMatch(g -> "三号工地".equals(g.getString("deptName")) && g.getIntValue("role_id") == 3));
        assertEquals(2, ConstantsValues.groups.size());
        AppHost.waitFor("the top bar", () -> "三号工地".equals(main.tvLeft.getText().toString()));
    }

    @Test
    public void userWithoutGroupIsOfferedToCreateOne() throws Exception {
        GroupSteps.platform("/Base/getCheckCodeToRegister?telephone=13800000009");
        GroupSteps.platform("/Base/userRegiste?username=loner01&password=loner123&repassword=loner123&telephone=13800000009&realName="
                + URLEncoder.encode("赵六", "UTF-8") + "&checkCode=" + AppHost.platform.lastCode("13800000009"));
        MainActivity main = LoginTest.logIn("loner01", "loner123");
        GroupSteps.waitForDialog("功能受限，当前用户未加入任何用户\n组，是否立即创建用户组？");
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        CreateUserGroupActivity create = AppHost.next(CreateUserGroupActivity.class);
        assertTrue(create.getIntent().getBooleanExtra("firstCreateGroup", false));
        submit(create, "新工地");
        AppHost.waitFor("the first group on the top bar", () -> "新工地".equals(main.tvLeft.getText().toString()));
        assertEquals(1, AppHost.platform.groupsOf("loner01").size());
    }

    @Test
    public void badNamesAreRefused() {
        CreateUserGroupActivity create = openCreate(LoginTest.logIn(false));
        EditText name = create.findViewById(R.id.et_user_group);
        submit(create, "a b");
        assertEquals("", name.getText().toString());
        assertEquals("组名不能为空", ShadowToast.getTextOfLatestToast());
        submit(create, "a_b");
        assertEquals("有非法的字符", ShadowToast.getTextOfLatestToast());
        name.setText("abcdefghij0123456789ABCDEFGHIJklmnopqrst");
        assertEquals("abcdefghij0123456789ABCDEFGHIJkl", name.getText().toString());
        submit(create, "一号工地");
        AppHost.waitFor("the platform's answer", () -> "该群组名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppHost.platform.groupsOf("owner01").size());
        assertEquals(1, ConstantsValues.groups.size());
    }
}
