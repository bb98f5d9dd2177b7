package com.rentelin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quality.supervise.R;
import com.rentelin.util.DeviceUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shows a picture file above the share choices of pop_share (QQ, WeChat, Moments, cancel) and
 * shares the file to the chosen platform, as PreviewActivity does.
 */
public class SharePicDialog extends Dialog implements View.OnClickListener {

    private String picPath;

    public SharePicDialog(Context context) {
        super(context, R.style.dialog);
    }

    public SharePicDialog setPicPath(String picPath) {
        this.picPath = picPath;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = DeviceUtil.getWidth(getContext()) * 9 / 10;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ImageView picIv = new ImageView(getContext());
        picIv.setImageBitmap(BitmapFactory.decodeFile(picPath));
        root.addView(picIv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));
        View shareView = LayoutInflater.from(getContext()).inflate(R.layout.pop_share, root, false);
        root.addView(shareView);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        shareView.findViewById(R.id.rl_qq).setOnClickListener(this);
        shareView.findViewById(R.id.rl_wx).setOnClickListener(this);
        shareView.findViewById(R.id.rl_wx_moment).setOnClickListener(this);
        shareView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qq:
                share(ShareSDK.getPlatform(QQ.NAME).getName());
                break;
            case R.id.rl_wx:
                share(ShareSDK.getPlatform(Wechat.NAME).getName());
                break;
            case R.id.rl_wx_moment:
                share(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                break;
        }
        dismiss();
    }

    private void share(String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(picPath);
        oks.show(getContext());
    }
}
