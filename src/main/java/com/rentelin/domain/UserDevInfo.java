/*
 * Links one user to one device: user ids and names, device ids, serial, IP and MAC, the center the
 * device belongs to, and SIP account fields. The flags status, live and isshow are set when
 * real-time data is stored. latitude and longitude are 0.0 until assigned, and toString prints
 * every field.
 */
package com.rentelin.domain;

public class UserDevInfo {// 用户关系表

    public int uid;

    public String username;

    public String nickname;

    public String realname;

    /**
     * Int device code, kept alongside the string deviceId; the two are separate fields.
     */
    public int devid;// 设备代号id

    public String deviceId;

    public String devserial;

    public String name;

    public String devip;

    public String centerId;

    public String centerip;

    public String sip; // sip标识

    public String spassword; // sip认证密码

    public int isconfig; // 是否配置sip账号

    public String devmac; // 设备mac地址

    public boolean status; // 状态

    public boolean live; // 实时数据存储时 是否有直播(区别设备是否在线)

    public boolean isshow;// 实时数据存储时 是否隐藏标志

    public double latitude;

    public double longitude;

    @Override
    public String toString() {
        return "UserDevInfo [uid=" + uid + ", username=" + username
                + ", nickname=" + nickname + ", realname=" + realname
                + ", devid=" + devid + ", deviceId=" + deviceId
                + ", devserial=" + devserial + ", name=" + name + ", devip="
                + devip + ", centerId=" + centerId + ", centerip=" + centerip
                + ", sip=" + sip + ", spassword=" + spassword + ", isconfig="
                + isconfig + ", devmac=" + devmac + ", status=" + status
                + ", live=" + live + ", isshow=" + isshow + ", latitude="
                + latitude + ", longitude=" + longitude + "]";
    }

}
