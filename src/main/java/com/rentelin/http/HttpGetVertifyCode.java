/*
 * Request for /Base/getMessageCheckCode carrying just a telephone number. URL is built once at
 * class load from the platform base URL, port 8380 and SERVER_NAME.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpGetVertifyCode extends BaseHttp {
    public static final String SERVER_NAME = "/Base/getMessageCheckCode";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    /**
     * 电话号码
     */
    public String telephone;


    public HttpGetVertifyCode(String telephone) {
        this.telephone = telephone;
    }
}
