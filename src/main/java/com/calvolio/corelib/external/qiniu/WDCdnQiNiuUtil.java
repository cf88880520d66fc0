/*
 * Gets Qiniu upload tokens and uploads files to Qiniu storage, turning each stored key into a CDN
 * image URL. A caller first obtains a token through getQiNiuUploadToken, which either reuses the
 * token cached in preferences or asks the API for one, and then passes it to an uploadFile
 * overload. The single-file overloads report each upload on its own. The list overload collects
 * the results and reports once, after every file has finished. A lazily created singleton holds
 * the UploadManager that the list overload reuses.
 */
package com.calvolio.corelib.external.qiniu;

import static com.calvolio.corelib.finals.WDApiCodeFinals.Code_200_Api;
import static com.calvolio.corelib.finals.WDApiCodeFinals.Code_250_Api;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.calvolio.corelib.api.ApiService;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.http.ManagerFactory;
import com.calvolio.corelib.http.RespInfo;
import com.calvolio.corelib.observer.my_observe.MyObserverService;
import com.calvolio.corelib.utils.PreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 七牛util
 */
public class WDCdnQiNiuUtil {
    private Context mContext;

    private UploadManager uploadManager;
    private volatile UploadOptions options;

    private int mUpdateNum;

    private static WDCdnQiNiuUtil _instances;

    /**
     * Drops the singleton's context, manager and options but keeps the instance itself. The list
     * overload recreates its manager on its next call.
     */
    public static void releaseCDNQiNiu() {
        if (_instances != null) {
            _instances.mContext = null;
            _instances.uploadManager = null;
            _instances.options = null;
        }
    }

    /**
     * Creates the single instance on first use and returns that same instance afterwards.
     */
    public static WDCdnQiNiuUtil getInstance() {
        if (_instances == null) {
            _instances = new WDCdnQiNiuUtil();
        }
        return _instances;
    }

    private WDCdnQiNiuUtil() {
    }

    public interface IQiNiuTokenCallback {
        void onSuccess(String data);

        void onFailure(int code, String msg);
    }

    /**
     * A cached token is used only when its stored expiry is more than one day (86,400,000 ms)
     * ahead. For example, an expiry 36 hours away hands the cache straight to onSuccess with no
     * network call. Otherwise the token endpoint is called asynchronously, and the answer arrives
     * later through the callback.
     */
    public void getQiNiuUploadToken(final IQiNiuTokenCallback callback) {
        String lastToken = PreferencesHelper.getData("qiniu_token");
        long tokenExpired = PreferencesHelper.getLongData("qiniu_token_expired");
        // 缓存的token在过期前一天内仍可直接使用
        if (!TextUtils.isEmpty(lastToken) && tokenExpired - 86400000L > System.currentTimeMillis() && callback != null) {
            callback.onSuccess(lastToken);
            return;
        }

        // This is true when the stored expiry is within a day or already past. It is false only
        // when the expiry is still far off but the cache check above failed, either because the
        // token was empty or because the callback was null.
        boolean isRefresh = tokenExpired - 86400000L > System.currentTimeMillis() ? false : true;

        Map<String, String> params = new HashMap<>();
        String userID = WDApplication.getInstance().getLoginUserId();
        // The user id is sent only when someone is logged in; the request goes out without it
        // otherwise.
        if (!TextUtils.isEmpty(userID)) {
            params.put("userId", userID);
        }

        params.put("refresh", String.valueOf(isRefresh));

        ManagerFactory.getFactory().getManager(ApiService.class)
                .getQiNiuToken(params)
                .enqueue(new Callback<RespInfo<String>>() {
                    @Override
                    public void onResponse(Call<RespInfo<String>> call, Response<RespInfo<String>> response) {
                        if (response.isSuccessful()) {
                            RespInfo<String> resp = response.body();
                            // A successful HTTP response that has no body ends here and calls
                            // neither callback method.
                            if (resp != null) {
                                // These codes come from the response body and are separate from
                                // the HTTP status checked above.
                                if (resp.code != Code_200_Api) {
                                    if (resp.code == Code_250_Api) {
                                        // Code 250 is broadcast to observers before the caller's
                                        // failure callback runs.
                                        MyObserverService.getInstance().notifyDataChanged(Code_250_Api);
                                    }
                                    if (callback != null) {
                                        callback.onFailure(resp.code, "msg:" + resp.codemsg);
                                    }
                                } else {
                                    String data = resp.result;
                                    // Only the token string is cached here. An empty result stores
                                    // nothing and calls neither callback method.
                                    if (!TextUtils.isEmpty(data)) {
                                        PreferencesHelper.saveData("qiniu_token", data);
                                        if (callback != null) {
                                            callback.onSuccess(data);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                // HTTP failures and transport failures both report code 0, so the
                                // code alone does not tell them apart.
                                callback.onFailure(0, "msg:" + response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RespInfo<String>> call, Throwable t) {
                        if (callback != null) {
                            callback.onFailure(0, "token:onFailure");
                        }
                    }
                });
    }

    public interface IUploadFileQiNiuCompleteCallback {
        void complete(String key, ResponseInfo info, JSONObject response);
    }

    public void uploadFile(File file, String fileKey, String uploadToken,
                           final IUploadFileQiNiuCompleteCallback iUploadFileQiNiuCompleteCallback
    ) {
        new UploadManager().put(file, fileKey, uploadToken,
                (key, info, res) -> {
                    if (iUploadFileQiNiuCompleteCallback != null) {
                        String imgUrl = "https://image1.cdn.example/" + key;
                        iUploadFileQiNiuCompleteCallback.complete(imgUrl, info, res);
                    }
                }, null);
    }

    /**
     * Works like the File overload, but uploads an in-memory byte array.
     */
    public void uploadFile(byte[] bytes, String fileKey, String uploadToken,
                           final IUploadFileQiNiuCompleteCallback iUploadFileQiNiuCompleteCallback
    ) {
        new UploadManager().put(bytes, fileKey, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (iUploadFileQiNiuCompleteCallback != null) {
                            String imgUrl = "https://image1.cdn.example/" + key;
                            iUploadFileQiNiuCompleteCallback.complete(imgUrl, info, response);
                        }
                    }
                }, null);
    }

    public interface IUploadMoreFileQiNiuCompleteCallback {
        void complete(List<String> urlList, List<ResponseInfo> responseInfoList, List<JSONObject> jsonObjects);
    }

    /**
     * Files are paired with keys by index. The method returns without any callback when either
     * list is null or empty, or when their sizes differ. Unlike the other overloads, it invokes
     * the callback without a null check, so a callback must be supplied.
     */
    public void uploadFile(List<File> fileList, List<String> fileKeyList, String uploadToken,
                           final IUploadMoreFileQiNiuCompleteCallback iUploadMoreFileQiNiuCompleteCallback
    ) {
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        if (fileKeyList == null || fileKeyList.size() == 0) {
            return;
        }
        if (fileList.size() != fileKeyList.size()) {
            return;
        }
        // The manager is stored on the singleton, so later batches reuse it.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // Only successful uploads are added, in the order they complete. The lists can therefore
        // be shorter than the input and may not follow its order; for example, three files with
        // one failure yield two URLs.
        final List<String> urls = new ArrayList<>();
        final List<ResponseInfo> infos = new ArrayList<>();
        final List<JSONObject> responses = new ArrayList<>();
        // A one-element array gives the anonymous handlers a counter they can increment, because
        // captured locals must be effectively final.
        final int[] doneCount = {0};

        for (int i = 0; i < fileList.size(); i++) {
            uploadManager.put(fileList.get(i), fileKeyList.get(i), uploadToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            doneCount[0]++;
                            if (info.isOK()) {
                                String imgUrl = "https://image1.cdn.example/" + key;
                                urls.add(imgUrl);
                                infos.add(info);
                                responses.add(response);
                            }
                            // 全部文件上传结束后统一回调
                            if (doneCount[0] == fileList.size()) {
                                // This fires once, when the handler of the last file to finish
                                // raises the count to the list size.
                                iUploadMoreFileQiNiuCompleteCallback.complete(urls, infos, responses);
                                // Reset the count, which belongs to this batch only.
                                doneCount[0] = 0;
                            }
                        }
                    }, null);
        }
    }
}
