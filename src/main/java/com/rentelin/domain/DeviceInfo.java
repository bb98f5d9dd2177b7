/*
 * Public-field holder for one device as listed for a user, with every value kept as a string,
 * including id, serial, model, type, online and user states, storage, MAC, IP and sipid. getIds
 * builds a SIP address from the stored sipid and the center IP held by SipManager.server.
 */
package com.rentelin.domain;

import com.rentelin.util.SipManager;

public class DeviceInfo  {

    public String dev_id;
    public String dev_serial;
    public String user_name;
    public String dev_model;
    public String dev_type;
    public String devmanu_factory;
    public String dev_number;
    public String user_dev_state;
    public String dev_online_state;
    public String dev_storage;
    public String enter_time;
    public String sale_type;
    public String dev_mac;
    public String dev_ip;
    public String sipid;

    /**
     * Yields sip:<sipid>@<centerIp>, so sipid 1001 with centerIp host gives sip:1001@host; a null
     * sipid is printed as the text null, and SipManager.server must already be set or this throws
     * NullPointerException.
     */
    public String getIds(){
        return "sip:" + sipid + "@"+ SipManager.server.centerIp;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "dev_id='" + dev_id + '\'' +
                ", dev_serial='" + dev_serial + '\'' +
                ", user_name='" + user_name + '\'' +
                ", dev_model='" + dev_model + '\'' +
                ", dev_type='" + dev_type + '\'' +
                ", devmanu_factory='" + devmanu_factory + '\'' +
                ", dev_number='" + dev_number + '\'' +
                ", user_dev_state='" + user_dev_state + '\'' +
                ", dev_online_state='" + dev_online_state + '\'' +
                ", dev_storage='" + dev_storage + '\'' +
                ", enter_time=" + enter_time +
                ", sale_type='" + sale_type + '\'' +
                ", dev_mac='" + dev_mac + '\'' +
                ", dev_ip='" + dev_ip + '\'' +
                ", sipid='" + sipid + '\'' +
                '}';
    }
}
