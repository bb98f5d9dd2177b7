/*
 * Push message payload of eleven string fields, such as type, user, status, department, device and
 * role ids and names, that can pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move the fields in the same fixed order, and CREATOR is the hook Android
 * uses to rebuild instances.
 */
package com.rentelin.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class JPushMsg implements Parcelable {

    public String type;
    public String uid;
    public String status;
    public String deptId;
    public String devId;
    public String devName;
    public String roleId;
    public String deptName;
    public String uName;
    public String jdeptId;
    public String realName;

    public JPushMsg() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on only one side shifts every later value into the wrong field.
     */
    public JPushMsg(Parcel in) {
        this.type = in.readString();
        this.uid = in.readString();
        this.status = in.readString();
        this.deptId = in.readString();
        this.devId = in.readString();
        this.devName = in.readString();
        this.roleId = in.readString();
        this.deptName = in.readString();
        this.uName = in.readString();
        this.jdeptId = in.readString();
        this.realName = in.readString();
    }

    @Override
    public String toString() {
        return "JPushMsg{" +
                "type=" + type +
                ", uid=" + uid +
                ", status=" + status +
                ", deptId=" + deptId +
                ", devId=" + devId +
                ", devName='" + devName + '\'' +
                ", roleId=" + roleId +
                ", deptName='" + deptName + '\'' +
                ", uName='" + uName + '\'' +
                ", jdeptId='" + jdeptId + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.uid);
        dest.writeString(this.status);
        dest.writeString(this.deptId);
        dest.writeString(this.devId);
        dest.writeString(this.devName);
        dest.writeString(this.roleId);
        dest.writeString(this.deptName);
        dest.writeString(this.uName);
        dest.writeString(this.jdeptId);
        dest.writeString(this.realName);
    }


    /**
     * Must be a public static field named CREATOR; Android looks it up by reflection when
     * unparcelling.
     */
    public static final Creator<JPushMsg> CREATOR = new Creator<JPushMsg>() {
        public JPushMsg createFromParcel(Parcel source) {
            return new JPushMsg(source);
        }

        public JPushMsg[] newArray(int size) {
            return new JPushMsg[size];
        }
    };
}
