/*
 * Base activity that binds a shared top bar: title, back icon and right-side text and icon.
 * Subclasses call initTop after setContentView, then set the title and right text. Clicks on the
 * back icon go to clickBack, which finishes by default, and clicks on either right view go to
 * clickRight.
 */
package com.rentelin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaro.support.annotation.Nullable;

import com.rentelin.base.BaseActivity;
import com.zxy.recovery.R;

public class MyBaseActivity extends BaseActivity {
    protected RelativeLayout rlTop;
    protected TextView tvRight;
    protected TextView tvTitle;
    protected ImageView ivBack;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initTop() {
        super.initTop();
        rlTop = (RelativeLayout)findViewById(R.id.top);
        tvTitle = (TextView)findViewById(com.quality.supervise.R.id.tv_title);
        ivBack = (ImageView)findViewById(com.quality.supervise.R.id.iv_left);
        tvRight = (TextView)findViewById(com.quality.supervise.R.id.tv_right);
        // Each right view calls both clickRight overloads, the one without arguments first.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight();
                clickRight(v);
            }
        });

        ivRight = (ImageView) findViewById(com.quality.supervise.R.id.iv_right);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight();
                clickRight(v);
            }
        });
        // The back icon is always made visible here.
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
    }

    @Override
    protected void setRightText(String string) {
        // A null string hides the right text; any other value, even an empty one, shows it.
        if (string == null){
            tvRight.setVisibility(View.GONE);
        }else {

            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(string);
        }

    }

    /**
     * Default back action; subclasses override it to set a result before finishing.
     */
    @Override
    protected void clickBack()
    {
        finish();
    }

    protected void setTopTitle(String title) {
        tvTitle.setText(title);
    }

    protected void setTopTitle(int resId){
        tvTitle.setText(resId);
    }

    protected void getResString(int resId){
        getResources().getString(resId);
    }
}
