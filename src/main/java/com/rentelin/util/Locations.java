/*
 * Keeps the latest map position of each device, keyed by SIP id, plus optional playback tracks.
 * init loads every device's location over HTTP and converts the GPS coordinates to map
 * coordinates, keeping per-device state from any previous entry. Only after a successful load does
 * it set the ready flag and start a 5-second timer. That timer marks a device inactive after three
 * minutes without an update and broadcasts the change. onReceiveLocationonReceiveLocation applies
 * live fixes only once the flag is set, and getHisLocations smooths a registered track for
 * playback.
 */
package com.rentelin.util;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.rentelin.domain.SipInfo;
import com.rentelin.domain.SipInfoLocation;
import com.rentelin.http.HttpGetAllDeviceLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Locations {
//    记录经纬度
    private static final double MIN_DISTANCE = 5;
    /**
     * 3 * 60 * 1000 = 180000 ms. An active device whose last fix is older than this is marked
     * inactive by the timer started in init.
     */
    private static final int EXPIRE_TIME = 3 * 60 * 1000;
    /**
     * Set only after a successful device load. Live fixes are rejected while it is false.
     */
    private static boolean init;
    /**
     * Current position per SIP id. getLocations hands out this live map itself, so entries change
     * under readers as fixes arrive.
     */
    private static ConcurrentHashMap<String, SipInfoLocation> id_location = new ConcurrentHashMap<String, SipInfoLocation>();
    /**
     * Playback tracks registered through addHisLocations. Live fixes for a registered id are
     * appended to the same list.
     */
    private static ConcurrentHashMap<String, ArrayList<LatLng>> id_his_locations = new ConcurrentHashMap<String, ArrayList<LatLng>>();

    /**
     * Approximate inverse of gps2gd. It converts the input as if it were GPS, measures the shift
     * that conversion adds, and subtracts it. For example, if (30.000, 120.000) converts to
     * (30.002, 120.005), the result is (29.998, 119.995).
     */
    public static LatLng gd2Gps(LatLng ggPoint) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        LatLng sourceLatLng = converter.coord(ggPoint).convert();
        double x = ggPoint.latitude * 2 - sourceLatLng.latitude;
        double y = ggPoint.longitude * 2 - sourceLatLng.longitude;
        LatLng res = new LatLng(x, y);
        return res;
    }

    public static LatLng gps2gd(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(latLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    private static Timer timer;

    public static void init(final Context context) {
        init = false;
        // Prefixing "" turns platformId into a string whatever its declared type.
        String platformId = "" + SipInfoManager.getMyself().platformId;
        HttpGetAllDeviceLocation msg = new HttpGetAllDeviceLocation(platformId);
        OkHttpUtil.post(msg, new OkHttpUtil.HttpCallback() {
            @Override
            public void onResponse(String json) {
                super.onResponse(json);
                ArrayList<SipInfoLocation> sipInfoLocations = JsonUtil.parseJsonDevicesLocations(json);
                ConcurrentHashMap<String, SipInfoLocation> temp = new ConcurrentHashMap<String, SipInfoLocation>();
                for (int i = 0; i < sipInfoLocations.size(); i++) {
                    SipInfoLocation location = sipInfoLocations.get(i);
                    // Server coordinates are treated as GPS and converted before storing, the same
                    // way live fixes are.
                    LatLng latLng = gps2gd(location.latitude, location.longitude);
                    location.latitude = latLng.latitude;
                    location.longitude = latLng.longitude;
                    // Coordinates come fresh from the server, but activity, timestamp, date fields
                    // and mode flags carry over from the previous entry for the same SIP id. This
                    // way a reload does not reset expiry or playback state.
                    SipInfoLocation old = id_location.get(location.sip);
                    if (old != null) {
                        location.active = old.active;
                        location.createtime = old.createtime;
                        location.day = old.day;
                        location.isHisMode = old.isHisMode;
                        location.isOnlyHis = old.isOnlyHis;
                        location.month = old.month;
                        location.year = old.year;
                    }
                    temp.put(location.sip, location);
                }
                // The new map is built aside and then copied in, so devices missing from the
                // response lose their entries.
                id_location.clear();
                id_location.putAll(temp);
                CopyOnWriteArrayList<SipInfo> allDevices = SipInfoManager.getAllDevices();
                long time = System.currentTimeMillis();
                // Every known device gets an entry even without a server location, built from its
                // SIP id, two zeros and the current time. Without that entry, its first live fix
                // would be dropped as an unknown id.
                for (SipInfo s : allDevices) {
                    SipInfoLocation old = id_location.get(s.sipid);
                    if (old == null)
                        id_location.put(s.sipid, new SipInfoLocation(s.sipid, 0, 0, time));
                }
            }

            @Override
            public void onUpdateUi(boolean success, String info) {
                if (success) {
                    // The timer is created once and reused across repeated init calls. Only
                    // destory clears it.
                    if (timer == null) {
                        timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                long time = System.currentTimeMillis();
                                for (Map.Entry<String, SipInfoLocation> entry : id_location.entrySet()) {
                                    SipInfoLocation val = entry.getValue();
                                    // Only active entries can expire, so each device broadcasts at
                                    // most once per period of activity. A later fix sets it active
                                    // again.
                                    if (val.active) {
                                        if (time - val.createtime > EXPIRE_TIME) {
                                            val.active = false;
                                            Intent intent = new Intent();
                                            intent.setAction("action_location_update");
                                            intent.putExtra("sipId", val.sip);
                                            context.sendBroadcast(intent);
                                        }
                                    }
                                }
                            }
                        };

                        // Checks start immediately and repeat every 5000 ms, so an idle device
                        // expires between 180 and 185 seconds after its last fix.
                        timer.schedule(task, 0, 5000);//每5秒检查一次， 这样3分钟没刷新，就会去除显示
                    }
                    // Set only on success. After a failed load, live fixes keep being rejected
                    // until init runs again.
                    init = true;
                }
            }
        });
    }

    public static void destory() {
        init = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Registered playback tracks in id_his_locations survive this call.
        id_location.clear();
    }

    public static ConcurrentHashMap<String, SipInfoLocation> getLocations() {
        return id_location;
    }

    public static boolean onReceiveLocationonReceiveLocation(String sip, double lat, double lng) {
        if (!init)
            return false;
        // A value below 1.0 is treated as no fix. This also rejects any position with a negative
        // latitude or longitude.
        if (lat < 1.0d || lng < 1.00) {
            return false;
        }
        final long time = System.currentTimeMillis();
        SipInfoLocation location = id_location.get(sip);
        // Only devices loaded by init are tracked. Fixes for any other SIP id are dropped.
        if (location == null)
            return false;
        LatLng latLng = gps2gd(lat, lng);

        // 位移太小时不更新
        if (location.active) {
            // The distance check applies only to active devices, so the first fix after loading or
            // expiry is always stored. With MIN_DISTANCE 5, a move of 4.9 returns false and
            // changes nothing.
            LatLng cur = new LatLng(location.latitude, location.longitude);
            double dis = AMapUtils.calculateLineDistance(cur, latLng);
            if (dis < MIN_DISTANCE)
                return false;
        }

        location.createtime = time;
        location.active = true;
        location.latitude = latLng.latitude;
        location.longitude = latLng.longitude;

        // A fix is added to history only when a track was registered for this id. Otherwise only
        // the current position moves.
        ArrayList<LatLng> hisLocations = id_his_locations.get(sip);
        if (hisLocations != null)
            hisLocations.add(latLng);
        return true;
    }

    public static SipInfoLocation getLocation(String sipId) {
        return id_location.get(sipId);
    }

    /**
     * Smooths a track by examining each triple of kept points and the angle at the middle one,
     * found with the law of cosines from the three side lengths. Below 30 degrees the middle point
     * is removed. Below 60 it is replaced by the midpoint of its neighbours, below 90 by the
     * centroid of all three, and at 90 or more it stays. Points with a coordinate under 1.0 are
     * skipped entirely.
     */
    private static ArrayList<LatLng> analyzeLocations(ArrayList<LatLng> latLngs) {
        ArrayList<LatLng> temp = new ArrayList<LatLng>();
        int i = 0;
        for (int j = 0; j < latLngs.size(); ++j) {
            LatLng item = latLngs.get(j);
            if (!(item.latitude < 1.00d) && !(item.longitude < 1.00)) {
                ++i;
                temp.add(item);
                // i counts kept points, so the last three sit at indexes i-3, i-2 and i-1; with i
                // = 3 they are indexes 0, 1 and 2. Removing the middle point decrements i, so the
                // next triple reuses the earlier survivor.
                if (i > 2) {
                    int midle = i - 2;
                    LatLng nodeLast = temp.get(i - 3);
                    LatLng nodeMidle = temp.get(midle);
                    LatLng nodeCur = item;
                    double length1 = AMapUtils.calculateLineDistance(nodeLast, nodeMidle);//(LA)长度
                    double length2 = AMapUtils.calculateLineDistance(nodeMidle, nodeCur);//(AB)长度
                    double length3 = AMapUtils.calculateLineDistance(nodeLast, nodeCur);//(LB)长度

                    // If two consecutive points coincide, this division yields NaN. Every angle
                    // test is then false and the middle point is kept.
                    double cosVal = (length1 * length1 + length2 * length2 - length3 * length3) / (2 * length1 * length2);
                    double radian = Math.acos(cosVal);
                    double degree = Math.toDegrees(radian);

                    if (degree < 30) {
                        temp.remove(midle);
                        --i;
                    } else if (degree < 60) {
                        double lat = (nodeLast.latitude + nodeCur.latitude) / 2;
                        double lng = (nodeLast.longitude + nodeCur.longitude) / 2;
                        LatLng closePoint = new LatLng(lat, lng);
                        temp.set(midle, closePoint);
                    } else if (degree < 90) {
                        double lat = (nodeLast.latitude + nodeMidle.latitude + nodeCur.latitude) / 3;
                        double lng = (nodeLast.longitude + nodeMidle.longitude + nodeCur.longitude) / 3;
                        LatLng closePoint = new LatLng(lat, lng);
                        temp.set(midle, closePoint);
                    }
                }
            }
        }

        return temp;
    }


    /**
     * The list is stored by reference and later live fixes append to it. A null list leaves any
     * earlier track in place.
     */
    public static void addHisLocations(String sipId, ArrayList<LatLng> latLngs) {
        if (latLngs != null) {
            id_his_locations.put(sipId, latLngs);
        }
    }

    /**
     * Takes every current entry out of history mode and leaves its other fields unchanged.
     */
    public static void resetType() {
        Iterator<ConcurrentHashMap.Entry<String, SipInfoLocation>> entryIterator = id_location.entrySet().iterator();
        while (entryIterator.hasNext()) {
            ConcurrentHashMap.Entry<String, SipInfoLocation> item = entryIterator.next();
            item.getValue().isHisMode = false;
        }
    }

    /**
     * 根据sip 获取回放的点
     */
    public static ArrayList<LatLng> getHisLocations(String sipId) {
        // The smoothed result is a new list, and the registered track is not modified. null comes
        // back when no track is registered or two or fewer points survive smoothing.
        ArrayList<LatLng> hisLatLng = id_his_locations.get(sipId);
        if (hisLatLng != null) {
            hisLatLng = analyzeLocations(hisLatLng);
            if (hisLatLng != null && hisLatLng.size() > 2) {
                return hisLatLng;
            }
        }
        return null;
    }
}
