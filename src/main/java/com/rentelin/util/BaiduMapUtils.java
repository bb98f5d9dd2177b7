package com.rentelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.quality.supervise.R;
import com.rentelin.activity.AreaSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws plain and alarm markers and work-area polygons on one BaiduMap. It keeps the last lists
 * drawn so onSelectResult can redraw them.
 */
public class BaiduMapUtils {
    private BaiduMap bmap;
    private List<LatLng> plist;
    private List<LatLng> wplist;
    public List<LatLng> wlist;
    public List<LatLng> selectwlist;//工作区位置
    public List<List<LatLng>> awlist;//工作区列表
    private Context context;
    private LatLng center_point;

    public BaiduMapUtils(Context context,BaiduMap bmap) {
        this.bmap=bmap;
        this.context = context;
    }

    public void init(LatLng center_point){
        this.center_point = center_point;
        bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(center_point));//设置地图中心
        MapStatus.Builder builder = new MapStatus.Builder();
        bmap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        //禁用倾斜
        UiSettings m = bmap.getUiSettings();
        m.setOverlookingGesturesEnabled(false);

    }
    public void enableWorkAreaSelect(boolean state){
        if (state) {
            bmap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

                /**
                 * 地图单击事件回调函数
                 *
                 * @param point 点击的地理坐标
                 */
                @Override
                public void onMapClick(LatLng point) {
                    // Holds the work area that contains the tapped point, or null. judgeLatOwer
                    // walks awlist, so drawWrokAreas must have been given a non-null list before
                    // taps arrive.
                    selectwlist = judgeLatOwer(point);

                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 */
                @Override
                public void onMapPoiClick(MapPoi mapPoi) {

                }
            });
        }else {
            bmap.setOnMapClickListener(null);
        }
    }

    public void drawPoint(List<LatLng> plist,BitmapDescriptor bitmap) {
        // A null or empty list draws nothing.
        if (plist == null||plist.size() == 0)return;
        List<OverlayOptions> mlist = new ArrayList<>();
        for (LatLng latLng : plist) {
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap)
                    .draggable(false);

            //在地图上添加Marker，并显示
            mlist.add(options);
        }
        bmap.addOverlays(mlist);

    }
    public void drawAlarmPoint(List<LatLng> wplist) {
        // Stored before drawing, even when null, so onSelectResult can redraw it.
        this.wplist = wplist;
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.locate_red);
        drawPoint(wplist,bitmap);
    }

    public void drawPoint(List<LatLng> plist) {
        this.plist = plist;
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.locate_green);
        drawPoint(plist,bitmap);
    }

    public void drawDraggablePoint(List<LatLng> plist) {
        //构建Marker图标
        List<OverlayOptions> mlist = new ArrayList<>();
        // One layout view is reused: its label is set to the 1-based position and then rendered
        // into a new bitmap for each marker. Because indexOf finds the first match, repeated
        // coordinates get the same number.
        View v = View2BitmapUtil.createViewFromLayout(context, R.layout.item_mark);
        for (LatLng latLng : plist) {
            TextView tv_hint = (TextView) v.findViewById(R.id.tv_hint);
            tv_hint.setText(""+(plist.indexOf(latLng)+1));
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromBitmap(View2BitmapUtil.getBitmap(context,v));

            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap)
                    .draggable(true);

            mlist.add(option);

        }
        bmap.addOverlays(mlist);

    }

    public void drawWrokArea(List<LatLng> plist) {
        // Fewer than three points cannot form a polygon, so nothing is drawn and wlist keeps its
        // old value. A null list throws here.
        if (plist.size() < 3) return;
        this.wlist = plist;
        // ARGB fill is yellow at alpha 0xAA (about 67%), with a 3 px dark grey border.
        OverlayOptions ooPolygon = new PolygonOptions().points(plist)
                .fillColor(0xAAFFFF00).stroke(new Stroke(3, 0xFF444444));
        //在地图上添加多边形Option，用于显示
        bmap.addOverlay(ooPolygon);
    }
    public void drawWrokAreas(List<List<LatLng>> awlist) {
        // Stored even when null or empty; later map taps iterate this list.
        this.awlist = awlist;
        if (awlist==null||awlist.size()==0)return;
        for (List<LatLng> wlist:awlist){
            drawWrokArea(wlist);
        }
    }

    public void selectWorkArea(Activity activity,int rquestCode,int resultCode) {
        Intent intent = new Intent(activity, AreaSelectActivity.class);
        intent.putExtra("center_point", center_point);
        // The cast needs wlist to be an ArrayList or null; any other List type throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("wlist", (ArrayList<? extends Parcelable>) wlist);
        intent.putExtra("resultCode",resultCode);
        activity.startActivityForResult(intent,rquestCode);
    }

    private List<LatLng> judgeLatOwer(LatLng point){
        // When areas overlap, the first polygon in the list that contains the point wins.
        for (List<LatLng> wlist:awlist){
            if (SpatialRelationUtil.isPolygonContainsPoint(wlist,point)){
                return wlist;
            }
        }
        return null;
    }

    public LatLng getNearMark(LatLng position,List<LatLng> wplist) {
        double dis = Double.MAX_VALUE;
        LatLng nearposition=null;
        for (LatLng point:wplist) {
            // On equal distance, the later point replaces the earlier one. An empty list returns
            // null.
            if (DistanceUtil.getDistance(position, point)<=dis){
                dis = DistanceUtil.getDistance(position, point);
                nearposition=point;
            }
        }
        return nearposition;
    }

    public void onSelectResult(List<LatLng> wlist){
        this.wlist=wlist;
        // clear() removes every overlay, and only the stored points, alarm points and this one
        // work area are drawn again.
        bmap.clear();
        drawPoint(this.plist);
        drawAlarmPoint(this.wplist);
        drawWrokArea(this.wlist);
    }
}
