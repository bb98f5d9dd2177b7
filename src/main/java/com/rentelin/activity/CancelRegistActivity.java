/*
 * Lets the logged-in user cancel their account. A tap on the cancel button opens a confirm dialog.
 * Confirming posts the uid to the server, and the callback's onUpdateUi handles the result. On
 * success it hides the content, shows the placeholder, stores the UNREGIST flag as true and opens
 * LoginActivity before closing. On failure it stores false and the screen stays. The back button
 * also goes to LoginActivity once cancellation has succeeded.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.view.MyUpDataAppDialog;

import java.util.HashMap;

/**
 * 注销注册帐号页面
 */
public class CancelRegistActivity extends MyBaseActivity {
    private TextView tv_unregist;
    private LinearLayout ll_all_content,ll_place;
    /**
     * Set only by the success branch of the request callback and read by the back button, which
     * then opens LoginActivity.
     */
    private boolean unregist = false;//确认是否注销注册,默认没有注销注册
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_regist);
        initTop();
        initView();
        initData();
    }

    private void initView() {
        tv_unregist = (TextView) findViewById(R.id.tv_unregist);
        ll_all_content = (LinearLayout) findViewById(R.id.ll_all_content);
        ll_place = (LinearLayout) findViewById(R.id.ll_place);
        tv_unregist.setOnClickListener(clickListener);

    }

    private void initData() {
        // Mode 0 is MODE_PRIVATE. This preferences object is the one the request callback edits,
        // so it must be assigned before any request is sent.
        sp = getSharedPreferences("XTSafeHat", 0);
        ll_all_content.setVisibility(View.VISIBLE);
        tv_unregist.setVisibility(View.VISIBLE);
        ll_place.setVisibility(View.GONE);
        setTopTitle(R.string.my_info);
    }

    @Override
    protected void initTop() {
        super.initTop();
        setLeftImage(R.drawable.top_back);
        // The top-bar back view is looked up again and given a listener that can route to login
        // before finishing.
        ivBack = (ImageView) findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unregist) {//如果已注销注册,则在返回按钮处跳转到登录界面
                    startActivity(new Intent(CancelRegistActivity.this,LoginActivity.class));
                }
                finish();
            }
        });
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_unregist:
                    // The request is sent only from the positive button, so dismissing or
                    // cancelling the dialog sends nothing.
                    new MyUpDataAppDialog(CancelRegistActivity.this)
                            .setMessage("请确认是否要注销账号?")
                            .setMssageColor(R.color.text_color1)
                            .setLeftButtonColor(R.color.text_color7)
                            .setRightButtonColor(R.color.text_color8)
                            .setNegativeButton("取消", new MyUpDataAppDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MyUpDataAppDialog dialog, int which) {

                                }
                            }).setPositiveButton("确认", new MyUpDataAppDialog.ButtonClickListener() {
                                @Override
                                public void onClick(MyUpDataAppDialog dialog, int which) {
                                    //发起注销注册请求
                                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                                    // The server identifies the account only by the uid held in
                                    // ConstantsValues.
                                    paramsMap.put("uid", ConstantsValues.uid);
                                    OkHttpUtil.post(ConstantsValues.getHttpUrl("/Base/userCancellation"),paramsMap,getBindInfoCallback);
                                }
                            }).show();
                    break;
            }
        }
    };


    private OkHttpUtil.HttpCallback getBindInfoCallback = new OkHttpUtil.HttpCallback() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
        }

        // Both branches write the UNREGIST flag into one editor, and a single commit after the
        // branch saves it. finish() only schedules closing, so the commit still runs on the
        // success path.
        @Override//更新UI的方法
        public void onUpdateUi(boolean success, final String info) {
            super.onUpdateUi(success, info);
            SharedPreferences.Editor editor = sp.edit();
            if (success) {
                // The content is swapped for the placeholder and unregist is set, so a back press
                // before closing opens LoginActivity.
                ll_all_content.setVisibility(View.GONE);
                tv_unregist.setVisibility(View.GONE);
                ll_place.setVisibility(View.VISIBLE);
                unregist = true;
                editor.putBoolean(ConstantsValues.UNREGIST,true);
                showToast("注销成功");
                startActivity(new Intent(CancelRegistActivity.this,LoginActivity.class));
                finish();
            } else {
                // On failure nothing in the view changes, so the cancel button stays visible for
                // another try.
                editor.putBoolean(ConstantsValues.UNREGIST,false);
                showToast("注销失败");
            }
            editor.commit();
        }
    };
}
