/*
 * Contract a screen implements to show results, errors, toasts and loading state.
 */
package com.calvolio.corelib.base

/**
 * Activity和接口交互的基类
 */
interface BaseView {
    fun onSuccess(objects: Any?)
    fun showErrorMsg(msg: String)
    fun showToast(msg: String)
    fun showLoadingView()
    fun hideLoadingView()
}
