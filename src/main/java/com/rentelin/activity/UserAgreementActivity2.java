/*
 * Shows the user-agreement page in a WebView, with a titled top bar and a back image. It loads the
 * agreement URL on a first start and restores the saved WebView state after recreation;
 * onSaveInstanceState stores that state. The back key goes back in the WebView history while there
 * is history.
 */
package com.rentelin.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;

public class UserAgreementActivity2 extends MyBaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initTop();
        initWebView(savedInstanceState);
    }


    private void initWebView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.w_view);
        WebSettings settings = webView.getSettings();
        // The cache is cleared each time the screen is created, before the page is loaded or
        // restored.
        webView.clearCache(true);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setBuiltInZoomControls(false);// 设置是否支持Zoom
        settings.setJavaScriptEnabled(true);// 允许执行JS
        settings.setSupportZoom(false);

        // 使用默认缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Without a saved bundle the agreement URL is loaded; with one, the pages saved by
        // onSaveInstanceState come back without a reload.
        if (savedInstanceState == null) {
            webView.loadUrl(ConstantsValues.getUserAgreementUrl());
        } else {
            webView.restoreState(savedInstanceState);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through the pages while the WebView can go back, and only then falls
        // through to the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) { // 表示按返回键时的操作
            webView.goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void initTop() {
        super.initTop();
        setTopTitle("用户协议");
        setLeftImage(R.drawable.top_back);
    }
}
