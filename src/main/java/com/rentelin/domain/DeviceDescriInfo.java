/*
 * Public-field holder describing one device through mostly string attributes: ip and port, MAC,
 * model, name, number, serial and GPS text, plus an int channel and an int status, identifiers,
 * and create and update time strings. toString prints every field in declaration order.
 */
package com.rentelin.domain;

public class DeviceDescriInfo {
    public String createtime;
    public int devchannel;
    public String devgps;
    public String devid;
    public String devip;
    public String devmac;
    public String devmodel;
    public String devname;
    public String devnumber;
    public String devport;
    public String devserial;
    public int devstatus;
    public String id;
    public String uid;
    public String updatetime;

    @Override
    public String toString() {
        return "DeviceDescriInfo [createtime=" + createtime + ", devchannel="
                + devchannel + ", devgps=" + devgps + ", devid=" + devid
                + ", devip=" + devip + ", devmac=" + devmac + ", devmodel="
                + devmodel + ", devname=" + devname + ", devnumber=" + devnumber
                + ", devport=" + devport + ", devserial=" + devserial
                + ", devstatus=" + devstatus + ", id=" + id + ", uid=" + uid
                + ", updatetime=" + updatetime + "]";
    }
}
