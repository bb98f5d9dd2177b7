/*
 * Exposes GET and POST URLs, takes the raw result string, and reports success and a message.
 */
package com.rentelin.http;

public interface PlatformHttp {

    public boolean isSuccess();

    public String getMsg();

    public String getGetUrl();

    public String getPostUrl();

    public void setResult(String result);

}
