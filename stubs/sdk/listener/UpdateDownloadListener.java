// Stand-in for UpdateAppUtils' UpdateDownloadListener (apk download progress).
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
