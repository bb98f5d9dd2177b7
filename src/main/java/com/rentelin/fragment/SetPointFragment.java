/*
 * Shows a fixed list of sixteen camera preset slots and turns button taps on each row into P2P
 * commands to the device currently chosen in InspectorFragment. onCreateView fills the slot list
 * before it builds the RecyclerView, so the list is complete when it reaches the adapter. onResume
 * asks the device for its preset state, and setPresetList takes a reply string, marks which slots
 * hold data and hands the list to the adapter again. Both the click handler and setPresetList
 * change hasData on the slot objects in place and then refresh the adapter.
 */
package com.rentelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quality.supervise.R;
import com.rentelin.adapter.BaseAdapter;
import com.rentelin.adapter.PrePointListAdapter;
import com.rentelin.domain.PreViewPoint;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.EncodeControl;
import com.rentelin.util.MyLogger;

import java.util.ArrayList;

/**
 * description:编辑预置点Fragment
 */

public class SetPointFragment extends Fragment {
    private RecyclerView          mPointRv;
    private            PrePointListAdapter      prePointListAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_point,null);
        // initData must run first so the list already holds all sixteen slots when initView passes
        // it to the adapter.
        initData();
        initView(view);
        return view;
    }

    private ArrayList<PreViewPoint> preViewPoints=new ArrayList<>();
    private void initData() {
        // The field outlives the view, so clearing first keeps the list at sixteen entries when
        // onCreateView runs again; ids run 1 to 16 and each name carries the same number.
        preViewPoints.clear();
        for(int i=1;i<=16;i++){
            PreViewPoint preViewPoint=new PreViewPoint();
            preViewPoint.preViewPointName="预置点"+i;
            preViewPoint.preViewPointId=i;
            preViewPoints.add(preViewPoint);
        }
    }

    private SipInfo chooseDevice;
    @Override
    public void onResume() {
        super.onResume();
        // The selection is re-read from InspectorFragment on every resume, and the preset-state
        // request goes to that device.
        chooseDevice = InspectorFragment.chooseDevice;
        EncodeControl.sendP2PMsg(chooseDevice,"get ptz preset");
    }
    private void initView(View view) {
        mPointRv= (RecyclerView) view.findViewById(R.id.recycler_view);
        mPointRv.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        mPointRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty list; setDatas below fills it.
        prePointListAdapter = new PrePointListAdapter(getActivity(),new ArrayList<>());
        prePointListAdapter.setOnItemClickListener(mItemClickListener);
        mPointRv.setAdapter(prePointListAdapter);
        prePointListAdapter.setDatas(preViewPoints,-101);

    }
    private BaseAdapter.OnItemClickListener mItemClickListener =new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
            PreViewPoint preViewPoint = prePointListAdapter.getDataByPosition(position);
            // The selection is read again at click time rather than reusing the value cached in
            // onResume.
            chooseDevice = InspectorFragment.chooseDevice;
            MyLogger.hLog().i("chooseDevice:"+chooseDevice);
            MyLogger.hLog().i("position:"+position);
            switch (view.getId()) {
                case R.id.iv_use_pre_point:
                    // Recall sends the slot id as text, e.g. the third row sends "3", and passes
                    // the row position to setCallPosition.
                    EncodeControl.sendP2PMsg(chooseDevice,"set ptz set",preViewPoint.preViewPointId+"");
                    if(prePointListAdapter!=null) prePointListAdapter.setCallPosition(position);
                    break;
                case R.id.iv_delete_pre_point:
                    // The delete button toggles: a slot with data is marked empty and a remove
                    // command sent, an empty slot is marked filled and an add command sent; the
                    // local flag changes before the command goes out, without waiting for a reply.
                    if(preViewPoint.hasData){
                        preViewPoint.hasData=false;
                        prePointListAdapter.notifyDataSetChanged();
                        MyLogger.hLog().i("iv_delete_pre_point:false");
                        EncodeControl.sendP2PMsg(chooseDevice,"set ptz remove",preViewPoint.preViewPointId+"");
                    }else{
                        preViewPoint.hasData=true;
                        prePointListAdapter.notifyDataSetChanged();
                        EncodeControl.sendP2PMsg(chooseDevice,"set ptz add",preViewPoint.preViewPointId+"");
                        MyLogger.hLog().i("iv_delete_pre_point:true");
                    }
                    break;
                case R.id.iv_set_pre_point:
                    // Setting always sends add and marks the slot filled, whether or not it
                    // already held data.
                    EncodeControl.sendP2PMsg(chooseDevice,"set ptz add",preViewPoint.preViewPointId+"");
                    preViewPoint.hasData=true;
                    if(prePointListAdapter!=null) prePointListAdapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    /**
     * 通过 2222_0100 状态码更新预置点界面
     * @param presetList  1为有效 0为无效  左边为1-016
     */
    public void setPresetList(String presetList) {
        MyLogger.hLog().i("presetList:"+presetList);
        // Part i of the split maps to slot i+1, and the string must have at least sixteen parts or
        // split[i] throws ArrayIndexOutOfBoundsException; e.g. "1_0_1_…" marks slots 1 and 3
        // filled and slot 2 empty, and any part other than exactly "1" counts as empty.
        String[] split = presetList.split("_");

        for(int i=0;i<preViewPoints.size();i++){
            PreViewPoint preViewPoint = preViewPoints.get(i);
            if (split[i].equals("1")) {
                preViewPoint.hasData=true;
            }else{
                preViewPoint.hasData=false;
            }
        }
        // The null check covers a call before onCreateView has built the adapter; the flags on the
        // list are still updated then.
        if(prePointListAdapter!=null) prePointListAdapter.setDatas(preViewPoints,-101);
    }

}
