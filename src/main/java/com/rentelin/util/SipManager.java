/*
 * Holds process-wide static SIP session state: the local entry, the registered server, native
 * handles, the connected device and the local IP. SipInfoManager reads me and server from here.
 * REASON maps SIP failure responses to messages shown to users.
 */
package com.rentelin.util;

import com.rentelin.domain.SipInfo;

/**
 * sip管理
 *
 */
public class SipManager {
    public static final String LOG = "xt_log";

    /**
     * 当前个人信息
     */
    public static SipInfo me;
    /**
     * 连接注册到的服务端信息
     */
    public static SipInfo server;
    /**
     * sip句柄
     */
    public static int sipHandle;
    /**
     * 注册的handle
     */
    public static long registerHandler;
    /**
     * 订阅handler
     */
    public static long subscriptionHandle;
    /**
     * 当前设备connect的sipid；
     */
    public static SipInfo device;
    /**
     * 设备需要订阅的handler
     */
    public static String control;
    /**
     * 本地IP
     */
    public static String localIp;

    /**
     * Each constant pairs a response phrase and numeric code with a Chinese message to display;
     * 600 sits outside the standard SIP status range.
     */
    public enum REASON {
        Bad_Request("Bad Request", 400, "不存在的人员"), Forbidden("Forbidden", 403, "正在点播我"), Not_Acceptable("Not Acceptable",
                406, "目前无可用设备"), Request_Timeout("Request Timeout", 408, "无应答"), Unsupported_Media_Type(
                "Unsupported Media Type", 415, "设备不支持"), Busy_Here("Busy Here", 486, "忙,请稍后再试"), Not_Acceptable_Here(
                "Not Acceptable Here", 488, "拒绝"), Not_Recvied_ACK("ACK not received", 600, "网络连接中断");
        public String name;
        public int code;
        public String reason;

        REASON(String name, int code, String reason) {
            this.name = name;
            this.code = code;
            this.reason = reason;
        }
    }

}
