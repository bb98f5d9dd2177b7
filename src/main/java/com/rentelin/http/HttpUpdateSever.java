/*
 * Parameterless request for /APK/getUpgradeUrl; toString returns a fixed path string, not a dump
 * of fields.
 */
package com.rentelin.http;

/**
 * 更新APK
 *
 * @param <UpDateURL> UpDateURL返回下载最新软件URL.
 */
public class HttpUpdateSever<UpDateURL> extends BaseDataHttp<UpDateURL> {
    public static final String SERVER_NAME = "/APK/getUpgradeUrl";

    @Override
    public String toString() {
        return "/APK/getAPKConfigs";
    }
}
