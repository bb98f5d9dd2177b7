/*
 * Lets the user edit PTZ cruise paths for the device chosen in InspectorFragment. There are eight
 * local paths, 路径1 to 路径8, and each holds an ordered list of preset points with a speed and a
 * time. Picking a path in a popup shows its list and asks the device for its contents with "get
 * ptz path", and setPathById parses the device's text format into the map. Points are added or
 * edited in a form that swaps places with the list. Save, play, pause and delete send the shown
 * path's number, counted from 0, to the device. onCreateView must run before setPathById, which
 * reads the path label view.
 */
package com.rentelin.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quality.supervise.R;
import com.rentelin.adapter.BaseAdapter;
import com.rentelin.adapter.PathListAdapter;
import com.rentelin.domain.PathItem;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.DeviceUtil;
import com.rentelin.util.EncodeControl;
import com.rentelin.util.MyLogger;
import com.rentelin.util.SipInfoManager;
import com.rentelin.util.ToastUtils;
import com.rentelin.view.CommonPopupWindow;
import com.rentelin.view.SingleSmallTitleDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SetPathFragment extends Fragment implements View.OnClickListener {
    private TextView mChoosePathTv;
    private ImageView mChoosePathRightArrowIv;
    private ImageView mPathPlayIv;
    private ImageView mPathPauseIv;
    private ImageView mPathSaveIv;
    private ImageView mPathAddPointIv;
    private ImageView mPathDeletePointIv;
    private ScrollView mAddPrePointScrollView;
    private RecyclerView pointRecycView;
    private PathListAdapter pathListAdapter;
    /**
     * Maps each path's display name to its ordered point list. initData fills the keys "路径1" to
     * "路径8", and every later write replaces or edits an entry under one of these names.
     */
    private HashMap<String, List<PathItem>> paths;
    /**
     * The sixteen selectable presets, "预置点1" to "预置点16" with ids 1 to 16. These are the choices in
     * the point popup, and the OK handler searches here to find the id for a chosen name.
     */
    private ArrayList<PathItem> pointList;
    private EditText mPathSpeedEt;
    private EditText mPathTimeEt;
    private ImageView mPathSpeedCloseIv;
    private ImageView mPathTimeCloseIv;
    private TextView mChoosePointTv;
    private TextView mPathNoTv;
    private TextView mPathOkTv;
    /**
     * Set only in the OK handler, from the pointList entry whose name matches the chosen label.
     * Its id is copied into the new path entry.
     */
    private PathItem mChoosedPathItem;

    /**
     * Handles taps on the delete and edit icons inside each row of the shown path list.
     */
    private BaseAdapter.OnItemClickListener mItemClickListener = new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View view, final int position) {
            // The row's item, read from the adapter's current data before the switch, so both
            // cases act on the tapped entry.
            final PathItem pathItem = (PathItem) pathListAdapter.getDataByPosition(position);
            switch (view.getId()) {
                case R.id.iv_delete_pre_point:
                    MyLogger.hLog().i("iv_delete_pre_point");
                    // The label's text is the map key, so the edit applies to whichever path is
                    // shown now.
                    String pathId = mChoosePathTv.getText().toString();
                    //删除路径下的某个预置点
                    List<PathItem> pathItems = paths.get(pathId);
                    if (pathItems != null) {
                        // Matches by display name and removes only the first match. In a list
                        // [预置点1, 预置点3], deleting the 预置点3 row removes index 1 and leaves [预置点1].
                        int targetPosition = -1;
                        for (int i = 0; i < pathItems.size(); i++) {
                            PathItem item = pathItems.get(i);
                            if (item.preViewPointName.equals(pathItem.preViewPointName)) {
                                targetPosition = i;
                                break;
                            }
                        }
                        if (targetPosition != -1) {
                            pathItems.remove(targetPosition);
                        }
                        // Passes the map's own list, which is now shorter, so the adapter and the
                        // map stay in step.
                        pathListAdapter.setDatas(pathItems, -101);
                    }
                    break;
                case R.id.iv_set_pre_point:
                    // Loads the row's name, time and speed into the form and hides the list.
                    // Confirming with OK then replaces this entry by name and moves it to the end
                    // of the path.
                    mChoosePointTv.setText(pathItem.preViewPointName);
                    mPathTimeEt.setText(pathItem.time);
                    mPathSpeedEt.setText(pathItem.speed);
                    mAddPrePointScrollView.setVisibility(View.VISIBLE);
                    pointRecycView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Refreshed from InspectorFragment.chooseDevice just before each "get ptz path" request.
     */
    private SipInfo chooseDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs before initView so that paths and pointList exist before any click or
        // setPathById can reach them.
        View view = inflater.inflate(R.layout.fragment_set_path, null);
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        //选择路径
        mChoosePathTv = (TextView) view.findViewById(R.id.tv_choose_path);
        mPathPlayIv = (ImageView) view.findViewById(R.id.iv_path_play);
        mPathPauseIv = (ImageView) view.findViewById(R.id.iv_path_pause);
        mPathSaveIv = (ImageView) view.findViewById(R.id.iv_path_save);
        mPathAddPointIv = (ImageView) view.findViewById(R.id.iv_path_add_point);
        mPathDeletePointIv = (ImageView) view.findViewById(R.id.iv_path_delete);
        mAddPrePointScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mPathSpeedEt = (EditText) view.findViewById(R.id.et_path_speed);
        mPathTimeEt = (EditText) view.findViewById(R.id.et_path_time);
        mPathSpeedCloseIv = (ImageView) view.findViewById(R.id.path_speed_close);
        mPathTimeCloseIv = (ImageView) view.findViewById(R.id.path_time_close);
        mPathNoTv = (TextView) view.findViewById(R.id.tv_path_no);
        mPathOkTv = (TextView) view.findViewById(R.id.tv_path_ok);
        mChoosePointTv = (TextView) view.findViewById(R.id.tv_choosed_point);
        mChoosePathRightArrowIv = (ImageView) view.findViewById(R.id.iv_choose_path_right_arrow);

        mChoosePathTv.setOnClickListener(this);
        mChoosePointTv.setOnClickListener(this);
        mPathNoTv.setOnClickListener(this);
        mPathOkTv.setOnClickListener(this);
        mPathAddPointIv.setOnClickListener(this);
        mChoosePathRightArrowIv.setOnClickListener(this);
        mPathSpeedCloseIv.setOnClickListener(this);
        mPathTimeCloseIv.setOnClickListener(this);
        mPathPlayIv.setOnClickListener(this);
        mPathPauseIv.setOnClickListener(this);
        mPathSaveIv.setOnClickListener(this);
        mPathDeletePointIv.setOnClickListener(this);

        pointRecycView = (RecyclerView) view.findViewById(R.id.recycler_view);
        pointRecycView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        pointRecycView.setLayoutManager(layoutManager);
        pathListAdapter = new PathListAdapter(getActivity(), new ArrayList<PathItem>());
        pathListAdapter.setOnItemClickListener(mItemClickListener);
        pointRecycView.setAdapter(pathListAdapter);

        //先请求当前路径的数据
        String pathId = mChoosePathTv.getText().toString();
        chooseDevice = InspectorFragment.chooseDevice;
        // The path number is the last character of the label, and the device counts from 0. A
        // label such as "路径3" gives "3", which is sent as "2".
        String nowPathName = pathId.substring(pathId.length() - 1);
        int id = Integer.parseInt(nowPathName) - 1;
        String s = String.valueOf(id);
        EncodeControl.sendP2PMsg(chooseDevice, "get ptz path", s);
    }

    /**
     * Pixel height for the path popup: screen height minus several fixed dp bars and the status
     * bar. On a 1920px screen with a 50px status bar, if dip2px gives 3px per dp, the content is
     * 1920−144−50−(135+600)=991. Subtracting 174 and then 135 returns 682.
     */
    public int calcChoosePathPopHeight() {
        int cotentHeight = DeviceUtil.getHeight(getActivity()) - DeviceUtil.dip2px(getActivity(), 48) - DeviceUtil.getStatusBarHeight(getActivity())
                - (DeviceUtil.dip2px(getActivity(), 45) + DeviceUtil.dip2px(getActivity(), 200));
        int totalTitleHeight = DeviceUtil.dip2px(getActivity(), 48) + DeviceUtil.dip2px(getActivity(), 10);
        int choosePathHeight = DeviceUtil.dip2px(getActivity(), 45);

        return cotentHeight - totalTitleHeight - choosePathHeight;
    }

    /**
     * 45dp less than the path popup. With the numbers above that is 682−135=547px.
     */
    private int calcChoosePointPopHeight() {
        return calcChoosePathPopHeight() - DeviceUtil.dip2px(getActivity(), 45);
    }


    private void initData() {
        initChoosePreViewPoints();
        //用户数据
        paths = new HashMap<>();
        // Creates exactly eight empty paths. Every name ends in one digit, which lets the
        // label-parsing code read the number from the last character.
        for (int i = 1; i <= 8; i++) {
            paths.put("路径" + i, new ArrayList<PathItem>());
        }
    }

    private void initChoosePreViewPoints() {
        pointList = new ArrayList<>();
        // Ids and names are built from the same counter, so "预置点n" always has id n.
        for (int ii = 1; ii <= 16; ii++) {
            PathItem pathItem = new PathItem();
            pathItem.preViewPointId = ii;
            pathItem.preViewPointName = "预置点" + ii;
            pointList.add(pathItem);
        }
    }

    private void showChoosePathPop() {
        int popHeight = calcChoosePathPopHeight();
        // Builds the popup from the current map keys, so a path removed and re-added in
        // setPathById or on delete still appears.
        final CommonPopupWindow commonPopupWindow = new CommonPopupWindow(getActivity(), paths.size() + 1, popHeight);
        List<String> keys = new ArrayList(paths.keySet());
        // Sorting the names as strings gives 路径1…路径8 in numeric order, because they differ only in
        // their final digit.
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            final String pathName = keys.get(i);
            commonPopupWindow.addAction(pathName, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChoosePathTv.setText(pathName);
                    //加载路径
                    String pathId = mChoosePathTv.getText().toString();
                    List<PathItem> pathItems = paths.get(pathId);
                    pathListAdapter.setDatas(pathItems, -101);
                    chooseDevice = InspectorFragment.chooseDevice;
                    // pathName and pathId hold the same text here, so this is again the last
                    // character. Choosing "路径5" requests path "4".
                    String nowPathName = pathName.substring(pathId.length() - 1);
                    int id = Integer.parseInt(nowPathName) - 1;
                    String s = String.valueOf(id);
                    EncodeControl.sendP2PMsg(chooseDevice, "get ptz path", s);
                    commonPopupWindow.dismiss();
                }
            });
        }
        commonPopupWindow.show(mChoosePathTv, true);
    }

    private void showChoosePointPop() {
        int popHeight = calcChoosePointPopHeight();
        final CommonPopupWindow commonPopupWindow = new CommonPopupWindow(getActivity(), pointList.size() + 1, popHeight);
        for (int i = 0; i < pointList.size(); i++) {
            // This local shadows the field of the same name. Choosing here only sets the label,
            // and the field is filled later by the OK handler.
            final PathItem mChoosedPathItem = pointList.get(i);
            commonPopupWindow.addAction(mChoosedPathItem.preViewPointName, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChoosePointTv.setText(mChoosedPathItem.preViewPointName);
                    commonPopupWindow.dismiss();
                }
            });
        }
        commonPopupWindow.show(mChoosePointTv, true);
    }

    /**
     * Loads one path from a comma-separated string whose entries are "pointId_speed_time". Here
     * pathId is used unchanged as the suffix of the 1-based name. For example, ("2",
     * "3_20_10,5_15_30") stores two points under "路径2".
     */
    public void setPathById(String pathId, String path) {
        String currentPathName = mChoosePathTv.getText().toString();
        // An empty or null string clears the path to an empty list instead of parsing.
        if (TextUtils.isEmpty(path)) {
            String pathNam1 = "路径" + pathId;
            paths.remove(pathNam1);
            paths.put(pathNam1, new ArrayList<PathItem>());
            if (pathListAdapter != null && pathNam1.equals(currentPathName)) {
                pathListAdapter.setDatas(new ArrayList<PathItem>(), -101);
            }
            return;
        }
        ArrayList<PathItem> pathData = new ArrayList<>();
        // Each entry must split into at least three parts with a numeric first part. The name is
        // rebuilt from the id, so it matches the names in pointList.
        String[] split = path.split(",");
        for (int i = 0; i < split.length; i++) {
            String[] detail = split[i].split("_");
            PathItem pathItem = new PathItem();
            pathItem.preViewPointName = "预置点" + detail[0];
            pathItem.preViewPointId = Integer.parseInt(detail[0]);
            pathItem.speed = detail[1];
            pathItem.time = detail[2];
            pathData.add(pathItem);
        }
        String pathNam1 = "路径" + pathId;
        paths.remove(pathNam1);
        paths.put(pathNam1, pathData);
        // The list is refreshed only when the updated path is the one on screen. The adapter check
        // covers calls made before initView.
        if (pathListAdapter != null && pathNam1.equals(currentPathName)) {
            pathListAdapter.setDatas(pathData, -101);
        }
    }

    /**
     * Same as the string overload, but takes entries already split and a path id counted from 0,
     * as the device sends it.
     */
    public void setPathById(String pathId, String[] path) {
        // Converts the device's 0-based id to the app's 1-based name: "0" becomes "路径1".
        int id = Integer.parseInt(pathId) + 1;
        String s = String.valueOf(id);
        String currentPathName = mChoosePathTv.getText().toString();
        // An empty array clears the path, matching the empty-string case of the other overload.
        if (path.length == 0) {
            String pathNam1 = "路径" + s;
            paths.remove(pathNam1);
            paths.put(pathNam1, new ArrayList<PathItem>());
            if (pathListAdapter != null && pathNam1.equals(currentPathName)) {
                pathListAdapter.setDatas(new ArrayList<PathItem>(), -101);
            }
            return;
        }
        ArrayList<PathItem> pathData = new ArrayList<>();
        for (int i = 0; i < path.length; i++) {
            String pathItemStr = path[i];
            String[] detail = pathItemStr.split("_");
            PathItem pathItem = new PathItem();
            pathItem.preViewPointName = "预置点" + detail[0];
            pathItem.preViewPointId = Integer.parseInt(detail[0]);
            pathItem.speed = detail[1];
            pathItem.time = detail[2];
            pathData.add(pathItem);
        }
        String pathNam1 = "路径" + s;
        paths.remove(pathNam1);
        paths.put(pathNam1, pathData);
        if (pathListAdapter != null && pathNam1.equals(currentPathName)) {
            pathListAdapter.setDatas(pathData, -101);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_path:
                //选择路径
                showChoosePathPop();
                break;
            case R.id.iv_choose_path_right_arrow:
            case R.id.tv_choosed_point:
                //选择预置点
                showChoosePointPop();
                break;
            case R.id.iv_path_play:
                //播放
                SipInfo chooseDevice = InspectorFragment.chooseDevice;
                // Play stops with a toast when no device is chosen, before any path number is
                // parsed.
                if (chooseDevice == null) {
                    ToastUtils.showToast("请先选择设备");
                    return;
                }

                String pathId = mChoosePathTv.getText().toString();
                String cmd = "set ptz ccs_start";
                // The device numbers paths from 0, as for get and set path: "路径2" sends "1".
                EncodeControl.sendP2PMsg(chooseDevice, cmd, String.valueOf(Integer.parseInt(pathId.substring(pathId.length() - 1)) - 1));
                break;
            case R.id.iv_path_pause:
                //暂停
                SipInfo chooseDevice1 = InspectorFragment.chooseDevice;
                String pathId1 = mChoosePathTv.getText().toString();
                String cmd1 = "set ptz ccs_stop";
                // Numbered from 0 as well; no device check is made here.
                EncodeControl.sendP2PMsg(chooseDevice1, cmd1, String.valueOf(Integer.parseInt(pathId1.substring(pathId1.length() - 1)) - 1));
                break;
            case R.id.iv_path_save:
                //保存路径
                SipInfo chooseDevice2 = InspectorFragment.chooseDevice;
                String pathId2 = mChoosePathTv.getText().toString();
                String pathNo = pathId2.substring(pathId2.length() - 1);
                MyLogger.hLog().i("pathId:" + pathNo);
                //每条路径下的预置点
                List<PathItem> pathItems1 = paths.get(pathId2);
                String[] pathStrs = new String[pathItems1.size()];
                for (int i = 0; i < pathItems1.size(); i++) {
                    //预置点的id
                    String id = pathItems1.get(i).preViewPointId + "";
                    String speed = pathItems1.get(i).speed;
                    String name = pathItems1.get(i).preViewPointName;
                    String time = pathItems1.get(i).time;
                    MyLogger.hLog().i("preViewPointId:" + id);
                    MyLogger.hLog().i("preViewPointName:" + name);
                    MyLogger.hLog().i("speed:" + speed);
                    MyLogger.hLog().i("time:" + time);
                    MyLogger.hLog().i("=================================================");
                    // Serialises each point in the same "id_speed_time" form that setPathById
                    // parses. Point 3 with speed "20" and time "10" becomes "3_20_10".
                    String path = id + "_" + speed + "_" + time;
                    pathStrs[i] = path;
                }
                MyLogger.hLog().i("path:" + "");
                //路径id从0开始，但是app里的从1开始
                EncodeControl.sendP2PMsg(chooseDevice2, "set ptz path", String.valueOf(Integer.parseInt(pathNo) - 1), pathStrs);
                break;
            case R.id.tv_path_no:
                //取消
                pointRecycView.setVisibility(View.VISIBLE);
                mAddPrePointScrollView.setVisibility(View.GONE);
                break;
            case R.id.tv_path_ok:
                //确定
                String prePoint = mChoosePointTv.getText().toString();
                String speedStr = mPathSpeedEt.getText().toString();
                String timeStr = mPathTimeEt.getText().toString();
                // -1 stands for a field left empty. The empty checks below report that case before
                // the range checks look at these values.
                int s = -1;
                int t = -1;
                if (!TextUtils.isEmpty(speedStr)) {
                    s = Integer.parseInt(speedStr);
                }
                if (!TextUtils.isEmpty(timeStr)) {
                    t = Integer.parseInt(timeStr);
                }
                // The checks run in order and only the first failure is shown. A point must be
                // chosen, both fields filled, time 1–3600 and speed 1–63. For example, speed 64
                // with time 10 fails only on speed.
                if (prePoint.equals("请选择")) {
                    //要选一个预置点
                    Toast.makeText(getActivity(), "请选择预置点", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(speedStr)) {
                    Toast.makeText(getActivity(), "没有选择巡航速度", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(timeStr)) {
                    Toast.makeText(getActivity(), "没有选择巡航时间", Toast.LENGTH_LONG).show();
                } else if (t <= 0 || t > 3600) {
                    Toast.makeText(getActivity(), "巡航时间为1—3600s", Toast.LENGTH_LONG).show();
                } else if (s <= 0 || s > 63) {
                    Toast.makeText(getActivity(), "巡航速度为1—63", Toast.LENGTH_LONG).show();
                } else {
                    //切换布局
                    pointRecycView.setVisibility(View.VISIBLE);
                    mAddPrePointScrollView.setVisibility(View.GONE);
                    //找出选中的预置点
                    for (int i = 0; i < pointList.size(); i++) {
                        PathItem pathItem = pointList.get(i);
                        if (pathItem.preViewPointName.equals(prePoint)) {
                            mChoosedPathItem = pathItem;
                        }
                    }
                    //选出来的更新到当前的路径上
                    String currentPathId = mChoosePathTv.getText().toString();
                    List<PathItem> pathItems = paths.get(currentPathId);
                    //已存在的同名预置点先删除，再添加到末尾
                    if (pathItems != null) {
                        int targetPosition = -1;
                        for (int i = 0; i < pathItems.size(); i++) {
                            PathItem item = pathItems.get(i);
                            if (item.preViewPointName.equals(prePoint)) {
                                targetPosition = i;
                                break;
                            }
                        }
                        if (targetPosition != -1) {
                            pathItems.remove(targetPosition);
                        }
                        // A copy of the pointList entry, so each path keeps its own speed and time.
                        PathItem point = new PathItem();
                        point.preViewPointId = mChoosedPathItem.preViewPointId;
                        point.preViewPointName = prePoint;
                        // Speed and time are stored as the typed text, which is what the save
                        // handler later joins into the device string.
                        point.speed = mPathSpeedEt.getText().toString();
                        point.time = mPathTimeEt.getText().toString();
                        pathItems.add(point);
                        pathListAdapter.setDatas(pathItems, -101);
                    }
                }
                break;
            case R.id.iv_path_add_point:
                mAddPrePointScrollView.setVisibility(View.VISIBLE);
                pointRecycView.setVisibility(View.GONE);
                break;
            case R.id.path_speed_close:
                // Resets the field to "0" and puts the cursor after it. The OK range check rejects
                // 0, so a real value must be typed.
                mPathSpeedEt.setText("0");
                mPathSpeedEt.setSelection(1);
                break;
            case R.id.path_time_close:
                mPathTimeEt.setText("0");
                mPathTimeEt.setSelection(1);
                break;
            case R.id.iv_path_delete:
                showSingleTitleDialog("确定删除该路径下所有预置点吗？");
                break;
        }
    }

    /**
     * True only when a device is chosen, SipInfoManager finds it by sipid and that entry's status
     * equals 1.
     */
    private boolean isOnline() {
        SipInfo currentDeviceSipinfo = InspectorFragment.chooseDevice;
        if (currentDeviceSipinfo != null) {
            SipInfo sipInfo = SipInfoManager.getDeviceBySipid(currentDeviceSipinfo.sipid);
            if (sipInfo != null) {
                if (sipInfo.status == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showSingleTitleDialog(String content) {
        new SingleSmallTitleDialog(getActivity(), R.style.dialog, content, new SingleSmallTitleDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // On confirm, the device is asked to remove the shown path and the local entry
                // becomes empty. Either way the dialog is closed.
                if (confirm) {
                    //删除当前路径
                    SipInfo chooseDevice2 = InspectorFragment.chooseDevice;
                    String pathId1 = mChoosePathTv.getText().toString();
                    String pathNo = pathId1.substring(pathId1.length() - 1);
                    // Sent numbered from 0; the local entry is then reset to an empty list under
                    // the same name.
                    EncodeControl.sendP2PMsg(chooseDevice2, "remove ptz path", String.valueOf(Integer.parseInt(pathNo) - 1));
                    // Rebuilds the 1-based map key from the same digit that was sent reduced by
                    // one, so "路径4" sends "3" and clears "路径4".
                    String pathNam1 = "路径" + pathNo;
                    paths.remove(pathNam1);
                    paths.put(pathNam1, new ArrayList<PathItem>());
                    if (pathListAdapter != null) {
                        //设置给路径适配器
                        pathListAdapter.setDatas(new ArrayList<PathItem>(), -101);
                    }
                    MyLogger.hLog().i("confirm:" + confirm);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MyLogger.hLog().i("confirm:" + confirm);
                }
            }
        }).setPositiveButton("确认").show();
    }
}
