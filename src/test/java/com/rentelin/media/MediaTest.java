package com.rentelin.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.LoginTest;
import com.rentelin.activity.MainActivity;
import com.rentelin.activity.MediaInfoActivity;
import com.rentelin.activity.MyMediaActivity;
import com.rentelin.activity.PhotoAlbumActivity;
import com.rentelin.activity.PreviewActivity;
import com.rentelin.activity.ShowPicActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.table.FileTable;
import com.rentelin.domain.FileEntity;
import com.rentelin.util.DbOperatorUtil;
import com.rentelin.util.SipInfoManager;
import com.rentelin.util.XTUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    static final String HAT = "xttj_00001";
    static final String PTZ = "xttj_00002";

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** owner01 logged in, with the group's devices known and no snapshots left from another test. */
    static MainActivity logIn() {
        MainActivity main = LoginTest.logIn(false);
        AppHost.waitFor("the group's devices", () -> SipInfoManager.getDeviceBySipid(HAT) != null
                && SipInfoManager.getDeviceBySipid(PTZ) != null);
        DaoSession.getInstance(AppHost.app()).getFileTableDao().deleteAll();
        return main;
    }

    /** A snapshot as RecordPlayFragment.takePhoto saves it: a JPEG in the device's Photos folder and its row. */
    static FileEntity snap(String sipid, String time, String describe) throws IOException {
        FileEntity e = XTUtils.getPhotoFileEntity(sipid);
        e.vstartTime = time;
        e.path = XTUtils.getFilePath(XTUtils.TYPE_FILE_PHOTO, sipid, time).replace("bmp", "jpg");
        e.belong = SipInfoManager.getDeviceBySipid(sipid);
        e.fileName = e.belong.dev_name + "_" + time;
        e.describe = describe;
        e.uuid = UUID.randomUUID().toString();
        try (FileOutputStream out = new FileOutputStream(e.path)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DbOperatorUtil.insertFileTable(AppHost.app(), e);
        return e;
    }

    public static MyMediaActivity openMyMedia(MainActivity main) {
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        AppHost.click(main.findViewById(R.id.rl_my_pic));
        return AppHost.next(MyMediaActivity.class);
    }

    /** The date rows of the list, each as "date:number of pictures". */
    static List<String> rows(Activity media) {
        RecyclerView list = media.findViewById(R.id.recycler_view);
        AppHost.waitFor("the list laid out", () -> !list.isLayoutRequested());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            RecyclerView covers = row.findViewById(R.id.small_recycler_view);
            rows.add(((TextView) row.findViewById(R.id.time_tv)).getText() + ":" + covers.getAdapter().getItemCount());
        }
        return rows;
    }

    public static View cover(Activity media, int row, int index) {
        RecyclerView list = media.findViewById(R.id.recycler_view);
        rows(media);
        RecyclerView covers = list.getChildAt(row).findViewById(R.id.small_recycler_view);
        return covers.getChildAt(index).findViewById(R.id.cover_iv);
    }

    /** Opens the drawer and taps an entry by its label. */
    static void pickDevice(MyMediaActivity media, String label) {
        AppHost.click(media.findViewById(R.id.tv_right));
        ListView drawer = media.findViewById(R.id.right_drawer);
        int i = drawer(media).indexOf(label);
        assertTrue("no drawer entry " + label, i >= 0);
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
    }

    static List<String> drawer(MyMediaActivity media) {
        ListView drawer = media.findViewById(R.id.right_drawer);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            labels.add(((TextView) item.findViewById(R.id.tv_device_name)).getText().toString());
        }
        return labels;
    }

    public static View popup(int id) {
        PopupWindow pop = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(id);
    }

    /** Select mode, select all, delete, yes. */
    static void deleteAll(MyMediaActivity media) {
        AppHost.click(media.findViewById(R.id.tv_right2));
        AppHost.click(popup(R.id.cb_all_select));
        AppHost.click(popup(R.id.iv_delete));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
    }

    /** Android hands a finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppHost.destroyFinished();
    }

    static <T extends View> T find(View root, Class<T> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Glide has loaded the picture into the view. */
    static void shown(ImageView view) {
        AppHost.waitFor("the picture", () -> ((Request) view.getTag()).isComplete());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static FileTable row(String uuid) {
        DaoSession.getInstance(AppHost.app()).clear();
        List<FileTable> rows = DbOperatorUtil.uuidQueryFileTables(AppHost.app(), uuid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void myMediaGroupsSnapshotsByDateAndFiltersByDevice() throws IOException {
        MainActivity main = logIn();
        snap(HAT, "2024-05-02 09:00:00", null);
        snap(HAT, "2024-05-01 10:00:00", null);
        snap(PTZ, "2024-05-02 11:00:00", null);
        MyMediaActivity media = openMyMedia(main);
        assertEquals(List.of("2024-05-02:2", "2024-05-01:1"), rows(media));
        assertEquals("全部文件", drawer(media).get(0));
        assertTrue(drawer(media).containsAll(List.of("安全帽01", "云台01")));

        pickDevice(media, "云台01");
        assertEquals(List.of("2024-05-02:1"), rows(media));
        pickDevice(media, "全部文件");
        assertEquals(List.of("2024-05-02:2", "2024-05-01:1"), rows(media));
    }

    @Test
    public void selectAllDeletesTheRowsAndTheFiles() throws IOException {
        MainActivity main = logIn();
        FileEntity a = snap(HAT, "2024-05-02 09:00:00", null);
        FileEntity b = snap(PTZ, "2024-05-01 10:00:00", null);
        MyMediaActivity media = openMyMedia(main);
        deleteAll(media);
        assertEquals(List.of(), rows(media));
        assertEquals(View.VISIBLE, media.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals(null, row(a.uuid));
        assertEquals(null, row(b.uuid));
        assertFalse(new File(a.path).exists());
        assertFalse(new File(b.path).exists());
    }

    @Test
    public void aSnapshotWhoseFileIsGoneIsDroppedAndStaysGone() throws IOException {
        MainActivity main = logIn();
        FileEntity gone = snap(HAT, "2024-05-02 09:00:00", null);
        snap(HAT, "2024-05-02 10:00:00", null);
        assertTrue(new File(gone.path).delete());
        MyMediaActivity media = openMyMedia(main);
        assertEquals(List.of("2024-05-02:1"), rows(media));
        assertEquals(null, row(gone.uuid));

        // The preview returns to the list, which regroups the files it shares with the preview.
        AppHost.click(cover(media, 0, 0));
        PreviewActivity preview = AppHost.next(PreviewActivity.class);
        AppHost.click(preview.findViewById(R.id.iv_left));
        returnTo(media, preview);
        assertEquals(List.of("2024-05-02:1"), rows(media));
    }

    @Test
    public void deletingADevicesPicturesDropsItFromTheDrawerButNotAllFiles() throws IOException {
        MainActivity main = logIn();
        snap(HAT, "2024-05-02 09:00:00", null);
        snap(PTZ, "2024-05-01 10:00:00", null);
        MyMediaActivity media = openMyMedia(main);
        pickDevice(media, "云台01");
        deleteAll(media);
        assertFalse(drawer(media).contains("云台01"));

        pickDevice(media, "全部文件");
        assertEquals(List.of("2024-05-02:1"), rows(media));
        deleteAll(media);
        assertEquals(List.of(), rows(media));
        assertEquals("全部文件", drawer(media).get(0));
    }

    @Test
    public void previewShowsThePictureAndSharesItThroughTheShareSheet() throws IOException {
        MainActivity main = logIn();
        FileEntity a = snap(HAT, "2024-05-02 09:00:00", null);
        MyMediaActivity media = openMyMedia(main);
        AppHost.click(cover(media, 0, 0));
        PreviewActivity preview = AppHost.next(PreviewActivity.class);
        assertEquals("抓拍图片", text(preview, R.id.tv_title));
        shown(preview.findViewById(R.id.iv_preview));

        AppHost.click(preview.findViewById(R.id.tv_right));
        AppHost.click(popup(R.id.rl_wx));
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quality.supervise.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(a.path).getName()));
    }

    @Test
    public void mediaInfoShowsTheDetailsAndRenamesThePicture() throws IOException {
        MainActivity main = logIn();
        FileEntity a = snap(HAT, "2024-05-02 09:00:00", null);
        MyMediaActivity media = openMyMedia(main);
        AppHost.click(cover(media, 0, 0));
        PreviewActivity preview = AppHost.next(PreviewActivity.class);
        AppHost.click(preview.findViewById(R.id.iv_preview));
        AppHost.click(popup(R.id.rl_detail));
        MediaInfoActivity info = AppHost.next(MediaInfoActivity.class);
        assertEquals(a.fileName, text(info, R.id.tv_media_name));
        assertEquals("2024-05-02 09:00:00", text(info, R.id.tv_my_record_time));

        AppHost.click(info.findViewById(R.id.rl_media_name));
        Dialog rename = ShadowDialog.getLatestDialog();
        find(rename.getWindow().getDecorView(), EditText.class, null).setText("北门抓拍");
        AppHost.click(find(rename.getWindow().getDecorView(), android.widget.Button.class, info.getString(R.string.sure)));
        assertFalse(rename.isShowing());
        assertEquals("北门抓拍", text(info, R.id.tv_media_name));
        assertEquals("北门抓拍", row(a.uuid).getFileName());

        // Back through the preview, the list holds the new name.
        AppHost.click(info.findViewById(R.id.iv_left));
        returnTo(preview, info);
        AppHost.click(preview.findViewById(R.id.iv_left));
        returnTo(media, preview);
        assertEquals("北门抓拍", ConstantsValues.FILE_TABLE_LIST.get(0).getFileName());
    }

    @Test
    public void showPicShowsThePictureAndOpensItsDetails() throws IOException {
        logIn();
        FileEntity a = snap(PTZ, "2024-05-03 08:30:00", null);
        Intent intent = new Intent(AppHost.app(), ShowPicActivity.class)
                .putExtra("mediaInfo", row(a.uuid)).putExtra("mediaType", MyMediaActivity.PIC_TYPE);
        ShowPicActivity pic = AppHost.launch(ShowPicActivity.class, intent);
        assertEquals(pic.getString(R.string.my_pic), text(pic, R.id.tv_title));
        shown(pic.findViewById(R.id.iv_image_popup));

        AppHost.click(pic.findViewById(R.id.iv_right));
        MediaInfoActivity info = AppHost.next(MediaInfoActivity.class);
        assertEquals(a.fileName, text(info, R.id.tv_media_name));
    }

    @Test
    public void photoAlbumCountsThePicturesOfEachGroup() throws IOException {
        logIn();
        snap(HAT, "2024-05-02 09:00:00", "测试组2");
        snap(PTZ, "2024-05-02 10:00:00", "测试组2");
        snap(HAT, "2024-05-03 10:00:00", "测试组");
        snap(HAT, "2024-05-04 10:00:00", "别的组");
        PhotoAlbumActivity album = AppHost.launch(PhotoAlbumActivity.class);
        assertEquals("我的相册", text(album, R.id.tv_title));
        RecyclerView list = album.findViewById(R.id.recycler_view);
        AppHost.waitFor("the albums laid out", () -> list.getChildCount() == 4);
        List<String> albums = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            albums.add(((TextView) row.findViewById(R.id.group_name_tv)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.photo_num_tv)).getText());
        }
        assertEquals(List.of("测试组:1", "测试组2:2", ":", ":"), albums);
        shown(list.getChildAt(0).findViewById(R.id.cover_iv));
        shown(list.getChildAt(1).findViewById(R.id.cover_iv));
    }
}
