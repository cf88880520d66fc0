/*
 * Holds the header names the HTTP layer sends. RetrofitFactory's interceptor and the WDAPIService
 * annotations refer to these names rather than to literals.
 */
package com.calvolio.corelib.http;

public class HttpConstants {

    public static final String TOKEN_HEADER = "A-Token-Header";
    public static final String TOKEN_PREFIX = "A-Token-Prefix";
    public static final String REFRESH_TOKEN_HEADER = "R-Token-Header";
    public static final String TOKEN_EXPIRED_HEADER = "A-Token-Expired-Header";
    public static final String S_TIME_HEADER = "S-Time-Header";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String USER_AGENT = "User-Agent";

}
