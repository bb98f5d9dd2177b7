/*
 * Shows one saved picture or video cover full-screen, picked by the mediaType launch extra, and
 * lets the user share it to QQ, WeChat or Moments, rename it, open its details or delete it.
 * initData reads the extras and, except for types 3 and 4, finds the item's index by uuid in the
 * shared ConstantsValues.FILE_TABLE_LIST. deleteItem and onActivityResult keep that index and list
 * in step. The share pop and the edit pop send their row clicks back into this activity's onClick.
 * The back key and the title-bar back go through goToMyMediaActivity, which writes the list back
 * and returns RESULT_OK.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.FileTable;
import com.rentelin.util.DbOperatorUtil;
import com.rentelin.util.GlideUtil;
import com.rentelin.util.KeyBoardUtils;
import com.rentelin.util.MyLogger;
import com.rentelin.view.CommonPopupWindow;
import com.rentelin.view.MyDialog;
import com.rentelin.view.PinchImageView;
import com.rentelin.xtview.HatDialog;

import java.util.HashMap;
import java.util.List;

public class PreviewActivity extends MyBaseActivity implements View.OnClickListener {


    private PinchImageView mPreviewIv;
    private ImageView mPlayIv;
    /**
     * Index of fileTable inside fileTableList. It is set by the uuid search in initData and
     * onActivityResult, and deleteItem moves it after a removal.
     */
    private int currentVideoPosition;
    /**
     * Rebuilt on every showEditPop call. The delete, rename and detail handlers dismiss it, so
     * they rely on the pop having been shown first.
     */
    private PopupWindow mEditPop;
    private RelativeLayout mRenameRl;
    private RelativeLayout mDetailRl;
    private RelativeLayout mDeleteRl;
    private String filePath;
    private FileTable fileTable;
    /**
     * After initData it is the same list object as ConstantsValues.FILE_TABLE_LIST, so a removal
     * here also changes the shared list.
     */
    private List<FileTable> fileTableList;
    /**
     * 2 shows a video cover with the play button. 3 loads filePath as a local drawable. 4 loads
     * filePath through Glide. Any other value shows fileTable's own path.
     */
    private int mediaType;
    private CommonPopupWindow sharePop;
    private RelativeLayout mQqRl;
    private RelativeLayout mWxRl;
    private RelativeLayout mWxMomentRl;
    private TextView mCancelTv;
    /**
     * The platform picked from the share pop, whose name is passed on to showShare.
     */
    private Platform plat;
    private ImageView ivImgBack;
    private View viewTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData changes mPlayIv's visibility and
        // loads the image into mPreviewIv.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        initView();
        initData();

    }

    private void initView() {
        // initTop prepares the base title bar, including tvRight, which is then turned into the
        // share trigger.
        initTop();
        mPreviewIv = findViewById(R.id.iv_preview);
        mPlayIv = findViewById(R.id.iv_play);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("分享");

        mPreviewIv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        initSharePop();
    }

    private void initSharePop() {
        // The share pop is built once per activity, and all four of its rows report to this
        // activity's onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        sharePop = new CommonPopupWindow(this, view);
        mQqRl = view.findViewById(R.id.rl_qq);
        mWxRl = view.findViewById(R.id.rl_wx);
        mWxMomentRl = view.findViewById(R.id.rl_wx_moment);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mQqRl.setOnClickListener(this);
        mWxRl.setOnClickListener(this);
        mWxMomentRl.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    protected void clickRight(View view) {
        showSharePop(view);
    }

    private void showSharePop(View view) {
        // The pop is shown anchored at the tapped view only when it is not already visible, so
        // repeated taps don't show it again. setOutsideNoDismiss is applied before each attempt.
        if (sharePop != null) {
            sharePop.setOutsideNoDismiss();
            boolean showing = sharePop.isShowing();
            if (!showing) {
                sharePop.show(view, true);
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        fileTable = (FileTable) intent.getSerializableExtra("fileTable");
        mediaType = intent.getIntExtra("mediaType", 0);
        filePath = intent.getStringExtra("filePath");
        // Types 3 and 4 hide the shared top bar and show a separate back image instead. Its click
        // calls finish directly, without writing the list back.
        if (mediaType == 3 || mediaType == 4) {
            viewTop = findViewById(com.zxy.recovery.R.id.top);
            viewTop.setVisibility(View.GONE);
            ivImgBack = findViewById(R.id.iv_img_back);
            ivImgBack.setVisibility(View.VISIBLE);
            ivImgBack.setOnClickListener(this);
        }
        if (mediaType == 2) {
            setTopTitle("视频编辑");
            mPlayIv.setVisibility(View.VISIBLE);
            GlideUtil.displayImage(this, fileTable.getRecordCover(), mPreviewIv);
        } else if (mediaType == 3) {
            setTopTitle("抓拍图片");
            mPlayIv.setVisibility(View.GONE);
            Drawable drawable = Drawable.createFromPath(filePath);
            mPreviewIv.setImageDrawable(drawable);
            // Types 3 and 4 return here, so for them fileTableList stays null and
            // currentVideoPosition stays 0.
            return;
        } else if (mediaType == 4) {
            setTopTitle("抓拍图片");
            mPlayIv.setVisibility(View.GONE);
            GlideUtil.displayImage(this, filePath, mPreviewIv);
            return;
        } else {
            setTopTitle("抓拍图片");
            mPlayIv.setVisibility(View.GONE);
            GlideUtil.displayImage(this, fileTable.getPath(), mPreviewIv);
        }
        MyLogger.hLog().i("mediaType:" + mediaType);
        System.out.println("fileTable:" + fileTable);
        // This assigns a reference, not a copy, so later deletions change ConstantsValues' list as
        // well.
        fileTableList = ConstantsValues.FILE_TABLE_LIST;
        // Linear search by uuid. For example, if the passed item matches element 3,
        // currentVideoPosition becomes 3 and fileTable is swapped for the list's own instance, so
        // later renames change the listed object. With no match the index stays 0.
        for (int i = 0; i < fileTableList.size(); i++) {
            FileTable fileTable1 = fileTableList.get(i);
            if (fileTable1.getUuid().equals(fileTable.getUuid())) {
                currentVideoPosition = i;
                fileTable = fileTable1;
                fileTableList.set(currentVideoPosition, fileTable1);
                break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        // One handler serves the activity's views, the share pop's rows and the edit pop's rows,
        // so ids from all three layouts meet here.
        switch (v.getId()) {
            case R.id.iv_img_back:
                finish();
                break;
            case R.id.iv_play:
                playVideo(fileTable.getPath());
                break;
            case R.id.iv_preview:
                // A tap on a saved picture or video opens the rename/delete/detail pop.
                if (fileTable != null) {
                    showEditPop(v);
                }
                break;
            // The delete row asks for confirmation first. "No" only closes the edit pop, and "yes"
            // runs deleteItem.
            case R.id.rl_draw:
                String msg = "";
                if (mediaType == 2) {
                    msg = "是否删除视频";
                } else {
                    msg = "是否删除图片";
                }
                new MyDialog(this).setMessage(msg).setNegativeButton("否", new MyDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MyDialog myDialog, int which) {
                        mEditPop.dismiss();
                    }
                }).setPositiveButton("是", new MyDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MyDialog myDialog, int which) {
                        deleteItem();
                    }
                }).show();
                break;
            case R.id.rl_rename:
                showRenameDeviceDialog();
                break;
            case R.id.rl_detail:
                // Opens the details screen with request code 1. onActivityResult reads back the
                // possibly edited item under the same "mediaInfo" key.
                Intent intent = new Intent(this, MediaInfoActivity.class);
                intent.putExtra("mediaType", mediaType);
                intent.putExtra("mediaInfo", fileTable);
                startActivityForResult(intent, 1);
                mEditPop.dismiss();
                break;
            case R.id.rl_qq:
                // Each share row looks up a ShareSDK platform, passes its name to showShare and
                // closes the share pop.
                plat = ShareSDK.getPlatform(QQ.NAME);
                showShare(plat.getName());
                sharePop.dismiss();
                break;
            case R.id.rl_wx:
                plat = ShareSDK.getPlatform(Wechat.NAME);
                showShare(plat.getName());
                sharePop.dismiss();
                break;
            case R.id.rl_wx_moment:
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(plat.getName());
                sharePop.dismiss();
                break;
            case R.id.tv_cancel:
                sharePop.dismiss();
                break;
        }
    }

    private void showShare(String name) {
        // Builds a one-key share with the current item's file path as the image. It is limited to
        // the named platform when name is non-null, and the callback only logs the outcome.
        OnekeyShare oks = new OnekeyShare();
        if (name != null) {
            oks.setPlatform(name);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setImagePath(fileTable.getPath());

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                MyLogger.hLog().i("onComplete ---->  " + "分享成功");
                MyLogger.hLog().i("Thread.currentThread().getName():" + Thread.currentThread().getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                MyLogger.hLog().i("onError ---->  " + "分享失败" + throwable.getStackTrace().toString());
                MyLogger.hLog().i("onError ---->  " + "分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                MyLogger.hLog().i("onCancel ---->  " + "分享取消");
            }
        });
        // 启动分享GUI
        oks.show(this);

    }

    private void playVideo(String path) {


    }

    private void deleteItem() {
        // The bounds check means an out-of-range index does nothing at all, and the edit pop stays
        // open.
        if (currentVideoPosition < fileTableList.size() && currentVideoPosition >= 0) {
            // The item is removed from the database and from the shared list, and the item that
            // slides into the same index becomes current. If the last item was removed, the
            // previous one becomes current. Example: with 3 items, deleting index 2 leaves size 2,
            // so the index becomes 1. With 1 item, the index becomes -1 and the screen closes.
            DbOperatorUtil.deleteFileTable(this,fileTableList.get(currentVideoPosition));
            fileTableList.remove(currentVideoPosition);
            if (currentVideoPosition == fileTableList.size()) {
                currentVideoPosition -= 1;
                if (currentVideoPosition < 0) {
                    mEditPop.dismiss();
                    goToMyMediaActivity();
                    return;
                }
            }
            fileTable = fileTableList.get(currentVideoPosition);
            mPreviewIv.reset();
            // Videos show their recorded cover and pictures their file path, the same choice
            // initData makes.
            if (mediaType == 2) {
                GlideUtil.displayImage(this, fileTable.getRecordCover(), mPreviewIv);
            } else {
                GlideUtil.displayImage(this, fileTable.getPath(), mPreviewIv);
            }
            mEditPop.dismiss();
        }
    }

    private void goToMyMediaActivity() {
        // The write-back is skipped when the list was never set, as for types 3 and 4. RESULT_OK
        // lets the caller refresh its view of the list.
        if (fileTableList != null) {
            ConstantsValues.FILE_TABLE_LIST = fileTableList;
        }
        setResult(RESULT_OK);
        finish();

    }

    @Override
    protected void clickBack() {
        goToMyMediaActivity();
    }

    private void showEditPop(View parent) {
        // Each call inflates a fresh layout and PopupWindow and shows it at the bottom of the
        // window. The measure call sizes the content before it is displayed.
        View view = LayoutInflater.from(this).inflate(R.layout.edit_pop, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mEditPop = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mEditPop.setAnimationStyle(R.style.AnimBottom);
        mEditPop.setTouchable(true);
        mRenameRl = view.findViewById(R.id.rl_rename);
        mDeleteRl = view.findViewById(R.id.rl_draw);
        mDetailRl = view.findViewById(R.id.rl_detail);
        mRenameRl.setOnClickListener(this);
        mDetailRl.setOnClickListener(this);
        mDeleteRl.setOnClickListener(this);
        // Returning false passes every touch on to the pop's normal handling.
        mEditPop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mEditPop.setBackgroundDrawable(new BitmapDrawable());
        mEditPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Kept as a field so the button callbacks, which are created before create() returns, can
     * dismiss the dialog.
     */
    HatDialog dialog;

    private void showRenameDeviceDialog() {
        String title = "";
        if (mediaType == 2) {
            title = "请输入视频新名称";
        } else {
            title = "请输入图片新名称";
        }
        // The dialog is pre-filled with the current file name. Confirming with a non-empty entry
        // stores the new name in fileTable, updates its database row, then closes both the dialog
        // and the edit pop. An empty entry only shows a toast and keeps the dialog open.
        dialog = new HatDialog.Builder(this)
                .setTitle(title)
                .setMessage(fileTable.getFileName())
                .setPositiveButton(getString(R.string.sure), new HatDialog.Builder.DialogClick() {
                    @Override
                    public void dialogClick(View view, String message) {
                        //确定
                        MyLogger.hLog().i(message);
                        if (TextUtils.isEmpty(message)) {
                            Toast.makeText(PreviewActivity.this, "文件名不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }


                        fileTable.setFileName(message);

                        DaoSession.getInstance(getApplicationContext()).getFileTableDao().update(fileTable);
                        KeyBoardUtils.hideInputKeyBoard(PreviewActivity.this, view);
                        dialog.dismiss();
                        mEditPop.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new HatDialog.Builder.DialogClick() {
                    @Override
                    public void dialogClick(View view, String message) {
                        //取消
                        MyLogger.hLog().i(message);
                        KeyBoardUtils.hideInputKeyBoard(PreviewActivity.this, view);
                        dialog.dismiss();
                        mEditPop.dismiss();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);

        // A dialog window can't be attached to a destroyed activity, so it is shown only while
        // this one is alive.
        if (!isDestroyed()) {
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the details screen's result, request code 1, is handled. The returned item replaces
        // the list entry with the same uuid and becomes current. Without a match the list is left
        // unchanged, but fileTable still switches to the returned object.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                fileTable = (FileTable) data.getSerializableExtra("mediaInfo");
                fileTableList = ConstantsValues.FILE_TABLE_LIST;
                for (int i = 0; i < fileTableList.size(); i++) {
                    FileTable fileTable1 = fileTableList.get(i);
                    if (fileTable1.getUuid().equals(fileTable.getUuid())) {
                        currentVideoPosition = i;
                        fileTableList.set(currentVideoPosition, fileTable);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through goToMyMediaActivity, so the caller gets
        // RESULT_OK and the updated list rather than a plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToMyMediaActivity();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
