/*
 * Holds the API host and the database name, each filled with a default on first read when unset or
 * empty; setWdJavaApiIp overrides the host.
 */
package com.calvolio.corelib.finals;

import android.text.TextUtils;

public class WDServerFinals {
    public static final short FORCE_UPDATE_VERSION = 1;
    public static final short CURRENT_INTERNAL_VERSION = 20;
    private static String WD_JAVA_API_IP;
    private static String WD_DB_NAME;

    public static void setWdJavaApiIp(String host) {
        WD_JAVA_API_IP = host;
    }

    /**
     * A null or empty host is replaced and stored on read, so setting "" brings back the default.
     */
    public static String getWDJavaApiIP(){
        if (TextUtils.isEmpty(WD_JAVA_API_IP)){
            WD_JAVA_API_IP = "https://api1.server.example";
        }
        return WD_JAVA_API_IP;
    }

    public static String getWDDbName(){
        if (TextUtils.isEmpty(WD_DB_NAME)){
            WD_DB_NAME = "transon";
        }

        return WD_DB_NAME;
    }
}
