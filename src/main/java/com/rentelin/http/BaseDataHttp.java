/*
 * Adds paging state to BaseHttp and its own GET URL builder. getGetUrl appends each non-static
 * String or int field declared by the runtime class as an encoded query parameter after the POST
 * URL, and for objects that are also Page it adds currentPage and pageSize. next only advances
 * currentPage, and totalPage must be set before hasNext can return true.
 */
package com.rentelin.http;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * 带分页信息的
 * @param <T>
 */
public class BaseDataHttp<T> extends BaseHttp {

    public int currentPage = 1;//当前页码
    public int totalPage;//总共页数
    public int pageSize = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A totalPage of 0 reports no next page; e.g. page 1 of 3 returns true, page 3 of 3 returns
     * false.
     */
    public boolean hasNext() {
        if (totalPage == 0) {
            return false;
        }
        return currentPage < totalPage;
    }

    //翻页 pagerIndex+1
    public BaseDataHttp<T> next() {
        // Returns this so calls can be chained; nothing checks the new page against totalPage.
        currentPage++;
        return this;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String getGetUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(getPostUrl());
        boolean mod = false;//判断是否对URL字符串第一次追加参数
        // getDeclaredFields covers only the runtime class's own fields, so the paging fields and
        // BaseHttp's msg and result go out only through the Page branch below, and parameter order
        // follows getDeclaredFields, which Java does not fix.
        for (Field field : this.getClass().getDeclaredFields()) {
            //过滤掉静态变量,仅对String和int类型的字段拼接参数
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
                continue;
            }
            if (field.getType() == String.class || field.getType() == int.class) {
                try {
                    field.setAccessible(true);
                    Object object = field.get(this);
                    // int fields box to non-null values and are always sent, 0 included; unlike
                    // BaseHttp, an empty String is sent as "name=".
                    if (object == null) {
                        continue;
                    }
                    String value = object.toString();
                    if (mod) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                        mod = true;
                    }
                    // Encoding keeps values from breaking the query, e.g. "a b&c" becomes
                    // "a+b%26c".
                    builder.append(field.getName()).append("=").append(encodeQueryValue(value));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        if (this instanceof Page) {
            Page page = (Page) this;
            int currentPage = page.getCurrentPage();
            if (mod) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            // "?" is used when no field came before; a pageSize of 0 or less falls back to 10,
            // e.g. page 2 gives "currentPage=2&pageSize=10".
            builder.append("currentPage").append("=").append(page.getCurrentPage()).append("&");
            builder.append("pageSize").append("=");
            if (pageSize > 0) {
                builder.append(pageSize);
            } else {
                builder.append(10);
            }
        }
        return builder.toString();
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

}
