package com.calvolio.corelib.base

import java.util.Objects

/**
 * Activity和接口交互的基类
 */
interface BaseView {
    /**
     * BaseKFragment gives empty success and loading handlers; error and toast handlers have no
     * default.
     */
    fun onSuccess(objects: Objects)
    fun showErrorMsg(msg: String)
    fun showToast(msg: String)
    fun showLoadingView()
    fun hideLoadingView()
}
