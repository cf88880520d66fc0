// Stand-in for Qiniu's ResponseInfo (HTTP status of an upload and its error text).
package com.qiniu.android.http;

public class ResponseInfo {
    public static final int NETWORK_ERROR = -1;
    public static final int FILE_ERROR = -3;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{status=" + statusCode + ", error=" + error + "}";
    }
}
