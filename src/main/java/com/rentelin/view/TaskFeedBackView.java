/*
 * Shows and collects the completion feedback for one task. In read-only mode (viewType 0),
 * initView locks the inputs and adds an expand toggle. showView then fills the comment, the date
 * and a row of remote attachment thumbnails from what setFeedback and setAccess stored, so those
 * setters must run before it. In edit mode the user adds up to four local images through
 * addImagePath, which tracks them in taivList, and submit posts the comment with each image that
 * has a file id. When the server response parses and reports success, the local task, feedback and
 * attachment tables are updated; on success the activity closes.
 */
package com.rentelin.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.activity.MyBaseActivity;
import com.rentelin.activity.PreviewActivity;
import com.rentelin.base.XTApplication;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_COMPLETE_ACCESSORY;
import com.rentelin.dao.table.TASK_FEEDBACK;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.http.HttpTaskFeedback;
import com.rentelin.util.DateUtils;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.GlideUtil;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskFeedBackView extends TaskView{

    private RelativeLayout llFinishDate;
    private TASK_FEEDBACK feedback;
    /**
     * Starts as an empty list, but setAccess may replace it with null, which showView treats the
     * same as empty.
     */
    private List<TASK_COMPLETE_ACCESSORY> feedbackAccessList = new ArrayList<>();
    private EditText etCommont;
    private TextView tvFinishDate;
    private LinearLayout llAddImg;
    private ImageView ivAddImg;
    private LinearLayout llFile;
    private LinearLayout llAllContent;
    private ImageView ivExpand;
    /**
     * Local images added in this session; its size drives the four-image limit and the spacer
     * weight, and submit builds the upload list from it.
     */
    private List<TaskAddImageView> taivList = new ArrayList<>();
    /**
     * Weighted spacer in the image row. Each thumbnail has weight 1, and this takes the unused
     * weight so a few images keep a quarter-width size instead of stretching.
     */
    private View blackView;

    public TaskFeedBackView(MyBaseActivity _context, int tag) {
        super(_context, tag);
        setContentView(R.layout.task_feedback_view);
    }

    @Override
    protected void initView() {
        blackView=findViewById(R.id.view_black);
        llFinishDate=(RelativeLayout) findViewById(R.id.rl_finish_time);
        llAllContent=(LinearLayout) findViewById(R.id.ll_all_content);
        llFile=(LinearLayout) findViewById(R.id.ll_file);

        ivAddImg=(ImageView)findViewById(R.id.iv_add_image);
        ivAddImg.setOnClickListener(this);
        llAddImg=(LinearLayout)findViewById(R.id.ll_feedback_file);
        etCommont=(EditText) findViewById(R.id.et_task_content);
        tvFinishDate=(TextView)findViewById(R.id.tv_finish_time);
        tvFinishDate.setOnClickListener(this);
        // viewType 0 is the read-only display: no adding images, no editing the comment, no date
        // picking.
        if(viewType==0){
            llFinishDate.setVisibility(View.VISIBLE);
            ivExpand=(ImageView)findViewById(R.id.iv_expand);
            ivExpand.setVisibility(View.VISIBLE);
            ivExpand.setOnClickListener(this);
            ivAddImg.setVisibility(View.GONE);
            etCommont.setEnabled(false);
            tvFinishDate.setClickable(false);
            // Dropping the minimum height and background makes the disabled comment box read as
            // plain text.
            etCommont.setMinHeight(0);
            etCommont.setBackground(null);
        }
    }

    public void setFeedback(TASK_FEEDBACK _feedback){
        feedback=_feedback;
    }

    public void setAccess(List<TASK_COMPLETE_ACCESSORY> _accessList){
        feedbackAccessList=_accessList;
    }

    public void showView(){
        // With no feedback set, the text fields keep whatever they already show.
        if(feedback!=null){
            etCommont.setText(feedback.getContent());
            tvFinishDate.setText(feedback.getFeedbackdate());
        }
        if(feedbackAccessList!= null && feedbackAccessList.size()>0){
            // With 1 attachment the spacer gets weight 4-1 = 3; with 4 or more it clamps to 0, and
            // the thumbnails share the full row.
            int add=4-feedbackAccessList.size();
            add=add>0?add:0;
            blackView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, add));

            for(final TASK_COMPLETE_ACCESSORY a:feedbackAccessList){
                ImageView iv=new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT,1);
                params.leftMargin=DeviceUtil.dip2px(context,3);
                params.rightMargin=DeviceUtil.dip2px(context,3);
                // Inserting each thumbnail at index 0 puts it before the earlier ones, so the row
                // shows the list in reverse order.
                llAddImg.addView(iv,0,params);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download URL is rebuilt from the accessory's stored file id at click
                        // time and opened in the preview with mediaType 4.
                        String url=getUrl(a.getAccessoryUrl());
                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.putExtra("mediaType",4);
                        intent.putExtra("filePath",url);
                        context.startActivity(intent);
                    }
                });
                String url=getUrl(a.getAccessoryUrl());
                GlideUtil.displayImage(context,url,iv);
            }
        }else{
            // With a null or empty attachment list, the whole file section is hidden.
            llFile.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        // Both calendars hold the moment initData runs; today is the lower bound that date picks
        // are compared against.
        pickDate= Calendar.getInstance();
        today= Calendar.getInstance();
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_finish_time:
                chooseDate();
                break;
            case R.id.iv_add_image:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Opens the gallery picker; the result goes back to the hosting activity under
                // request code 98, not to this view.
                context.startActivityForResult(intent,
                        98);
                break;
            case R.id.iv_expand:
                // Collapses the content if it is currently visible, otherwise expands it.
                if(llAllContent.isShown()){
                    viewOutAnim(llAllContent);
                }else{
                    viewInAnim(llAllContent);
                }

                break;
        }
    }

    private Calendar pickDate;
    private Calendar today;

    private void chooseDate() {
        DatePickerDialog dialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The pick is applied only while the picker view is shown.
                        if(view.isShown()){
                            pickDate.set(Calendar.YEAR,	year);
                            pickDate.set(Calendar.MONTH,monthOfYear);
                            pickDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            Log.e("data",year+"_"+monthOfYear+"_"+dayOfMonth);
                            // before compares full timestamps, time of day included, not just the
                            // calendar day.
                            if(pickDate.before(today)){
                                ToastUtils.showToast("任务完成时间不得早于当前日期");
                            }else {
                                // Builds yyyy-MM-dd with zero padding; for example, monthOfYear 2
                                // and dayOfMonth 5 give month 3 (0-based plus one), so the result
                                // ends in "-03-05".
                                completeTime=year+"-";
                                int m=monthOfYear+1;
                                if(m<10){
                                    completeTime+="0";
                                }
                                completeTime+=m+"-";
                                if(dayOfMonth<10){
                                    completeTime+="0";
                                }
                                completeTime+=dayOfMonth;
                                tvFinishDate.setText(completeTime);
                            }

                        }
                    }

                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    private String completeTime;


    @Override
    public void submit() {
        String currentTime = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        String commont = etCommont.getText().toString();
        String rcommont = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        // Only the formatted system time is tested here: it must be non-empty and start with "2".
        if (!TextUtils.isEmpty(currentTime)&&
                currentTime.startsWith("2")) {
            if (TextUtils.isEmpty(commont)) {
                ToastUtils.showToast("完成情况说明不能为空");
            }else {
                String uid = ConstantsValues.uid;
                final TASK_FEEDBACK feedback = new TASK_FEEDBACK();
                feedback.setCompletedate(currentTime);
                feedback.setFeedbackdate(currentTime);
                feedback.setContent(commont);
                // This overwrites the feedbackdate set two lines above with a second, separate
                // clock read.
                feedback.setFeedbackdate(rcommont);
                feedback.setTaskId(taskId);
                feedback.setRealname(ConstantsValues.REALNAME);
                feedback.setUid(uid);
                final List<TASK_COMPLETE_ACCESSORY> feedbackAccessUploadList = new ArrayList<>();
                // Images without a file id are left out of the upload with no message.
                for(TaskAddImageView taiv:taivList){
                    if(!TextUtils.isEmpty(taiv.getFileId())){
                        TASK_COMPLETE_ACCESSORY taca=new TASK_COMPLETE_ACCESSORY();
                        taca.setAccessoryLocal(taiv.getFilepath());
                        // accessoryUrl holds the file id, which getUrl later turns into a download
                        // link.
                        taca.setAccessoryUrl(taiv.getFileId());
                        feedbackAccessUploadList.add(taca);
                    }
                }
                HttpTaskFeedback taskDelete = new HttpTaskFeedback(feedback, feedbackAccessUploadList);
                // The wait dialog stays up until onUpdateUi dismisses it.
                context.showWaitDialog();
                OkHttpUtil.post(taskDelete, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Log.e("onResponse", "taskAssign:" + response);
                        JSONObject jsonObject = null;
                        // An unparseable response is routed to onFail with a message, and the
                        // local database is not touched.
                        try {
                            jsonObject = JSON.parseObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFail("服务端返回数据结构错误");
                            return;
                        }
                        boolean success = jsonObject.getBooleanValue("success");
                        if(success){
                            // This needs at least one local row for taskId; an empty result makes
                            // get(0) throw IndexOutOfBoundsException.
                            List<TASK_SCHEDULEASSIGN> taskFromId = DaoSession.getInstance(context).getTASK_SCHEDULEASSIGNDao().getAssignTaskById(taskId);
                            taskFromId.get(0).setStatus("3");
                            DaoSession.getInstance(context).getTASK_SCHEDULEASSIGNDao().insertOrReplace(taskFromId.get(0));
                            DaoSession.getInstance(context).getTASK_FEEDBACKDao().insert(feedback);
                            // The task id is attached to each accessory only here, after the
                            // server accepted the feedback.
                            for (TASK_COMPLETE_ACCESSORY accessory:feedbackAccessUploadList){
                                accessory.setTaskId(taskId);
                                DaoSession.getInstance(context).getTASK_COMPLETE_ACCESSORYDao().insert(accessory);
                            }
                        }
                    }

                    @Override
                    public void onFail(String info) {
                        super.onFail(info);
                    }

                    @Override
                    public void onUpdateUi(boolean isSuccess, String info) {
                        // The dialog is dismissed in every outcome, but the activity is finished
                        // only when isSuccess is true.
                        context.dismissWaitDialog();
                        if(isSuccess){
                            ToastUtils.showToast("反馈成功");
                            context.finish();

                        }
                    }
                });
            }
        } else {
            ToastUtils.showToast("请选择完成日期");
        }
    }

    // 按文件路径查找已添加的图片
    private TaskAddImageView getAccessoryByFilePath(String filePath) {
        // A linear scan returns the first image whose stored path equals filePath exactly, or null
        // if none does. A null filePath throws NullPointerException.
        for (int i = 0; i < taivList.size(); i++) {
            TaskAddImageView taiv=taivList.get(i);
            String filepath=taiv.getFilepath();
            if (filePath.equals(filepath)) {
                return taiv;
            }
        }
        return null;
    }

    @Override
    public void addImagePath(final String filePath) {
        // A path that was already added is ignored, so the same file never appears twice.
        if (getAccessoryByFilePath(filePath) == null) {
            final TaskAddImageView iv = new TaskAddImageView(context);
            iv.addImagePath(filePath);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT,1);
            iv.setLayoutParams(params);
            taivList.add(iv);
            // Each new image goes to the front of the row.
            llAddImg.addView(iv,0);
            // The fourth image hides the add button, which caps the set at four.
            if(taivList.size()>=4){
                ivAddImg.setVisibility(View.GONE);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            PreviewActivity.class);
                    intent.putExtra("mediaType", 3);
                    intent.putExtra("filePath", filePath);
                    context.startActivity(intent);
                }
            });
            // This reserves one weight unit beyond the images, compared with showView's formula;
            // for example, 2 images leave the spacer weight 1, and 3 or more leave 0.
            int add=4-taivList.size()-1;
            add=add>0?add:0;
            blackView.setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, add));
            iv.setDeleteClick(new TaskAddImageView.DeleteClick() {
                @Override
                public void onDeleteClick(TaskAddImageView del) {
                    // Deleting removes the image from both the row and taivList and shows the add
                    // button again, because the count is now below four.
                    llAddImg.removeView(del);//删除图片
                    taivList.remove(del);
                    del.setVisibility(View.GONE);
                    ivAddImg.setVisibility(View.VISIBLE);
                    // This applies the same formula as when adding, to the remaining count; for
                    // example, 1 image left gives weight 2 and 3 left give 0.
                    int height=4-(taivList.size()+1);
                    height=height>0?height:0;
                    blackView.setLayoutParams(new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
            });
        }
    }
    /**
     * Keeps telecomAddress up to its last "/" (excluded) and appends the download query with the
     * id. For example, "a/b/c" with id 7 becomes "a/b/file.htm?method=downloadFile&videoFileId=7".
     * An address with no "/" makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    private String getUrl(String url) {
        String oosHost = ConstantsValues.telecomAddress;
        Log.e("oos", "oosUrl:" + oosHost);
        String newUrl=oosHost.substring(0,oosHost.lastIndexOf("/"))+"/file.htm?method=downloadFile&videoFileId="+url;
        return newUrl;
    }


}
