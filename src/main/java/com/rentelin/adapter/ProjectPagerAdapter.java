/*
 * Pages a ViewPager through a list of ready-made views, adding each view to the container when it
 * is shown and removing it when it is dropped. setData swaps the list and treats null as empty.
 * Because every page reports POSITION_NONE, each notifyDataSetChanged makes the pager destroy and
 * rebuild all current pages from the new list.
 */
package com.rentelin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rentelin.fragment.RecordPlayFragment;

import java.util.ArrayList;
import java.util.List;

public class ProjectPagerAdapter extends PagerAdapter {
    private List<View> listView = new ArrayList<>();

    public ProjectPagerAdapter(RecordPlayFragment recordPlayFragment,List<View> views) {
        setData(views);
    }

    public void setData(List<View> views){
            if(views!=null){
                this.listView = views;
            }else {
                this.listView = new ArrayList<>();
            }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listView == null ? 0:listView.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag records the page index on the view itself.
        listView.get(position).setTag(position);
        container.addView(listView.get(position));
        return listView.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
