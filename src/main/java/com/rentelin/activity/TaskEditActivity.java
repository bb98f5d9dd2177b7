/*
 * Hosts one task form, chosen by the "type" extra. Type "0" builds a TaskAddView, and "1" to "3"
 * build receive, feedback and review views bound to the taskId extra. The chosen view is added to
 * the content layout, and the top-right "提交" action calls its submit. Results of activities
 * started elsewhere are routed to it: request 98 delivers a gallery image path, and request 99
 * delivers a chosen receiver. The commonMsg extra is kept in this activity and also stored in
 * ConstantsValues.CURRENT_COMMON_MSG_TABLE.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.domain.Person;
import com.rentelin.util.KeyBoardUtils;
import com.rentelin.view.TaskAddView;
import com.rentelin.view.TaskFeedBackView;
import com.rentelin.view.TaskReceiveView;
import com.rentelin.view.TaskReviewView;
import com.rentelin.view.TaskView;

/**
 * <p>Description:任务编辑页面</p>
 */
public class TaskEditActivity extends MyBaseActivity {
    private TaskView mtTaskView;
    private LinearLayout llTaskContent;
    private CommonMsgTable currentMsgTable;
    /**
     * Compared as a string in the switch, not as an int, and replaced in initView by the intent
     * extra.
     */
    private String editType = "0";
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_edit);
        initTop();
        setLeftImage(R.drawable.back);
        initView();

    }

    private void initView() {
        editType=getIntent().getStringExtra("type");
        taskId=getIntent().getStringExtra("taskId");
        // Chained assignment, so the same object is held locally and published through the static
        // field.
        currentMsgTable=ConstantsValues.CURRENT_COMMON_MSG_TABLE=(CommonMsgTable)getIntent().getSerializableExtra("commonMsg");
        Log.e("type","type:"+editType);
        llTaskContent=(LinearLayout)findViewById(R.id.ll_edit_content);
        String top="";
        switch(editType){
            case "0"://新增任务
                top="新增任务";
                mtTaskView=new TaskAddView(this,1);
                break;
            case "1"://接受任务
                top="接受任务";
                mtTaskView=new TaskReceiveView(this,1);
                mtTaskView.setTaskId(taskId);
                break;
            case "2"://任务反馈
                top="任务反馈";
                mtTaskView=new TaskFeedBackView(this,1);
                mtTaskView.setTaskId(taskId);
                break;
            case "3"://任务评价
                top="任务评价";
                mtTaskView=new TaskReviewView(this,1);
                mtTaskView.setTaskId(taskId);
                break;
        }
        setTitle(top);
        this.setRightText("提交");
        // Added with full width and wrap-content height, so the form's height follows its content.
        llTaskContent.addView(mtTaskView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void clickRight() {
        // Submission, including any validation, is left entirely to the chosen TaskView subclass.
        mtTaskView.submit();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any soft keyboard opened for the form's fields when the screen loses focus.
        KeyBoardUtils.hideInputKeyBoard(this,llTaskContent);
    }






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 98://相册返回的回调
            {
                if (RESULT_OK == resultCode && data != null) {
                    // 得到图片的全路径
                    String fileUrl=getImagePath(data);
                    // A null path, which occurs when the URI yields no row, adds nothing.
                    if (fileUrl != null) {
                        mtTaskView.addImagePath(fileUrl);
                    }
                }
                break;
            }
            case 99://选择接收人返回的回调
                // -1 is the value of RESULT_OK. A null intent or a missing ReceiveInfo extra is
                // ignored.
                if(-1==resultCode){
                    if(null!=data){
                        Person temPerson=(Person)data.getSerializableExtra("ReceiveInfo");
                        if(null!=temPerson){
                            if(mtTaskView instanceof  TaskAddView){//如果是新增页面，才有后续步骤
                                mtTaskView.setReceiver(temPerson);
                            }
                        }
                    }
                }
                break;
        }
    }

    private String getImagePath(Intent data) {
        Uri uri = data.getData();
        String filefull = null;
        String filePathColumn[] = { MediaStore.Images.Media.DATA };
        // Queries the content resolver for the picked URI's file-path column and returns the first
        // row's value. It returns null when the query yields no cursor or no rows, and the finally
        // block closes the cursor either way.
        Cursor cursor = this.getContentResolver().query(uri, filePathColumn,
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filefull = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return filefull;
    }

}
