/*
 * Base fragment that inflates its layout once per instance, binds ButterKnife views and then
 * passes setup to subclasses through initView and loadData. The host activity is captured in
 * onAttach and used by the status bar helpers. Each view lifecycle ends in onDestroyView, which
 * unbinds the views and destroys and clears the presenter, so the next onViewCreated binds again
 * and creates the presenter again.
 */
package com.calvolio.corelib.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import base.BasePresenter

/**
 * Fragment 基类
 */
abstract class BaseKFragment<T : BasePresenter<*>> : Fragment(), BaseView {
    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    var mPresenter: T? = null
    private var unBinder: Unbinder? = null
    private var rootView: View? = null

    protected abstract fun loadData(savedInstanceState: Bundle?)
    protected abstract fun initView(view: View? = null)
    protected abstract fun getLayoutId(): Int

    open fun setStatusBarColor(color: Int) {
        val window = activity.window;
        // The window has to draw system bar backgrounds before the status bar color shows; color
        // is a color resource id, not a color value.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(resources.getColor(color));
    }

    /**
     * 设置Android状态栏的字体颜色，状态栏为亮色的时候字体和图标是黑色，状态栏为暗色的时候字体和图标为白色
     *
     * @param dark 状态栏字体和图标颜色是否为深色
     */
    protected open fun setAndroidNativeLightStatusBar(dark: Boolean) {
        val window = activity.window
        val decorView = window.decorView
        if (dark) {
            // Assigning replaces any earlier flags; both branches keep content laid out under the
            // status bar, and only this branch asks for dark icons.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is kept through onDestroyView, so a recreated view gets back the same inflated
        // tree.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
        mPresenter = createPresenter()
        initView(rootView)
        loadData(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (unBinder != null) {
            unBinder?.unbind()
        }
        if (mPresenter != null) {
            mPresenter?.onDestroy()
            mPresenter = null
        }
    }

    override fun onSuccess(objects: Any?) {

    }

    override fun showLoadingView() {

    }

    override fun hideLoadingView() {

    }

    protected fun createPresenter(): T? {
        return null
    }


}
