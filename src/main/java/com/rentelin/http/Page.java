/*
 * Contract for paged requests: the current page, whether another page exists, the request for the
 * next page, and the total page count reported back.
 */
package com.rentelin.http;

public interface Page {

    public static final String PARAM_CURRENT_PAGE = "currentPage";
    public static final String PARAM_PAGE_SIZE = "pageSize";
    public static final String PARAM_TOTAL_PAGE = "totalPage";

    public static final int PAGE_SIZE = 10;
    int getCurrentPage();
    boolean hasNext();
    BaseDataHttp<?> next();
    void setTotalPage(int totalPage);
}
