/*
 * Request for /Base/userRegiste carrying a new account's username, real name, password typed
 * twice, telephone and the check code sent to that phone, plus an imei field.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpRegister extends BaseHttp {
    public static final String SERVER_NAME = "/Base/userRegiste";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl + ":8380" + SERVER_NAME;
    /**
     * 用户名
     */
    public String username;
    /**
     * 真实姓名
     */
    public String realName;
    /**
     * 密码
     */
    public String password;
    /**
     * 重复密码
     */
    public String repassword;
    /**
     * 电话号码
     */
    public String telephone;
    /**
     * 手机收到的验证码
     */
    public String checkCode;
    /**
     * 设备/终端唯一标识(手机平板MEI,PC唯一标识）
     */
    public String imei;

    /**
     * imei is not among the arguments, so it stays null unless the caller assigns it after
     * construction; every other value is stored as given.
     */
    public HttpRegister(String username, String realName, String password, String repassword, String telephone, String checkCode) {
        this.username = username;
        this.realName = realName;
        this.password = password;
        this.repassword = repassword;
        this.telephone = telephone;
        this.checkCode = checkCode;
    }
}
