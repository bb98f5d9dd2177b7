/*
 * Request to create a group at /UserGroup/addUserGroup. Its URL comes from BaseDataHttp.getGetUrl,
 * which sends uid and groupName, keeping an empty string as "name=" but dropping nulls.
 */
package com.rentelin.http;

/**
 * 创建群组
 */
public class HttpCreateGroup<Group> extends BaseDataHttp<Group>{
    public static final String SERVER_NAME = "/UserGroup/addUserGroup";

    public String uid;
    public String groupName;//群名称

    public HttpCreateGroup(String uid, String groupName) {
        this.uid = uid;
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        return "HttpCreateGroup{" +
                "uid='" + uid + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
