/*
 * Base for the platform's HTTP request objects: subclasses declare a static SERVER_NAME and public
 * fields, and this class turns them into URLs by reflection, while msg, success and result hold
 * the response. getPostUrl joins the platform address, port 8380 and SERVER_NAME; getGetUrl starts
 * from that and appends each non-empty String or int field of the subclass as an encoded query
 * parameter.
 */
package com.rentelin.http;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

public class BaseHttp implements PlatformHttp {
    /**
     * These response fields are declared here, not on subclasses, so getGetUrl, which reads only
     * the runtime class's fields, never sends them.
     */
    public String msg;//消息内容
    public boolean success;//是否成功
    public String result;//返回的响应体


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 获取消息
     */
    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * 判断请求是否成功
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    @Override
    public void setResult(String value) {
        this.result = value;
    }

    @Override
    public String getGetUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getPostUrl());
        boolean mod = false;//判断是否对URL字符串第一次追加参数
        for (Field field : this.getClass().getDeclaredFields()) {
            //过滤掉静态变量
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
                continue;
            }
            if (field.getType() == String.class || field.getType() == int.class) {
                try {
                    field.setAccessible(true);
                    Object object = field.get(this);
                    if (object == null) {
                        continue;
                    }
                    String value = object.toString();
                    // Null and empty strings are left out of the query, while int fields are
                    // always sent, even as 0; the order of parameters follows getDeclaredFields,
                    // which Java does not fix.
                    if(!StringUtils.isEmpty(value)){
                        if (mod) {
                            builder.append("&");
                        } else {
                            builder.append("?");
                            mod = true;
                        }
                        builder.append(field.getName()).append("=").append(encodeQueryValue(value));
                    }
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // Strips one trailing "&", e.g. "…?a=1&" becomes "…?a=1"; since values are encoded, such a
        // character can only come from the base URL.
        if(builder.lastIndexOf("&")==builder.length()-1)builder.deleteCharAt(builder.lastIndexOf("&"));
        return builder.toString();
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getPostUrl() {
        StringBuilder url = new StringBuilder();
        try {
            // SERVER_NAME is looked up on the runtime class only, so a subclass must declare it
            // itself; get(null) works because the field is static.
            Field field = this.getClass().getDeclaredField("SERVER_NAME");
            field.setAccessible(true);
            String httpName = field.get(null).toString();
            // E.g. HttpAddDevice yields httpSafehatPlatformUrl + ":8380/Dev/addDevInfoToUnit".
            url.append(ConstantsValues.httpSafehatPlatformUrl).append(":").append(8380).append(httpName);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing field or a null value alike ends in a RuntimeException naming the class.
            throw new RuntimeException(getClass().getSimpleName() + "必须指定访问接口的服务名称SERVER_NAME");
        }
        return url.toString();
    }

    @Override
    public String toString() {
        return "BaseHttp [msg=" + msg + ", success=" + success + "]";
    }

}
