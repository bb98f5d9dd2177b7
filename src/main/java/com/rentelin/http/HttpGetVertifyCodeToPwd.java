/*
 * Request for /Base/getCheckCodeToPassword carrying telephone and a type string chosen by the
 * caller. URL joins the base URL, port 8380 and SERVER_NAME at class load.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpGetVertifyCodeToPwd extends BaseHttp {
    public static final String SERVER_NAME = "/Base/getCheckCodeToPassword";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    /**
     * 电话号码
     */
    public String telephone;
    public String type;//1 更新账号密码

    public HttpGetVertifyCodeToPwd(String telephone, String type) {
        this.telephone = telephone;
        this.type = type;
    }
}
