// Stand-in for Youdao ASR's AsrParams (recognition session options).
package com.youdao.ydasr;

public class AsrParams {
    private long connectTimeout = 10000L;

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
