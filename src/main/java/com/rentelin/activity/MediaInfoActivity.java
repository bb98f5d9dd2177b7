/*
 * Shows details of one stored media file, a photo or a video, and lets the user rename it. The
 * record and its type come from the launching intent in initInfo, and initView fills the views
 * from them; a new intent repeats both steps. Renames, whether from the dialog or from a returned
 * result, update the view, the in-memory FileTable and the database together. Back, by the top-bar
 * icon or the back key, goes through clickBack, which returns the current record with RESULT_OK.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quality.supervise.R;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.FileTable;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.DateUtils;
import com.rentelin.util.KeyBoardUtils;
import com.rentelin.util.MyLogger;
import com.rentelin.util.SipInfoManager;
import com.rentelin.util.StringUtils;
import com.rentelin.util.TimeUtils;
import com.rentelin.xtview.HatDialog;

public class MediaInfoActivity extends MyBaseActivity {
    /**
     * The intent that delivered the record; clickBack reuses it as the result intent.
     */
    Intent mIntent;
    private RelativeLayout rlMediaLong;
    private RelativeLayout rlMediaLocal;
    private RelativeLayout rlMediaName;
    /**
     * Base request code; the rename result is checked against REQUEST_CODE + 1, that is 2.
     */
    public static final int REQUEST_CODE = 1;
    private TextView tvMediaTimeTitle;
    private TextView tvMediaLocal;
    private TextView tvRecordLong;
    private TextView tvIntro;
    private TextView tvMediaTime;
    private View recordTimeLongLine;
    private TextView tvMediaName;
    private TextView tvFrom;
    /**
     * The record shown and edited here; renames change it in place and clickBack sends it back.
     */
    private FileTable mInfo;
    private int mediaType;
    private CheckBox cbLock;
    HatDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_media_info);
        // initTop must run after setContentView, since it looks up the top-bar views in this
        // layout.
        initTop();

        // initInfo has to come first because initView reads mInfo and mediaType.
        initInfo(getIntent());

        initView();



    }

    /**
     * The fields are replaced and initView is rerun so the views show the new record. A later
     * back press returns the record from this new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initInfo(intent);
        initView();
    }

    @Override
    protected void clickBack() {
        // The "mediaInfo" extra is overwritten with the current record, so the caller gets any new
        // name.
        mIntent.putExtra("mediaInfo", mInfo);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void initInfo(Intent intent) {
        mInfo = (FileTable) intent.getSerializableExtra("mediaInfo");
        // A missing "mediaType" extra reads as 0, which takes the photo branch in initView.
        mediaType = intent.getIntExtra("mediaType", 0);
        this.mIntent = intent;
    }

    private void initView() {
        tvMediaName = (TextView) findViewById(R.id.tv_media_name);
        tvMediaTime = (TextView) findViewById(R.id.tv_my_record_time);
        tvMediaTimeTitle = (TextView) findViewById(R.id.tv_my_record_time_title);
        tvFrom = (TextView) findViewById(R.id.tv_my_media_from);
        rlMediaLong = (RelativeLayout) findViewById(R.id.rl_media_record_long);
        recordTimeLongLine = findViewById(R.id.record_time_long_line);
        tvMediaLocal = (TextView) findViewById(R.id.tv_media_local);
        tvIntro = (TextView) findViewById(R.id.tv_media_my_intro);
        rlMediaLocal = (RelativeLayout) findViewById(R.id.rl_media_local);
        // Both rows use this activity as listener, but onClick only acts on the name row.
        rlMediaLocal.setOnClickListener(this);
        rlMediaName = (RelativeLayout) findViewById(R.id.rl_media_name);
        rlMediaName.setOnClickListener(this);

        cbLock = (CheckBox) findViewById(R.id.cb_lock);
        // media type 2 is a video recording
        if (mediaType == 2) {
            setTopTitle(R.string.media_my_video_info);
            rlMediaLong.setVisibility(View.VISIBLE);
            recordTimeLongLine.setVisibility(View.VISIBLE);
            tvMediaTimeTitle.setText(R.string.media_my_record_time);
            tvRecordLong = (TextView) findViewById(R.id.tv_record_long_time);/*视频录制时长*/

             // Duration is end minus start in milliseconds, both parsed with the same pattern.
             // Example: start 10:00:00 and end 10:01:30 on the same day give 90000 ms for
             // TimeUtils.millsToTime.
             long endTime = DateUtils.dateToLong(mInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
             long starTime = DateUtils.dateToLong(mInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss");
             tvRecordLong.setText(TimeUtils.millsToTime(endTime - starTime));
        } else {
            setTopTitle(R.string.media_my_pic_info);
            rlMediaLong.setVisibility(View.GONE);
            recordTimeLongLine.setVisibility(View.GONE);
            tvMediaTimeTitle.setText(R.string.media_my_photo_time);
        }
        tvMediaTime.setText(mInfo.getStartTime());
        tvMediaName.setText(mInfo.getFileName());
        tvMediaTime.setText(mInfo.getStartTime());
        tvMediaLocal.setText("武汉");
        // The source row shows the device name when SipInfoManager knows the device id, otherwise
        // a fixed string resource.
        SipInfo sipInfo = SipInfoManager.getSipInfoById(mInfo.getDeviceId());
        if (sipInfo != null) {
            tvFrom.setText(sipInfo.dev_name);
        } else {
            tvFrom.setText(R.string.media_my_from_direct);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A name is applied only if the result is OK, data is present, the request code is 2, and
        // the name is non-empty and differs from the current one; only then is the database row
        // updated.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String name = data.getStringExtra("result");
                if (requestCode == REQUEST_CODE + 1) {
                    if (!StringUtils.isEmpty(name)) {
                        if (!name.equals(mInfo.getFileName())) {
                            tvMediaName.setText(name);
                            mInfo.setFileName(name);
                            DaoSession.getInstance(getApplicationContext()).getFileTableDao().update(mInfo);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.rl_media_name:
                showRenameDeviceDialog();
                break;
        }
    }

    private void showRenameDeviceDialog() {

        // The dialog is kept in a field because both button callbacks dismiss it through that
        // field.
        dialog = new HatDialog.Builder(this)
                .setTitle("请输入文件新名称")
                .setMessage(mInfo.getFileName())
                .setPositiveButton(getString(R.string.sure), new HatDialog.Builder.DialogClick() {
                    @Override
                    public void dialogClick(View view, String result) {
                        MyLogger.hLog().i(result);
                        // An empty name shows a toast and returns without dismissing, so the
                        // dialog stays open for another try.
                        if (TextUtils.isEmpty(result)) {
                            Toast.makeText(MediaInfoActivity.this, "文件名不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        tvMediaName.setText(result);
                        mInfo.setFileName(result);
                        // The name is written to the view, the record and the database in one
                        // step, so all three agree.
                        DaoSession.getInstance(getApplicationContext()).getFileTableDao().update(mInfo);
                        KeyBoardUtils.hideInputKeyBoard(MediaInfoActivity.this, view);
                        MyLogger.hLog().i("setPositiveButton");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new HatDialog.Builder.DialogClick() {
                    @Override
                    public void dialogClick(View view, String result) {
                        MyLogger.hLog().i(result);
                        KeyBoardUtils.hideInputKeyBoard(MediaInfoActivity.this, view);
                        MyLogger.hLog().i("setNegativeButton");
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        // Showing is skipped once the activity is destroyed, since a dialog needs a live activity
        // window.
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to clickBack so it returns the record like the top-bar back icon;
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            clickBack();
            return  true;
        }
        return super.onKeyDown(keyCode,event);
    }

}
