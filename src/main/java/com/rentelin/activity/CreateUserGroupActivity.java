/*
 * Lets the user name and create a new group. Input is screened twice: an InputFilter rejects typed
 * characters other than letters, digits, '_' and '-', and createGroup checks length, emptiness and
 * verifyGroupName before posting the request with the user's uid. On success the returned group
 * becomes the shared current group, is announced on EventBus and the screen closes. On failure the
 * server's message is shown.
 */
package com.rentelin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.Group;
import com.rentelin.http.HttpCreateGroup;
import com.rentelin.util.ByteLimitWatcher;
import com.rentelin.util.MyLogger;
import com.rentelin.util.OkHttpUtil;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.SingleBtnDialog;

import org.greenrobot.eventbus.EventBus;

/*创建组界面*/
public class CreateUserGroupActivity extends MyBaseActivity {
	private EditText mUserGroupEt;
	private ImageView mCloseNameIv;
	private Button mSubmit;
	/*创建组是否成功*/
	private boolean createGroupSucc;
	private boolean firstCreateGroup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_user_group);
		initView();
		initData();
	}

	private void initData() {
		firstCreateGroup = getIntent().getBooleanExtra("firstCreateGroup", false);
	}

	private void initView() {
		initTop();
		mUserGroupEt = (EditText) findViewById(R.id.et_user_group);
		mCloseNameIv = (ImageView) findViewById(R.id.iv_close_name);
		mSubmit = (Button) findViewById(R.id.btn_submit);
		mCloseNameIv.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// Returning an empty string drops the whole inserted chunk when any character fails, so
		// pasting ab c inserts nothing; returning null keeps the input unchanged. isLetterOrDigit
		// also accepts Chinese characters.
		mUserGroupEt.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart,
					int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(charSequence.charAt(i))
							&& !Character.toString(charSequence.charAt(i)).equals("_")
							&& !Character.toString(charSequence.charAt(i)).equals("-")) {
						return "";
					}
				}

				return null;
			}
		} });
		mUserGroupEt.addTextChangedListener(new ByteLimitWatcher(mUserGroupEt, null, 32));
	}

	@Override
	protected void initTop() {
		super.initTop();
		setTopTitle(R.string.create_group);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_close_name :
			MyLogger.hLog().i("iv_close_name");
			mUserGroupEt.setText("");
			break;
		case R.id.btn_submit :
			createGroup();
			break;
		}
	}

	private void createGroup() {
		String groupName = mUserGroupEt.getText().toString();
		// Checks run in order: length, emptiness, then characters; each failure shows a toast and
		// sends nothing.
		if (groupName.length() > 32) {
			ToastUtils.showToast("组名超过16个字符");
			return;
		}
		if (TextUtils.isEmpty(groupName)) {
			ToastUtils.showToast("组名不能为空");
			return;
		}
		if (!verifyGroupName(groupName)) {
			ToastUtils.showToast("有非法的字符");
			return;
		}
		MyLogger.hLog().i("btn_submit");
		// The wait dialog is dismissed in onUpdateUi on both outcomes.
		showWaitDialog();
		OkHttpUtil.post(new HttpCreateGroup(ConstantsValues.uid, groupName), new OkHttpUtil.HttpDataCallback<Group>() {

			@Override
			public void onUpdateUi(boolean dataResult, String stringCallback, String msg) {
				super.onUpdateUi(dataResult, stringCallback);
				dismissWaitDialog();
				MyLogger.hLog().i("response:" + stringCallback);
				MyLogger.hLog().i("msg:" + msg);
				if (dataResult) {
					ToastUtils.showToast("群组创建成功");
					finish();
				} else {
					createGroupSucc = dataResult;
					// msg carries the server's reason and is shown as is.
					ToastUtils.showToast(msg);
				}
			}

			@Override
			public void onResponseBean(Group group) {
				super.onResponseBean(group);
				MyLogger.hLog().i("group:" + group);
				if (group != null) {
					// The creator's role is set to 3 locally before the group is added to the
					// shared list and made current; posting it on EventBus lets subscribers react
					// to the new current group.
					group.role_id = 3;
					ConstantsValues.groups.add(group);
					ConstantsValues.currentGroup = group;
					EventBus.getDefault().post(ConstantsValues.currentGroup);
				}
			}
		});

	}

	public static boolean verifyGroupName(String groupName) {
		String regEx = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
		if (groupName.matches(regEx)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void clickBack() {
		finish();
	}

	@Override
	public void showSingleBtnDialog(String title, String content) {
		// The dialog's only button just dismisses it.
		new SingleBtnDialog(this, R.style.dialog, content, new SingleBtnDialog.OnIKnowListener() {
			@Override
			public void onClick(Dialog dialog) {
				MyLogger.hLog().i("onClick:");
				dialog.dismiss();
			}
		}).setTitle(title).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to clickBack, which finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
