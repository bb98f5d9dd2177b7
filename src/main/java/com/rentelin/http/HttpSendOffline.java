/*
 * Request for /Message/sendMessageOffline naming a username and an imei. URL joins the base URL,
 * port 8380 and SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpSendOffline extends BaseHttp {
    public static final String SERVER_NAME = "/Message/sendMessageOffline";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    /**
     * 用户名
     */
    public String username;

    /**
     * 设备/终端唯一标识(手机平板MEI,PC唯一标识）
     */
    public String imei;

    public HttpSendOffline(String username, String imei) {
        this.username = username;
        this.imei = imei;
    }
}
