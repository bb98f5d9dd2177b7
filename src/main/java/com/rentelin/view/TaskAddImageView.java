/*
 * Shows one picked image as a tile and uploads it in two requests. addImagePath compresses the
 * image to a temp copy, shows it with a progress bar and calls submitImage, which asks the server
 * for a file id and passes the copy and id to updateFile. Network callbacks post view changes
 * through mHandler, and any failed step swaps the progress bar for a retry text whose click
 * restarts from the id request. mFileId is set only on a result 0 upload response, isUpload when
 * progress reports done; the cancel icon hands this view to DeleteClick.
 */
package com.rentelin.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quality.supervise.R;
import com.rentelin.activity.MyBaseActivity;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.PictureUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TaskAddImageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that builds the view, so runnables posted from network
     * callbacks change the views on that thread.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout convertView;
    private ProgressBar pb;
    private ImageView ivImage;
    private TextView tvText;
    private String originalFilePath;
    private String compressFilePath;
    private boolean isUpload = false;


    private ImageView mCancelImag;

    private String mFileId;
    private DeleteClick mDeleteClick;

    public TaskAddImageView(MyBaseActivity context) {
        super(context);

        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // convertView is the view itself.
        convertView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.update_image_view, this);
        pb = (ProgressBar) convertView.findViewById(R.id.pb_update_image);
        ivImage = (ImageView) convertView.findViewById(R.id.iv_add_img);
        tvText = (TextView) convertView.findViewById(R.id.tv_upload_fail);
        mCancelImag = (ImageView) convertView.findViewById(R.id.iv_cancel_img);
        mCancelImag.setOnClickListener(this);
        tvText.setOnClickListener(this);

    }

    public void addImagePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
        // Keeps the file name but moves it under external storage: /sdcard/DCIM/a.jpg becomes the
        // external storage root plus /temp/pic/a.jpg.
        String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "temp/pic" + File.separator + getFileName(originalFilePath);
        Log.e("tj_log", "tempPath:" + tempPath);
        // The compressed copy, not the original, is what gets previewed, uploaded and retried.
        compressFilePath = PictureUtils.ratioImage(originalFilePath, tempPath);
        pb.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(compressFilePath);
        ivImage.setImageBitmap(bitmap);
        submitImage(compressFilePath);
    }

    private String getFileName(String path) {
        // The separator is used as a regex. /sdcard/DCIM/a.jpg splits into an empty string,
        // sdcard, DCIM and a.jpg, giving a.jpg; trailing empty parts are dropped, and a path
        // without a separator comes back whole.
        String[] sp = path.split(File.separator);
        return sp[sp.length - 1];
    }

    public String getFilepath() {
        return originalFilePath;
    }

    public String getFileId() {
        return mFileId;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void submitImage(final String file) {

        String oosUrl = ConstantsValues.telecomAddress;
        Log.e("oos", "oosUrl:" + oosUrl);
        // The id request goes to the directory of telecomAddress: a/b/x.htm becomes
        // a/b/file.htm?method=generateVideoId&fileType=3. An address with no slash makes
        // lastIndexOf return -1 and substring throw.
        OkHttpUtil.get(oosUrl.substring(0, oosUrl.lastIndexOf("/")) + "/file.htm?method=generateVideoId&fileType=3", new OkHttpUtil.HttpCallback()
        {
            @Override
            public void onFail(String strMessage) {
                super.onFail(strMessage);
                MyLogger.hLog().i("onFail:"+strMessage);
                setFail();
            }

            @Override
            public void onResponse(String strJson) {
                MyLogger.hLog().i("response:"+strJson);
                // An empty body shows the retry text.
                if(TextUtils.isEmpty(strJson)){
                    setFail();
                    return;
                }
                final JSONObject jsObj = JSON.parseObject(strJson);

                // Only result 0 together with a non-empty videoFileId moves on to the upload;
                // every other reply shows the retry text.
                if (jsObj.getString("result").equals("0")) {
                    String fileid = jsObj.getString("videoFileId");
                    if(!TextUtils.isEmpty(fileid)){
                        updateFile(file, fileid);
                    }else{
                        setFail();
                    }
                }else{
                    setFail();
                }
            }

            @Override
            public void onUpdateUi(boolean isSuccess, String message) {

            }
        });

    }

    private void setFail(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.GONE);
                tvText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateFile(String file, final String fileid) {
        String oosUrl = ConstantsValues.telecomAddress;
        Log.e("oos", "oosUrl:" + oosUrl);

        OkHttpUtil.upload(ConstantsValues.oosUploadAddress, file, fileid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String uploadFailureMsg = e + "";
                Log.e("upload", "uploadFailureMsg:" + uploadFailureMsg);
                setFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept in strJson for parsing.
                String strJson = response.body().string();

                JSONObject jsonValues;
                try {
                    jsonValues = JSON.parseObject(strJson);
                    // A missing result makes getInteger return null and the unboxing throw, which
                    // lands in the catch below like any parse error.
                    int resultCode = jsonValues.getInteger("result");
                    MyLogger.hLog().i("resultCode:" + resultCode);
                    if (resultCode == 0) {
                        // The only place mFileId is written, so getFileId stays null after any
                        // failure.
                        mFileId = fileid;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pb.setVisibility(GONE);
                                tvText.setVisibility(GONE);
                            }
                        });

                    } else {
                        setFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routes parse errors to the failure path; with a null exception the logged
                    // message is the text null.
                    onFailure(call, null);
                }

            }
        }, new OkHttpUtil.ProgressListener() {

            @Override
            public void onProgress(final long totalBytes, final long remainingBytes, final boolean done) {

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!done) {
                            // Percentage sent, multiplied in long before the cast: 2000 total and
                            // 500 remaining give 1500 * 100 / 2000 = 75.
                            pb.setProgress((int) (((totalBytes - remainingBytes) * 100) / totalBytes));
                        } else {
                            // Set from the progress done flag, apart from the result code checked
                            // in onResponse.
                            isUpload = true;
                            pb.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.iv_cancel_img:
                if (mDeleteClick != null) {
                    // Removal is left to the registered DeleteClick; with none set the click does
                    // nothing.
                    mDeleteClick.onDeleteClick(this);
                }
                break;
            case R.id.tv_upload_fail:
                tvText.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                // A retry resubmits the compressed copy starting again from the id request.
                submitImage(compressFilePath);
                break;

        }
    }


    public void setDeleteClick(DeleteClick deleteClick) {
        mDeleteClick = deleteClick;
    }

    public interface DeleteClick {
        void onDeleteClick(TaskAddImageView view);
    }
}
