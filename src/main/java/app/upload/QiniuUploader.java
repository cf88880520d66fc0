/*
 * Gets an upload token from the backend and uploads files with it through the Qiniu Android SDK,
 * reporting results with each storage key turned into a full CDN URL. fetchToken serves the token
 * cached in SpCache while its stored expiry is more than a day away; otherwise it asks the backend
 * through Retrofit and caches the answer. The token is then passed to uploadFile for one file or
 * to uploadFiles for a batch. Callers reach the shared object through getInstance.
 */
package app.upload;

import android.text.TextUtils;

import api.TransApi;

import app.util.SpCache;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import event.EventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.ApiClient;
import net.ApiResponse;

import org.json.JSONObject;

import user.AppEnvironment;

/**
 * 七牛文件上传工具
 */

public class QiniuUploader {
    /**
     * Created on the first call to getInstance and returned by later calls.
     */
    public static QiniuUploader instance;

    /**
     * onError gets the server's code for a non-200 reply, and 0 for an HTTP error status or a
     * network failure.
     */
    public interface TokenCallback {
        void onSuccess(String token);
        void onError(int code, String msg);
    }

    /**
     * 单个文件上传回调
     */
    public interface UploadCallback {
        /**
         * 文件上传结果回调
         * @param key 文件对应的URL（域名 + 文件在七牛服务器上的路径）
         * @param info 结果信息 可以通过ResponseInfo info.isOK() 判断是否上传成功
         * @param response 返回的json格式数据
         */
        void complete(String key, ResponseInfo info, JSONObject response);
    }

    /**
     * 多个文件上传回调
     */
    public interface BatchUploadCallback {
        /**
         * 文件上传成功回到
         * @param keys 文件对应的URL（key + domain）
         * @param infos 结果信息，可以通过ResponseInfo info.isOK() 判断是否上传成功
         * @param responses 返回的json格式数据
         */
        void onAllComplete(List<String> keys, List<ResponseInfo> infos, List<JSONObject> responses);
    }

    /**
     * Not used by uploadFiles, which counts the finished uploads of each batch on its own,
     * failures included.
     */
    public int pendingCount;
    /**
     * Used only by uploadFiles and created on its first valid batch; uploadFile builds its own
     * manager each call.
     */
    public UploadManager uploadManager;

    public static QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /**
     * 获取七牛"上传文件凭证"
     */
    public void fetchToken(TokenCallback callback) {
        final String cacheToken = SpCache.getString("qiniu_token");
        final long expireTime = SpCache.getLong("qiniu_token_expired");
        // Example: a token expiring in 30 hours is served from cache, since 30 minus 24 hours
        // still lies ahead; one expiring in 20 hours is fetched again. With a null callback the
        // cache is skipped and the request is made anyway.
        if (!TextUtils.isEmpty(cacheToken) && ((expireTime - (24 * 60 * 60 * 1000)) > System.currentTimeMillis()) && callback != null) {
            callback.onSuccess(cacheToken);
            return;
        }
        //提前一天更新
        boolean refresh = expireTime - (24 * 60 * 60 * 1000) <= System.currentTimeMillis();

        Map<String, String> map = new HashMap<>();
        String userId = AppEnvironment.getInstance().getAcctIdString();
        if(!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        // refresh is true once the stored expiry is less than a day away or already past; the user
        // id is sent only when one is known.
        map.put("refresh", String.valueOf(refresh));

        ApiClient.getInstance().create(TransApi.class).fetchQiniuUpToken(map).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.isSuccessful()) {
                    ApiResponse<String> result = response.body();
                    if (result != null) {
                        switch (result.code) {
                            case 200: {
                                String tokenResult = result.result;
                                // A 200 reply with an empty token calls neither onSuccess nor
                                // onError, and a null body likewise leaves the callback uncalled.
                                if (!TextUtils.isEmpty(tokenResult)) {
                                    SpCache.putString("qiniu_token", tokenResult);
                                    if (callback != null) {
                                        callback.onSuccess(tokenResult);
                                    }
                                }

                                break;
                            }
                            // Code 250 is also broadcast through EventDispatcher and, having no
                            // break, falls through to default, so the callback still gets onError.
                            case 250: {
                                EventDispatcher.getInstance().dispatch(250);
                            }
                            default: {
                                if (callback != null) {
                                    callback.onError(result.code, "msg:" + result.codemsg);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(0, "msg:" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(0, "token:onFailure");
                }
            }
        });
    }

    /**
     * 上传单个文件文件
     * @param data 需要上传的file
     * @param key 文件上传成功后在空间内的路径
     * @param token 上传"文件凭证"
     * @param callback 上传结果回调
     */
    public void uploadFile(File data, String key, String token, final UploadCallback callback) {
        // The completion goes through notifyResult, so the caller sees the full URL rather than
        // the bare key.
        final UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, key, token, (key1, info, response) -> notifyResult(callback, key1, info, response), null);
    }

    /**
     * 多个文件上传
     * @param datas 需要上传的文件数组
     * @param keys 文件上传成功后在空间内的路径（与上面的data数组元素一一对应）
     * @param token 上传"文件凭证"
     * @param callback 上传结果回调
     */
    public void uploadFiles(final List<File> datas, final List<String> keys, String token, final BatchUploadCallback callback) {
        // Missing, empty or unequal-length lists return at once without calling the callback.
        if (datas == null || datas.size() == 0 || keys == null || keys.size() == 0 || datas.size() != keys.size()) {
            return;
        }

        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        final List<String> completeKeys = new ArrayList<String>();
        final List<ResponseInfo> completeInfos = new ArrayList<ResponseInfo>();
        final List<JSONObject> completeResponses = new ArrayList<JSONObject>();
        // A one-element array lets the anonymous handlers share and increment a counter that
        // belongs to this batch only.
        final int[] finishedCount = {0};

        for (int i = 0; i < datas.size(); i++) {
            uploadManager.put(datas.get(i), keys.get(i), token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    finishedCount[0]++;

                    // Failed uploads count toward the total but add nothing, so the lists can be
                    // shorter than datas and follow completion order, not input order. Example:
                    // three files with one failure give onAllComplete two URLs once the third
                    // result arrives.
                    if (info.isOK()) {
                        completeKeys.add("https://image1.cdn.example/" + key);
                        completeInfos.add(info);
                        completeResponses.add(response);
                    }
                    if (finishedCount[0] == datas.size()) {
                        callback.onAllComplete(completeKeys, completeInfos, completeResponses);
                    }
                }
            }, null);
        }
    }

    /**
     * Prefixes the key with the fixed CDN address before handing it on; a null callback makes this
     * a no-op.
     */
    public static void notifyResult(UploadCallback callback, String key, ResponseInfo info, JSONObject response) {
        if (callback != null) {
            callback.complete("https://image1.cdn.example/" + key, info, response);
        }
    }
}
