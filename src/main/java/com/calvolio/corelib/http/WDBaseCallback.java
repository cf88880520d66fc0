/*
 * Screens Retrofit callback results for an expired-session code before handing them to subclasses.
 * A WDBaseBeanJava body with code 250 triggers the app-wide kicked-offline call and the static
 * exit hook instead of onResponseResult. Every other response, and every failure, goes straight to
 * the subclass methods.
 */
package com.calvolio.corelib.http;

import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.response.WDBaseBeanJava;
import com.calvolio.corelib.utils.WDAppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WDBaseCallback<T> implements Callback<T> {

    /**
     * One hook is shared by all callbacks, so the last setIApiExit wins. A null hook leaves the
     * 250 path with only the kicked-offline call.
     */
    public static IApiExit mIApiExit;

    public static void setIApiExit(IApiExit iApiExit) {
        mIApiExit = iApiExit;
    }

    public interface IApiExit {
        public void iApiExit();
    }

    public abstract void onResponseResult(Call<T> call, Response<T> response);

    public abstract void onFailureResult(Call<T> call, Throwable t);

    /**
     * request success return
     *
     * @param call
     * @param response
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        boolean isInValidToken = false;
        // Bodies of other types, or null bodies, never count as expired, since instanceof is false
        // for null.
        if (response.body() instanceof WDBaseBeanJava) {
            WDBaseBeanJava baseBean = (WDBaseBeanJava) response.body();
            // 250: token expired
            if (baseBean != null && 250 == baseBean.code) {
                isInValidToken = true;
            }
        }

        if (isInValidToken) {
            WDAppManager.getAppManager().kickedOfflineByPopOnApi(WDApplication.getApp().getApplicationContext(), () -> {
            });
            if (mIApiExit != null) {
                mIApiExit.iApiExit();
            }
        } else {
            onResponseResult(call, response);
        }
    }

    /**
     * request fail return
     *
     * @param call
     * @param t
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailureResult(call, t);
    }
}
