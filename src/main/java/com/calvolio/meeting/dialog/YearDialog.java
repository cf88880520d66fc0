/*
 * Shows a bottom-anchored dialog with a three-column grid of Display items, lets the user pick
 * one, and reports the pick through a static OnSetListener. newInstance puts the list in the
 * fragment arguments and the listener in a static field, and onAttach reads the list back.
 * initView adopts any preselected entry and wires the grid, and onResume restyles the window each
 * time. The item click handler keeps year, lastPos and the items' selected flags in step. The
 * confirm click hands year and lastPos to the listener and then dismisses.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import base.BaseDialog;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.List;

public class YearDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static so it outlives a recreated dialog instance; it is set in newInstance and cleared in
     * onDestroy only when the host is not just changing configuration.
     */
    private static OnSetListener onSetListener;
    private ArrayList<Display> mList;
    private Display year;
    /**
     * Index of the selected item in mList, or -1 while none is selected; it is reported to the
     * listener as the position.
     */
    private int lastPos = -1;

    public static YearDialog newInstance(ArrayList<Display> list, OnSetListener listener) {
        YearDialog dialog = new YearDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ServiceDuration", list);
        dialog.setArguments(args);
        onSetListener = listener;
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arg = getArguments();
        if (arg != null) {
            mList = arg.getParcelableArrayList("ServiceDuration");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level;
    }

    @Override
    public void initView(View view) {
        TextView confirmText = (TextView) view.findViewById(R.id.level_confirm);
        confirmText.setOnClickListener(this);

        // Only the first item already flagged selected becomes the initial choice, and finding one
        // enables confirm at once.
        if (mList != null && !mList.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).selected) {
                    lastPos = i;
                    year = mList.get(i);
                    confirmText.setEnabled(true);
                    break;
                }
            }
        }

        RecyclerView levelText = (RecyclerView) view.findViewById(R.id.level_rv);
        levelText.setLayoutManager(new GridLayoutManager(activity, 3));

        // The adapter binds mList itself, so flipping an item's selected flag and notifying its
        // position is enough to redraw that cell.
        BaseQuickAdapter<Display, BaseViewHolder> mAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_level, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                super.convert(helper, item, payloads);
                // Calls made with a payload, as the click handler makes them, rebind through the
                // two-argument convert so the cell updates in place.
                if (!payloads.isEmpty()) {
                    convert(helper, item);
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, Display item) {
                helper.getView(R.id.item_level_root).setSelected(item.selected);

                helper.setText(R.id.item_level_tv, item.display);
                helper.setTextColor(R.id.item_level_tv, getResources().getColor(
                        item.selected ? R.color.theme_color : R.color.c_2D3C5A));
            }
        };
        levelText.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {

            // A click on the row at lastPos changes nothing; otherwise the clicked row toggles,
            // year follows its new state, and the old row is cleared. Example: with row 2
            // selected, a click on row 5 selects 5, deselects 2 and sets lastPos to 5.
            if (lastPos != position) {
                Display item = mList.get(position);
                if (!item.selected) {
                    year = item;
                } else {
                    year = null;
                }
                item.selected = !item.selected;

                adapter.notifyItemChanged(position, "payload");
                if (lastPos != -1) {
                    mList.get(lastPos).selected = false;
                    adapter.notifyItemChanged(lastPos, "payload");
                }
                lastPos = position;
            }
            // Recomputed after every click, so confirm is enabled only while year holds an item.
            confirmText.setEnabled(year != null);
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a rotation the activity reports a configuration change, so the static listener is
        // kept for the recreated dialog.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            onSetListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initDialog();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Anchors the dialog to the bottom at full width, with its height fitting the
                // content and the bottom animation style applied.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored and the dialog stays open.
        if (onSetListener != null) {
            onSetListener.onYearSelected(year, lastPos);
            dismiss();
        }
    }

    public interface OnSetListener {
        void onYearSelected(Display year, int position);
    }

}
