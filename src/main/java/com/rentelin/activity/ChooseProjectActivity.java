package com.rentelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quality.supervise.R;
import com.rentelin.adapter.BaseAdapter;
import com.rentelin.adapter.BigChooseProjectAdapter;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.ProjectSimpleInfo;
import com.rentelin.domain.ProjectSimpleInfoPage;
import com.rentelin.http.HttpGetProject;
import com.rentelin.util.JsonUtil;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;

import java.util.ArrayList;

/**
 * 选择项目：按类型分组展示当前用户的项目，点击项目进入该项目的任务列表
 */
public class ChooseProjectActivity extends MyBaseActivity {
    private BigChooseProjectAdapter mProjectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_project);
        initTop();
        setTopTitle("选择项目");
        RecyclerView projectRv = (RecyclerView) findViewById(R.id.recycler_view);
        projectRv.setLayoutManager(new LinearLayoutManager(this));
        mProjectAdapter = new BigChooseProjectAdapter(this, new ArrayList<ProjectSimpleInfoPage>());
        // The listener is handed to each row when it is built, so it is set
        // before the list has rows.
        mProjectAdapter.setOnProjectItemClickListener(new BaseAdapter.OnProjectItemClickListener() {
            @Override
            public void onProjectItemClick(RecyclerView.ViewHolder holder, View view, int position, ProjectSimpleInfo project) {
                ConstantsValues.choosedProject = project;
                Intent intent = new Intent(ChooseProjectActivity.this, TaskListActivity.class);
                intent.putExtra("projectId", "" + project.projectId);
                startActivity(intent);
            }
        });
        projectRv.setAdapter(mProjectAdapter);
        getProject();
    }

    private void getProject() {
        OkHttpUtil.post(new HttpGetProject<ProjectSimpleInfoPage>(ConstantsValues.uid), new OkHttpUtil.HttpCallback() {
            @Override
            public void onUpdateUi(boolean isSuccess, String json) {
                if (!isSuccess) {
                    ToastUtils.showToast(json);
                    return;
                }
                ArrayList<ProjectSimpleInfoPage> pages = JsonUtil.parseJsonToProjectList(json);
                ConstantsValues.projects.clear();
                for (ProjectSimpleInfoPage page : pages) {
                    ConstantsValues.projects.addAll(page.project);
                }
                mProjectAdapter.setDatas(pages, -101);
            }
        });
    }
}
