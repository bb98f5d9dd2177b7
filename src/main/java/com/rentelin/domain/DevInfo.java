/*
 * Mutable bean for one device report entry: when the row was created and when the device reported,
 * its id, name, location, direction and speed, a serial number, a staff id and a status string.
 * All ten values are supplied together through the single constructor, then read or replaced one
 * at a time through the getter and setter pairs; there is no no-argument constructor, so any code
 * building one must have every value at hand.
 */
package com.rentelin.domain;

/**
 * 设备信息
 */
public class DevInfo {
    private long createTime; //	设备日志的创建时间
    private String devDirection; //	设备方向
    private int devId; //	上报列表查询设备id
    private String devLocation; //	j-协议交互为gps时候，上报的是经纬度；如果是地址定位则是文字选址
    private String devName; //	上报设备名称
    private int devSpeed; //	设备移动速度
    private long devTime; //	设备上报时间
    private int serialNumber; //	序号
    private int staffId; //	个人id
    private String status; //	如果是ios则状态就是ios，如果是安卓则是安卓的版本号，如果是固定设备则是cpu……

    /**
     * Arguments follow field declaration order, so the two long timestamps (createTime, devTime)
     * and the ints devId, devSpeed, serialNumber and staffId sit in fixed positions; swapping
     * createTime with devTime, or devId with serialNumber, still compiles but silently mixes the
     * values.
     */
    public DevInfo(long createTime, String devDirection, int devId, String devLocation,
                   String devName, int devSpeed, long devTime, int serialNumber, int staffId, String status) {
        this.createTime = createTime;
        this.devDirection = devDirection;
        this.devId = devId;
        this.devLocation = devLocation;
        this.devName = devName;
        this.devSpeed = devSpeed;
        this.devTime = devTime;
        this.serialNumber = serialNumber;
        this.staffId = staffId;
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDevDirection() {
        return devDirection;
    }

    public void setDevDirection(String devDirection) {
        this.devDirection = devDirection;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public String getDevLocation() {
        return devLocation;
    }

    public void setDevLocation(String devLocation) {
        this.devLocation = devLocation;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getDevSpeed() {
        return devSpeed;
    }

    public void setDevSpeed(int devSpeed) {
        this.devSpeed = devSpeed;
    }

    public long getDevTime() {
        return devTime;
    }

    public void setDevTime(long devTime) {
        this.devTime = devTime;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
