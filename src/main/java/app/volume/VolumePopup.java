/*
 * Shows a popup with two vertical sliders for the original and translated audio volume, plus a
 * two-way language switch for the translation. The constructor inflates the layout, looks up the
 * views and links the sliders and language labels to a VolumeListener. Slider moves made by the
 * user are reported through onRangeChanged as whole numbers; setSeekProgress changes the sliders
 * from code without notifying the listener. showLanguages fills in the two labels and their
 * integer tags, and the tags are reported back, selected one first, when the user switches. toggle
 * and showAt show or dismiss the popup at a fixed offset.
 */
package app.volume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.org.R;

import java.util.Objects;

import com.blankj.utilcode.util.SizeUtils;
import app.util.CommonUtils;

public class VolumePopup extends PopupWindow implements OnRangeChangedListener {

    public VerticalRangeSeekBar originBar;
    public VerticalRangeSeekBar transBar;
    public RelativeLayout transLayout;
    public TextView transLng1Text;
    public TextView transLng2Text;
    public VolumeListener listener;
    /**
     * Kept so the click handlers and showLanguages can resolve color resources.
     */
    public Context context;

    @SuppressLint({"WrongConstant", "InflateParams"})
    public VolumePopup(final Activity context, VolumeListener listener) {
        super();
        this.context = context;

        // 加载popupWindow的布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fails at once with a NullPointerException if the inflater service is missing, instead of
        // failing later inside inflate.
        Objects.requireNonNull(inflater);
        View contentView = inflater.inflate(R.layout.layout_pop_volume, null);
        setContentView(contentView);
        // 设置宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches disabled, so the popup takes input while it is open and
        // is closed through dismiss, for example by toggle.
        setFocusable(true);
        setOutsideTouchable(false);
        // 刷新状态
        update();
        // 获取popupWindow的高和宽
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();

        this.listener = listener;
        originBar = contentView.findViewById(R.id.sb_origin);
        // This popup listens to both sliders and onRangeChanged tells them apart by view id.
        originBar.setOnRangeChangedListener(this);
        transBar = contentView.findViewById(R.id.sb_trans);
        transBar.setOnRangeChangedListener(this);

        transLayout = contentView.findViewById(R.id.rela_trans_lng);
        transLng1Text = contentView.findViewById(R.id.tv_trans_lng_1);
        transLng2Text = contentView.findViewById(R.id.tv_trans_lng_2);

        transLng1Text.setBackground(CommonUtils.createBorderDrawable("#3B3D44", "#3B3D44", 16.0F));
        transLng2Text.setBackground(CommonUtils.createBorderDrawable("#3B3D44", "#3B3D44", 16.0F));

        transLng1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the label that is already selected does nothing, so the listener hears
                // only real changes; the tag casts assume showLanguages has stored Integer tags on
                // both labels.
                if (VolumePopup.this.listener != null && !transLng1Text.isSelected()) {
                    transLng1Text.setSelected(true);
                    transLng2Text.setSelected(false);
                    transLng1Text.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
                    transLng2Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                    // The chosen language's tag is always passed first and the other one second.
                    VolumePopup.this.listener.onLanguagesSelected((Integer) transLng1Text.getTag(), (Integer) transLng2Text.getTag());
                }
            }
        });

        transLng2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VolumePopup.this.listener != null && !transLng2Text.isSelected()) {
                    transLng1Text.setSelected(false);
                    transLng2Text.setSelected(true);
                    transLng1Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                    transLng2Text.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
                    // Same as the first label, with the order reversed: label 2's tag first.
                    VolumePopup.this.listener.onLanguagesSelected((Integer) transLng2Text.getTag(), (Integer) transLng1Text.getTag());
                }
            }
        });
    }

    /**
     * display1 being null hides the language row completely; otherwise both labels get their text
     * and tags, and display2 is read too.
     */
    public void showLanguages(Display display1, Display display2, int lngTag1, int lngTag2, int curTag) {
        if(transLayout == null ){
            return;
        }

        if (display1 == null) {
            transLayout.setVisibility(View.GONE);
        } else {
            transLayout.setVisibility(View.VISIBLE);
            transLng1Text.setText(display1.display);
            transLng2Text.setText(display2.display);
            transLng1Text.setTag(lngTag1);
            transLng2Text.setTag(lngTag2);
            // If curTag matches neither tag, the selection and colors from before stay as they
            // are.
            if (curTag == lngTag1) {
                transLng1Text.setSelected(true);
                transLng2Text.setSelected(false);
                transLng1Text.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
                transLng2Text.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (curTag == lngTag2) {
                transLng1Text.setSelected(false);
                transLng2Text.setSelected(true);
                transLng1Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                transLng2Text.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
            }
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        int id = view.getId();
        if (id == R.id.sb_origin) {
            // isFromUser filters out changes made through setSeekProgress, so setting a value from
            // code never echoes back to the listener.
            if (isFromUser && listener != null) {
                // Only the left thumb's value is used, truncated toward zero: 37.8 is sent as 37.
                listener.onSeekChanged(true, (int) leftValue);
            }
        } else if (id == R.id.sb_trans) {
            if (isFromUser && listener != null) {
                listener.onSeekChanged(false, (int) leftValue);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }


    public void setSeekProgress(int originVolume, int transVolume) {
        // Only originBar is checked, since both bars are assigned together in the constructor.
        if (originBar != null) {
            originBar.setProgress(originVolume);
            transBar.setProgress(transVolume);
        }
    }

    /**
     * A null anchor is ignored; otherwise the call shows the popup if it is hidden and dismisses
     * it if it is shown.
     */
    public void toggle(View v) {
        if (v == null) {
            return;
        }
        if (!isShowing()) {
            showAt(v);
        } else {
            this.dismiss();
        }
    }

    public void showAt(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // Placement does not depend on the anchor's position: the popup is centered horizontally
        // in the anchor's window and shifted by 16dp in x and 240dp in y.
        showAtLocation(v, Gravity.CENTER_HORIZONTAL, SizeUtils.dp2px(16.0F), SizeUtils.dp2px(240.0F));
    }

    public interface VolumeListener {
        /**
         * isSource is true for the original-audio slider and false for the translation slider;
         * value is the truncated slider position.
         */
        void onSeekChanged(boolean isSource, int value);

        void onLanguagesSelected(Integer validTag1, Integer validTag2);
    }
}
