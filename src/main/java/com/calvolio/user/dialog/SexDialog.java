/*
 * Bottom dialog that lets the user pick male or female and hands the choice to a callback.
 * newInstance puts the preselected Display in the fragment arguments and the callback in a static
 * field. onAttach reads the argument back into sex, onViewCreated paints it, and onResume docks
 * the window at the bottom. A tap on either row builds a new Display and repaints through
 * updateSelection. Confirm passes the current sex to the listener and dismisses. The static
 * listener is shared by every instance and is cleared on a dismiss that is not part of a
 * configuration change.
 */
package com.calvolio.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.user.R;

import androidx.core.content.ContextCompat;

/**
 * 选择性别
 */
public class SexDialog extends BaseDialog implements View.OnClickListener {
    @BindView(R.id.sex_male)
    public TextView maleText;
    @BindView(R.id.sex_female)
    public TextView femaleText;
    @BindView(R.id.sex_male_rl)
    public RelativeLayout maleLayout;
    @BindView(R.id.sex_female_rl)
    public RelativeLayout femaleLayout;
    @BindView(R.id.sex_confirm)
    public TextView confirmText;

    /**
     * Current choice: it starts from the "sex" argument and is replaced on each row tap. It stays
     * null when no preselection was given.
     */
    public Display sex;
    /**
     * Held statically rather than in the arguments bundle, so a fragment rebuilt after a
     * configuration change still reaches it. Each newInstance call overwrites it.
     */
    public static OnSexSelectedListener listener;

    public SexDialog() {
    }

    /**
     * chooseSex may be null; then no row starts highlighted, and this class does not enable
     * confirm until a row is tapped.
     */
    public static SexDialog newInstance(Display chooseSex, OnSexSelectedListener listeners) {
        SexDialog fragment = new SexDialog();
        Bundle args = new Bundle();
        args.putSerializable("sex", chooseSex);
        fragment.setArguments(args);
        listener = listeners;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sex;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view) {
        updateSelection(sex);
    }

    /**
     * Stores sexs even when it is null, then paints the matching row with the theme colour and the
     * e5f7ff background and greys the other row. An id other than "Male" or "Female" changes
     * nothing visible. Both branches enable confirm, so this code makes it usable only once a
     * valid choice is shown. It uses the bound views and context, so it must run after view
     * binding.
     */
    public final void updateSelection(Display sexs) {
        this.sex = sexs;
        if (sexs != null) {
            if ("Male".equals(sex.id)) {
                maleText.setTextColor(getResources().getColor(R.color.theme_color));
                femaleText.setTextColor(getResources().getColor(R.color.c_2D3C5A));
                maleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_e5f7ff_8));
                femaleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_8));
                confirmText.setEnabled(true);
            } else if ("Female".equals(sex.id)) {
                maleText.setTextColor(getResources().getColor(R.color.c_2D3C5A));
                femaleText.setTextColor(getResources().getColor(R.color.theme_color));
                maleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_8));
                femaleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_e5f7ff_8));
                confirmText.setEnabled(true);
            }
        }
    }

    /**
     * Runs from onResume, when the dialog window exists, and does nothing if the dialog or its
     * window is null. It docks the window at the bottom with full width and wrapped height,
     * removes the decor padding, applies the bottom slide animation style and lets a touch outside
     * cancel the dialog.
     */
    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    /**
     * Restores sex from the arguments before the view exists, so that onViewCreated can paint it;
     * this also happens when the fragment is recreated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            sex = (Display) args.getSerializable("sex");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    /**
     * Clears the shared listener unless the activity is only being recreated for a configuration
     * change; in that case the rebuilt dialog keeps using it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            listener = null;
        }
    }

    /**
     * A row tap replaces sex with a fresh Display that carries the fixed id and the localized
     * label. Confirm reports sex and dismisses only when a listener is set; otherwise the dialog
     * stays open.
     */
    @OnClick({R.id.sex_male_rl, R.id.sex_female_rl, R.id.sex_confirm})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sex_male_rl) {
            Display male = new Display();
            male.id = "Male";
            male.display = getString(R.string.male);
            updateSelection(male);
        } else if (id == R.id.sex_female_rl) {
            Display female = new Display();
            female.id = "Female";
            female.display = getString(R.string.female);
            updateSelection(female);
        } else if (id == R.id.sex_confirm) {
            if (listener != null) {
                listener.onSexSelected(sex);
                dismiss();
            }
        }
    }

    /**
     * Receives the chosen Display: id "Male" or "Female" after a tap, or else the preselected
     * value.
     */
    public interface OnSexSelectedListener {
        void onSexSelected(Display sex);
    }
}
