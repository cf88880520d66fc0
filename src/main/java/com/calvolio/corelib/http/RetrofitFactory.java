/*
 * Builds the one OkHttpClient, and lazily the one Retrofit instance, that the HTTP layer shares.
 * Every request passes the logging interceptor and then the header interceptor. The header
 * interceptor reads the current login token and builds a User-Agent at request time, so a login or
 * network change shows on the next call. setBaseUrl must run before the first getRetrofit call,
 * which ManagerFactory triggers.
 */
package com.calvolio.corelib.http;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.entity.login.LoginInfo;

import app.util.DateUtils;
import app.util.LogUtils;
import user.AppEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * BASIC level logs only the request and response lines with timing, never headers or bodies.
     * The catch retries the log call with a different prefix.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
        try {
            LogUtils.logDebugWithTag("HttpLogging", "log:" + message);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebugWithTag("HttpLogging", "message:" + message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC);

    /**
     * token添加
     */
    private static Interceptor interceptor = (Interceptor.Chain chain) -> {

        // Customize the request
        LoginInfo loginInfo = AppEnvironment.getInstance().getLoginInfo();
        String accessToken;
        // With no login, or with a login that has no token, the token header is still added, with
        // an empty value.
        if (loginInfo == null || loginInfo.accessToken == null) {
            accessToken = "";
        } else {
            accessToken = loginInfo.accessToken;
        }
        // only log whether a token is present, never its value
        LogUtils.logDebugWithTag("HttpLogging", "【token】" + (accessToken == null || accessToken.length() == 0 ? "" : "***"));
        //Accept-Language: Chinese;
        StringBuilder sbAgent = new StringBuilder();
        // User-Agent parts are the app version, device model, SDK level, network type, market
        // source, time-zone offset in seconds and the device id, separated by semicolons.
        sbAgent.append("TransOn/").append(AppUtils.getAppVersionName()).append(" (");
        sbAgent.append(Build.MODEL);
        sbAgent.append(";ANDROID ").append(Build.VERSION.SDK_INT);
        sbAgent.append(";Build 20");
        String network = String.valueOf(NetworkUtils.getNetworkType());
        sbAgent.append(";Network ").append(network);
        sbAgent.append(";Market ").append(WDApplication.getInstance().getmUtmSource());
        sbAgent.append(";TimeZone ").append(DateUtils.getTimeZoneOffsetSeconds());
        sbAgent.append(";").append(DeviceUtils.getUniqueDeviceId());
        sbAgent.append(")");
        Request request = chain.request()
                .newBuilder()
                .addHeader(HttpConstants.TOKEN_HEADER, accessToken)
                .addHeader(HttpConstants.ACCEPT_LANGUAGE, "Chinese")
                .addHeader(HttpConstants.TOKEN_PREFIX, "T")
                .addHeader(HttpConstants.USER_AGENT, toHeaderSafe(sbAgent.toString()))
                .build();
        // Only header names are logged; the request that is sent keeps the values.
        LogUtils.logErrorWithTag("wu", request.headers().names().toString());
        return chain.proceed(request);
    };

    /**
     * Interceptors run in the order added, so the logger wraps the header step. Retries on
     * connection failure are on, with 30, 45 and 55 second connect, read and write timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(45L, TimeUnit.SECONDS)
            .writeTimeout(55L, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(interceptor)
            .build();

    private static Retrofit retrofit;

    private static String baseUrl;

    /**
     * The client with the token and User-Agent headers; TransApi's Retrofit (net.ApiManager) uses
     * it too.
     */
    public static OkHttpClient getClient() {
        return client;
    }

    static Retrofit getRetrofit() {
        if (retrofit == null) {
            // The instance is built once, so a setBaseUrl call after that has no effect on it. A
            // null or empty base URL before then throws.
            if (baseUrl == null || baseUrl.length() <= 0) {
                throw new IllegalStateException("请在调用getFactory之前先调用setBaseUrl");
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }
        return retrofit;
    }

    public static void setBaseUrl(String baseUrl) {
        RetrofitFactory.baseUrl = baseUrl;
    }

    /**
     * OkHttp rejects header values holding control characters or non-ASCII text, which a device
     * model or market name may contain. Each char below 0x20 other than tab, and each from 0x7f
     * up, becomes '?'. For example "Mi 10\n" gives "Mi 10?", and "é" gives "?".
     */
    private static String toHeaderSafe(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append((c < 0x20 && c != '\t') || c >= 0x7f ? '?' : c);
        }
        return sb.toString();
    }
}
