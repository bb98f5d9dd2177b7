/*
 * Hosts a four-tab screen (inspection, map, record playback, settings) and passes incoming group,
 * SIP-status and push events on to whichever tab fragment is current. onCreate builds the top bar
 * and the left group label, creates all four fragments, then shows the inspection tab, so
 * mCurrentFragment is set before the EventBus subscribers can run. Forwarding methods still check
 * it for null. Group state lives in ConstantsValues statics (groups, currentGroup, GROUP_GET) and
 * in the SharedPreferences sp, and this class both reads and rewrites them. A Handler posts
 * message 2001 45 seconds after onResume or a SipInfo event to broadcast a device-list refresh
 * request, and onPause cancels it.
 */
package com.rentelin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.quality.supervise.R;
import com.rentelin.base.BaseActivity;
import com.rentelin.base.BaseFragment;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.Group;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.SipInfo;
import com.rentelin.fragment.InspectorFragment;
import com.rentelin.fragment.MapFragment;
import com.rentelin.fragment.RecordPlayFragment;
import com.rentelin.fragment.SetFragment;
import com.rentelin.util.Locations;
import com.rentelin.util.MyLogger;
import com.rentelin.util.XTUtils;
import com.rentelin.view.CommonPopupWindow;
import com.rentelin.view.SingleTitleDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private View tabRecord;
    private View tabMapView;
    private View tabInspect;
    private View tabSet;
    private RelativeLayout toolBar;

    private InspectorFragment mFragmentInspector;
    public FragmentManager mFragmentManager;
    private SetFragment mFragmentSet;
    private RecordPlayFragment mFragmentRecordPlay;
    private MapFragment mFragmentMap;
    private View mBottomRl;
    private BaseFragment mCurrentFragment;
    private View mLeftTv;
    private SingleTitleDialog mSingleTitleDialog;
    /**
     * Millisecond time of the back press that last showed the exit toast; keyDown compares each
     * new back press against it.
     */
    private long lastExitTime;//退出时间

    /**
     * One handler per activity instance; 2001 is the only message code it acts on.
     */
    MyHandler myHandler = new MyHandler(this);
    /**
     * Holds the activity through a WeakReference so queued delayed messages do not keep a
     * destroyed activity alive; a message arriving after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler{
        WeakReference<MainActivity> activityRef;
        MyHandler(MainActivity activity){
            this.activityRef=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {

            final MainActivity activity = activityRef.get();
            if(activity!=null) {
                activity.handlerMessage(msg);
            }
        }
    };
    /**
     * Any other code is ignored. The 2001 branch sends one broadcast and does not re-post itself;
     * the next refresh is scheduled only by queryStatus or a SipInfo event.
     */
    private void handlerMessage(Message msg) {
        switch (msg.what){
            case 2001:
                sendBroadcast(new Intent("action_request_refresh_group_devices"));//请求刷新设备列表
                break;

        }
    }

    /**
     * Order matters: initTop needs the views prepared by the base class, and initData must create
     * the fragment manager and fragments before initView passes the inspection fragment to
     * updateFragment. Registration comes last, so subscribers only run once mCurrentFragment is
     * set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.hLog().i("ActivityMain onCreate");
        setContentView(com.xt.permission.R.layout.activity_main);
        initTop();
        setTitle("巡视检查");
        initData();
        initView();
        //注册EventBus
        EventBus.getDefault().register(this);
    }



    protected void initTop() {

        super.initTop();
        ivRight.setImageResource( R.drawable.contact_list);
        // Shows ConstantsValues.currentGroup; when it is null the label keeps its text but still
        // gets the drop-down icon.
        updateLeftBtn(ConstantsValues.currentGroup);

    }

    /**
     * Replaces the current group only for a non-null argument, then sets the arrow drawable and
     * makes the label visible whatever the argument was.
     */
    private void updateLeftBtn(Group group) {


            if(group!=null){
                ConstantsValues.currentGroup=group;//设置当前用户组
                tvLeft.setText(ConstantsValues.currentGroup.deptName);
            }


            tvLeft.setCompoundDrawablePadding(5);
            tvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.open_group_icon), null);
            tvLeft.setVisibility(View.VISIBLE);


    }

    /**
     * Runs on the main thread. Clears GROUP_GET so onResume stops prompting, then prompts here
     * instead when the group list is empty and "hand_login" is true, which is the default when the
     * key is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(Group group) {
        MyLogger.hLog().i("messageEventBus");
        ConstantsValues.GROUP_GET=false;
        boolean handLogin=sp.getBoolean("hand_login", true);

        if(ConstantsValues.groups.size()==0&&handLogin) {
            MyLogger.hLog().i("showSingleTitleDialo  g："+ConstantsValues.groups.size());
            showSingleTitleDialog("功能受限，当前用户未加入任何用户\n组，是否立即创建用户组？");
        }

        // A deptId of 0 or less leaves the label and currentGroup unchanged, so such a Group can
        // trigger the prompt without replacing the selection.
        if (tvLeft != null && group.deptId > 0) {
            updateLeftBtn(group);
        }

    }








    @Override
    public void showWaitDialog() {
        super.showWaitDialog();
    }

    @Override
    public void dismissWaitDialog() {
        super.dismissWaitDialog();
    }

    /**
     * Status updates are dropped entirely while no fragment is current, including the refresh
     * re-arm below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(SipInfo sipInfos) {
        MyLogger.hLog().i("mSipInfo:" + sipInfos);
        if (mCurrentFragment == null){
            return;
        }
        // 45秒后再次请求刷新设备列表
        myHandler.removeMessages(2001);
        // Removing first keeps at most one pending 2001 message, so a stream of SipInfo events
        // keeps pushing the refresh 45 s later instead of stacking broadcasts.
        myHandler.sendEmptyMessageDelayed(2001, 45000L);
        mCurrentFragment.updateDeviceStatus(sipInfos);



    }
    /**
     * Dispatches on the push type string; types not matched here have no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(JPushMsg jPushMsg) {
        if(jPushMsg ==null){
            return;
        }
        // Type "3" only re-renders the group label from currentGroup.
        if (jPushMsg.type.equals("3")) {
            updateLeftBtn(ConstantsValues.currentGroup);
        }else if (jPushMsg.type.equals("7")) {
            if (mCurrentFragment != null) {
                mCurrentFragment.changeDeviceItem(jPushMsg);
            }
        } else if (jPushMsg.type.equals("12")) {//解散
            String text = jPushMsg.deptName + "用户组已解散";

            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

            // The blue span covers the group name at the start of the text: for deptName "A组" the
            // text is "A组用户组已解散" and characters 0 to 2 are colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 0, jPushMsg.deptName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showToastDialog(spannableString);

        } else if (jPushMsg.type.equals("10")) {//移除

            String text = "你已被移除" + jPushMsg.deptName;

            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

            // The prefix "你已被移除" is five characters, so starting at 5 colors just the group name:
            // for "A组" the text length is 7, giving a span from 5 to 7.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4a8bff")), 5, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showToastDialog(spannableString);

        } else if (jPushMsg.type.equals("5")) {
            if (mCurrentFragment != null) {
                mCurrentFragment.deleteDevice(jPushMsg);
            }

        } else if (jPushMsg.type.equals("11") || jPushMsg.type.equals("8")) {//修改用户组名
            // Types "11" and "8" refresh the label and hand the current group to the fragment,
            // with tvLeft as the anchor view.
            updateLeftBtn(ConstantsValues.currentGroup);
            if (mCurrentFragment != null) {
                mCurrentFragment.changeGroup(tvLeft, ConstantsValues.currentGroup);
            }
        }
    }

    /**
     * The base class handles the message first, then the current fragment gets it.
     */
    @Override
    public void devChangeBindPerson(JPushMsg jPushMsg) {
        super.devChangeBindPerson(jPushMsg);
        if (mCurrentFragment != null) {
            mCurrentFragment.devChangeBindPerson(jPushMsg);
        }
    }

    /**
     * With no groups left, a new Group becomes currentGroup and the fragment is not told;
     * otherwise the fragment is switched to whatever currentGroup now holds.
     */
    @Override
    public void deleteCurrentGroup(JPushMsg jPushMsg) {
        if(ConstantsValues.groups.size()==0){
            updateLeftBtn(new Group());
        }else{
            updateLeftBtn(ConstantsValues.currentGroup);
            if (mCurrentFragment != null) {
                mCurrentFragment.changeGroup(tvLeft, ConstantsValues.currentGroup);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogger.hLog().i("onResume："+"mSingleTitleDialog："+(mSingleTitleDialog));

        boolean handLogin= sp.getBoolean("hand_login", true);
        ArrayList<Group> groups = ConstantsValues.groups;

        // Prompts only while GROUP_GET is true; once the Group event has cleared it, returning to
        // this screen does not prompt.
        if (ConstantsValues.GROUP_GET && (groups.size() == 0) && handLogin) {
            showSingleTitleDialog("功能受限，当前用户未加入任何用户\n组，是否立即创建用户组？");
        }
        // Re-arms the delayed refresh on every resume, cancelling any pending one.
        queryStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSingleTitleDialog = null;
        // Stops the pending refresh so no broadcast is sent while the activity is paused.
        myHandler.removeMessages(2001);
    }

    public void hideBottom() {
        mBottomRl.setVisibility(View.GONE);
    }

    public void showBottom() {
        mBottomRl.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a group picker anchored at the left label; with no groups the click does nothing.
     */
    @Override
    protected void clickLeft(final View anchor) {
        if (ConstantsValues.groups.size() == 0) {
            return;
        }
        // Sized one larger than the number of groups, each of which gets one action below.
        final CommonPopupWindow commonPopupWindow = new CommonPopupWindow(this, ConstantsValues.groups.size() + 1);
        for (final Group group : ConstantsValues.groups) {

            commonPopupWindow.addAction(group.deptName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentFragment != null) {
                        // commit() writes the chosen deptId before the label and fragment change.
                        // If no fragment is showing, the popup only closes. The fragment sees the
                        // old current group first, then every tab gets the new one.
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt(ConstantsValues.CHOOSE_DEPT_ID, group.deptId);
                        edit.commit();
                        tvLeft.setText(group.deptName);
                        mCurrentFragment.changeGroup(anchor, group);
                        ConstantsValues.currentGroup = group;

                    }
                    commonPopupWindow.dismiss();
                }
            });

        }
        commonPopupWindow.show(anchor, false);

    }

    /**
     * 显示只有确认按钮的对话框
     */
    private void showSingleTitleDialog(String title) {

            // Confirm opens group creation; both buttons dismiss the dialog.
            new SingleTitleDialog(this, R.style.dialog, title,
                    new SingleTitleDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                MyLogger.hLog().i("confirm:" + confirm);
                                startActivity(new Intent(MainActivity.this, CreateUserGroupActivity.class).putExtra("firstCreateGroup", true));
                                dialog.dismiss();

                            } else {
                                dialog.dismiss();
                                MyLogger.hLog().i("confirm:" + confirm);
                            }
                        }
                    }).setPositiveButton("确认")
                    .show();

    }
    @Override
    protected void clickRight() {
        // isFastClick suppresses rapid repeat taps, so a quick double tap opens one contact list;
        // it gets the current group's deptId under "depId".
        if(!XTUtils.isFastClick()) {
            Intent intent = new Intent(MainActivity.this, ContactListActivity.class);
            intent.putExtra("depId", ConstantsValues.currentGroup.deptId);
            startActivity(intent);
        }
    }


    /**
     * Same remove-then-post pattern as the SipInfo handler, so at most one refresh is pending.
     */
    protected void queryStatus() {
        myHandler.removeMessages(2001);
        myHandler.sendEmptyMessageDelayed(2001, 45000L);
    }

    private void initData() {
        boolean success=getIntent().getBooleanExtra("success", true);
        MyLogger.hLog().i("initData"+success);
        // A false "success" extra (absent means true) refreshes the status UI now;
        // mCurrentFragment is still null here, so only the base class reacts.
        if(!success){
            updateStatusUi();
        }
        mFragmentManager = getSupportFragmentManager();
        mFragmentInspector = new InspectorFragment();
        mFragmentSet = new SetFragment();
        mFragmentRecordPlay = new RecordPlayFragment();
        mFragmentMap = new MapFragment();
    }

    /**
     * mCurrentFragment is set before the transaction is committed, so events forwarded right after
     * a tab switch reach the new fragment even before its view exists.
     */
    private void updateFragment(BaseFragment fragment, String tag) {
        mCurrentFragment = fragment;
        // 如果切换到 Set 界面
        if (fragment instanceof SetFragment) {
            setTopBarType(1);
        } else {
            setTopBarType(0);
        }
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);

        // 获取返回栈的个数
        int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
        // 逐一清除
        for (int i = 0; i < backStackEntryCount; i++) {
            // Each call queues one asynchronous pop, so the loop pops as many entries as were
            // counted; the replace below then shows only the chosen fragment in R.id.tabcontent.
            mFragmentManager.popBackStack();
        }

        // 开启一个事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 替换内容
        transaction.replace(R.id.tabcontent, fragment, tag);
        // 提交事务
        transaction.commit();

    }

    /**
     * 设置TopBar样式   0 巡视检查、电子围栏、过程回溯界面     1 设置界面
     *
     * @param i
     */
    private void setTopBarType(int i) {
        // Before initView finds the toolbar this does nothing.
        if (toolBar == null) {
            return;
        }
        if (i == 1) {
            toolBar.setBackground(getResources().getDrawable(R.drawable.top_topbar));
        } else {
            toolBar.setBackground(getResources().getDrawable(R.drawable.bg_topbar));
        }
    }

    private void initView() {
        toolBar = (RelativeLayout) findViewById(com.zxy.recovery.R.id.top);
        mLeftTv = findViewById(R.id.tv_left);
        mBottomRl = findViewById(R.id.rl_bottom);
        tabRecord = findViewById(R.id.tv_tab_record);
        tabMapView = findViewById(R.id.tv_tab_map);
        tabInspect = findViewById(R.id.tv_tab_inspect);
        tabSet = findViewById(R.id.tv_tab_set);
        tabMapView.setOnClickListener(mOnClick);
        tabInspect.setOnClickListener(mOnClick);
        tabSet.setOnClickListener(mOnClick);

        // Marks the inspection tab selected to match the fragment shown next.
        tabInspect.setSelected(true);
        tabRecord.setOnClickListener(mOnClick);
        // 界面初始化显示巡视
        updateFragment(mFragmentInspector, "巡视检查");
    }


    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tab_inspect:
                    clickTab("巡视检查", tabInspect, mFragmentInspector);
                    break;
                case R.id.tv_tab_map:
                    clickTab("电子围栏", tabMapView, mFragmentMap);
                    break;
                case R.id.tv_tab_set:
                    // The settings tab sets an empty title.
                    clickTab("", tabSet, mFragmentSet);
                    break;
                case R.id.tv_tab_record:
                    clickTab("过程回溯", tabRecord, mFragmentRecordPlay);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears all four selections so exactly one tab stays highlighted, then swaps the fragment and
     * title.
     */
    private void clickTab(String title, View tabView, BaseFragment fragment) {
        tabRecord.setSelected(false);
        tabMapView.setSelected(false);
        tabInspect.setSelected(false);
        tabSet.setSelected(false);
        tabView.setSelected(true);
        updateFragment(fragment, title);
        setTitle(title);
    }


    @Override
    public void onLoginPlatform(boolean isSuccess, String errMsg) {
        super.onLoginPlatform(isSuccess, errMsg);
        // 界面联系登录的回调
        if (mCurrentFragment != null) {
            // Only the success flag reaches the fragment; errMsg goes only to the base class.
            mCurrentFragment.onLoginPlatform(isSuccess);
        }
    }

    /**
     * The base class status UI updates first, then the current fragment's.
     */
    @Override
    public void updateStatusUi() {
        super.updateStatusUi();
        if (mCurrentFragment != null) {
            mCurrentFragment.updateStatusUi();
        }
    }

    /**
     * Unlike its neighbours this override does not call the base class; only the current fragment
     * is updated.
     */
    @Override
    protected void updateDevices(boolean isOffine) {
        if (mCurrentFragment != null) {
            mCurrentFragment.updateDevices(isOffine);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean deal =false;
        // Only the inspection and record playback tabs see keys first, and neither does while
        // screenMode is set; if the fragment consumes the key, keyDown is skipped.
        if(mCurrentFragment!=null&&!ConstantsValues.screenMode){
            if (mCurrentFragment instanceof InspectorFragment ||mCurrentFragment instanceof RecordPlayFragment) {
                deal = mCurrentFragment.onKeyDown(keyCode, event);
            }
        }
        if(!deal) {
            return keyDown(keyCode, event);
        }else{
            return true;
        }
    }



    /**
     * 按下键盘上的按键
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms: a press at 10000 ms shows the toast and records
        // 10000; a press at 11500 differs by 1500 and exits, while one at 12500 differs by 2500
        // and shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastExitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastExitTime = System.currentTimeMillis();
            } else {

                // Clears the shared project state and the Locations singleton before logging out
                // of JMessage, so the statics hold nothing from this session.
                ConstantsValues.projects.clear();
                ConstantsValues.attentionProjects.clear();
                ConstantsValues.choosedProject=null;
                Locations.destory();//销毁单例
                JMessageClient.logout();
                //销毁所有activity
                MyLogger.hLog().e("ACTION_LOGIN mainactivity keyDown");
                Intent intent=new Intent("action_login");
                intent.putExtra("active",false);
                // Being sticky, the broadcast with active=false stays available to receivers that
                // register after it is sent.
                sendStickyBroadcast(intent);
                finishAllActivity();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    // 显示topBar
    public void showTopView() {
        // topView is the base class's top bar; these helpers toggle it and the bottom tab bar
        // without touching the tab content.
        topView.setVisibility(View.VISIBLE);
    }

    public void dismissTopView() {
        topView.setVisibility(View.GONE);
    }

    // 显示topBar 和 bottomBar
    public void showTopBottowView() {
        topView.setVisibility(View.VISIBLE);

        mBottomRl.setVisibility(View.VISIBLE);
    }

    // 不显示topBar 和 bottomBar
    public void hideTopBottowView() {
        topView.setVisibility(View.GONE);
        mBottomRl.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no subscriber runs on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Hides the navigation bar on API 12 to 18 with the hide flag alone; from API 19 it also lays
     * content out as if the bar were hidden. API 11 and below are left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

}
