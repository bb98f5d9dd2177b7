/*
 * Common request fields for a user: login name, uid, password, phone, real name, user code,
 * product cid, token, the center's IP, id, port and name, and the SIP account and password.
 * sortLetters holds the pinyin initial used for grouping in lists. The class is Serializable with
 * a fixed serialVersionUID, and toString prints every field.
 */
package com.rentelin.domain;

import java.io.Serializable;

/**
 * 公用请求字段
 *
 */
public class UserItem implements Serializable {

    private static final long serialVersionUID = -8950805002245538150L;
    // 基本信息
    public String userName;

    public int uid;

    public String password;

    public String mobilePhone;

    public String realName;
    // 用户code
    public String usercode;

    // 产品cid
    public int cid;

    // token
    public String token;

    // 中心ip
    public String centerIp;

    // 中心id
    public String centerId;

    // 中心端口
    public int centerPort;

    // 中心名称
    public String centerName;

    // Sip
    public String sipid;

    // SIP 的密码
    public String sipPassword;

    // 首字母
    public String sortLetters;// 显示数据拼音的首字母

    /**
     * cid and centerPort are ints but are printed inside quotes, so an unset object shows cid='0'.
     */
    @Override
    public String toString() {
        return "UserItem{" +
                "sipid='" + sipid + '\'' +
                ", uid=" + uid +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", realName='" + realName + '\'' +
                ", usercode='" + usercode + '\'' +
                ", cid='" + cid + '\'' +
                ", sipPassword='" + sipPassword + '\'' +
                ", token='" + token + '\'' +
                ", centerIp='" + centerIp + '\'' +
                ", centerId='" + centerId + '\'' +
                ", centerPort='" + centerPort + '\'' +
                ", centerName='" + centerName + '\'' +
                ", sortLetters='" + sortLetters +
                '}';
    }
}
