/*
 * Adapts an RxJava observer into begin, success, failure, network-error and finish hooks for HTTP
 * calls. onStart fires onBegin. onNext checks the emitted value, either a Retrofit Response
 * wrapping a RespInfo or a bare RespInfo, and routes it by its code field. onError turns the
 * throwable into a user message. onFinish runs from onError or onComplete, and RxJava delivers
 * only one of these, so it fires once per stream.
 */
package com.calvolio.corelib.http;

import com.calvolio.corelib.observer.base_observe.ConstObserver;
import com.calvolio.corelib.observer.my_observe.MyObserverService;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ApiCallback<M> extends DisposableObserver<M> {


    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    public void onBegin() {

    }

    public void onNetError(int errorCode) {

    }

    public void onFailure(RespInfo obj) {

    }

    @Override
    public void onStart() {
        super.onStart();
        onBegin();
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        // HTTP status errors: 504 also fires onNetError(504) before onFailure. 502, 404 and 503
        // swap the exception text for a fixed server-error message. Other codes pass the exception
        // message through.
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            int errorCode = httpException.code();
            String msg = httpException.getMessage();
            //部分错误类型 显示通用提示
            if (errorCode == 504) {
                onNetError(errorCode);
                msg = "网络不给力";
            }

            if (errorCode == 502 || errorCode == 404 || errorCode == 503) {
                msg = "服务器异常，请稍后再试";
            }
            onFailure(msg);
        } else {
            String msg = t.getMessage();
            if (msg == null || msg.length() == 0) {
                onFailure("网络请求异常！");
            } else {
                // Connection failures call onFailure with an empty message and then
                // onNetError(400). Timeouts fire onNetError(504) first, then onFailure.
                if (msg.contains("No address associated with hostname")
                        || msg.contains("Failed to connect")) {
                    onFailure("");
                    onNetError(400);

                } else if (msg.contains("SocketTimeoutException") || msg.contains("Connection timed out")) {
                    onNetError(504);
                    onFailure("网络请求超时！");
                } else {
                    onFailure("请求失败！");
                }
            }
        }
        onFinish();
    }

    @Override
    public void onNext(M model) {
        if (model instanceof Response) {
            Response<RespInfo> response = (Response<RespInfo>) model;
            if (response.isSuccessful()) {
                RespInfo baseEntity = response.body();
                if (baseEntity != null) {
                    // A successful HTTP status still fails unless the body's code is 200. On
                    // success the whole Response, not its body, goes to onSuccess.
                    if (baseEntity.code != 200) {
                        onFailure(baseEntity.codemsg);
                    } else {
                        onSuccess(model);
                    }
                } else {
                    onFailure("请求数据失败");
                }
            } else {
                onFailure(response.message());
            }

        } else if (model instanceof RespInfo) {
            RespInfo baseEntity = (RespInfo) model;
            switch (baseEntity.code) {
                case 200:
                    onSuccess(model);
                    break;
                // Code 250 calls neither onSuccess nor onFailure; it only broadcasts 250 through
                // MyObserverService.
                case ConstObserver.INVAID_TOKEN:
                    MyObserverService.getInstance().notifyDataChanged(250);
                    break;
                default:
                    onFailure(baseEntity.codemsg);
                    break;
            }
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
