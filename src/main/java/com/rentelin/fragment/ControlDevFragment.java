/*
 * Hosts a tab bar and a ViewPager that switch between three device-control child fragments:
 * direction control, preset points and cruise. onCreateView calls initData before initView because
 * the adapter built there takes the fragment and title lists, which must already exist. The lists
 * are indexed by the same page position, so both must keep the same order and length.
 */
package com.rentelin.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quality.supervise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备控制界面
 */
public class ControlDevFragment extends Fragment implements View.OnClickListener {
    private ViewPager vp;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    DirectionControlFragment directionControlFragment;
    SetPointFragment setPointFragment;
    SetPathFragment setPathFragment;
    private ImageView mDeleteControlPopIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters are not taken from
        // the container.
        View view = inflater.inflate(R.layout.fragment_control_dev, null);
        initData();
        initView(view);
        System.out.println("onCreateView");
        return view;
    }

    private void initView(View view) {
        vp = (ViewPager) view.findViewById(R.id.vp);
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        if (mDeleteControlPopIv != null) {
            mDeleteControlPopIv.setOnClickListener(this);
        }

        //添加myViewPager适配器
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        // The adapter uses the child fragment manager because the pages live inside this fragment;
        // the tab bar then gets one tab per page, titled by getPageTitle.
        vp.setAdapter(fragmentAdapter);
        //TabLayout加载viewpager
        tabLayout.setupWithViewPager(vp);
    }

    private void initData() {
        fragments = new ArrayList<>();
        // Existing child instances are reused when the view is recreated, so the pager keeps the
        // same fragment objects.
        if (directionControlFragment == null)
        directionControlFragment = new DirectionControlFragment();
        if (setPointFragment == null)
        setPointFragment = new SetPointFragment();
        if (setPathFragment == null)
        setPathFragment = new SetPathFragment();
        fragments.add(directionControlFragment);
        fragments.add(setPointFragment);
        fragments.add(setPathFragment);
        // Titles follow the same order as the fragments added above.
        titles = new ArrayList<>();
        titles.add("方向控制");
        titles.add("预置点");
        titles.add("巡航");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }


    /**
     * Serves pages and titles by position from the two lists it was given.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        List<String> titles;

        public FragmentAdapter(FragmentManager fallbackInFragment, List<Fragment> mFragments, List<String> titles) {
            super(fallbackInFragment);
            this.mFragments = mFragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Indexes titles by the page position, so titles needs an entry for every fragment or
            // this throws.
            return titles.get(position);
        }

    }

}
