/*
 * Shows the locally stored pictures or videos of one media type as a date-grouped list, with a
 * right-side drawer that filters by device. onCreate loads rows through DbOperatorUtil, deletes
 * records whose files no longer exist, groups the rest by date into mTimeFileMap, and on the first
 * pass only by device id into mDeviceIdMap, from which the drawer list is built. Tapping tv_right2
 * enters selection mode and opens a popup for select-all, delete and share; chosen rows live in
 * choosedFileTableList and in their own isSelct flags. The shown list is also published to
 * ConstantsValues.FILE_TABLE_LIST and read back when a child screen returns RESULT_OK.
 */
package com.rentelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.quality.supervise.R;
import com.rentelin.adapter.BaseAdapter;
import com.rentelin.adapter.FileDeviceAdapter;
import com.rentelin.adapter.MyFileAdapter;
import com.rentelin.adapter.decoration.DividerDecoration;
import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.FileTable;
import com.rentelin.domain.MediaDevice;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.DbOperatorUtil;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.MyLogger;
import com.rentelin.view.CommonPopupWindow;
import com.rentelin.view.MyDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地多媒体数据，包含图片和视频
 */
public class MyMediaActivity extends MyBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Device id of the drawer's "all files" entry; onItemClick compares against it to query every
	 * file of the media type instead of one device's files.
	 */
	public static final String ALL_FILE = "-100";
	/**
	 * Values of the "mediaType" intent extra; any value other than VIDEO_TYPE gets the snapshot
	 * title in initData.
	 */
	public static final int PIC_TYPE = 1;
	public static final int VIDEO_TYPE = 2;
	/**
	 * Message codes dispatched by handleMessage after MyHandler has checked that the activity is
	 * still alive.
	 */
	public static final int MSG_SHARE_COMPLETE = 0x360;

	public static final int MSG_SHARE_ERROR = 0x361;
	private DrawerLayout drawerLayout;
	private CheckBox mAllSelectCb;
	private TextView mAllSelectTv;
	private ImageView mDeleteIv;
	private ListView rightDrawerList;
	private TextView tv_right2;
	private RecyclerView mBigRecyclerView;
	private View noDataRl;
	private TextView noDataTv;

	/**
	 * Rows currently shown; after every reassignment the same list object is also stored in
	 * ConstantsValues.FILE_TABLE_LIST.
	 */
	private List<FileTable> fileTableList;
	private FileTable choosedFileTable;
	/**
	 * Selection-mode flag: true makes a row tap toggle selection instead of opening the preview;
	 * tv_right2 sets it and recoverLayout clears it.
	 */
	private boolean isLongClick;    //是否是长按事件
	private boolean isSelected;     //是否被选择

	private MyFileAdapter mFileAdapter;
	private FileDeviceAdapter mFileDeviceAdapter;

	/**
	 * Keyed by the first ten characters of each start time; MyFileAdapter receives this same map
	 * instance, so it is cleared and refilled in place rather than replaced.
	 */
	Map<String, List<FileTable>> mTimeFileMap = new HashMap<>();
	/**
	 * Filled only during the first timeFilterData pass, so later filtered or shortened lists do
	 * not shrink the drawer's device set.
	 */
	Map<String, List<FileTable>> mDeviceIdMap = new HashMap<>();    //所有名称的设备
	/**
	 * Backs FileDeviceAdapter; after deviceidFilterData, index 0 is always the ALL_FILE entry.
	 */
	ArrayList<MediaDevice> mDeviceList = new ArrayList<>(); //要拿去展示的设备

	private ArrayList<String> dataDeviceIdList;
	private ArrayList<SipInfo> fileterdataDeviceIdList;

	private boolean isFirstFilterData = true;
	private ArrayList<FileTable> choosedFileTableList = new ArrayList<FileTable>();

	private CommonPopupWindow popupWindow;    //对图片进行操作，比如全选，删除。
	private CommonPopupWindow sharePop;
	private RelativeLayout mWxRl;
	private RelativeLayout mQqRl;
	private RelativeLayout mShareRl;
	private int mediaType;
	private String errorMsg;
	private Platform plat;


	/**
	 * Static handler holding only a weak reference, so pending messages do not keep a finished
	 * activity alive.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	/**
	 * On share completion, leaves selection mode and closes both popups; on error, shows a toast
	 * only when errorMsg matches that exact text.
	 */
	public void handleMessage(Message msg){
		switch (msg.what) {
			case MSG_SHARE_COMPLETE:
				choosedFileTableList.clear();
				recoverLayout();
				popupWindow.dismiss();
				sharePop.dismiss();
				break;
			case MSG_SHARE_ERROR:
				if (errorMsg.equals("qq share must have one param at least")) {
					Toast.makeText(MyMediaActivity.this, "未安装QQ或版本太低，请检查后分享", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView creates the views initData touches, initData fills fileTableList
		// for timeFilterData, and timeFilterData fills mDeviceIdMap for deviceidFilterData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_media);
		initTop();
		initView();
		initData();
		timeFilterData();
		deviceidFilterData();
	}

	@Override
	protected void initTop() {
		super.initTop();
		setLeftImage(R.drawable.top_back);
		setRightText("筛选");
	}

	@Override
	protected void clickRight() {
		super.clickRight();
		// Opens the device filter drawer, which lives on the right side.
		drawerLayout.openDrawer(rightDrawerList);
	}

	private void initView() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rightDrawerList = (ListView) findViewById(R.id.right_drawer);
		tv_right2 = (TextView) findViewById(R.id.tv_right2);

		// The screen height is only logged; only the status bar height is used below.
		int screenHeight = DeviceUtil.getHeight(this);
		MyLogger.hLog().i("screenHeight:" + screenHeight);
		int statusBarHeight = DeviceUtil.getStatusBarHeight(this);

		DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rightDrawerList.getLayoutParams();
		// A top margin equal to the status bar height keeps the drawer list from sliding under the
		// status bar.
		layoutParams.topMargin = statusBarHeight;
		rightDrawerList.setLayoutParams(layoutParams);

		noDataRl = findViewById(R.id.layout_no_data);
		noDataTv = (TextView) findViewById(R.id.tv_no_data);

		mFileDeviceAdapter = new FileDeviceAdapter(this, mDeviceList);
		rightDrawerList.setAdapter(mFileDeviceAdapter);
		rightDrawerList.setOnItemClickListener(this);
		tv_right2.setOnClickListener(this);
		//默认选中第一项（所有文件）
		mFileDeviceAdapter.setSelect(0);

		mBigRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		//我们实现的分隔线分割效果
		DividerDecoration itemDividerDecoration = new DividerDecoration();
		itemDividerDecoration.setSpacing(DeviceUtil.dip2px(this, 2.0));//设置item之间间隔
		itemDividerDecoration.setColor(getResources().getColor(R.color.line_color));
		mBigRecyclerView.addItemDecoration(itemDividerDecoration);
		mBigRecyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		mBigRecyclerView.setLayoutManager(layoutManager);
		// The adapter gets mTimeFileMap itself, so later clear-and-refill passes only need setData
		// or notifyDataSetChanged.
		mFileAdapter = new MyFileAdapter(this, mTimeFileMap);
		mFileAdapter.setOnBeanItemClickListener(mOnBeanItemClickListener);
		mFileAdapter.setOnBeanItemLongClickListener(mOnBeanItemLongClickListener);
		mBigRecyclerView.setAdapter(mFileAdapter);
	}

	//条目点击：多选模式下切换选中状态，否则进入预览
	BaseAdapter.OnBeanItemClickListener mOnBeanItemClickListener = new BaseAdapter.OnBeanItemClickListener() {
		@Override
		public void onBeanItemClick(RecyclerView.ViewHolder holder, View view, int position, FileTable bean) {
			// In selection mode a tap flips the row's flag and adds it to or removes it from
			// choosedFileTableList.
			if(isLongClick) {
				bean.isSelct = !bean.isSelct;
				if(bean.isSelct) {
					choosedFileTableList.add(bean);
				}else {
					choosedFileTableList.remove(bean);
				}
				choosedFileTable = bean;
				mFileAdapter.notifyDataSetChanged();
				// The select-all box mirrors whether every shown row is chosen: with 5 rows shown
				// and 5 chosen it is checked; with 4 chosen it is cleared.
				if(fileTableList.size() == choosedFileTableList.size()) {
					mAllSelectCb.setSelected(true);
				}else {
					mAllSelectCb.setSelected(false);
				}
			}else {
				choosedFileTable = bean;
				goToPreviewActivity();
			}
		}
	};

	/**
	 * Returning true consumes the long press, so it neither opens the preview nor enters selection
	 * mode.
	 */
	BaseAdapter.OnBeanItemLongClickListener mOnBeanItemLongClickListener = new BaseAdapter.OnBeanItemLongClickListener() {
		@Override
		public boolean onBeanItemLongClick(RecyclerView.ViewHolder holder, View view, int position, FileTable bean) {
			MyLogger.hLog().i("onBeanItemLongClick");
			return true;
		}
	};


	private void initData() {
		Intent intent = getIntent();
		mediaType = intent.getIntExtra("mediaType", 0);
		if (mediaType == VIDEO_TYPE) {
			setTopTitle(R.string.media_my_video);
		} else {
			setTopTitle(R.string.media_my_snap);
		}

		noDataTv.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.no_pic_data),null,null);

		// Any row whose path is missing on disk is deleted from the database and dropped: 3 rows
		// with one missing file leave 2 shown and 1 deleted.
		fileTableList = DbOperatorUtil.fileTypeQuery(this, mediaType);

		ArrayList<FileTable> fileterdataList = new ArrayList<>();
		for(int i=0; i<fileTableList.size(); i++) {
			FileTable fileTable = fileTableList.get(i);
			File file = new File(fileTable.getPath());
			if(file.exists()) {
				fileterdataList.add(fileTable);
			}else {
				DbOperatorUtil.deleteFileTable(this,fileTable);
			}
		}
		fileTableList = fileterdataList;
		// An empty result shows the no-data layout instead of an empty list.
		if (fileTableList.size() == 0) {
			noDataRl.setVisibility(View.VISIBLE);
		} else {
			noDataRl.setVisibility(View.GONE);
		}
		ConstantsValues.FILE_TABLE_LIST = fileTableList;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void timeFilterData() {
		// Rows whose start times share their first ten characters land in the same list; a start
		// time shorter than ten characters makes subSequence throw.
		if (fileTableList.size() != 0) {
			for (int i = 0; i < fileTableList.size(); i++) {
				final FileTable fileTable = fileTableList.get(i);
				final String date = (String) fileTable.getStartTime().subSequence(0, 10);//将每条数据按照日期分类到map中
				if (!mTimeFileMap.containsKey(date)) {
					List<FileTable> fileList = new ArrayList<>();
					fileList.add(fileTable);
					mTimeFileMap.put(date, fileList);
				} else {
					mTimeFileMap.get(date).add(fileTable);
				}

				// The device grouping is done only on the first call, from the full list loaded in
				// initData.
				if (isFirstFilterData) {
					final String deviceId = fileTable.getDeviceId();
					if (!mDeviceIdMap.containsKey(deviceId)) {
						List<FileTable> fileList = new ArrayList<>();
						fileList.add(fileTable);
						mDeviceIdMap.put(deviceId, fileList);
					} else {
						mDeviceIdMap.get(deviceId).add(fileTable);
					}
				}
			}
		}
		mFileAdapter.setData(mTimeFileMap);
		// Cleared after the first pass so later regroupings from filtered lists leave mDeviceIdMap
		// untouched.
		isFirstFilterData = false;
	}

	/**
	 * 通过deviceid进行筛选，将筛选过后的数值放在容器mDeviceList里面给右边侧滑控件展示
	 */
	private void deviceidFilterData() {
		//获取所有文件中出现的设备id
		dataDeviceIdList = new ArrayList<>(mDeviceIdMap.keySet());
		//根据设备id生成对应的设备信息
		for (int i = 0; i < dataDeviceIdList.size(); i++) {
			// The name comes from the device's first file: its description if non-empty, otherwise
			// the text before the first "_" of the file name, so "cam01_x.jpg" gives "cam01".
			String guid = dataDeviceIdList.get(i);
			FileTable fileTable = mDeviceIdMap.get(guid).get(0);
			String fileName = fileTable.getFileName();
			String describe = fileTable.getDescribe();
			String[] split = fileName.split("_");
			MediaDevice mediaDevice = new MediaDevice();
			mediaDevice.deviceId = guid;
			if (TextUtils.isEmpty(describe)) {
				mediaDevice.deviceName = split[0];
			} else {
				mediaDevice.deviceName = describe;
			}
			mDeviceList.add(mediaDevice);
		}

		// The "all files" entry gets only an id and no deviceName, and is inserted at index 0
		// after the per-device entries.
		MediaDevice mediaDevice = new MediaDevice();
		mediaDevice.deviceId = ALL_FILE;

		//“全部文件”项放在第一条
		mDeviceList.add(0, mediaDevice);
		mFileDeviceAdapter.setData(mDeviceList);
	}

	/**
	 * In selection mode the back arrow and right text are hidden so only the selection controls
	 * remain.
	 */
	protected void setTopText() {
		if (isLongClick) {
			tvRight.setVisibility(View.GONE);
			ivBack.setVisibility(View.GONE);
		} else {
			tvRight.setVisibility(View.VISIBLE);
			ivBack.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears only the rows' isSelct flags; emptying choosedFileTableList is left to callers that
	 * want it.
	 */
	protected void recoverLayout() {
		isLongClick = false;
		tv_right2.setText("选择");
		setTopText();
		for (int i = 0; i < fileTableList.size(); i++) {
			fileTableList.get(i).isSelct = false;
		}

		mFileAdapter.notifyDataSetChanged();
	}

	/**
	 * Request code 1 matches the check in onActivityResult, so a RESULT_OK return regroups from
	 * the shared list.
	 */
	private void goToPreviewActivity() {
		Intent intent = new Intent(MyMediaActivity.this, PreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileTable", choosedFileTable);
		bundle.putInt("mediaType", mediaType);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	/**
	 * Uses the same request code 1, so its RESULT_OK return is handled the same way.
	 */
	private void showPic(FileTable fileTable) {
		Intent intent = new Intent(this, ShowPicActivity.class);
		intent.putExtra("mediaInfo", fileTable);
		intent.putExtra("mediaType", mediaType);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case RESULT_OK:
				if (requestCode == 1) {
					MyLogger.hLog().i("MediaInfoActivity.REQUEST_CODE");
					// The child screen may have changed the shared list; the map is cleared first
					// because timeFilterData only appends.
					fileTableList = ConstantsValues.FILE_TABLE_LIST;
					MyLogger.hLog().i("fileTableList.size():" + fileTableList.size());
					mTimeFileMap.clear();
					timeFilterData();
					if (fileTableList.size() == 0) {
						noDataRl.setVisibility(View.VISIBLE);
					} else {
						noDataRl.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_right2:
				// A second tap dismisses the popup, and its dismiss listener runs recoverLayout,
				// which resets the text to "选择" and leaves selection mode despite isLongClick
				// being set here.
				isSelected = !isSelected;
				tv_right2.setText(tv_right2.getText().toString().equals("选择") ? "取消选择" : "选择");
				isLongClick = true;
				setTopText();
				mFileAdapter.notifyDataSetChanged();
				if (popupWindow != null && popupWindow.isShowing()) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				} else {
					showHandlePicPop(tv_right2);
				}
				break;
			case R.id.cb_all_select:
				// The checkbox and its label toggle the same way, using the view's selected state
				// rather than its checked state.
				if (mAllSelectCb.isSelected()) {
					mAllSelectCb.setSelected(false);
					selectAllItems(false);
				} else {
					mAllSelectCb.setSelected(true);
					selectAllItems(true);
				}
				break;
			case R.id.tv_all_select:
				if (mAllSelectCb.isSelected()) {
					mAllSelectCb.setSelected(false);
					selectAllItems(false);
				} else {
					mAllSelectCb.setSelected(true);
					selectAllItems(true);
				}
				break;
			case R.id.iv_delete:
				// Deletion needs at least one chosen row and a confirmation; only the positive
				// button calls deleteItems.
				if (choosedFileTableList.size() == 0) {
					Toast.makeText(MyMediaActivity.this, "没有选中要删除的文件", Toast.LENGTH_SHORT).show();
					return;
				}
				String message = mediaType == VIDEO_TYPE ? "是否删除所选视频" : "是否删除所选图片";
				MyDialog myDialog = new MyDialog(this);
				myDialog.setMessage(message)
						.setNegativeButton("否", new MyDialog.ButtonClickListener() {
							@Override
							public void onClick(MyDialog myDialog, int which) {

							}
						})
						.setPositiveButton("是", new MyDialog.ButtonClickListener() {
							@Override
							public void onClick(MyDialog myDialog, int which) {
								deleteItems();
							}
						})
						.show();
				break;
			// The share popup opens only when something is chosen.
			case R.id.rl_share:
				if (choosedFileTableList.size() == 0) {
					Toast.makeText(MyMediaActivity.this, "没有选择图片", Toast.LENGTH_SHORT).show();
					break;
				}
				showSharePop(v);
				break;
			// Cancels selection: empties the chosen list, restores the layout and closes the
			// management popup.
			case R.id.rl_delete:
				choosedFileTableList.clear();
				recoverLayout();
				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilt on every call; its controls route clicks to onClick, and because any dismissal runs
	 * recoverLayout, closing it always ends selection mode.
	 */
	private void showHandlePicPop(View view) {
		View popupView = LayoutInflater.from(MyMediaActivity.this).inflate(R.layout.pop_handle_pic2, null);
		popupWindow = new CommonPopupWindow(MyMediaActivity.this, popupView);
		mAllSelectCb = (CheckBox) popupView.findViewById(R.id.cb_all_select);
		mAllSelectTv = (TextView) popupView.findViewById(R.id.tv_all_select);
		mDeleteIv = (ImageView) popupView.findViewById(R.id.iv_delete);

		mAllSelectCb.setOnClickListener(this);
		mAllSelectTv.setOnClickListener(this);
		mDeleteIv.setOnClickListener(this);
		popupWindow.setOutsideNoDismiss();
		popupWindow.show(view, false);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				recoverLayout();
			}
		});
	}

	/**
	 * Anchor of the share popup, kept so the back key can reopen the management popup at the same
	 * view.
	 */
	View showView;

	private void showSharePop(View view) {
		// Dismissing here runs recoverLayout, which clears the isSelct flags while
		// choosedFileTableList keeps its rows; onKeyDown relies on that list to restore them.
		popupWindow.dismiss();
		showView = view;
		View popupView = LayoutInflater.from(MyMediaActivity.this).inflate(R.layout.pop_share, null);
		sharePop = new CommonPopupWindow(MyMediaActivity.this, popupView);
		mWxRl = (RelativeLayout) popupView.findViewById(R.id.rl_wx);
		mQqRl = (RelativeLayout) popupView.findViewById(R.id.rl_qq);

		mWxRl.setOnClickListener(this);
		mQqRl.setOnClickListener(this);
		sharePop.setOutsideNoDismiss();
		sharePop.show(view, true);
	}

	/**
	 * 实现全选和非全选事件
	 *
	 * @param isSelect
	 */
	protected void selectAllItems(boolean isSelect) {
		// Rebuilds the chosen list from scratch so select-all never adds a row twice.
		choosedFileTableList.clear();
		for (int i = 0; i < fileTableList.size(); i++) {
			FileTable fileTable = fileTableList.get(i);
			if (isSelect) {
				fileTable.isSelct = true;
				choosedFileTableList.add(fileTable);
			} else {
				fileTable.isSelct = false;
			}
		}
		mFileAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除选中的数据
	 */
	private void deleteItems() {
		// Each chosen row is removed from the shown list and from the database.
		for (int i = 0; i < choosedFileTableList.size(); i++) {
			FileTable fileTable = choosedFileTableList.get(i);
			fileTableList.remove(fileTable);
			DbOperatorUtil.deleteFileTable(this, fileTable);
		}
		choosedFileTableList.clear();
		// Removes choosedMediaDevice, the device last picked in the drawer, when its list is
		// emptied; the "all files" entry stays.
		if (fileTableList.size() == 0) {    //全删完后从设备列表中移除当前选中的设备
			if (choosedMediaDevice == null || !ALL_FILE.equals(choosedMediaDevice.deviceId)) {
				mDeviceList.remove(choosedMediaDevice);
			}
			mFileDeviceAdapter.setData(mDeviceList);
			noDataRl.setVisibility(View.VISIBLE);
		} else {
			noDataRl.setVisibility(View.GONE);
		}
		ConstantsValues.FILE_TABLE_LIST = fileTableList;

		// Regrouped from the shortened list so deleted rows vanish from the date groups.
		mTimeFileMap.clear();   //删除所有数据之后更新视图
		timeFilterData();

		recoverLayout();
		// The dismissal runs recoverLayout once more through the popup's dismiss listener.
		popupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears the shown list in place, which also empties the object held in
		// ConstantsValues.FILE_TABLE_LIST, then reloads from the database without the
		// file-existence check done in initData.
		mFileDeviceAdapter.setSelect(position);
		choosedMediaDevice = mDeviceList.get(position);
		fileTableList.clear();
		mTimeFileMap.clear();
		if (choosedMediaDevice.deviceId.equals(ALL_FILE)) {
			fileTableList = DbOperatorUtil.fileTypeQuery(this, mediaType);
		} else {
			fileTableList = DbOperatorUtil.deviceIdAndFileTypeQuery(getApplicationContext(), choosedMediaDevice.deviceId, mediaType);
		}
		if (fileTableList.size() == 0) {
			noDataRl.setVisibility(View.VISIBLE);
		} else {
			noDataRl.setVisibility(View.GONE);
		}
		ConstantsValues.FILE_TABLE_LIST = fileTableList;
		timeFilterData();
	}

	/**
	 * Last drawer entry tapped; null until the first tap, and deleteItems uses it to drop an
	 * emptied device.
	 */
	private MediaDevice choosedMediaDevice;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps down one level: share popup to management popup, management popup to normal
		// view, and only then finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//如果分享窗口处于显示状态，则需要回退到管理弹框显示状态
			if (sharePop != null && sharePop.isShowing()) {
				sharePop.dismiss();
				isLongClick = true;
				tv_right2.setText("取消选择");
				setTopText();
				// Restores the flags cleared when the management popup was dismissed for sharing,
				// using the rows still kept in choosedFileTableList.
				for (int i = 0; i < choosedFileTableList.size(); i++) {
					choosedFileTableList.get(i).isSelct = true;
				}
				mFileAdapter.notifyDataSetChanged();
				popupWindow.show(showView, true);
			} else if (popupWindow != null && popupWindow.isShowing()) { //如果管理窗口处于显示状态，则需要回退到编辑状态
				isLongClick = false;
				// Clears every selection before closing; the dismiss listener then runs
				// recoverLayout as well.
				selectAllItems(false);
				setTopText();
				popupWindow.dismiss();
			} else {
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLogger.hLog().i("onDestroy");
	}

	/**
	 * Forwards messages only while the activity is reachable and not destroyed; otherwise they are
	 * dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MyMediaActivity> mActivity;

		public MyHandler(MyMediaActivity activity) {
			mActivity = new WeakReference<MyMediaActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyMediaActivity activity = mActivity.get();
			if (activity != null && !activity.isDestroyed()) {
				activity.handleMessage(msg);
			}
		}
	}
}
