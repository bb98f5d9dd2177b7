/*
 * Request for /Message/queryLoginStatus carrying username, password, imei and a status. URL is
 * built from the base URL, port 8380 and SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpQueyrLoginStatus extends BaseHttp {
    public static final String SERVER_NAME = "/Message/queryLoginStatus";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    /**
     * 用户名
     */
    public String username;

    public String password;
    /**
     * 01 登陆，02重新绑定
     */
    public String type;
    //状态，若为01:为重新绑定功能，02：为重新发送信息功能
    private String status;

    /**
     * 设备/终端唯一标识(手机平板MEI,PC唯一标识）
     */
    public String imei;

    public HttpQueyrLoginStatus(String username, String password, String status, String imei) {
        this.username = username;
        this.imei = imei;
        // type is always set to "1" here; callers cannot choose it through the constructor.
        this.type = "1";
        this.password = password;
        this.status = status;
    }
}
