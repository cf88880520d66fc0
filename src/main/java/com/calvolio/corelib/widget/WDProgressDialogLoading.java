/*
 * Manages one process-wide loading dialog held in a static field. createDialog dismisses any
 * existing dialog and builds a fresh one from the given context. After that, showMessage, show,
 * changeMessage and setProgressValue update the shared dialog, and dismissDialog or cancelDialog
 * release it. The instance methods act on the static instance rather than on the object they are
 * called on. The static updaters do nothing unless the dialog is currently showing.
 */
package com.calvolio.corelib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvolio.corelib.R;

public class WDProgressDialogLoading extends Dialog {
    private WDProgressDialogLoading(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * The single shared dialog; null when no dialog has been created or after it was dismissed.
     */
    private static WDProgressDialogLoading _instance;

    private WDProgressDialogLoading(Context context, int theme, boolean... isCancelable) {
        super(context, theme);
        // Only the first vararg value is used; passing none makes the dialog non-cancelable, so
        // back presses do not close it.
        if (isCancelable == null || isCancelable.length == 0) {
            setCancelable(false);
        } else {
            setCancelable(isCancelable[0]);
        }
    }

    /**
     * Return the WDProgressDialogLoading instance
     *
     * @param isCancelable the dialog can cancelable，onBackPressed ，attention ：click outside not event dismiss dialog
     */
    public static WDProgressDialogLoading createDialog(Context context, boolean... isCancelable) {
        // dismissDialog always clears _instance in its finally block, so the null check below then
        // holds and a new dialog is built on the new context.
        if (_instance != null) {
            dismissDialog();
        }

        if (_instance == null) {
            _instance = new WDProgressDialogLoading(context, R.style.WDFullHeightDialog, isCancelable);
            _instance.setContentView(R.layout.wd_loading_dialog);
        }
        return _instance;
    }


    public WDProgressDialogLoading showMessage(String message) {
        if (_instance != null) {
            try {
                TextView tv = _instance.findViewById(R.id.tv_load_dialog);
                tv.setText(message);
            } catch (Exception ex) {
            }
        }
        // Returns the shared instance so calls can be chained as
        // createDialog(...).showMessage(...).show().
        return _instance;
    }

    @Override
    public void show() {
        if (_instance != null) {
            try {
                // Makes the window 80% opaque and removes dim and blur behind it; exceptions from
                // either step are caught so the dialog is still shown.
                WindowManager.LayoutParams lp = _instance.getWindow().getAttributes();
                if (lp != null) {
                    lp.alpha = 0.8f;
                    _instance.getWindow().setAttributes(lp);
                }
            } catch (Exception e) {
            }
            try {
                _instance.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } catch (Exception e) {

            }
            super.show();
        }
    }

    /**
     * Shows the dialog without the alpha and flag changes made in show, keeping the window's
     * themed appearance.
     */
    public void showDialogWithWindowBg() {
        if (_instance != null) {
            super.show();
        }
    }

    /**
     * set message
     */
    public static void changeMessage(String msg) {
        if (_instance == null || !_instance.isShowing()) {
            return;
        }
        try {
            // 更新文字
            TextView tv = _instance.findViewById(R.id.tv_load_dialog);
            tv.setText(msg);

            // 确认进度，隐藏进度
            TextView tvProgress = (TextView) _instance.findViewById(R.id.tv_progress_val);
            // Clearing the progress text here means a new message never appears next to a stale
            // value from setProgressValue.
            if (tvProgress != null) {
                if (tvProgress.getVisibility() != View.GONE) {
                    tvProgress.setVisibility(View.GONE);
                }
                tvProgress.setText("");
            }
        } catch (Exception e) {
        }
    }

    public static void setProgressValue(String progressStr) {
        if (_instance == null || !_instance.isShowing()) {
            return;
        }

        try {
            TextView tvProgress = (TextView) _instance.findViewById(R.id.tv_progress_val);
            if (tvProgress != null) {
                // The progress text becomes visible on the first value and is hidden again by
                // changeMessage and dismissDialog.
                if (tvProgress.getVisibility() != View.VISIBLE) {
                    tvProgress.setVisibility(View.VISIBLE);
                }
                tvProgress.setText(progressStr);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lets a showing dialog be cancelled by touching outside; otherwise drops the instance.
     */
    public static void cancelDialog() {
        if (_instance != null && _instance.isShowing()) {
            _instance.setCanceledOnTouchOutside(true);
        } else {
            _instance = null;
        }
    }

    /**
     * @Title: dismissDialog
     * @Description: dismiss dialog
     */
    public static void dismissDialog() {
        try {
            if (_instance != null && _instance.isShowing()) {
                Activity activity = scanForActivity(_instance.getContext());
                // If the hosting activity is already finishing, the dismiss is skipped, but the
                // finally block still drops the reference so the next createDialog starts fresh.
                if (null == activity || !activity.isFinishing()) {
                    // 确认进度，隐藏进度
                    TextView tvProgress = (TextView) _instance.findViewById(R.id.tv_progress_val);
                    if (tvProgress != null) {
                        if (tvProgress.getVisibility() != View.GONE) {
                            tvProgress.setVisibility(View.GONE);
                        }
                        tvProgress.setText("");
                    }
                    _instance.dismiss();
                }
            }
        } catch (Exception ex) {
        } finally {
            _instance = null;
        }
    }

    /**
     * 循环遍历一定层级的context，获取对应activity
     */
    private static Activity scanForActivity(Context cont) {
        // Unwraps ContextWrapper layers until an Activity is found; returns null for a null
        // context or for a chain that ends in a non-Activity context.
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }
        return null;
    }
}
