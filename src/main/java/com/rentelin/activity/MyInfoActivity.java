/*
 * Shows the signed-in user's profile and routes every tap on it through one onClick switch. The
 * username comes from preferences once at creation, while the real name and phone are re-read from
 * static ConstantsValues fields on each resume. Taps open the shared edit screen with a mode flag,
 * open a bottom-sheet dialog whose buttons start the gallery picker or the camera, open the
 * unregister screen, or confirm logout. Logout finishes every activity in the list, resets static
 * session state and stored login flags, then starts the login screen.
 */
package com.rentelin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.DaoSession;
import com.rentelin.domain.Group;
import com.rentelin.fragment.InspectorFragment;
import com.rentelin.util.Locations;
import com.rentelin.view.GlideCircleTransform;
import com.rentelin.view.MyDialog;

import java.io.File;

public class MyInfoActivity extends MyBaseActivity {
	private RelativeLayout rlPhoto;
	private RelativeLayout rlRealName;
	private RelativeLayout rlPhoneNo;
	private RelativeLayout rlAlterPwd;
	private RelativeLayout rl_unregist;//注销用户
	private TextView tvLogout;
	private TextView tvMyRealName;
	private TextView tvUsername;
	private TextView tvMyPhone;

	private ImageView ivPhoto;
	// 拍照
    protected static final int TAKE_PICTURE = 1;
    // 从相册中选择
    protected static final int CHOOSE_PICTURE = 0;
    private View inflate;
    private Dialog dialog;
    private TextView tvCancle;
    private TextView tvPhoneChoice;
    private TextView tvCarmra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initTop();
		initView();
		// Must run after initView, because it writes to tvUsername, which stays null until
		// initView looks it up.
		initData();

	}
	
	/**
	 * Glide shows the information icon while loading and on failure, caches to disk, and crops the
	 * image centred before the circle transform rounds it.
	 */
	private void showPhoto(String path){
		// 使用Glide显示图片
		Glide.with(MyInfoActivity.this)
		        .load(path)
		        .error(R.mipmap.information)
				.placeholder(R.mipmap.information)
		        .centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new GlideCircleTransform(this))
		        .into(ivPhoto);
	}

	private void initView() {
		tvMyRealName = (TextView) findViewById(R.id.tv_my_real_name);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		tvMyPhone = (TextView) findViewById(R.id.tv_my_phone_no);
		rlPhoto = (RelativeLayout) findViewById(R.id.rl_my_photo);
		rlRealName = (RelativeLayout) findViewById(R.id.rl_my_real_name);
		rlPhoneNo = (RelativeLayout) findViewById(R.id.rl_phone_no);
		rlAlterPwd = (RelativeLayout) findViewById(R.id.alter_pwd);
		tvLogout = (TextView) findViewById(R.id.tv_logout);
		rl_unregist = (RelativeLayout) findViewById(R.id.rl_unregist);
		// 监听
		rlRealName.setOnClickListener(this);
		rlPhoneNo.setOnClickListener(this);
		rlAlterPwd.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
		rl_unregist.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume rather than once in onCreate, so values changed while another
		// screen was in front appear when this one returns.
		String phone = ConstantsValues.TELEPHONE;
		String name = ConstantsValues.REALNAME;
		tvMyPhone.setText(phone);
		tvMyRealName.setText(name);
	}

	public void show() {
		// Each call builds a fresh dialog and replaces the field, so the dismiss calls in onClick
		// act on the latest sheet.
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		inflate = LayoutInflater.from(this).inflate(R.layout.dialog_photo_choice, null);
		tvCancle = (TextView) inflate.findViewById(R.id.tv_cancel);
		tvPhoneChoice = (TextView) inflate.findViewById(R.id.tv_phone_photo);
		tvCarmra = (TextView) inflate.findViewById(R.id.tv_phone_carma);
		
		tvCancle.setOnClickListener(this);
		tvPhoneChoice.setOnClickListener(this);
		tvCarmra.setOnClickListener(this);
		
		dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // The sheet is anchored to the bottom edge, and with that gravity lp.y = 20 lifts it 20
        // pixels above the edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
	}

	@Override
	protected void initTop() {
		super.initTop();
		setLeftImage(R.drawable.top_back);
	}

	private void initData() {
		setTopTitle(R.string.my_info);
		tvUsername.setText(sp.getString("username", ""));
	}

	@Override
	public void onClick(View v) {
		// The dialog button ids share this listener; each of them calls dismiss on the dialog
		// field, which holds a sheet only after show() has run.
		switch (v.getId()) {
		case R.id.rl_my_photo:// 我的图像
			show();
			break;
		case R.id.rl_my_real_name:// 我的真实姓名
			alterName();
			break;
		case R.id.rl_phone_no:// 绑定手机号码
			alterPhone();
			break;
		case R.id.alter_pwd:// 修改密码
			alterPwd();
			break;
		case R.id.rl_unregist:
			startActivity(new Intent(this,CancelRegistActivity.class));
			break;
		case R.id.tv_logout:
			logout();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		case R.id.tv_phone_carma:
			dialog.dismiss();
			openCamra();
			break;
		case R.id.tv_phone_photo:
			dialog.dismiss();
			openLocalPhoto();
			break;

		default:
			break;
		}
	}

	/**
	 * All three edit actions open AlterPswActivity and differ only by alterType: 2 here, 1 for
	 * phone, 0 for name. Only the name mode also passes the current text.
	 */
	private void alterPwd() {
		Intent intent = new Intent(this, AlterPswActivity.class);
		intent.putExtra("alterType", 2);
		startActivity(intent);
	}

	private void alterPhone() {
		Intent intent = new Intent(this, AlterPswActivity.class);
		intent.putExtra("alterType", 1);
		startActivity(intent);
	}

	private void alterName() {
		Intent intent = new Intent(this, AlterPswActivity.class);
		intent.putExtra("alterType", 0);
		intent.putExtra("realName", tvMyRealName.getText().toString());
		startActivity(intent);
	}
	
	private void openLocalPhoto() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_PICK这个Action */
		intent.setAction(Intent.ACTION_PICK);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, CHOOSE_PICTURE);
	}
	
	private void openCamra() {
		// The picked or captured image comes back through the activity result under request code
		// TAKE_PICTURE (1) or CHOOSE_PICTURE (0).
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 照相的Action
        // The fixed file name means each capture writes over the previous one in the same folder.
        String spath =  Environment.getExternalStorageDirectory()+ "/QualitySupervise";;// 存放照片的文件夹
        // 照片文件
        File file = new File(spath, "headship.png");
        // FileProvider，适配Android7.0 及以上的uri获取
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyInfoActivity.this, "com.quality.supervise.provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // EXTRA_OUTPUT makes the camera app write the full-size image into that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PICTURE);
	}
	
	/**
	 * 退出登录
	 */
	private void logout() {
		new MyDialog(MyInfoActivity.this).setMessage("\u786e\u8ba4\u9000\u51fa")
		.setNegativeButton("\u5426", null)
		.setPositiveButton("\u662f", (dialog, which) -> {
            dismissWaitDialog();

            //极光退出
            Locations.destory();
            JMessageClient.logout();

            //清空Activity列表并关闭所有Activity
            while (!activityList.isEmpty()) {
                Activity activity = activityList.removeLast();
                activity.finish();
            }
            //销毁用户使用状态
            ConstantsValues.currentGroup = new Group();
            InspectorFragment.chooseDevice = null;
            DaoSession.session = null;
            ConstantsValues.groups.clear();

            SharedPreferences.Editor editor = sp.edit();
            // Clears the stored unlock password and login flag, marks the next login as manual,
            // and sets the chosen department id to -1.
            editor.putString(ConstantsValues.UNLOCKPWD, "");
            editor.putBoolean(ConstantsValues.LOGINFLAG, false);

            // 由手动登录
            editor.putBoolean("hand_login", true);
            editor.putInt(ConstantsValues.CHOOSE_DEPT_ID, -1);
            // commit writes synchronously, so the flags are stored before the login screen starts
            // and reads them.
            editor.commit();

            // 跳转登录
            startActivity(new Intent(MyInfoActivity.this, LoginActivity.class));
            finish();
        }).show();

	}
}
