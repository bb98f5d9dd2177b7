/*
 * Parameterless request for /File/getOOSUploadPath; it carries only SERVER_NAME and its type
 * parameter.
 */
package com.rentelin.http;

/**
 * 获取文件对象存储地址
 */
public class HttpGetFileUrl<ObjectStorageAddr> extends BaseDataHttp<ObjectStorageAddr> {
    public static final String SERVER_NAME = "/File/getOOSUploadPath";
}
