/*
 * Gives every screen callback a default no-op, so presenters may call any of them without checking
 * what the screen supports. A screen overrides only the ones it shows. Overloads with different
 * parameter lists are separate methods, so implementing one leaves the others silent.
 */
package base;

import android.content.Context;

/**
 * What a presenter may call on its screen. Every method is a no-op unless the screen (or its base
 * class: corelib BaseActivity, BaseFragment, BaseDialog) implements it.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void finishLoading() {
    }

    default void showToast(String msg) {
    }

    default void showMessage(String msg) {
    }

    default void showError(String msg) {
    }

    default void showErrorMessage(String msg) {
    }

    default void showErrorMsg(String msg) {
    }

    default void showLoadingView() {
    }

    default void hideLoadingView() {
    }

    default void handleCode(int code) {
    }

    default void showPageError(String msg) {
    }

    default void showLoadFailure(String msg) {
    }

    default void showLoadError() {
    }

    /**
     * Overriding showLoadError(String) does not cover showLoadError() or showLoadError(int).
     */
    default void showLoadError(String msg) {
    }

    default void showLoadError(int code) {
    }

    default void onLoadError(String msg) {
    }

    default void onLoadMoreError(int code) {
    }

    default void onFailure(String msg) {
    }

    default void onError(int code) {
    }

    default void showErrorCode(int code) {
    }

    /**
     * Separate from showErrorCode(int); calls to one never reach the other.
     */
    default void showErrorCode(int code, String msg) {
    }

    default void showPageErrorCode(int code) {
    }

    default void handleErrorCode(int code) {
    }

    default void onErrorCode(int code) {
    }

    default void showNetError(int code) {
    }

    default void showNetError(String msg) {
    }

    default void onNetError(int code) {
    }

    default void onSuccess(Object obj) {
    }

    /**
     * Returns null unless overridden, so callers must handle a null context.
     */
    default Context getContext() {
        return null;
    }
}
