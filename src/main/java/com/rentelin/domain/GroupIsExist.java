/*
 * Response wrapper for a group existence query; msg, code, data and success are all kept as raw
 * strings, so success is not a boolean here.
 */
package com.rentelin.domain;

/**
 * 群组是否存在实体类
 */
public class GroupIsExist {
    public String msg;
    public String code;
    public String data;
    public String success;

    @Override
    public String toString() {
        return "GroupIsExist{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data='" + data + '\'' +
                ", success='" + success + '\'' +
                '}';
    }
}
