/*
 * Shared activity base that builds a title bar plus content page, wires a presenter, and offers
 * loading, toast and keyboard helpers. onCreate replaces the window content with a vertical
 * LinearLayout and inflates the title bar into it. The overridden setContentView then appends the
 * subclass layout below it and resets the status bar to white with dark icons. After finding the
 * title-bar views it binds ButterKnife, creates the presenter and runs initActivity, which calls
 * initLeftButton, initView, initData and loadData in that order. The base context is wrapped with
 * a locale, and onDestroy unbinds views and detaches the presenter.
 */
package com.calvolio.corelib.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import base.BasePresenter;
import base.BaseView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calvolio.corelib.R;

import app.util.LocaleUtils;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView,
        com.calvolio.corelib.base.BaseView {
    public ImageView leftIcon;
    public TextView titleView;
    public ImageView rightIcon;
    public TextView rightTextView;
    public View topLine;
    public LinearLayout contentLayout;
    public RelativeLayout topLayout;

    public Unbinder unbinder = null;
    /**
     * Created lazily on the first showProgress call and reused after that.
     */
    public KProgressHUD progressHud = null;
    public T presenter = null;
    /**
     * Same object as presenter; both are set in onCreate and cleared together in onDestroy.
     */
    public T mPresenter = null;

    public boolean isActivityFinishing(){
        return isFinishing();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContextWithLocale(newBase));
    }

    @Override
    public void showProgress() {
        // No HUD is shown for an activity that is already finishing, where a new dialog could
        // outlive its window.
        if (!isFinishing()) {
            if (progressHud == null) {
                progressHud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setAnimationSpeed(1)
                        .setDimAmount(0.5f);
            }
            if (!progressHud.isShowing()) {
                progressHud.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showToast(String message) {
        // The default maker's gravity is set before each toast so every message appears centred.
        ToastUtils.getDefaultMaker()
                .setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort(message);
    }

    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public Context getContext() {
        // Returns the locale-wrapped base context from attachBaseContext rather than the Activity
        // itself, so code that needs an Activity context should use this instead.
        return this.getBaseContext();
    }

    public final void inflateContent(int contentId) {
        // Clears whatever the window's content root holds and installs contentLayout; later
        // inflations attach into it one below another.
        ViewGroup company_root_view = (ViewGroup) this.findViewById(android.R.id.content);
        company_root_view.removeAllViews();
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        company_root_view.addView(contentLayout);
        LayoutInflater.from(this).inflate(contentId, contentLayout, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivityLifecycleCallbacks(this, null);
        // Must run before setContentView, which inflates into contentLayout, so the title bar sits
        // above the subclass layout.
        inflateContent(R.layout.activity_base);
        setContentView(getLayoutId());
        // Title-bar lookups come after both inflations so the ids resolve.
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        leftIcon = (ImageView) this.findViewById(R.id.top_left_iv);
        titleView = (TextView) this.findViewById(R.id.top_title_tv);
        rightIcon = (ImageView) this.findViewById(R.id.top_right_iv);
        rightTextView = (TextView) this.findViewById(R.id.top_right_tv);
        topLine = this.findViewById(R.id.top_line);
        // Bound after the layouts exist so ButterKnife finds the subclass views; the presenter is
        // created before initActivity so the init hooks can use it.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        mPresenter = presenter;
        initActivity(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the locale to the application context after a configuration change.
        LocaleUtils.updateLocale(getApplicationContext());
    }

    @Override
    public void setContentView(int LayoutId) {
        // Appends rather than replaces: calling this twice stacks both layouts in contentLayout,
        // and each call resets the status bar.
        LayoutInflater.from(this).inflate(LayoutId, contentLayout, true);
        initStatusBar();
    }

    /**
     * 设置状态栏
     */
    public void initStatusBar() {
        setStatusBarColor2(android.R.color.white);
        setLightStatusBar(true);
    }

    /**
     * 设置状态栏的颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor2(int resId) {
        // setStatusBarColor only takes effect with this flag set; resId must be a color resource.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(resId));
    }

    @TargetApi(23)
    public void setLightStatusBar(boolean lightStatusBar) {
        View decor = getWindow().getDecorView();
        if (lightStatusBar) {
            // setSystemUiVisibility replaces all flags: true leaves only the light-status-bar flag
            // (dark icons), false leaves only LAYOUT_STABLE, which clears it.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setTitleBarVisible(boolean visible) {
        topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideLeftIcon(){
        leftIcon.setVisibility(View.GONE);
    }

    public void showRightIcon(int resId) {
        topLayout.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
    }

    public void showRightText(String text) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
    }

    public void showTitleResource(int resId) {
        showTitleWithLine(getString(resId), false);
    }

    public void showTitleText(String text) {
        showTitleWithLine(text, false);
    }

    public void setTitleText(String text) {
        showTitleText(text);
    }

    public void setRightText(String text) {
        showRightText(text);
    }

    public TextView getRightText() {
        return rightTextView;
    }

    public void setAndroidNativeLightStatusBar(boolean dark) {
        // The argument is passed on unchanged, so true gives a light status bar with dark icons.
        setLightStatusBar(dark);
    }

    public void showTitleWithLine(String text, boolean showLine) {
        topLayout.setVisibility(View.VISIBLE);
        titleView.setText(text);
        // The divider is only ever shown here, never hidden, so a line shown earlier stays visible
        // when showLine is false.
        if (showLine) topLine.setVisibility(View.VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void initData(Bundle savedInstanceState) {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    /**
     * Order matters: the back button is wired first, then the views, then data setup and loading,
     * all with the same saved state.
     */
    public void initActivity(Bundle savedInstanceState) {
        initLeftButton();
        initView();
        initData(savedInstanceState);
        loadData(savedInstanceState);
    }

    public final void initLeftButton() {
        bindBackClick(leftIcon);
    }

    public void bindBackClick(ImageView imageView) {
        // Any click on this image finishes the activity.
        imageView.setOnClickListener(v -> onLeftClick(v));
    }

    private void onLeftClick(View view) {
        finish();
    }

    /**
     * The default null leaves presenter unset, which makes onDestroy skip detachView.
     */
    public T createPresenter() {
        return null;
    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showLoadingView() {
        showProgress();
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showErrorMsg(String message) {
        showToast(message);
    }

    @Override
    public void showErrorCode(int code) {
        onErrorCode(code);
    }

    public void onBack() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The HUD is dismissed while finishing so its dialog is not left on a closing window.
        if (isFinishing()) {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) unbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
            mPresenter = null;
        }
        // Callbacks are removed only while ActivityUtils still lists this activity.
        if (ActivityUtils.getActivityList().contains(this)) {
            ActivityUtils.removeActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Returns true only when v is a TextInputLayout or EditText and the touch falls strictly
     * inside its window rectangle, widened by 2000 px to the right. Example: an input at (40, 300)
     * that is 200 wide and 50 high accepts x in (40, 2240) and y in (300, 350). A null v returns
     * false.
     */
    public final boolean isTouchInsideInput(View v, MotionEvent event) {
        if (v instanceof TextInputLayout || v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + 2000;
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press the keyboard is hidden unless the press lands in the focused input; with
        // no focused view it is hidden as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (!isTouchInsideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions take the window-then-onTouchEvent route that the default activity dispatch
        // also uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public void replaceFragment(int resId, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Skipped while finishing; commitAllowingStateLoss avoids the exception a commit after
        // state saving would throw, at the cost of the change possibly being lost on restore.
        if (this.isFinishing()) return;
        transaction.replace(resId, fragment).commitAllowingStateLoss();
    }

}
