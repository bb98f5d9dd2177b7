/*
 * Shows stored pictures in a two-column grid, grouped under the fixed names in groups. initData
 * queries the files of type 1 and files each one under the group whose name equals its describe
 * value. initView then hands the map and the group order to PhotoAlbumAdapter, so initData must
 * run first.
 */
package com.rentelin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quality.supervise.R;
import com.rentelin.adapter.PhotoAlbumAdapter;
import com.rentelin.adapter.decoration.DividerDecoration;
import com.rentelin.dao.table.FileTable;
import com.rentelin.util.DbOperatorUtil;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的相册
 */
public class PhotoAlbumActivity extends MyBaseActivity {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PhotoAlbumAdapter mPhotoAlbumAdapter;
    Map<String, List<FileTable>> mGroupFileMap = new HashMap<>();
    private List<FileTable> fileTableList;
    String[] groups = {"测试组", "测试组2", "测试组3", "测试组4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initData();
        initView();
    }

    private void initData() {
        // Every group gets an empty list first, so the adapter sees all four groups even when a
        // group holds no files.
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];
            mGroupFileMap.put(group, new ArrayList<FileTable>());
        }
        fileTableList = DbOperatorUtil.fileTypeQuery(this, 1);//查询所有图片
        MyLogger.hLog().i("fileTableList:" + fileTableList);
        for (FileTable fileTable : fileTableList) {
            // A file whose describe value is not one of the group names gets null here and is left
            // out of the album.
            List<FileTable> fileTables = mGroupFileMap.get(fileTable.getDescribe());
            if (null != fileTables) {
                fileTables.add(fileTable);
            }
        }

    }

    private void initView() {
        initTop();
        setTopTitle("我的相册");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter receives the map and the group order here at construction and again through
        // setData at the end of initView.
        mPhotoAlbumAdapter = new PhotoAlbumAdapter(this, mGroupFileMap, groups);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mPhotoAlbumAdapter);

        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        DividerDecoration decoration = new DividerDecoration(3);
        decoration.setColor(Color.TRANSPARENT);
        // The spacing of 2 dp is converted to pixels for the current screen density.
        decoration.setSpacing(DeviceUtil.dip2px(this, 2.0));

        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.topbar_background);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mPhotoAlbumAdapter.setData(mGroupFileMap, groups);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
        }
    };
}
