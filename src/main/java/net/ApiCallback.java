package net;

import com.calvolio.corelib.http.RespInfo;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * RxJava observer of a TransApi call. A body with code 200 (an ApiResponse, or the body of a
 * retrofit2.Response) goes to onSuccess; another code goes to onErrorCode and then to
 * onError(codemsg); a failed request goes to onNetError (HTTP status, or 400 when the host can't
 * be reached) and onError(message). onComplete, and so onFinish, closes every call, also a failed
 * one. The hooks under several names (onError(String) / onFailure / onFail, onErrorCode /
 * onCodeError / onCode / onError(int), onComplete / onFinish) are no-ops that pass on to the next
 * name, so a caller overrides whichever it uses.
 */
public abstract class ApiCallback<M> extends DisposableObserver<M> {

    public abstract void onSuccess(M model);

    public void onError(String msg) {
        onFailure(msg);
    }

    public void onFailure(String msg) {
        onFail(msg);
    }

    public void onFail(String msg) {
    }

    public void onErrorCode(int code) {
        onCodeError(code);
    }

    public void onCodeError(int code) {
        onCode(code);
    }

    public void onCode(int code) {
        onError(code);
    }

    public void onError(int code) {
    }

    public void onNetError(int code) {
    }

    public void onFinish() {
    }

    @Override
    public void onNext(M model) {
        Object body = model;
        if (model instanceof Response) {
            Response<?> response = (Response<?>) model;
            if (!response.isSuccessful()) {
                onNetError(response.code());
                onError(response.message());
                return;
            }
            body = response.body();
        }
        if (body instanceof RespInfo && ((RespInfo<?>) body).code != 200) {
            RespInfo<?> info = (RespInfo<?>) body;
            onErrorCode(info.code);
            onError(info.codemsg);
            return;
        }
        onSuccess(model);
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof HttpException) {
            onNetError(((HttpException) t).code());
            onError(t.getMessage());
        } else {
            if (t instanceof java.io.IOException) {
                onNetError(400);
            }
            onError(t.getMessage() == null ? t.toString() : t.getMessage());
        }
        onComplete();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
