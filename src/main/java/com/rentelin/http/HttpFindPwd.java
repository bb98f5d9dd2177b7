/*
 * Request values for /Base/editPassword: a username, the new password entered twice, the phone
 * number and the check code sent to that phone, all stored as given by the constructor.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpFindPwd extends BaseHttp {
    public static final String SERVER_NAME = "/Base/editPassword";
    /**
     * Built once at class load from the platform base URL, port 8380 and SERVER_NAME.
     */
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    /**
     * 用户名
     */
    public String username;
    /**
     * 新密码
     */
    public String newPassword;
    /**
     * 确认密码
     */
    public String reNewPassword;
    /**
     * 电话号码
     */
    public String telephone;
    /**
     * 手机收到的验证码
     */
    public String checkCode;

    public HttpFindPwd(String username, String newPassword, String reNewPassword, String telephone, String checkCode) {
        this.username = username;
        this.newPassword = newPassword;
        this.reNewPassword = reNewPassword;
        this.telephone = telephone;
        this.checkCode = checkCode;
    }
}
