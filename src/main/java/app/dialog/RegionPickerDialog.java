/*
 * Lists regions read from a string-array resource, grouped by a letter header, and reports the
 * tapped region to a listener. initViews sets up the list, its adapter and the letter side bar.
 * initData parses each resource line into a WDRegionBean, sorts the beans with RegionComparator
 * and gives them to the adapter. Touching the side bar scrolls the list to the first row for that
 * letter and briefly shows the letter in an overlay. Tapping a row passes its bean to the static
 * listener and dismisses the dialog; the back icon only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountryCodeAdapter;
import base.BaseDialog;
import user.AppEnvironment;
import app.util.PinyinHelper;
import app.util.RegionComparator;

import com.calvolio.corelib.entity.my.WDRegionBean;
import com.calvolio.corelib.widget.WDLetterSlidebar;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Region list dialog
 */
public class RegionPickerDialog extends BaseDialog {
    public CountryCodeAdapter adapter;
    /**
     * This is static and overwritten by each newInstance call. onDestroy clears it only when it
     * still equals this instance's own listener, so a newer picker keeps its listener when an
     * older one is destroyed.
     */
    public static OnRegionSelectedListener listener;
    private OnRegionSelectedListener ownListener;
    public TextView overlayView;
    public LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ccode_region;
    }

    public static RegionPickerDialog newInstance(OnRegionSelectedListener what) {
        RegionPickerDialog fragment = new RegionPickerDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        listener = what;
        fragment.ownListener = what;
        return fragment;
    }

    @Override
    public void initViews(View root) {
        root.findViewById(R.id.iv_back).setOnClickListener(v -> onBackClicked(v));

        RecyclerView rv = root.findViewById(R.id.rv_cc);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        adapter = new CountryCodeAdapter(context);
        adapter.setOnItemOnClickListener((index, data) -> onRegionPicked(index, data));
        rv.setAdapter(adapter);

        overlayView = root.findViewById(R.id.tv_overlay);
        WDLetterSlidebar slidebar = root.findViewById(R.id.letter_bar);
        slidebar.setOnTouchingLetterChangedListener(letterTouchListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        List<WDRegionBean> list = new ArrayList<>();
        String[] lines = getResources().getStringArray(R.array.array_region);
        RegionComparator comparator = new RegionComparator();
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        if (lines.length > 0) {
            for (String s : lines) {
                WDRegionBean bean = new WDRegionBean();
                // Each line is split on "+" into name, code and abbreviation, in that order, and a
                // line with more than three parts throws. For a line of the form "Name+12+AB", ss
                // is ["Name", "12", "AB"].
                String[] ss = s.split("\\+");
                if (ss.length <= 3) {
                    // A line with an empty name gets no name, code or abbreviation but is still
                    // added, under the "#" header.
                    if (!TextUtils.isEmpty(ss[0])) {
                        bean.setName(ss[0]);
                        bean.setCode(ss[1]);
                        bean.setAbbreviation(ss[2]);
                        // The header is the first character of the name's pinyin, upper-cased.
                        // Anything outside A to Z falls under "#". For example, a name whose
                        // pinyin starts with "b" gets "B".
                        String pys = pinyinHelper.toPinyin(ss[0]);
                        String header = pys.substring(0, 1).toUpperCase();
                        if (header.matches("[A-Z]")) {
                            bean.setCharacter(header.toUpperCase());
                        } else {
                            bean.setCharacter("#");
                        }
                    } else {
                        bean.setCharacter("#");
                    }
                    list.add(bean);
                } else {
                    throw new RuntimeException("illegal resource string");
                }
            }
            // Sorted before being handed to the adapter, so the rows appear in the comparator's
            // order. An empty resource array leaves the adapter without data.
            Collections.sort(list, comparator);
            adapter.setData(list);
        }
    }

    /**
     * With no listener set, the tap does nothing and the picker stays open.
     */
    private void onRegionPicked(int index, WDRegionBean what) {
        if (listener != null) {
            listener.onRegionSelected(what);
            dismiss();
        }
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    public WDLetterSlidebar.OnTouchingLetterChangedListener letterTouchListener = new WDLetterSlidebar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // A position of -1 is treated as no row for that letter, in which case nothing scrolls
            // and no overlay appears.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                // An offset of 0 puts the letter's first row at the very top of the list.
                layoutManager.scrollToPositionWithOffset(position, 0);
                overlayView.setText(s);
                overlayView.setVisibility(View.VISIBLE);
                // The runnable hides the overlay again 800 ms later, so each touched letter
                // flashes briefly.
                AppEnvironment.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (overlayView != null) {
                            overlayView.setVisibility(View.GONE);
                        }
                    }
                }, 800L);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        applyDialogWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }

    /**
     * Called from onResume, when the dialog window exists. It sets the same bottom, full-width,
     * transparent window as the language level dialog, except that touching outside closes this
     * one.
     */
    public final void applyDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(WDRegionBean region);
    }
}
