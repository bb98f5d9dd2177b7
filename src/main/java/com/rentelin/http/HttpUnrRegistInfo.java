/*
 * Request for /Base/userCancellation naming the account by uid, which the only constructor
 * requires and toString prints in quotes.
 */
package com.rentelin.http;

public class HttpUnrRegistInfo extends BaseHttp {

    public static final String SERVER_NAME = "/Base/userCancellation";
    public String uid;

    public HttpUnrRegistInfo(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "HttpUnrRegistInfo{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
