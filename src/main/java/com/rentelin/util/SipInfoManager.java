/*
 * Keeps a process-wide static cache of SIP entries, split by dev_type into devices (type 2) and
 * users (every other type), with a separate online list for each. init or the single-entry add
 * methods fill the master list and the two category lists, and the status-update methods move
 * entries into and out of the online lists. The getters return copied lists, except
 * getAllSipInfos, which returns the live master list. After init the category lists hold the same
 * SipInfo objects as the master list, so a status change made through one list shows in the
 * others. Only clearAllDevices is synchronized; the other methods iterate over copy-on-write
 * snapshots.
 */
package com.rentelin.util;

import android.text.TextUtils;

import com.rentelin.domain.SipInfo;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SipInfoManager {

    /**
     * Master list of every known entry; init swaps in the caller's list itself rather than a copy.
     */
    private static volatile CopyOnWriteArrayList<SipInfo> allSipInfos = new CopyOnWriteArrayList<SipInfo>();
    // 所有设备
    private static volatile CopyOnWriteArrayList<SipInfo> allDevices = new CopyOnWriteArrayList<SipInfo>();
    // 所有用户
    private static volatile CopyOnWriteArrayList<SipInfo> allUsers = new CopyOnWriteArrayList<SipInfo>();
    // 在线设备
    private static volatile CopyOnWriteArrayList<SipInfo> onlineDevices = new CopyOnWriteArrayList<SipInfo>();
    // 在线用户
    private static volatile CopyOnWriteArrayList<SipInfo> onlineUsers = new CopyOnWriteArrayList<SipInfo>();

    /**
     * Empties the lists in place, which also empties the list that was handed to init;
     * SipManager.me and SipManager.server are left as they are.
     */
    public static void reset() {
        allSipInfos.clear();
        allDevices.clear();
        allUsers.clear();
        onlineDevices.clear();
        onlineUsers.clear();
    }

    /**
     * Keeps every entry but sets its status to 0, so later lookups still find it, reported as
     * offline.
     */
    public static void resetOnline(){
        for (SipInfo sipInfo: allSipInfos){
            sipInfo.status = 0;
        }
        for (SipInfo sipInfo: allDevices){
            sipInfo.status = 0;
        }
        for (SipInfo sipInfo: allUsers){
            sipInfo.status = 0;
        }
        onlineDevices.clear();
        onlineUsers.clear();
    }

    public static CopyOnWriteArrayList<SipInfo> getAllSipInfos() {
        return allSipInfos;
    }

    /**
     * The caller's list is held directly and both category lists are rebuilt from it; a dev_type
     * that is not numeric makes Integer.parseInt throw NumberFormatException part way through,
     * leaving allDevices partly rebuilt and allUsers unchanged.
     */
    public static void init(CopyOnWriteArrayList<SipInfo> sipinfos) {
        allSipInfos = sipinfos;
        findAllDevices();
        findAllUser();
    }

    public static SipInfo getMyself() {
        return SipManager.me;
    }

    public static SipInfo getServerInfo() {
        return SipManager.server;
    }

    public static void findAllDevices() {
        allDevices.clear();
        for (SipInfo si : allSipInfos) {
            // Type 2 marks a device, and findAllUser applies the opposite test, so each entry
            // lands in exactly one of the two lists.
            if (Integer.parseInt(si.dev_type) == 2) {
                allDevices.add(si);
            }
        }
    }

    public static void findAllUser() {
        allUsers.clear();
        for (SipInfo si : allSipInfos) {
            if (Integer.parseInt(si.dev_type) != 2) {
                allUsers.add(si);
            }
        }
    }

    public static CopyOnWriteArrayList<SipInfo> getAllDevices() {
        // The list is new but the SipInfo objects are shared, so edits to an element affect the
        // cache.
        return new CopyOnWriteArrayList<SipInfo>(allDevices);
    }

    /**
     * Returns the status of the first device with this sipid, or -1 when there is none, which
     * keeps "unknown" apart from offline (0); a null sipid throws NullPointerException on equals.
     */
    public static int deviceOnline(String sipid) {
        int online = -1;
        for (SipInfo si : allDevices) {
            if (sipid.equals(si.sipid)) {
                online = si.status;
                break;
            }
        }
        return online;
    }

    public static CopyOnWriteArrayList<SipInfo> getAllUsers() {
        return new CopyOnWriteArrayList<SipInfo>(allUsers);
    }

    /**
     * 根据组织ID获取该组织的所有设备
     */
    public static CopyOnWriteArrayList<SipInfo> getAllDevices(int deptid) {
        CopyOnWriteArrayList<SipInfo> sis = new CopyOnWriteArrayList<SipInfo>();
        // Any id of zero or below yields an empty list without scanning.
        if (deptid <= 0)
            return sis;
        for (SipInfo si : allDevices) {
            if (deptid == si.dept_id) {
                sis.add(si);
            }
        }
        return new CopyOnWriteArrayList<SipInfo>(sis);
    }

    public static CopyOnWriteArrayList<SipInfo> getOfflineDevices(int deptid) {
        CopyOnWriteArrayList<SipInfo> sis = new CopyOnWriteArrayList<SipInfo>();
        if (deptid <= 0)
            return sis;
        for (SipInfo si : allDevices) {
            // Offline here means getStatus() returns exactly 0.
            if (deptid == si.dept_id && si.getStatus() == 0) {
                sis.add(si);
            }
        }
        return new CopyOnWriteArrayList<SipInfo>(sis);
    }

    public static CopyOnWriteArrayList<SipInfo> getAllUsers(int deptid) {
        CopyOnWriteArrayList<SipInfo> sis = new CopyOnWriteArrayList<SipInfo>();
        if (deptid <= 0)
            return sis;
        for (SipInfo si : allUsers) {
            if (deptid == si.dept_id) {
                sis.add(si);
            }
        }
        return new CopyOnWriteArrayList<SipInfo>(sis);
    }

    public static SipInfo getDeviceBySipid(String sipId) {
        SipInfo deviceInfo = null;
        if (sipId == null)
            return null;
        // The loop has no break, so when several devices share a sipid the last match is returned;
        // the other indexed lookups below behave the same way.
        int count = allDevices.size();
        if (count > 0)
            for (int i = 0; i < count; i++)
                if (sipId.equals(allDevices.get(i).sipid))
                    deviceInfo = allDevices.get(i);
        return deviceInfo;
    }

    public static SipInfo getDeviceByDevid(String devId) {
        SipInfo deviceInfo = null;
        if (devId == null)
            return null;
        int count = allDevices.size();
        if (count > 0)
            for (int i = 0; i < count; i++)
                if (devId.equals(allDevices.get(i).dev_id))
                    deviceInfo = allDevices.get(i);
        return deviceInfo;
    }

    /**
     * Removes the device from the online list and from allDevices but not from allSipInfos, so
     * getSipInfoById can still find it. Only the last matching index is removed from each list.
     * The allDevices entry is returned when one exists, otherwise the online entry, otherwise
     * null.
     */
    public static SipInfo deleteDeviceByDevid(String devId) {
        SipInfo deviceInfo = null;
        if (devId == null)
            return null;
        int need_delete_onIndex = -1;//onlineDevices
        int count = onlineDevices.size();
        if (count > 0)
            for (int i = 0; i < count; i++) {
                if (devId.equals(onlineDevices.get(i).dev_id)){
                    deviceInfo = onlineDevices.get(i);
                    need_delete_onIndex = i;
                }
            }
        if(need_delete_onIndex!=-1){
            onlineDevices.remove(need_delete_onIndex);
        }
        int need_delete_Index = -1;
        int counts = allDevices.size();
        if (counts > 0)
            for (int i = 0; i < counts; i++) {
                if (devId.equals(allDevices.get(i).dev_id)){
                    deviceInfo = allDevices.get(i);
                    need_delete_Index = i;
                }
            }
        if(need_delete_Index!=-1){
            allDevices.remove(need_delete_Index);
        }
        return deviceInfo;
    }

    public static SipInfo getOnlineDevice(String sipId) {
        SipInfo deviceInfo = null;
        if (sipId == null)
            return null;
        int count = onlineDevices.size();
        if (count > 0)
            for (int i = 0; i < count; i++)
                if (sipId.equals(onlineDevices.get(i).sipid))
                    deviceInfo = onlineDevices.get(i);
        return deviceInfo;

    }

    public static SipInfo getSipInfoById(String sipId) {
        SipInfo deviceInfo = null;
        if (sipId == null)
            return null;
        int count = allSipInfos.size();
        if (count > 0)
            for (int i = 0; i < count; i++)
                if (sipId.equals(allSipInfos.get(i).sipid))
                    deviceInfo = allSipInfos.get(i);
        return deviceInfo;
    }

    public static SipInfo getSipInfoByName(String devName) {
        SipInfo ci = null;
        if (devName == null)
            return null;
        int count = allSipInfos.size();
        if (count > 0)
            for (int i = 0; i < count; i++)
                if (devName.equals(allSipInfos.get(i).dev_name))
                    ci = allSipInfos.get(i);
        return ci;
    }

    /**
     * 根据设备编号返回设备
     *
     * @param resId 设备对应的编号
     */
    public static SipInfo getSipInfoByResourceId(String resId) {
        SipInfo sInfo = null;
        int countFlvPlayerCount = allSipInfos.size();
        if (countFlvPlayerCount > 0) {
            for (int i = 0; i < countFlvPlayerCount; i++) {
                // The match ignores case, so "ab12" finds dev_id "AB12"; a null resId never
                // matches and gives null.
                if (allSipInfos.get(i).dev_id.equalsIgnoreCase(resId)) {
                    sInfo = allSipInfos.get(i);
                }
            }
        }
        return sInfo;
    }

    /**
     * Each user is removed from the master list by remove(Object), which compares with equals.
     */
    public static void clearAllUsers() {
        for (SipInfo element : allUsers) {
            allSipInfos.remove(element);
        }
        allUsers.clear();
    }

    public static synchronized void clearAllDevices() {
        System.out.println("clearAllDevices进来！！");
        for (SipInfo element : allDevices) {
            allSipInfos.remove(element);
        }
        allDevices.clear();
        System.out.println("clearAllDevices出去@@");
    }

    /**
     * Merges a status report into the cached entry and the online lists. It returns false only
     * when a cached entry already had the reported status; a new status or an unknown sipid gives
     * true.
     */
    public static boolean updateInfoStatu(SipInfo waitObj) {
        SipInfo old = getSipInfoById(waitObj.sipid);
        boolean notify = true;
        boolean findOld = false;
        if (old != null) {
            MyLogger.hLog().i("onresinout:" + old.toString());
            if (waitObj.status != 0) {
                if (!TextUtils.isEmpty(waitObj.centerIp))
                    old.centerIp = waitObj.centerIp;
                if (!TextUtils.isEmpty(waitObj.centerIp))
                    old.centerIp = waitObj.centerIp;
            }
            // Example: cached status 1 and reported 0 sets the cache to 0 and returns true; a
            // second report of 0 then returns false.
            if (old.status != waitObj.status) {
                old.status = waitObj.status;
                findOld = true;
            } else {
                findOld = true;
                notify = false;
            }
        }
        // 保存缓存
        // 1.判断是否是设备
        if (Integer.parseInt(waitObj.dev_type) == 2) {
            // 从在线列表删除
            onlineDevices.remove(waitObj);
            // 需要添加在线列表中
            if (waitObj.status != 0) {
                // The report was first removed from the online list by equals and is re-added only
                // for a nonzero status, so a status of 0 leaves it out. When a cached entry
                // exists, that cached object is the one added, so the online list shares the
                // object whose status was just updated.
                if (findOld) { // 使用服务器的数据
                    onlineDevices.add(old);
                } else { // 使用消息传递过来的数据
                    onlineDevices.add(waitObj);
                }
            }
        } else { // 2.用户
            // 从在线列表删除
            onlineUsers.remove(waitObj);
            // 需要添加在线列表
            if (waitObj.status != 0) {
                if (findOld) { // 使用服务器的数据
                    onlineUsers.add(old);
                } else { // 使用消息传递过来的数据
                    onlineUsers.add(waitObj);
                }
            }

        }
        MyLogger.hLog().i("onresinout:" + notify);
        return notify;
    }

    /**
     * Adds or refreshes an entry by sipid in the category list and the master list. It returns
     * true only when the entry was already in the matching online list; an empty sipid returns
     * false and changes nothing.
     */
    public static boolean addAndUpdateOnlineInfo(SipInfo waitObj) {
        boolean notify = false;
        if (TextUtils.isEmpty(waitObj.sipid)) {
            return false;
        }
        int finds = -1;
        // 判断是否是设备
        if (Integer.parseInt(waitObj.dev_type) == 2) { // 设备
            // 1:确定onlinelist中有没有
            for (int i = 0; i < onlineDevices.size(); i++) {
                SipInfo temp = onlineDevices.get(i);
                if (waitObj.sipid.equals(temp.sipid)) { // 找到
                    // Status and centerIp are copied from the online entry into the new object, so
                    // this call never changes online state. Example: a device online with status 1
                    // that arrives with status 0 keeps status 1 and stays online.
                    waitObj.status = temp.status;
                    if (!TextUtils.isEmpty(temp.centerIp)) {
                        waitObj.centerIp = temp.centerIp;
                    }
                    if (!TextUtils.isEmpty(temp.centerIp)) {
                        waitObj.centerIp = temp.centerIp;
                    }
                    finds = i;
                    break;
                }
            }
            // 1.1:有--替换当前的status为在线
            if (finds >= 0) {
                // The old online entry is swapped for the new object, which moves it to the end of
                // the list.
                onlineDevices.remove(finds);
                onlineDevices.add(waitObj);
            }
            // 1.2:无--不需操作
            int allFinds = -1;
            // 判断全列表中是否存在
            for (int i = 0; i < allDevices.size(); i++) {
                SipInfo temp = allDevices.get(i);
                if (waitObj.sipid.equals(temp.sipid)) { // 找到
                    allFinds = i;
                }
            }
            // Devices, users and allSipInfos are replaced by sipid.
            if (allFinds == -1) {
                // An unknown device is appended; a known one is replaced, and only the entry at
                // its last matching index is removed.
                allDevices.add(waitObj);
            } else {
                allDevices.remove(allFinds);
                allDevices.add(waitObj);
            }

        } else { // 用户
            // 1:确定onlinelist中有没有
            for (int i = 0; i < onlineUsers.size(); i++) {
                SipInfo temp = onlineUsers.get(i);
                if (waitObj.sipid.equals(temp.sipid)) { // 找到
                    waitObj.status = temp.status;
                    if (!TextUtils.isEmpty(temp.centerIp)) {
                        waitObj.centerIp = temp.centerIp;
                    }
                    if (!TextUtils.isEmpty(temp.centerIp)) {
                        waitObj.centerIp = temp.centerIp;
                    }
                    finds = i;
                    break;
                }
            }
            // 1.1:有--替换当前的status为在线
            if (finds >= 0) {
                onlineUsers.remove(finds);
                onlineUsers.add(waitObj);
            }
            // 1.2:无--不需操作
            for (int i = allUsers.size() - 1; i >= 0; i--) {
                // The scan runs backwards so that removing an entry does not shift indices not yet
                // visited, and every entry with this sipid is removed before the new object is
                // appended.
                if (waitObj.sipid.equals(allUsers.get(i).sipid)) {
                    allUsers.remove(i);
                }
            }
            allUsers.add(waitObj); // 将用户数据添加到全量数据中
        }
        // 2:添加到所有数据列表中
        for (int i = allSipInfos.size() - 1; i >= 0; i--) {
            // Same backwards removal for the master list, so it ends with one entry per sipid for
            // this id.
            if (waitObj.sipid.equals(allSipInfos.get(i).sipid)) {
                allSipInfos.remove(i);
            }
        }
        allSipInfos.add(waitObj);
        notify = finds >= 0 ? true : false;
        return notify;
    }

    /**
     * Replaces both device lists with the given entries. Here "online" means status exactly 1,
     * while other methods treat any nonzero status as online. Users and allSipInfos are not
     * touched.
     */
    public static void addAndUpdateOnlineInfo(ArrayList<SipInfo> outInfo) {
        onlineDevices.clear();
        allDevices.clear();
        for (int i = 0; i < outInfo.size(); i++) {
            SipInfo si = outInfo.get(i);
            if (si.status == 1) {
                onlineDevices.add(si);
            }
            allDevices.add(si);
        }
    }

    public static CopyOnWriteArrayList<SipInfo> getOnlineDevices() {
        return new CopyOnWriteArrayList<SipInfo>(onlineDevices);
    }

    public static CopyOnWriteArrayList<SipInfo> getOnlineUsers() {
        return new CopyOnWriteArrayList<SipInfo>(onlineUsers);
    }

    /**
     * Filters a snapshot of the online devices by department and returns an empty list for ids of
     * zero or below.
     */
    public static CopyOnWriteArrayList<SipInfo> getOnlineDevices(int deptid) {
        CopyOnWriteArrayList<SipInfo> sis = new CopyOnWriteArrayList<SipInfo>();
        if (deptid <= 0)
            return sis;
        for (SipInfo si : onlineDevices) {
            if (deptid == si.dept_id) {
                sis.add(si);
            }
        }
        return new CopyOnWriteArrayList<SipInfo>(sis);
    }

    public static CopyOnWriteArrayList<SipInfo> getOnlineUsers(int deptid) {
        CopyOnWriteArrayList<SipInfo> sis = new CopyOnWriteArrayList<SipInfo>();
        if (deptid <= 0)
            return sis;
        for (SipInfo si : onlineUsers) {
            if (deptid == si.dept_id) {
                sis.add(si);
            }
        }
        return new CopyOnWriteArrayList<SipInfo>(sis);
    }

    /**
     * Online means an own entry exists and its status is nonzero.
     */
    public static boolean isOnline() {
        if (SipManager.me == null)
            return false;
        if (SipManager.me.status == 0)
            return false;
        return true;
    }

    /**
     * Only the own entry is marked offline; the cached lists keep their statuses.
     */
    public static void offline() {
        if (SipManager.me != null) {
            SipManager.me.status = 0;
        }
    }
}
