/*
 * Runs a fixed lifecycle for dialogs. onAttach stores the host Activity in three fields,
 * onCreateView inflates the layout, and onViewCreated binds views and creates the presenter before
 * any hook runs, so hooks can use both. onDestroyView unbinds the views, and onDestroy destroys
 * the presenter when it is a BasePresenter. Loading calls go to the host activity when it is a
 * BaseView.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * DialogFragment base: inflates the layout named by getLayoutId (or getLayoutResId /
 * getLayoutRes), binds the views (ButterKnife), creates the presenter, then calls the view hooks
 * (initView, initViews, onViewCreated(View)) and the data hooks (initData, loadData,
 * onFragmentReady, onRestoreState, onInitState, onCreateExtra, bindData, onViewCreated(Bundle))
 * with the saved state. A subclass overrides the names it uses.
 */
public abstract class BaseDialog<P> extends DialogFragment implements BaseView {

    /**
     * Holds the same object as mPresenter; both are set together from createPresenter.
     */
    public P presenter;

    public P mPresenter;

    /**
     * activity, context and mContext all refer to the one host Activity, are set in onAttach, and
     * are null before it.
     */
    public Activity activity;

    public Activity context;

    public Activity mContext;

    private Unbinder unbinder;

    /**
     * The layout chain runs getLayoutId, then getLayoutResId, then getLayoutRes, which ends at 0.
     * A subclass must override one of them, because inflating id 0 throws
     * Resources.NotFoundException.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return 0;
    }

    /**
     * Returning null, the default, leaves both presenter fields null and skips the presenter
     * teardown in onDestroy.
     */
    protected P createPresenter() {
        return null;
    }

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void loadData(Bundle savedInstanceState) {
    }

    public void onFragmentReady(Bundle savedInstanceState) {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public void onInitState(Bundle savedInstanceState) {
    }

    public void onCreateExtra(Bundle savedInstanceState) {
    }

    public void bindData(Bundle savedInstanceState) {
    }

    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void clearFocus() {
        // getDialog is null before the dialog exists. The keyboard is hidden only when some view
        // holds focus.
        View focus = getDialog() == null ? null : getDialog().getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
            KeyboardUtils.hideSoftInput(focus);
        }
    }

    /**
     * Only asks the root view to redraw; no data is reloaded.
     */
    public void refreshView() {
        if (getView() != null) {
            getView().invalidate();
        }
    }

    public void dismissWithCode(int code) {
    }

    public void onDialogResult(int result) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the dialog is attached to a context that is not an
        // Activity.
        this.activity = (Activity) context;
        this.context = this.activity;
        this.mContext = this.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same getLayoutId chain decides the layout.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so the bound view fields are set before any hook reads them.
        unbinder = ButterKnife.bind(this, view);
        presenter = createPresenter();
        mPresenter = presenter;
        initView(view);
        initViews(view);
        // This is the one-argument overload, a separate hook from the framework's two-argument
        // method it is called from.
        onViewCreated(view);
        // savedInstanceState is null on a first creation, and each data hook receives the same
        // value.
        initData(savedInstanceState);
        loadData(savedInstanceState);
        onFragmentReady(savedInstanceState);
        onRestoreState(savedInstanceState);
        onInitState(savedInstanceState);
        onCreateExtra(savedInstanceState);
        bindData(savedInstanceState);
        onViewCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters that are not BasePresenter, and a null presenter, are left alone.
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
        // If the host activity is not a BaseView, nothing is shown.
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
