package com.rentelin.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentelin.domain.Group;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.SipInfo;

/**
 * Base of MainActivity's tabs. onCreateView runs initData, initView (which inflates rootView
 * through setResAndTitle) and initTop; the other hooks are forwarded by MainActivity and do
 * nothing unless a tab overrides them.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;
    protected SharedPreferences sp;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        sp = getActivity().getSharedPreferences("XTSafeHat", Context.MODE_PRIVATE);
        initData();
        initView();
        initTop();
        return rootView;
    }

    protected void setResAndTitle(int layoutResId) {
        rootView = inflater.inflate(layoutResId, container, false);
    }

    protected void initData() {
    }

    protected abstract void initView();

    protected void initTop() {
    }

    @Override
    public void onClick(View v) {
    }

    public void updateDeviceStatus(SipInfo sipInfo) {
    }

    public void changeDeviceItem(JPushMsg jPushMsg) {
    }

    public void deleteDevice(JPushMsg jPushMsg) {
    }

    public void deleteCurrentGroup(JPushMsg jPushMsg) {
    }

    public void changeGroup(View v, Group group) {
    }

    public void devChangeBindPerson(JPushMsg jPushMsg) {
    }

    public void onLoginPlatform(boolean success) {
        updateStatusUi();
    }

    public void updateStatusUi() {
    }

    public void updateDevices(boolean isOffline) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void showSingleBtnDialog(String title, String content) {
        ((BaseActivity) getActivity()).showSingleBtnDialog(title, content);
    }

    public void showSingleBtnNoTitleDialog(String content) {
        showSingleBtnDialog("-1", content);
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
