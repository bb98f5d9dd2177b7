/*
 * Shows a screen with a title and a block of fixed text, chosen by the integer extra "type" on the
 * launching Intent. onCreate sets the layout, then calls initTop, then initData reads the extra,
 * and initView picks the strings. initData must run before initView, because initView branches on
 * the value of type. The back action closes the activity.
 */
package com.rentelin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quality.supervise.R;

public class AboutActivity extends MyBaseActivity {
    private int type;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, since findViewById there looks up views from this layout.
        setContentView(R.layout.activity_about);
        initTop();
        initData();
        initView();
    }

    private void initData() {
        // A missing extra yields 0, so the help text is what shows by default.
        type = getIntent().getIntExtra("type", 0);
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Only 0 selects the help strings; any other value, for example 1 or -1, selects the
        // version-info strings.
        if (type == 0) {
            setTopTitle(HELP_TITLE);
            tvContent.setText(HELP_CONTENT);
        } else {
            setTopTitle(VERSION_INFO_TITLE);
            tvContent.setText(VERSION_INFO_CONTENT);
        }
    }

    private static final String HELP_TITLE = "帮助反馈";
    private static final String HELP_CONTENT = "\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9\u5e2e\u52a9\u53cd\u9988\u5185\u5bb9";
    private static final String VERSION_INFO_TITLE = "软件说明";
    private static final String VERSION_INFO_CONTENT = "\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e\u8f6f\u4ef6\u8bf4\u660e";

    @Override
    protected void clickBack() {
        // finish closes this screen and returns to the previous one on the back stack.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
