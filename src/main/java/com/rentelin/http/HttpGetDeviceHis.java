/*
 * Request for /Position/getPositionById carrying id and time from the constructor, with type
 * preset to "1".
 */
package com.rentelin.http;

public class HttpGetDeviceHis extends BaseHttp {
    public static final String SERVER_NAME = "/Position/getPositionById";
    public String id;
    public String time;
    public String type = "1";//01代表定位至运行轨迹

    public HttpGetDeviceHis(String id, String time) {
        this.id = id;
        this.time = time;
    }
}
