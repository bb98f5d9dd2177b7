/*
 * Shows a QR code inviting people into the current group and lets the user save it to the gallery.
 * The code is built once, in a pre-draw callback on the image view, from the user id, the stored
 * username, the current group's ids and name, and a creation time. The bitmap left in the view is
 * kept for the save button. saveBitmapToFile writes a bitmap as a timestamped PNG in the QR
 * folder.
 */
package com.rentelin.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.Util.ZxingUtil;
import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.util.ImageUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.util.XTUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*邀请群组员*/
public class CreateQRActivity extends MyBaseActivity {
	private ImageView mQrIv;
	private TextView mQrSaveTv;
	/**
	 * Taken from the image view after the code is drawn; the save button writes this bitmap.
	 */
	private Bitmap qrBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_qr);
		initTop();
		initView();
	}

	private void initView() {
		mQrIv = (ImageView) findViewById(R.id.iv_qr);
		mQrSaveTv = (TextView) findViewById(R.id.tv_qr_save);
		mQrSaveTv.setOnClickListener(this);
		mQrIv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// onPreDraw is called before every frame, so the listener is removed first to
				// generate the code only once.
				mQrIv.getViewTreeObserver().removeOnPreDrawListener(this);
				String shareUserName = sp.getString("username", "");
				// ConstantsValues.currentGroup must be set before this screen opens, because the
				// invitation fields are read from it.
				int jdeptId = ConstantsValues.currentGroup.jdeptId;
				int deptId = ConstantsValues.currentGroup.deptId;
				String deptName = ConstantsValues.currentGroup.deptName;
				long codeCreateTime = System.currentTimeMillis();
				// Milliseconds are cut to whole seconds, e.g. 12345 ms gives 12.
				codeCreateTime=codeCreateTime/1000;
				String content = "uid=" + ConstantsValues.uid + "&jdeptId=" + jdeptId
						+ "&shareUserName=" + shareUserName + "&codeCreateTime=" + codeCreateTime
						+ "&deptId=" + deptId + "&deptName=" + deptName + "&type=personToGroup";
				ZxingUtil.createQRcodeImage(content, mQrIv);
				// The cast assumes createQRcodeImage leaves a BitmapDrawable in the view.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) mQrIv.getDrawable();
				qrBitmap = bitmapDrawable.getBitmap();
				// Returning true lets the current frame draw.
				return true;
			}
		});

	}

	@Override
	protected void initTop() {
		super.initTop();
		setTopTitle("分享二维码");
	}

	@Override
	protected void clickBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_qr_save) {
			try {
				// Any exception while saving is reported with the same failure message as a false
				// result.
				boolean isSaveSucc = ImageUtil.saveImageToGallery(this, qrBitmap);
				showToastDialog(isSaveSucc ? "二维码保存成功!" : "二维码保存失败!");
			} catch (Exception e) {
				e.printStackTrace();
				showToastDialog("二维码保存失败!");
			}
		}
	}

	/**
	 * 将bitmap对象保存为png文件到二维码目录中
	 *
	 * @param b
	 * @param fileName
	 * @throws IOException
	 */
	public void saveBitmapToFile(Bitmap b, String fileName) throws IOException {
		FileOutputStream fos = null;
		Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		try {
			String shareQrDir = XTUtils.getQrFolder().getAbsolutePath();
			CharSequence timeStamp = DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis());
			// The name is fileName, an underscore, a yyyyMMdd_HHmmss time and .png, e.g. group_
			// followed by the time.
			File file = new File(shareQrDir, fileName + "_" + timeStamp + ".png");
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			showToastDialog("二维码保存成功!");
		} finally {
			// Opening the file can throw and leave fos null; that exception still reaches the
			// caller after finally, while close errors are only logged.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					MyLogger.hLog().i(e.getMessage());
				}
			}
		}
	}
}
