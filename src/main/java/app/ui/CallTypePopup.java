/*
 * Shows a small drop-down menu with two rows next to an anchor view and reports which row was
 * tapped. showAt dims the host activity's window to half alpha and then drops the popup below the
 * anchor. The dismiss listener set in the constructor puts the alpha back to 1, so the dim ends
 * whenever the popup closes, whether by a row tap, an outside tap or toggle. updateLanguage swaps
 * the image in the language row.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvolio.event.R;

import com.blankj.utilcode.util.SizeUtils;
import image.ImageLoader2;

public class CallTypePopup extends PopupWindow {
    public final CallTypeListener listener;
    /**
     * Needed by showAt and updateLanguage; the dismiss lambda captures the constructor argument
     * instead.
     */
    public Activity activity;

    public ImageView langIcon;
    public TextView langText;

    public interface CallTypeListener {
        void onCallTypeSelected(int option);
    }

    // 恢复窗口透明度
    public static void restoreWindowAlpha(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    public CallTypePopup(Activity activity, CallTypeListener listener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_any_call, null);

        setContentView(popupView);
        setWidth(SizeUtils.dp2px(140.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it,
        // which also fires the dismiss listener.
        setOutsideTouchable(true);
        update();
        this.activity = activity;
        // 关键点：添加消失监听（窗口透明度在每次显示时设置）

        setOnDismissListener(() -> restoreWindowAlpha(activity));

        popupView.measure(0, 0);

        this.listener = listener;

        // The row tapped decides the option: ll_native_lng reports 0 and ll_call_record reports 1.
        // The popup closes in both cases, even when no listener was given.
        popupView.findViewById(R.id.ll_native_lng).setOnClickListener(v -> {
            if (null != CallTypePopup.this.listener) {
                CallTypePopup.this.listener.onCallTypeSelected(0);
            }
            dismiss();
        });

        popupView.findViewById(R.id.ll_call_record).setOnClickListener(v -> {
            if (null != CallTypePopup.this.listener) {
                CallTypePopup.this.listener.onCallTypeSelected(1);
            }
            dismiss();
        });

        langIcon = (ImageView) popupView.findViewById(R.id.img_lng);
        langText = (TextView) popupView.findViewById(R.id.tv_lng);
    }

    public void updateLanguage(String sourceIcon, String sourceName) {
        // Both views come from findViewById, which yields null if the layout lacks the id; the
        // method then does nothing.
        if (null == langIcon || null == langText) {
            return;
        }
        // The default avatar is passed for both drawable arguments. sourceName is not shown: the
        // row keeps its own label, and the caller passes "".
        ImageLoader2.getLoader().loadImage(this.activity, langIcon, sourceIcon, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
    }

    /**
     * 切换显示
     */
    public void toggle(View anchor) {
        if (anchor != null) {
            if (!isShowing()) {
                showAt(anchor);
            } else {
                dismiss();
            }
        }
    }

    public void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // With the 140 dp popup width, shifting 110 dp left leaves 30 dp of the popup to the right
        // of the anchor's left edge.
        int xOff = -SizeUtils.dp2px(110.0F);
        int yOff = 0;
        // 在显示前设置窗口透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;  // 设置窗口为50%透明度
        activity.getWindow().setAttributes(lp);
        this.showAsDropDown(anchor, xOff, yOff);
    }
}
