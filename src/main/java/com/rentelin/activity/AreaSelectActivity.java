/*
 * Lets the user draw a fence area on a Baidu map and returns its vertices to the caller. A long
 * press adds a vertex and dragging a marker moves one. In remove mode, tapping a marker deletes
 * the nearest vertex, and a button clears them all. All vertices live in wlist. Every change calls
 * drawArea, which clears the map and redraws the markers and area from that list. The starting
 * centre and any existing vertices come from intent extras, and confirming sends the list back as
 * the activity result.
 */
package com.rentelin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.quality.supervise.R;
import com.rentelin.base.BaseActivity;
import com.rentelin.util.BaiduMapUtils;
import com.rentelin.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     description :框选点绘制区域类
 * </pre>
 */
public class AreaSelectActivity extends BaseActivity{
    private MapView bmapView;
    private TextView tv_left,tv_title,tv_right;
    private ImageView iv_left;
    private Button bt_sure,bt_remove,bt_removeAll;
    private BaiduMapUtils bUtils;
    private Context context;
    private BaiduMap bmap;
    /**
     * Toggled by bt_remove and read only by the marker click listener, so taps delete vertices
     * only while it is true.
     */
    private boolean isRemoveMode = false;
    /**
     * Ordered fence vertices. Drags put a moved point back at its old index, so the order of the
     * other vertices is kept.
     */
    private List<LatLng> wlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_areaselect);
        context = this;
        initView();
        initMap();
        // Called after initMap, so the map and its utilities already exist when the view's
        // lifecycle starts. onResume, onPause and onDestroy forward to the MapView the same way.
        bmapView.onCreate(context,null);
        bindClickListener();
        getLifecycle();
    }
    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bmapView.onDestroy();
    }
    private void initView(){
        bmapView = (MapView) findViewById(R.id.bmapView);
        tv_left=(TextView) findViewById(R.id.tv_left);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_right=(TextView) findViewById(R.id.tv_right);
        iv_left=(ImageView) findViewById(R.id.iv_left);
        bt_sure=(Button) findViewById(R.id.bt_sure);
        bt_remove=(Button) findViewById(R.id.bt_remove);
        bt_removeAll=(Button) findViewById(R.id.bt_removeAll);

        tv_left.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        bt_sure.setVisibility(View.VISIBLE);
        tv_title.setText("规划围栏范围");
    }
    private void bindClickListener(){
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                    // The result code comes from the caller's "resultCode" extra. Its -1 default
                    // equals Activity.RESULT_OK.
                    case R.id.bt_sure:
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("wlist", (ArrayList<LatLng>) wlist);
                        setResult(getIntent().getIntExtra("resultCode",-1),intent);
                        finish();
                        break;
                    case R.id.bt_remove:
                        if (isRemoveMode){
                            bt_remove.setText("删除");
                            isRemoveMode = false;
                        }else{
                            bt_remove.setText("退出删除模式");
                            isRemoveMode = true;
                        }
                        break;
                    // Redrawing an empty list leaves the map with no markers or area.
                    case R.id.bt_removeAll:
                        wlist.clear();
                        drawArea();
                        break;
                    default:
                        break;
                }
            }
        };
        iv_left.setOnClickListener(onClickListener);
        bt_sure.setOnClickListener(onClickListener);
        bt_remove.setOnClickListener(onClickListener);
        bt_removeAll.setOnClickListener(onClickListener);

        bmap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                wlist.add(latLng);
                drawArea();
                MyLogger.swfLog().d("wlist="+wlist.size());
            }
        });
        // Drag start finds the stored vertex nearest the marker, keeps its index in pos and
        // removes it. Drag end inserts the marker's new position at that same index. For [A, B,
        // C], dragging B gives pos 1 and [A, C], then ends as [A, B', C]. The map is redrawn only
        // at drag end.
        bmap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            int pos;
            @Override
            public void onMarkerDrag(Marker marker) {
            }
            @Override
            public void onMarkerDragEnd(Marker marker) {
                wlist.add(pos,marker.getPosition());
                drawArea();
                MyLogger.swfLog().d("wlist="+wlist.size());
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                pos = wlist.indexOf(bUtils.getNearMark(marker.getPosition(),wlist));
                wlist.remove(pos);
                MyLogger.swfLog().d("wlist="+wlist.size());
            }
        });

        // In remove mode the vertex nearest the tapped marker is removed and the map redrawn;
        // otherwise the tap changes nothing.
        bmap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (isRemoveMode){
                    LatLng nearMark = bUtils.getNearMark(marker.getPosition(),wlist);
                    wlist.remove(nearMark);
                    drawArea();
                }
                return false;
            }
        });
    }
    /**
     * Must run before bindClickListener, which attaches listeners to bmap and uses bUtils. With no
     * "wlist" extra an empty list is used, so later add, remove and clear calls have a list to
     * work on.
     */
    private void initMap(){
        bmap = bmapView.getMap();
        bUtils = new BaiduMapUtils(context,bmap);
        LatLng center = getIntent().getParcelableExtra("center_point");
        bUtils.init(center);
        wlist = (List<LatLng>) getIntent().getSerializableExtra("wlist");
        if (wlist == null) wlist = new ArrayList<>();
        drawArea();
    }
    /**
     * Clearing first removes every overlay, so what is shown always matches wlist exactly after
     * each edit.
     */
    private void drawArea(){
        bmap.clear();
        bUtils.drawDraggablePoint(wlist);
        bUtils.drawWrokArea(wlist);
    }
}
