/*
 * Request to stop following an area, project or grid member at /Attention/deleteAttention, with
 * the same uid, linkid and type fields as the follow request and type set by the constructor.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpDeleteFocusProject extends BaseHttp {
    public static final String SERVER_NAME = "/Attention/deleteAttention";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl +":8380"+  SERVER_NAME;
    public String  uid;//注册用户  注意这里不能用registUid
    public String  linkid;//关注区域ID
    public String  type="0";//"0" ：行政区  “1” ： 项目 “2” ：网格员

    public HttpDeleteFocusProject(String registerUid, String areaID,String type) {
        this.uid = registerUid;
        this.linkid = areaID;
        this.type = type;
    }
}
