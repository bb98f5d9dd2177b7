/*
 * Describes one SIP-addressable device entry: identity, owner, model, network and state strings,
 * plus an int status, a map position and a device-type code. Equality and hashing depend on sipid
 * alone. compareTo orders by status alone, so online entries (1) sort before offline ones (0). The
 * type is Parcelable: writeToParcel and CREATOR must handle the same fields in the same order.
 * Fields outside that list come back at their defaults, and getIds joins sipid with the centerIp
 * of the server held by SipManager.
 */
package com.rentelin.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentelin.util.SipManager;

public class SipInfo implements Parcelable, Comparable<SipInfo> {
    /**
     * compareTo subtracts status values, so online (1) being larger than offline (0) is what puts
     * online entries first.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 0;
    public static final int TYPE_MATRIX = 0x1;
    public static final int TYPE_DEVICE = 0x2;
    public static final int TYPE_SERVER = 0x3;
    public static final int TYPE_DB = 0x10;

    /**
     * Codes for deviceType. New objects start as DEVICE_TYPE_HW, and the code is not parceled.
     */
    public static final int DEVICE_TYPE_HW = 0;
    public static final int DEVICE_TYPE_GQ = 1;
    public static final int DEVICE_TYPE_QB = 2;

    public String dev_id;
    public String dev_serial;
    public String dev_name;
    public String user_name;
    public String dept_name;
    public String dev_model;
    /**
     * Defaults to "2" for the no-arg constructor. Both argument constructors replace it, and
     * createFromParcel overwrites it with the parceled value, which may be null.
     */
    public String dev_type = "2";
    public String devmanu_factory;
    public String dev_number;
    public String user_dev_state;
    public String dev_online_state;
    public String dev_storage;
    public String enter_time;
    public String sale_type;
    public String dev_mac;
    public String dev_ip;
    /**
     * Starts as empty, not null, so a fresh object or one from the four-argument constructor
     * hashes as "".hashCode() and equals only other entries with an empty sipid.
     */
    public String sipid = "";
    public String platformId;//视频平台id
    public String centerIp;
    public int status;
    /**
     * Default position for every new object. latitude and longitude are not parceled, so an
     * unparceled copy also holds these defaults, not the sender's values.
     */
    public double latitude = 34.242652;
    public double longitude = 108.971172;
    /**
     * Not parceled, so a copy received through a Parcel always starts unselected.
     */
    public boolean select;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int deviceType = DEVICE_TYPE_HW;


    /**
     * Uses SipManager.server's centerIp, not this object's centerIp. For example, sipid 1001 gives
     * "sip:1001@" followed by that server IP; a null sipid yields "sip:null@...".
     */
    public String getIds() {
        return "sip:" + sipid + "@" + SipManager.server.centerIp;
    }


    /**
     * Kept apart from dev_type; both strings are parceled.
     */
    public String devType;
    public int dept_id;
    public int devOrder;

    public SipInfo() {
    }

    /**
     * Leaves sipid at "", so entries built this way are all equal to one another under equals.
     */
    public SipInfo(String dev_id, String centerIp, String dev_type, String dev_name) {
        super();
        this.dev_id = dev_id;
        this.centerIp = centerIp;
        this.dev_type = dev_type;
        this.dev_name = dev_name;
    }

    //临时构建
    public SipInfo(String dev_name, String sipid, String centerIp, String dev_online_state, String dev_type) {
        // Sets the name, sipid, center IP, online state and type; dev_id stays null.
        super();
        this.dev_name = dev_name;
        this.sipid = sipid;
        this.centerIp = centerIp;
        this.dev_online_state = dev_online_state;
        this.dev_type = dev_type;

    }


    public double getLatitude() {
        return latitude;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置经度
     *
     * @param longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Combines department and user name, e.g. dept_name Ops and user_name op1 give "Ops(op1)".
     * Either field left null prints as "null".
     */
    public String getDevName() {
        return dept_name + "(" + user_name + ")";
    }

    public int getStatus() {
        return status;
    }

    /**
     * 0离线 1在线
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }


    @Override
    public int hashCode() {
        // Depends only on sipid, matching equals. A null sipid gives 31, and otherwise the result
        // is 31 plus sipid.hashCode().
        final int prime = 31;
        int result = 1;
        result = prime * result + ((sipid == null) ? 0 : sipid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Same class and same sipid (both null counts as same) means equal; every other field is
        // ignored.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SipInfo other = (SipInfo) obj;
        if (sipid == null) {
            if (other.sipid != null)
                return false;
        } else if (!sipid.equals(other.sipid))
            return false;
        return true;
    }


    @Override
    public int compareTo(SipInfo another) {
        // A null argument sorts after this one. Otherwise another.status minus status: online this
        // versus offline another gives 0 - 1 = -1, so online comes first. Equal status gives 0
        // even when sipid differs.
        if (another == null)
            return 1;
        return another.status - status;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    public static Creator<SipInfo> CREATOR = new Creator<SipInfo>() {

        @Override
        public SipInfo[] newArray(int size) {
            return new SipInfo[size];
        }

        @Override
        public SipInfo createFromParcel(Parcel source) {
            // Starts from the no-arg defaults, so latitude, longitude, select and deviceType keep
            // their initial values.
            SipInfo sip = new SipInfo();
            sip.dev_id = source.readString();
            sip.dept_id = source.readInt();
            sip.dev_serial = source.readString();
            sip.dev_name = source.readString();
            sip.user_name = source.readString();
            sip.dept_name = source.readString();
            sip.dev_model = source.readString();
            sip.dev_type = source.readString();
            sip.devmanu_factory = source.readString();
            sip.dev_number = source.readString();
            sip.user_dev_state = source.readString();
            sip.dev_online_state = source.readString();
            sip.dev_storage = source.readString();
            sip.enter_time = source.readString();
            sip.sale_type = source.readString();
            sip.dev_mac = source.readString();
            sip.dev_ip = source.readString();
            sip.sipid = source.readString();
            sip.platformId = source.readString();
            sip.centerIp = source.readString();
            sip.devType = source.readString();
            sip.status = source.readInt();
            sip.devOrder = source.readInt();

            return sip;
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format that createFromParcel reads back: strings and ints
        // interleave at dept_id and again at status and devOrder.
        dest.writeString(dev_id);
        dest.writeInt(dept_id);
        dest.writeString(dev_serial);
        dest.writeString(dev_name);
        dest.writeString(user_name);
        dest.writeString(dept_name);
        dest.writeString(dev_model);
        dest.writeString(dev_type);
        dest.writeString(devmanu_factory);
        dest.writeString(dev_number);
        dest.writeString(user_dev_state);
        dest.writeString(dev_online_state);
        dest.writeString(dev_storage);
        dest.writeString(enter_time);
        dest.writeString(sale_type);
        dest.writeString(dev_mac);
        dest.writeString(dev_ip);
        dest.writeString(sipid);
        dest.writeString(platformId);
        dest.writeString(centerIp);
        dest.writeString(devType);
        dest.writeInt(status);
        dest.writeInt(devOrder);
    }

    @Override
    public String toString() {
        return "SipInfo{" +
                "dev_id='" + dev_id + '\'' +
                ", dev_serial='" + dev_serial + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", dept_name='" + dept_name + '\'' +
                ", dev_model='" + dev_model + '\'' +
                ", dev_type='" + dev_type + '\'' +
                ", devmanu_factory='" + devmanu_factory + '\'' +
                ", dev_number='" + dev_number + '\'' +
                ", user_dev_state='" + user_dev_state + '\'' +
                ", dev_online_state='" + dev_online_state + '\'' +
                ", dev_storage='" + dev_storage + '\'' +
                ", enter_time='" + enter_time + '\'' +
                ", sale_type='" + sale_type + '\'' +
                ", dev_mac='" + dev_mac + '\'' +
                ", dev_ip='" + dev_ip + '\'' +
                ", sipid='" + sipid + '\'' +
                ", platformId='" + platformId + '\'' +
                ", centerIp='" + centerIp + '\'' +
                ", status=" + status +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", select=" + select +
                ", deviceType=" + deviceType +
                ", devType=" + devType +
                ", dept_id=" + dept_id +
                ", devOrder=" + devOrder + '}';
    }



}
