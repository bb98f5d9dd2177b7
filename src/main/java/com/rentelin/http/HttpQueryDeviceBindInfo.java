/*
 * Request for /Dev/queryDevIsDept that looks up a device by both dev_mac and dev_serial. The only
 * constructor requires both values, and toString prints them in quotes.
 */
package com.rentelin.http;

public class HttpQueryDeviceBindInfo extends BaseHttp {
    public static final String SERVER_NAME = "/Dev/queryDevIsDept";

    public String dev_mac;
    public String dev_serial;


    public HttpQueryDeviceBindInfo(String dev_mac, String dev_serial) {
        this.dev_mac = dev_mac;
        this.dev_serial = dev_serial;
    }

    @Override
    public String toString() {
        return "HttpQueryDeviceBindInfo{" +
                "dev_mac='" + dev_mac + '\'' +
                ", dev_serial='" + dev_serial + '\'' +
                '}';
    }
}
