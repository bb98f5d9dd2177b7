/*
 * Feedback form: a question text limited to 200 characters, a required contact field, and up to 4
 * gallery images shown as `TaskAddImageView` tiles in one row. Images come from an `ACTION_PICK`
 * request handled in `onActivityResult`. `addImagePath` builds each tile and rebalances the row
 * with `blackView` as a weighted spacer. The top-right button (`clickRight`) checks both text
 * fields and then posts the text, contact and the tiles' file ids to "/Ticking/addTicking". The
 * result is reported with a toast only.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.util.KeyBoardUtils;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.TaskAddImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends MyBaseActivity {

    /**
     * Character limit enforced by the text watcher and shown in the counter as "n/200".
     */
    public static final int QUESTION_MAX_LENGHTH = 200;
    //图片
    public static final int REQUEST_PIC_CODE = 100;

    private EditText mQuestionEt;

    private TextView mQuestionTxtLengthTv;

    private TextView mPicNumTv;

    //联系方式
    private EditText mPhoneNumEt;

    private LinearLayout llAddImage;
    private ImageView ivAddImage;
    private View blackView;
    /**
     * Tiles in the order they were added; their file ids are submitted in this order.
     */
    private List<TaskAddImageView> taivList = new ArrayList<TaskAddImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    private void initView() {
        initTop();
        //分隔空白区块
        blackView = findViewById(R.id.view_black);
        ivAddImage = (ImageView) findViewById(R.id.add_image_iv);
        llAddImage = (LinearLayout) findViewById(R.id.ll_assign_file);

        mQuestionEt = (EditText) findViewById(R.id.question_et);
        mQuestionTxtLengthTv = (TextView) findViewById(R.id.question_txt_length_tv);
        mPicNumTv = (TextView) findViewById(R.id.pic_num_tv);
        mPhoneNumEt = (EditText) findViewById(R.id.phone_num_et);

        mQuestionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String lengthStr = String.valueOf(s.length());
                // Typing or pasting past the limit cuts the text to its first 200 characters.
                // `setText` fires this watcher again with length 200, which takes the else branch
                // and sets the counter to "200/200".
                if (s.length() > QUESTION_MAX_LENGHTH) {
                    Toast.makeText(FeedBackActivity.this, "描述文字超过" + QUESTION_MAX_LENGHTH + "字", Toast.LENGTH_SHORT).show();
                    String content = mQuestionEt.getText().toString();
                    mQuestionEt.setText(content.subSequence(0, QUESTION_MAX_LENGHTH));
                    // Puts the cursor at the end of the shortened text.
                    mQuestionEt.setSelection(QUESTION_MAX_LENGHTH);
                } else {
                    mQuestionTxtLengthTv.setText(lengthStr + "/" + QUESTION_MAX_LENGHTH);
                }
            }
        });

        // The activity itself is the click listener; `onClick` routes by view id.
        ivAddImage.setOnClickListener(this);

    }

    @Override
    protected void initTop() {
        super.initTop();
        setTopTitle(R.string.my_about_help);
        setRightText(getString(R.string.submit_question));
        setLeftImage(R.drawable.top_back);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideInputKeyBoard(FeedBackActivity.this, mQuestionEt);
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        mQuestionEt = (EditText) findViewById(R.id.question_et);
        mQuestionTxtLengthTv = (TextView) findViewById(R.id.question_txt_length_tv);
        mPicNumTv = (TextView) findViewById(R.id.pic_num_tv);
        mPhoneNumEt = (EditText) findViewById(R.id.phone_num_et);
        // Checked in order, so with both fields empty only the question toast appears. A text of
        // only spaces passes, because `isEmpty` only checks for length 0.
        if (TextUtils.isEmpty(mQuestionEt.getText().toString())) {
            Toast.makeText(FeedBackActivity.this, "问题描述不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(mPhoneNumEt.getText().toString())) {
            Toast.makeText(FeedBackActivity.this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            submitQuestion();
        }
    }

    private void submitQuestion() {
        ArrayList<String> mediaIdList = new ArrayList<String>();
        for (TaskAddImageView taskAddImageView : taivList) {
            MyLogger.hLog().i("taskAddImageView.getFileId()");
            mediaIdList.add(taskAddImageView.getFileId());
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", ConstantsValues.uid);
        map.put("telephone", mPhoneNumEt.getText().toString());
        map.put("content", mQuestionEt.getText().toString());
        // The ids are sent as one string in `List.toString` form, for example "[a, b]".
        map.put("files", mediaIdList.toString());
        OkHttpUtil.post(ConstantsValues.getHttpUrl("/Ticking/addTicking"), map, setQuestionCallback);
    }


    OkHttpUtil.HttpCallback setQuestionCallback = new OkHttpUtil.HttpCallback() {

        @Override
        public void onResponse(String response) {
            MyLogger.hLog().i("response:" + response);
        }

        @Override
        public void onUpdateUi(boolean success, String response) {
            MyLogger.hLog().i("success:" + success);
            MyLogger.hLog().i("response:" + response);
            // Both outcomes only show a toast; the form stays open and keeps its input.
            if (success) {
                Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFail(String error) {
            // A network failure is only logged, with no message to the user.
            MyLogger.hLog().i("请求失败：" + error);
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_image_iv:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PIC_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the pick succeeded and returned data; a cancelled pick leaves the form
        // unchanged.
        if (requestCode == REQUEST_PIC_CODE && RESULT_OK == resultCode && null != data) {
            String path = getImagePath(data);
            if (path == null) {
                return;
            }
            addImagePath(path);
            MyLogger.hLog().i("path:" + path);
            MyLogger.hLog().i("taivList.size():" + taivList.size());
            // The counter is shown out of 4, the most tiles the row holds.
            mPicNumTv.setText(taivList.size() + "/" + 4);
        }
    }


    public void addImagePath(final String filePath) {
        // Tiles are matched by file path, so picking the same image twice only shows a toast.
        TaskAddImageView taskAddImageView = getAccessoryByFilePath(filePath);
        if (taskAddImageView == null) {
            taskAddImageView = new TaskAddImageView(this);
            taskAddImageView.addImagePath(filePath);
            // Each tile takes weight 1 with width 0, sharing the row with the add button and the
            // spacer.
            taskAddImageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            taskAddImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tile opens `PreviewActivity` for that file, with `mediaType` 3.
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("mediaType", 3);
                    intent.putExtra("filePath", filePath);
                    context.startActivity(intent);
                }
            });
            taivList.add(taskAddImageView);
            taskAddImageView.setDeleteClick(new TaskAddImageView.DeleteClick() {
                @Override
                public void onDeleteClick(TaskAddImageView taskAddImageView) {
                    // Deleting removes the tile from both the row and the list, and shows the add
                    // button again because there is now room.
                    llAddImage.removeView(taskAddImageView);
                    taivList.remove(taskAddImageView);

                    taskAddImageView.setVisibility(View.GONE);
                    ivAddImage.setVisibility(View.VISIBLE);
                    // Same spacer formula as when adding. For example, 2 tiles left gives 4 - 3 =
                    // 1.
                    int weight = 4 - (taivList.size() + 1);
                    if (weight < 0) {
                        weight = 0;
                    }
                    blackView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
                    mPicNumTv.setText(taivList.size() + "/" + 4);
                }
            });
            // Inserted at index 0, so the newest tile is leftmost.
            llAddImage.addView(taskAddImageView, 0);
            // The 4-image cap works only by hiding the add button once 4 tiles exist.
            if (taivList.size() >= 4) {
                ivAddImage.setVisibility(View.GONE);
            }

            // Spacer weight is 4 minus the tiles plus the add button. For example, 1 tile gives 4
            // - 2 = 2; with 4 tiles, -1 is clamped to 0, so the tiles fill the row.
            int weight = 4 - (taivList.size() + 1);
            if (weight < 0) {
                weight = 0;
            }
            blackView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        } else {
            ToastUtils.showToast(this, "图片已添加");
        }
    }


    private TaskAddImageView getAccessoryByFilePath(String filePath) {
        for (TaskAddImageView taivList : taivList) {
            if (filePath.equals(taivList.getFilepath())) {
                return taivList;
            }
        }
        return null;
    }


    /**
     * Reads the file path from the `MediaStore.Images.Media.DATA` column of the picked URI. It
     * returns null when the query gives no cursor or no row, and the caller then ignores the pick.
     */
    private String getImagePath(Intent data) {
        String path = null;
        Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null,
                null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(proj[0]));
        }
        cursor.close();
        return path;
    }
}
