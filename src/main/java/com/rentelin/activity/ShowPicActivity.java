/*
 * Shows one stored image full screen in a pinch-zoom view and lets the user open its details page.
 * The FileTable and media type come from the launching intent. The details page may hand back an
 * edited FileTable, which replaces the current one. Leaving by the back button or back key returns
 * the current FileTable to the caller with RESULT_OK.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.dao.table.FileTable;
import com.rentelin.util.GlideUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.view.PinchImageView;

public class ShowPicActivity extends MyBaseActivity implements View.OnClickListener {
    private PinchImageView ivImage;
    EditText etContent;
    private FileTable fileTable;
    TextView tvDes;
    Intent mIntent;
    /**
     * Counts taps on the image; the count is only logged.
     */
    private int clickCount = 0;
    int mediaType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initView();
        initData();
    }

    private void initView() {
        initTop();
        setTopTitle(R.string.my_pic);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.more_selector);
        ivRight.setOnClickListener(this);
        ivImage = (PinchImageView) findViewById(R.id.iv_image_popup);
        ivImage.setOnClickListener(this);
    }
    @Override
    protected void clickBack() {
        // The launching intent is reused as the result with mediaInfo overwritten, so any other
        // extras it carried also go back to the caller.
        mIntent.putExtra("mediaInfo",fileTable);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        mIntent=intent;
        fileTable = (FileTable) intent.getSerializableExtra("mediaInfo");
        // Defaults to 0 when absent and is only passed on to the details page.
        mediaType = intent.getIntExtra("mediaType", 0);
        GlideUtil.displayImage(this, fileTable.getPath(), ivImage);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                break;
            case R.id.iv_right:
                Intent intent = new Intent(this, MediaInfoActivity.class);
                intent.putExtra("mediaType", mediaType);
                intent.putExtra("mediaInfo", fileTable);
                // onActivityResult matches request code 1 to take the returned FileTable.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_image_popup:
                clickCount++;
                MyLogger.hLog().i("iv_image_popup:" + clickCount);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // Replaces the held FileTable without reloading the displayed image; only the
                    // object later returned by clickBack changes.
                    fileTable = (FileTable) data.getSerializableExtra("mediaInfo");
                    MyLogger.hLog().i("fileTable.getFileName():"+fileTable.getFileName());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through clickBack so the result is set before finishing; returning
        // true skips the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
