/*
 * Builds the screen for creating a task and, when viewType is 0, shows an existing task read-only.
 * initView finds the widgets and either locks them or prefills dates depending on the mode.
 * initData takes the chosen project and sender from ConstantsValues and creates the date
 * Calendars. showView copies a task, its receiver and its accessories, supplied through the three
 * setters, into the widgets. Clicks open date pickers, the image gallery (request 98) or the
 * contact list (request 99), and addImagePath and setReceiver take the chosen image or receiver.
 * submit validates the form, posts it, and on a successful reply stores the task, receiver and
 * accessories locally under the returned taskId.
 */
package com.rentelin.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.activity.ContactListActivity;
import com.rentelin.activity.MyBaseActivity;
import com.rentelin.activity.PreviewActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_RECEIVERS;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.dao.table.TASK_SCHEDULE_ACCESSORY;
import com.rentelin.domain.Person;
import com.rentelin.domain.ProjectSimpleInfo;
import com.rentelin.http.HttpTaskAssign;
import com.rentelin.util.DateUtils;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.GlideUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.TimeUtils;
import com.rentelin.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//发布任务
public class TaskAddView extends TaskView {

    private Spinner spTaskType;
    /**
     * Weighted spacer in the image row; its weight is recomputed after every change so the
     * thumbnails keep the same width as images are added or removed.
     */
    private View blackView;
    private LinearLayout llAddImage;
    private LinearLayout llAllContent;
    private ImageView ivAddImage;
    private ImageView ivExpand;
    private TextView tvProjectName;
    private TextView tvReceiver;
    private TextView tvAssignAcc;
    private EditText etTaskHash, etTaskContent;
    private TextView tvCompleteTime, tvStartTime;
    private ArrayAdapter<String> taskTypeAdapter;
    private TextView tvTasktype;
    private ImageView ivTaskTypeExpand;
    /**
     * Images picked for the new task; its size drives the four-image limit, the add button's
     * visibility and the spacer weight, and submit turns entries with a file id into accessories.
     */
    private List<TaskAddImageView> taivList = new ArrayList<>();

    private TextView tvSender;//派发人
    private RelativeLayout rlReceiver;

    /**
     * Only logs each outcome; it changes no view.
     */
    OkHttpUtil.HttpCallback readMsgCallback = new OkHttpUtil.HttpCallback() {
        @Override
        public void onResponse(String response) {
            MyLogger.hLog().i("onResponse response:" + response);
        }

        @Override
        public void onUpdateUi(boolean success, String response) {
            MyLogger.hLog().i("success:" + success + "onUpdateUi response:" + response);
        }

        @Override
        public void onFail(String response) {
            MyLogger.hLog().i("请求失败：" + response);
        }
    };

    public TaskAddView(MyBaseActivity context, int viewType) {
        super(context, viewType);
        // Inflates task_add_view, whose ids initView looks up, so the layout must be set before
        // any findViewById call.
        setContentView(R.layout.task_add_view);
    }

    @Override
    protected void initView() {
        blackView = findViewById(R.id.view_black);
        ivTaskTypeExpand = (ImageView) findViewById(R.id.iv_task_type_expand);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        etTaskHash = (EditText) findViewById(R.id.et_task_hash);
        spTaskType = (Spinner) findViewById(R.id.sp_task_type);
        tvTasktype = (TextView) findViewById(R.id.tv_task_type);
        rlReceiver = (RelativeLayout) findViewById(R.id.rl_select_receive);
        rlReceiver.setOnClickListener(this);
        tvAssignAcc = (TextView) findViewById(R.id.tv_title_assign);

        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvSender = (TextView) findViewById(R.id.tv_sender);
        tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
        tvCompleteTime.setOnClickListener(this);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStartTime.setOnClickListener(this);

        ivAddImage = (ImageView) findViewById(R.id.iv_add_image);
        ivAddImage.setOnClickListener(this);
        llAddImage = (LinearLayout) findViewById(R.id.ll_assign_file);

        etTaskContent = (EditText) findViewById(R.id.et_task_content);

        // Spinner positions 0, 1 and 2 map to taskType codes "1", "2" and "3" in onItemSelected
        // and back again in showView, so reordering this array changes the stored codes.
        taskTypeAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_tasktype, new String[]{"临时任务", "工作任务", "紧急任务"});
        spTaskType.setAdapter(taskTypeAdapter);

        llAllContent = (LinearLayout) findViewById(R.id.ll_all_content);

        spTaskType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label mirrors the spinner text so the type stays readable in detail mode,
                // where the spinner itself is hidden.
                tvTasktype.setText((String) spTaskType.getSelectedItem());

                if(position==0){
                    taskType="1";
                }else if(position==1){
                    taskType="2";
                }else if(position==2){
                    taskType="3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starting at position 0 keeps the label consistent with the default taskType "1" before
        // the user picks anything.
        spTaskType.setSelection(0);

        // Detail mode hides the type spinner and add button and disables edits and clicks, so the
        // data that showView fills in can only be viewed; it also adds the expand toggle.
        if (viewType == 0) {//任务详情
            ivExpand = (ImageView) findViewById(R.id.iv_expand);
            ivExpand.setVisibility(View.VISIBLE);
            ivExpand.setOnClickListener(this);
            spTaskType.setVisibility(GONE);
            spTaskType.setEnabled(false);
            spTaskType.setClickable(false);
            ivTaskTypeExpand.setVisibility(GONE);
            etTaskHash.setEnabled(false);
            rlReceiver.setClickable(false);
            tvReceiver.setCompoundDrawables(null, null, null, null);
            tvCompleteTime.setClickable(false);
            tvStartTime.setClickable(false);
            ivAddImage.setVisibility(View.GONE);
            etTaskContent.setEnabled(false);
            etTaskContent.setMinHeight(0);
            etTaskContent.setBackground(null);
            spTaskType.setBackgroundResource(R.drawable.textview_bg);
        } else {
            // New tasks default both dates to today in yyyy-MM-dd form, which passes submit's date
            // checks without the user opening a picker.
            String date = DateUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd");
            tvStartTime.setText(date);
            tvCompleteTime.setText(date);
        }
    }

    /**
     * Task record shown by showView; it may stay null, and showView then skips the fields it would
     * fill.
     */
    private TASK_SCHEDULEASSIGN assign;

    public void setAssign(TASK_SCHEDULEASSIGN assign) {
        this.assign = assign;
    }

    /**
     * Accessories shown by showView; null or empty hides the attachment section.
     */
    private List<TASK_SCHEDULE_ACCESSORY> assignAccessorys;

    public void setAccess(List<TASK_SCHEDULE_ACCESSORY> assignAccessorys) {
        this.assignAccessorys = assignAccessorys;
    }

    private TASK_RECEIVERS receiver;

    public void setReceiver(TASK_RECEIVERS receiver) {
        this.receiver = receiver;
    }

    /**
     * Run after the setters: it fills the fields from assign, maps the stored type code back to a
     * spinner position (an unknown code keeps the current selection) and builds one thumbnail per
     * accessory.
     */
    public void showView() {
        if (assign != null) {
            tvProjectName.setText(assign.getProjectName());
            etTaskHash.setText(assign.getHash());

            tvSender.setText(assign.getSendname());//派发人
            tvCompleteTime.setText(assign.getCompletedate());
            tvStartTime.setText(assign.getSenddate());
            etTaskContent.setText(assign.getContent());

            if("1".equals(assign.getTaskType())){
                spTaskType.setSelection(0);
            }else if("2".equals(assign.getTaskType())){
                spTaskType.setSelection(1);
            }else if("3".equals(assign.getTaskType())){
                spTaskType.setSelection(2);
            }
            tvTasktype.setText((String) spTaskType.getSelectedItem());
        }
        if (receiver != null) {
            tvReceiver.setText(receiver.getRealname());
        }

        if (assignAccessorys != null && assignAccessorys.size() > 0) {
            // Spacer weight is four minus the accessory count, floored at zero: three accessories
            // give weight 1, while four or more give 0.
            int num = 4 - assignAccessorys.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, num > 0 ? num : 0);
            blackView.setLayoutParams(layoutParams);
            for (TASK_SCHEDULE_ACCESSORY accessory : assignAccessorys) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.leftMargin = DeviceUtil.dip2px(context, 3);
                lp.rightMargin = DeviceUtil.dip2px(context, 3);
                // Inserting at index 0 places each thumbnail before the earlier ones, so the
                // images appear in reverse list order.
                llAddImage.addView(imageView, 0, lp);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.putExtra("mediaType", 4);//资源类型
                        // The stored accessory URL holds a file id, which getUrl turns into a
                        // download address; mediaType 4 marks this remote image, while locally
                        // picked files use 3.
                        intent.putExtra("filePath", getUrl(accessory.getAccessoryUrl()));

                        context.startActivity(intent);
                    }
                });

                GlideUtil.displayImage(context, getUrl(accessory.getAccessoryUrl()), imageView);
            }
        }else {
            // With no accessories, the attachment title and the row are both hidden.
            tvAssignAcc.setVisibility(GONE);
            llAddImage.setVisibility(GONE);
        }
    }

    /**
     * Project chosen before this view opened; submit reads its id and name, so submitting relies
     * on initData having found one.
     */
    ProjectSimpleInfo project;

    @Override
    protected void initData() {
        // The Calendars and the sender are set only when a project is chosen; chooseDate and
        // submit read them. today is taken first, so a start date picked as today is not before it.
        this.project = ConstantsValues.choosedProject;
        if (project == null) {
            return;
        }
        tvProjectName.setText(project.projectName);
        today = Calendar.getInstance();
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();

        mSendInfo = new Person();
        mSendInfo.uid = ConstantsValues.uid;
        mSendInfo.realname = ConstantsValues.REALNAME;
        tvSender.setText(mSendInfo.realname);//派发人
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete_time: {
                // Type 1 edits the end date and type 0 the start date; both pickers open on
                // today's date.
                chooseDate(1);
                break;
            }
            case R.id.tv_start_time: {
                chooseDate(0);
                break;
            }
            case R.id.iv_add_image: {
                if (taivList.size() >= 4) {
                    ToastUtils.showToast("最多只能添加四张图片");
                }
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image comes back to the host activity under request code 98.
                context.startActivityForResult(intent, 98);
                break;
            }
            case R.id.rl_select_receive: {
                // The group's members list returns the picked receiver (request 99, "ReceiveInfo").
                Intent intent = new Intent(context, ContactListActivity.class);
                // currentGroup must be non-null here, since its deptId is read directly.
                intent.putExtra("depId", ConstantsValues.currentGroup.deptId);
                context.startActivityForResult(intent, 99);
                break;
            }
            case R.id.iv_expand: {
                // isShown reflects the current visibility, so each tap alternates between the out
                // and in animations.
                if (llAllContent.isShown()) {
                    viewOutAnim(llAllContent);
                } else {
                    viewInAnim(llAllContent);
                }
                break;
            }
            default:
                break;
        }
    }

    private Calendar endTime;
    private Calendar startTime;
    private Calendar today;
    private String taskType="1";//1-临时任务 2-工作任务 3-紧急任务

    /**
     * Both branches set only the year, month and day, so each Calendar keeps its time of day from
     * initData; DatePicker and Calendar both count months from 0, so the values pass straight
     * through.
     */
    private void chooseDate(int type) {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The picked date is applied only while the picker is still shown.
                if (datePicker.isShown()) {
                    Log.e("data", year + "_" + monthOfYear + "_" + dayOfMonth);
                    if (type == 0) {
                        startTime.set(Calendar.YEAR, year);
                        startTime.set(Calendar.MONTH, monthOfYear);
                        startTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Example: if today is the 10th and the 8th is picked, the start is reset
                        // to the 10th and the toast explains why.
                        if (startTime.before(today)) {
                            ToastUtils.showToast("任务开始时间不得早于当前日期");
                            startTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
                            startTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
                            startTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
                        }
                        tvStartTime.setText(DateUtils.date2DateStr(startTime.getTime()));
                    } else {
                        endTime.set(Calendar.YEAR, year);
                        endTime.set(Calendar.MONTH, monthOfYear);
                        endTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Only the end is clamped here; a start moved past an end chosen earlier
                        // is caught by the same comparison in submit.
                        if (endTime.before(startTime)) {
                            ToastUtils.showToast("任务结束时间不得早于开始日期");
                            endTime.set(Calendar.YEAR, startTime.get(Calendar.YEAR));
                            endTime.set(Calendar.MONTH, startTime.get(Calendar.MONTH));
                            endTime.set(Calendar.DAY_OF_MONTH, startTime.get(Calendar.DAY_OF_MONTH));
                        }
                        tvCompleteTime.setText(DateUtils.date2DateStr(endTime.getTime()));
                    }
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Keeps the receiver label in step with the chosen person, and null clears it; submit checks
     * mReceiverInfo, which this class never assigns itself.
     */
    @Override
    public void setReceiver(Person receiverInfo) {
        super.setReceiver(receiverInfo);

        if (receiverInfo == null) {
            tvReceiver.setText("");
        } else {
            tvReceiver.setText(receiverInfo.realname);
        }
    }

    @Override
    public void addImagePath(final String filePath) {
        // A path already in taivList is refused with a toast, so each file is attached at most
        // once.
        if (getAccessoryByFilePath(filePath) == null) {
            TaskAddImageView taskAddImageView = new TaskAddImageView(context);
            taskAddImageView.addImagePath(filePath);
            taskAddImageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            taskAddImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("mediaType", 3);//资源类型
                    intent.putExtra("filePath", filePath);
                    context.startActivity(intent);
                }
            });
            taskAddImageView.setDeleteClick(new TaskAddImageView.DeleteClick() {
                @Override
                public void onDeleteClick(TaskAddImageView view) {
                    // Removing a thumbnail always shows the add button again, since the count is
                    // now below four, and the spacer is recomputed for the smaller list.
                    llAddImage.removeView(view);
                    taivList.remove(view);
                    view.setVisibility(GONE);
                    ivAddImage.setVisibility(VISIBLE);//可再添加
                    // Example: deleting one of three images leaves two, so the spacer weight
                    // becomes 4 - (2 + 1) = 1.
                    int num = 4 - (taivList.size() + 1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, num > 0 ? num : 0);
                    blackView.setLayoutParams(layoutParams);
                }
            });
            taivList.add(taskAddImageView);
            // Index 0 puts the newest image ahead of the earlier thumbnails.
            llAddImage.addView(taskAddImageView, 0);
            if (taivList.size() >= 4) {
                // At four images the add button is hidden, which keeps further picks from starting
                // here.
                ivAddImage.setVisibility(GONE);
            }
            // The extra 1 reserves a slot beside the thumbnails: one image gives weight 2, and
            // three or more give 0.
            int num = 4 - (taivList.size() + 1);//多余数量
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, num > 0 ? num : 0);
            blackView.setLayoutParams(layoutParams);
        } else {
            ToastUtils.showToast("图片已添加");
        }
    }

    /**
     * Linear scan matching the exact path string; returns null when no thumbnail holds that path.
     */
    private TaskAddImageView getAccessoryByFilePath(String filePath) {
        for (TaskAddImageView taq : taivList) {
            if (filePath.equals(taq.getFilepath())) {
                return taq;
            }
        }
        return null;
    }

    /**
     * Checks run in this order: hash, receiver, start date, end date, date order, content; the
     * first failure shows a toast and returns without posting.
     */
    @Override
    public void submit() {
        String taskHash = etTaskHash.getText().toString();
        if (TextUtils.isEmpty(taskHash)) {
            ToastUtils.showToast("请输入任务");
            return;
        }
        if (mReceiverInfo == null) {
            ToastUtils.showToast("请选择处理人");
            return;
        }
        String startDate = tvStartTime.getText().toString();
        // The text must be non-empty and begin with "2", as a yyyy-MM-dd date in the 2000s does.
        if (TextUtils.isEmpty(startDate) || !startDate.startsWith("2")) {
            ToastUtils.showToast("请选择任务开始时间");
            return;
        }
        String completeTime = tvCompleteTime.getText().toString();
        if (TextUtils.isEmpty(completeTime) || !completeTime.startsWith("2")) {
            ToastUtils.showToast("请选择任务结束时间");
            return;
        }

        // Compares the Calendars rather than the label text, so it depends on initData having
        // created them.
        if (endTime.before(startTime)) {
            ToastUtils.showToast("任务结束时间不得早于开始日期");
            return;
        }

        String taskContent = etTaskContent.getText().toString();
        if (TextUtils.isEmpty(taskContent)) {
            ToastUtils.showToast("请输入任务具体说明");
            return;
        }

        final TASK_SCHEDULEASSIGN assign = new TASK_SCHEDULEASSIGN();

        assign.setCompletedate(completeTime);
        assign.setCreatetime(TimeUtils.getCurrentDate());
        assign.setHash(taskHash);
        assign.setContent(taskContent);
        assign.setProjectId(project.projectId + "");
        assign.setProjectName(project.projectName);
        assign.setSenddate(startDate);
        assign.setSendids(mSendInfo.uid);
        assign.setSendname(mSendInfo.realname);
        assign.setStatus("1");
        assign.setTaskType(taskType);//任务类型
        assign.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        final TASK_RECEIVERS receiverInfo = new TASK_RECEIVERS();
        receiverInfo.setRealname(mReceiverInfo.realname);
        receiverInfo.setReceiveSipId(mReceiverInfo.sip);
        receiverInfo.setReceiveUid(mReceiverInfo.uid);

        // Only images with a non-empty file id become accessories; the id is stored as the
        // accessory URL, with the local path kept alongside.
        final List<TASK_SCHEDULE_ACCESSORY> tsas = new ArrayList<>();
        for (TaskAddImageView img : taivList) {
            if (!TextUtils.isEmpty(img.getFileId())) {
                TASK_SCHEDULE_ACCESSORY tsa = new TASK_SCHEDULE_ACCESSORY();
                tsa.setAccessoryLocal(img.getFilepath());
                tsa.setAccessoryUrl(img.getFileId());
                tsas.add(tsa);
            }
        }

        HttpTaskAssign httpTaskAssign = new HttpTaskAssign(assign, receiverInfo, tsas);
        // onUpdateUi dismisses this dialog whether or not the request succeeded.
        context.showWaitDialog();
        OkHttpUtil.post(httpTaskAssign, new OkHttpUtil.HttpCallback() {
            @Override
            public void onUpdateUi(boolean success, String response) {
                super.onUpdateUi(success, response);
                context.dismissWaitDialog();
                // The screen closes only on success; otherwise the form stays filled in for
                // another try.
                if(success){
                    ToastUtils.showToast("提交成功");
                    context.finish();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.e("onResponse", "taskAssign:" + response);
                JSONObject object;
                try {
                    // A body that is not JSON is passed to onFail with a message, and nothing is
                    // saved.
                    object = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail("服务端返回数据结构错误");
                    return;
                }
                // fastjson's getBooleanValue treats a missing flag as false, so only an explicit
                // success writes to the local database.
                if(object.getBooleanValue("success")){
                    JSONObject data = object.getJSONObject("data");
                    String taskId = data.getString("taskId");
                    MyLogger.logE("taskId", "taskId:" + taskId);
                    // The server's taskId ties together the task, receiver and accessory rows
                    // inserted below.
                    assign.setTaskId(taskId);
                    receiverInfo.setTaskId(taskId);
                    assign.setTaskId(taskId);
                    DaoSession.getInstance(context).getTASK_SCHEDULEASSIGNDao().insert(assign);

                    for (TASK_SCHEDULE_ACCESSORY acc : tsas) {
                        acc.setTaskId(taskId);
                        DaoSession.getInstance(context).getTASK_SCHEDULE_ACCESSORYDao().insert(acc);
                    }
                    DaoSession.getInstance(context).getTASK_RECEIVERSDao().insert(receiverInfo);
                }
            }

            @Override
            public void onFail(String response) {
                super.onFail(response);
            }
        });
    }

    /**
     * Keeps telecomAddress up to its last slash and appends the downloadFile query with the given
     * id; the address must contain a slash, because lastIndexOf returns -1 otherwise and substring
     * then throws.
     */
    private String getUrl(String fileId) {
        String oosUrl = ConstantsValues.telecomAddress;
        Log.e("oos", "oosUrl:" + oosUrl);
        oosUrl = oosUrl.substring(0, oosUrl.lastIndexOf("/")) + "/file.htm?method=downloadFile&videoFileId=" + fileId;
        return oosUrl;
    }


}
