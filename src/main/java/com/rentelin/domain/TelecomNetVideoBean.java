/*
 * Result of a video stream lookup: an int result code, HLS and RTMP stream URLs, and a failure
 * message; toString prints all four.
 */
package com.rentelin.domain;

public class TelecomNetVideoBean {
    public int result; // 0为正常
    public String videoUrl; // hls视频流

    public String videoRtmpUrl; // rtmp

    public String msg; // 查询失败信息

    @Override
    public String toString() {
        return "TelecomNetVideoBean [result=" + result + ", videoUrl="
                + videoUrl + ", videoRtmpUrl=" + videoRtmpUrl + ", msg=" + msg
                + "]";
    }

}
