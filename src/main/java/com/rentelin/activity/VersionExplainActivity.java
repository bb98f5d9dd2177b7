/*
 * Shows the static version-explanation layout, with a top bar titled from R.string.version_explain
 * and a back image, both set in initTop, which is called through initView.
 */
package com.rentelin.activity;

import android.os.Bundle;
import android.view.View;

import com.quality.supervise.R;

public class VersionExplainActivity extends MyBaseActivity {
    private View mRootView;
    private View topBarRl;//顶部title

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_explain);
        initView();
    }


    private void initView() {
        initTop();
    }


    @Override
    protected void initTop() {
        super.initTop();
        setTopTitle(R.string.version_explain);
        setLeftImage(R.drawable.top_back);
    }
}
