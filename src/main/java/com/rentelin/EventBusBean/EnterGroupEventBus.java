/*
 * Holds five strings that describe a user and a department, and lets Android pass them between
 * components inside a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.rentelin.EventBusBean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterGroupEventBus implements Parcelable {

    public String uid;
    public String deptId;
    public String deptName;
    public String jdeptId;
    public String userName;


    public EnterGroupEventBus(String uid, String deptId, String deptName, String jdeptId, String userName) {
        this.uid = uid;
        this.deptId = deptId;
        this.deptName = deptName;
        this.jdeptId = jdeptId;
        this.userName = userName;
    }
    /**
     * Leaves every field null, so toString then prints each one as null.
     */
    public EnterGroupEventBus(){
        super();
    }
    @Override
    public String toString() {
        return "EnterGroupEventBus{" +
                "uid='" + uid + '\'' +
                ", deptId='" + deptId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", jdeptId='" + jdeptId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor; swapping two lines would
        // silently swap the values on the receiving side.
        dest.writeString(this.uid);
        dest.writeString(this.deptId);
        dest.writeString(this.deptName);
        dest.writeString(this.jdeptId);
        dest.writeString(this.userName);
    }

    public EnterGroupEventBus(Parcel in) {
        this.uid = in.readString();
        this.deptId = in.readString();
        this.deptName = in.readString();
        this.jdeptId = in.readString();
        this.userName = in.readString();
    }

    /**
     * Android's Parcelable contract finds this static field by its name to rebuild instances.
     */
    public static final Parcelable.Creator<EnterGroupEventBus> CREATOR = new Parcelable.Creator<EnterGroupEventBus>() {
        @Override
        public EnterGroupEventBus createFromParcel(Parcel source) {
            return new EnterGroupEventBus(source);
        }

        @Override
        public EnterGroupEventBus[] newArray(int size) {
            return new EnterGroupEventBus[size];
        }
    };
}
