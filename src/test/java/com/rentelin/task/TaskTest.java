package com.rentelin.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.Gallery;
import com.rentelin.activity.ChooseProjectActivity;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.ContactListActivity;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.TaskEditActivity;
import com.rentelin.activity.TaskListActivity;
import com.rentelin.activity.TaskShowActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.domain.UserItem;
import com.rentelin.view.TaskAddImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import stub.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task jobs from the app's start: the setting tab's 任务管理 row opens the project chooser, and
 * a project there opens its task list (seed project 301 综合楼施工, with one task owner01 sent to
 * member01; seed project 302 厂区道路改造, with none).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    static final String PROJECT = "301";

    @Before
    public void setUp() {
        AppHost.start();
        // A fresh install: the per-user databases live on external storage, which outlasts a test.
        File[] dbs = new File(ConstantsValues.fileRootPath, "database").listFiles();
        for (File f : dbs == null ? new File[0] : dbs) {
            f.delete();
        }
    }

    // ---- jobs ----

    @Test
    public void listShowsTheProjectsTasksByStatusAndRefreshes() {
        TaskListActivity list = openList(logIn("owner01", "owner123"));
        String seed = onlyTask(list);
        assertEquals("1", local(seed).getStatus());
        assertEquals("1", text(list, R.id.tv_send_num));
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.tv_receive_num).getVisibility());

        // Meanwhile member01 receives the seed task and owner01 sends another from elsewhere.
        receivedElsewhere(seed);
        platform("/Task/assign", "senduid", "1001", "receiveUid", "1002", "projectId", PROJECT, "type", "2", "content", "复查二楼", "hash", "T2");
        pullToRefresh(list);
        AppHost.waitFor("the refreshed list", () -> "2".equals(local(seed).getStatus())
                && rows(list).getAdapter().getItemCount() == 1 && "1".equals(text(list, R.id.tv_receive_num)));
        assertEquals("1", text(list, R.id.tv_send_num));
        AppHost.click(list.findViewById(R.id.tv_task_receive_ck));
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("检查三楼脚手架", rowText(list, 0, R.id.task_assign_content));
        assertEquals("李明", rowText(list, 0, R.id.tv_sender));
    }

    @Test
    public void newTaskWithPictureAndReceiverReachesThePlatform() throws IOException {
        TaskListActivity list = openList(logIn("owner01", "owner123"));
        AppHost.click(list.findViewById(R.id.iv_right));
        TaskEditActivity edit = AppHost.next(TaskEditActivity.class);
        assertEquals("综合楼施工", text(edit, R.id.tv_project_name));
        ((EditText) edit.findViewById(R.id.et_task_hash)).setText("T-7");
        ((Spinner) edit.findViewById(R.id.sp_task_type)).setSelection(2);
        ((EditText) edit.findViewById(R.id.et_task_content)).setText("清理四楼通道");
        pickDate(edit, R.id.tv_complete_time, 2030, 4, 20);
        assertEquals("2030-05-20", text(edit, R.id.tv_complete_time));
        TaskAddImageView image = pickImage(edit, R.id.iv_add_image, "site.jpg");
        AppHost.waitFor("the picture upload", () -> image.getFileId() != null);
        assertTrue(AppHost.platform.file(image.getFileId()).length > 0);

        AppHost.click(edit.findViewById(R.id.rl_select_receive));
        ContactListActivity contacts = AppHost.next(ContactListActivity.class);
        pickMember(edit, contacts, "李明");
        assertEquals("李明", text(edit, R.id.tv_receiver));

        AppHost.click(edit.findViewById(R.id.tv_right));
        AppHost.waitFor("the new task", edit::isFinishing);
        TASK_SCHEDULEASSIGN task = null;
        for (TASK_SCHEDULEASSIGN t : DaoSession.getInstance(edit).getTASK_SCHEDULEASSIGNDao().getAssignTaskByStatus("1", PROJECT)) {
            task = "清理四楼通道".equals(t.getContent()) ? t : task;
        }
        assertNotNull(task);
        JSONObject onPlatform = AppHost.platform.task(task.getTaskId());
        assertEquals("T-7", onPlatform.getString("hash"));
        assertEquals("3", onPlatform.getString("type"));
        assertEquals("2030-05-20", onPlatform.getString("completeDate"));
        assertEquals("1002", onPlatform.getJSONArray("receivers").getJSONObject(0).getString("receiveUid"));
        assertEquals(image.getFileId(), onPlatform.getJSONArray("accessory").getString(0));
        DaoSession db = DaoSession.getInstance(edit);
        assertEquals("1002", db.getTASK_RECEIVERSDao().getTaskReciverById(task.getTaskId()).get(0).getReceiveUid());
        assertEquals(image.getFileId(), db.getTASK_SCHEDULE_ACCESSORYDao().getAccessoryByTaskId(task.getTaskId()).get(0).getAccessoryUrl());
        pullToRefresh(list);
        AppHost.waitFor("the new task in the list", () -> rows(list).getAdapter().getItemCount() == 2);
        assertEquals("清理四楼通道", rowText(list, 0, R.id.task_assign_content));
    }

    @Test
    public void aChosenProjectOpensItsOwnTasks() {
        platform("/Task/assign", "senduid", "1001", "receiveUid", "1002", "projectId", "302", "type", "1", "content", "修补东侧路面",
                "sendDate", "2024-06-01", "completeDate", "2024-06-10");
        TaskListActivity list = openList(logIn("owner01", "owner123"), "厂区道路改造");
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("修补东侧路面", rowText(list, 0, R.id.task_assign_content));
        AppHost.click(list.findViewById(R.id.iv_right));
        assertEquals("厂区道路改造", text(AppHost.next(TaskEditActivity.class), R.id.tv_project_name));
    }

    @Test
    public void receiverReceivesTheTask() {
        TaskListActivity list = openList(logIn("member01", "member123"));
        String seed = onlyTask(list);
        TaskEditActivity edit = act(openTask(list, R.id.tv_task_send_ck), "接收");
        assertEquals("接受任务", text(edit, R.id.tv_title));
        ((EditText) edit.findViewById(R.id.et_task_receive_content)).setText("明天开始");
        pickDate(edit, R.id.tv_plan_time, 2030, 0, 15);
        pickDate(edit, R.id.tv_plan_time, 2020, 0, 15);
        assertEquals("任务完成时间不得早于当前日期", ShadowToast.getTextOfLatestToast());
        submit(edit);
        JSONObject received = AppHost.platform.task(seed);
        assertEquals("2", received.getString("statu"));
        assertEquals("明天开始", received.getJSONArray("receive").getJSONObject(0).getString("rcomment"));
        assertEquals("2030-01-15", received.getJSONArray("receive").getJSONObject(0).getString("planDate"));
        assertEquals("2", local(seed).getStatus());
        assertEquals("2030-01-15", DaoSession.getInstance(edit).getTASK_RECEIVEDao().getReceiveById(seed).get(0).getPlanDate());
    }

    @Test
    public void receiverFeedsBackWithAPicture() throws IOException {
        String seed = seedTask();
        receivedElsewhere(seed);
        TaskListActivity list = openList(logIn("member01", "member123"));
        TaskEditActivity edit = act(openTask(list, R.id.tv_task_receive_ck), "反馈");
        assertEquals("任务反馈", text(edit, R.id.tv_title));
        ((EditText) edit.findViewById(R.id.et_task_content)).setText("脚手架已加固");
        TaskAddImageView image = pickImage(edit, R.id.iv_add_image, "done.jpg");
        AppHost.waitFor("the picture upload", () -> image.getFileId() != null);
        submit(edit);
        JSONObject feedback = AppHost.platform.task(seed).getJSONArray("feedback").getJSONObject(0);
        assertEquals("3", AppHost.platform.task(seed).getString("statu"));
        assertEquals("脚手架已加固", feedback.getString("content"));
        assertEquals(image.getFileId(), feedback.getJSONArray("accessory").getString(0));
        DaoSession db = DaoSession.getInstance(edit);
        assertEquals("3", local(seed).getStatus());
        assertEquals("脚手架已加固", db.getTASK_FEEDBACKDao().getFeedbackTaskById(seed).get(0).getContent());
        assertEquals(image.getFileId(), db.getTASK_COMPLETE_ACCESSORYDao().getFeedbackAssecById(seed).get(0).getAccessoryUrl());
    }

    @Test
    public void senderAppraisesTheFeedback() {
        String seed = seedTask();
        receivedElsewhere(seed);
        fedBackElsewhere(seed);
        TaskListActivity list = openList(logIn("owner01", "owner123"));
        TaskEditActivity edit = act(openTask(list, R.id.tv_task_feedback_ck), "评价");
        assertEquals("任务评价", text(edit, R.id.tv_title));
        ((EditText) edit.findViewById(R.id.et_task_review_content)).setText("整改到位");
        submit(edit);
        JSONObject task = AppHost.platform.task(seed);
        assertEquals("4", task.getString("statu"));
        assertEquals("整改到位", task.getJSONObject("appraisal").getString("review"));
        assertEquals("4", local(seed).getStatus());
        assertEquals("整改到位", DaoSession.getInstance(edit).getTASK_RESULTDao().getResultTaskById(seed).get(0).getReview());
    }

    @Test
    public void detailShowsEveryStepReadOnly() {
        String seed = seedTask();
        receivedElsewhere(seed);
        fedBackElsewhere(seed);
        platform("/Task/appraise", "taskId", seed, "uid", "1001", "review", "整改到位", "appraiseDate", "2024-06-06 09:00:00");
        TaskShowActivity show = openTask(openList(logIn("owner01", "owner123")), R.id.tv_task_finish_ck);
        assertEquals("任务详情", text(show, R.id.tv_title));
        ViewGroup steps = show.findViewById(R.id.ll_edit_content);
        assertEquals(4, steps.getChildCount());
        assertEquals("检查三楼脚手架", ((TextView) steps.getChildAt(0).findViewById(R.id.et_task_content)).getText().toString());
        assertEquals("李明", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_receiver)).getText().toString());
        assertEquals("收到", ((TextView) steps.getChildAt(1).findViewById(R.id.et_task_receive_content)).getText().toString());
        assertEquals("已完成整改", ((TextView) steps.getChildAt(2).findViewById(R.id.et_task_content)).getText().toString());
        assertEquals("整改到位", ((TextView) steps.getChildAt(3).findViewById(R.id.et_task_review_content)).getText().toString());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, steps.getChildAt(i).findViewById(R.id.iv_expand).getVisibility());
        }
        assertFalse(steps.getChildAt(0).findViewById(R.id.et_task_content).isEnabled());
        assertEquals(View.GONE, show.findViewById(R.id.tv_right).getVisibility());
    }

    // ---- rules and error paths ----

    @Test
    public void newTaskKeepsItsDateRules() {
        AppHost.click(openList(logIn("owner01", "owner123")).findViewById(R.id.iv_right));
        TaskEditActivity edit = AppHost.next(TaskEditActivity.class);
        Calendar day = Calendar.getInstance();
        String today = String.format("%tF", day);
        day.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(edit, R.id.tv_start_time, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals("任务开始时间不得早于当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(edit, R.id.tv_start_time));
        day.add(Calendar.DAY_OF_MONTH, 5);
        pickDate(edit, R.id.tv_start_time, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        String start = String.format("%tF", day);
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(edit, R.id.tv_complete_time, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals("任务结束时间不得早于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(edit, R.id.tv_complete_time));
    }

    @Test
    public void aFailedPictureUploadOffersARetry() throws IOException {
        AppHost.click(openList(logIn("owner01", "owner123")).findViewById(R.id.iv_right));
        TaskEditActivity edit = AppHost.next(TaskEditActivity.class);
        AppHost.platform.stop(); // the platform is out of reach while the picture goes up
        TaskAddImageView image = pickImage(edit, R.id.iv_add_image, "retry.jpg");
        View retry = image.findViewById(R.id.tv_upload_fail);
        AppHost.waitFor("the retry text", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(null, image.getFileId());
        AppHost.platform = PlatformServer.start(8380); // and back
        System.getProperties().put("stub.platform.server", AppHost.platform);
        AppHost.click(retry);
        AppHost.waitFor("the picture upload", () -> image.getFileId() != null);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void aReceiveThePlatformRefusesChangesNothingHere() {
        TaskListActivity list = openList(logIn("member01", "member123"));
        String seed = onlyTask(list);
        TaskEditActivity edit = act(openTask(list, R.id.tv_task_send_ck), "接收");
        receivedElsewhere(seed);
        ((EditText) edit.findViewById(R.id.et_task_receive_content)).setText("我也接收");
        AppHost.click(edit.findViewById(R.id.tv_right));
        AppHost.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
        assertEquals("1", local(seed).getStatus());
        assertEquals(0, DaoSession.getInstance(edit).getTASK_RECEIVEDao().getReceiveById(seed).size());
        assertEquals("收到", AppHost.platform.task(seed).getJSONArray("receive").getJSONObject(0).getString("rcomment"));
    }

    @Test
    public void detailOffersTheStepThatFitsTheUserAndStatus() {
        String seed = seedTask();
        assign("1002", "1001", "成员派给我");
        String mineReceived = assign("1002", "1001", "我已接收");
        platform("/Task/taskReceive", "taskId", mineReceived, "uid", "1001", "rcomment", "好", "planDate", "2030-01-01", "recvDate", "2024-06-02");
        String theirs = assign("1001", "1002", "成员已接收");
        receivedElsewhere(theirs);
        receivedElsewhere(seed);
        fedBackElsewhere(seed);
        TaskListActivity list = openList(logIn("owner01", "owner123"));
        assertEquals("接收", actionOf(list, R.id.tv_task_send_ck, "成员派给我"));
        assertEquals(null, actionOf(list, R.id.tv_task_receive_ck, "成员已接收"));
        assertEquals("反馈", actionOf(list, R.id.tv_task_receive_ck, "我已接收"));
        assertEquals("评价", actionOf(list, R.id.tv_task_feedback_ck, "检查三楼脚手架"));
    }

    @Test
    public void listFetchesEveryPage() {
        for (int i = 0; i < 11; i++) {
            assign("1001", "1002", "巡查 " + i);
        }
        TaskListActivity list = openList(logIn("owner01", "owner123"));
        AppHost.waitFor("all pages", () -> rows(list).getAdapter().getItemCount() == 12);
        assertEquals("12", text(list, R.id.tv_send_num));
        assertEquals(12, DaoSession.getInstance(list).getTASK_RECEIVERSDao().loadAll().size());
    }

    // ---- helpers ----

    static MainActivity logIn(String name, String password) {
        MainActivity main = LoginTest.logIn(name, password);
        AppHost.waitFor("the user's groups", () -> !ConstantsValues.groups.isEmpty() && !ConstantsValues.telecomAddress.isEmpty());
        return main;
    }

    static TaskListActivity openList(MainActivity main) {
        return openList(main, "综合楼施工");
    }

    /** The setting tab's 任务管理 row, then the project's row on the chooser. */
    static TaskListActivity openList(MainActivity main, String project) {
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        AppHost.click(main.findViewById(R.id.rl_my_task));
        RecyclerView projects = AppHost.next(ChooseProjectActivity.class).findViewById(R.id.recycler_view);
        AppHost.waitFor("the projects", () -> projects.getAdapter().getItemCount() > 0);
        layOut(projects);
        AppHost.click(find(projects, R.id.project_name_tv, project));
        TaskListActivity list = AppHost.next(TaskListActivity.class);
        AppHost.waitFor("the project's tasks", () -> rows(list).getAdapter().getItemCount() > 0
                || list.findViewById(R.id.tv_receive_num).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.tv_feedback_num).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.tv_review_num).getVisibility() == View.VISIBLE);
        return list;
    }

    static String onlyTask(TaskListActivity list) {
        List<TASK_SCHEDULEASSIGN> all = DaoSession.getInstance(list).getTASK_SCHEDULEASSIGNDao().getAssignTaskByStatus(PROJECT);
        assertEquals(1, all.size());
        return all.get(0).getTaskId();
    }

    static TASK_SCHEDULEASSIGN local(String taskId) {
        return DaoSession.getInstance(AppHost.app()).getTASK_SCHEDULEASSIGNDao().getAssignTaskById(taskId).get(0);
    }

    static RecyclerView rows(TaskListActivity list) {
        return list.findViewById(R.id.rv_task);
    }

    static View row(TaskListActivity list, int position) {
        RecyclerView rv = rows(list);
        layOut(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
    }

    /** The text view with this id and text inside a view. */
    static TextView find(View v, int id, String text) {
        if (v.getId() == id && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String rowText(TaskListActivity list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the only row of a tab and opens the task. */
    static TaskShowActivity openTask(TaskListActivity list, int tab) {
        AppHost.click(list.findViewById(tab));
        assertEquals(1, rows(list).getAdapter().getItemCount());
        AppHost.click(row(list, 0));
        return AppHost.next(TaskShowActivity.class);
    }

    /** The action the detail screen offers for the task with this content, or null for none. */
    static String actionOf(TaskListActivity list, int tab, String content) {
        AppHost.click(list.findViewById(tab));
        for (int i = 0; i < rows(list).getAdapter().getItemCount(); i++) {
            if (content.equals(rowText(list, i, R.id.task_assign_content))) {
                AppHost.click(row(list, i));
                TaskShowActivity show = AppHost.next(TaskShowActivity.class);
                return show.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE ? text(show, R.id.tv_right) : null;
            }
        }
        throw new AssertionError("no task " + content);
    }

    /** A task sent from another phone; returns its id. */
    static String assign(String from, String to, String content) {
        return platform("/Task/assign", "senduid", from, "receiveUid", to, "projectId", PROJECT, "type", "1", "content", content,
                "sendDate", "2024-06-01", "completeDate", "2024-06-10").getJSONObject("data").getString("taskId");
    }

    /** Taps the detail screen's action button (接收 / 反馈 / 评价) and opens the form. */
    static TaskEditActivity act(TaskShowActivity show, String action) {
        assertEquals(View.VISIBLE, show.findViewById(R.id.tv_right).getVisibility());
        assertEquals(action, text(show, R.id.tv_right));
        AppHost.click(show.findViewById(R.id.tv_right));
        return AppHost.next(TaskEditActivity.class);
    }

    static void submit(TaskEditActivity edit) {
        AppHost.click(edit.findViewById(R.id.tv_right));
        AppHost.waitFor("the submit", edit::isFinishing);
    }

    /** The id of the seed task, as the platform lists it. */
    static String seedTask() {
        return platform("/Task/query", "uid", "1001", "projectid", PROJECT).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("taskId");
    }

    /** The seed task moved on by member01's phone: received, then fed back. */
    static void receivedElsewhere(String taskId) {
        platform("/Task/taskReceive", "taskId", taskId, "uid", "1002", "rcomment", "收到", "planDate", "2030-01-01", "recvDate", "2024-06-02 08:00:00");
    }

    static void fedBackElsewhere(String taskId) {
        platform("/Task/feedback", "taskId", taskId, "uid", "1002", "content", "已完成整改", "completeDate", "2024-06-05 17:00:00", "feedbackDate", "2024-06-05 17:00:00");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Another client of the platform (the other user's phone, another device). */
    static JSONObject platform(String path, String... fields) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8380" + path + q).openConnection();
            c.setRequestMethod("POST");
            JSONObject r = JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
            assertTrue(r.toString(), r.getBooleanValue("success"));
            return r;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A user's pull on the list. */
    static void pullToRefresh(TaskListActivity list) {
        View swipe = list.findViewById(R.id.task_swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Robolectric runs the spinner's animation but not View.onAnimationEnd, where the layout
        // tells its OnRefreshListener; that last step is played here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
                if (((ViewGroup) swipe).getChildAt(i) instanceof ImageView) {
                    end.invoke(((ViewGroup) swipe).getChildAt(i)); // the spinner
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps a date row and sets the date on the picker that opens (month 0-based). */
    static void pickDate(Activity activity, int row, int year, int month, int day) {
        AppHost.click(activity.findViewById(row));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the picked date", () -> true);
    }

    /** Taps the add-picture button and answers the gallery with a new picture file. */
    static TaskAddImageView pickImage(Activity activity, int button, String name) throws IOException {
        File file = Gallery.file(name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppHost.click(activity.findViewById(button));
        Intent pick = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.uri(name)));
        ViewGroup row = (ViewGroup) activity.findViewById(button).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TaskAddImageView
                    && file.getAbsolutePath().equals(((TaskAddImageView) row.getChildAt(i)).getFilepath())) {
                return (TaskAddImageView) row.getChildAt(i);
            }
        }
        throw new AssertionError("no picture added");
    }

    /** Taps a member on the contact list opened for a result, and hands the result back. */
    static void pickMember(Activity caller, ContactListActivity contacts, String name) {
        shadowOf(contacts).setCallingActivity(caller.getComponentName());
        ListView lv = contacts.findViewById(R.id.lv);
        AppHost.waitFor("the members", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((UserItem) lv.getAdapter().getItem(i)).realName)) {
                lv.performItemClick(null, i, i);
            }
        }
        assertTrue(contacts.isFinishing());
        shadowOf(caller).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
    }

}
