/*
 * Request to follow an area, project or grid member at /Attention/addAttention, sending uid,
 * linkid and type as query parameters; URL repeats what getPostUrl builds.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;

public class HttpAddFocusProject extends BaseHttp {
    public static final String SERVER_NAME = "/Attention/addAttention";
    public static final String URL = ConstantsValues.httpSafehatPlatformUrl +":8380"+  SERVER_NAME;
    public String  uid;//注册用户  注意这里不能用registUid
    public String  linkid;//关注区域ID
    /**
     * The constructor always overwrites this default, and a null type is dropped from the query.
     */
    public String  type="0";//关注类型 0-区域关注 1-项目关注 2-网格员关注

    public HttpAddFocusProject(String registerUid, String areaID,String type) {
        this.uid = registerUid;
        this.linkid = areaID;
        this.type = type;
    }
}
