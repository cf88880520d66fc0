// Stand-in for Youdao ASR's AsrManager: only its ConnectionCallback, which the app's AsrSession
// calls when its socket opens or reconnects (there is no Youdao service here).
package com.youdao.ydasr;

public class AsrManager {
    public interface ConnectionCallback {
        void onOpen();

        void onReconnect();
    }
}
