/*
 * Runs the same lifecycle as BaseDialog for fragments. The layout id comes from the constructor or
 * an overridden getLayoutId. onCreateView keeps the inflated root for getRootView and
 * getContentView. Each onViewCreated binds views and creates a fresh presenter before the hooks
 * run.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base: inflates getLayoutId, binds the views (ButterKnife), creates the presenter, then
 * calls the view hooks (initView, initViews, bindView, onViewCreated(View)) and the data hooks
 * (initData, onInitData, onInit, onRestoreState) with the saved state. Loading calls go to the
 * host activity when it is a BaseView.
 */
public abstract class BaseFragment<P> extends Fragment implements BaseView {

    /**
     * Holds the same object as mPresenter.
     */
    public P presenter;

    public P mPresenter;

    /**
     * activity, mActivity and context all refer to the same host Activity, set in onAttach.
     */
    public Activity activity;

    public Activity mActivity;

    public Activity context;

    /**
     * Null until onCreateView runs.
     */
    private View rootView;

    private Unbinder unbinder;

    /**
     * Stays 0 with the no-argument constructor, so such a subclass must override getLayoutId or
     * inflation fails.
     */
    private int layoutId;

    public BaseFragment() {
    }

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    protected P createPresenter() {
        return null;
    }

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void bindView(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onInitData(Bundle savedInstanceState) {
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public View getRootView() {
        return rootView;
    }

    public View getContentView() {
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        this.activity = (Activity) context;
        this.mActivity = this.activity;
        this.context = this.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // When the view is recreated, for example after a back-stack return, the previous
        // presenter gets onDestroy before it is replaced. On the first pass the presenter is null
        // and this is skipped.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
        presenter = createPresenter();
        mPresenter = presenter;
        initView(view);
        initViews(view);
        // The hook order is fixed: the view hooks run before the data hooks, so data hooks can use
        // every bound view.
        bindView(view);
        onViewCreated(view);
        initData(savedInstanceState);
        onInitData(savedInstanceState);
        onInit(savedInstanceState);
        onRestoreState(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound with the view, while the presenter lives until onDestroy or the next
        // onViewCreated.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        // Loading calls go to the host activity when it is a BaseView; otherwise nothing is shown.
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).hideLoading();
        }
    }
}
