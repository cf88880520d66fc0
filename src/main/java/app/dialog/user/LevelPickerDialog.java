/*
 * Shows a bottom-sheet dialog with a three-column grid of Display items and lets the user mark at
 * most one of them, then reports that item to a static listener when the confirm view is tapped.
 * newInstance puts the list in the arguments and stores the listener. onAttach reads the list
 * back, initView finds any preselected item and builds the adapter, and item clicks move the
 * single selection. onResume sizes and places the window, and onDismiss clears the listener.
 */
package app.dialog.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

public class LevelPickerDialog extends BaseDialog implements View.OnClickListener {
    public ArrayList<Display> displays;
    public Display selectedDisplay;
    /**
     * Static and shared by every instance: each newInstance call overwrites it and any dismiss
     * sets it to null, so only the most recently created dialog's listener is kept.
     */
    public static LevelSelectListener listener;
    /**
     * -1 means no row is tracked; otherwise it is the position of the tracked row, either the
     * first preselected one or the last one clicked.
     */
    public int selectedIndex = -1;

    public interface LevelSelectListener {
        void onLevelChosen(Display display);
    }

    public static LevelPickerDialog newInstance(ArrayList<Display> regions, LevelSelectListener sl) {
        LevelPickerDialog fragment = new LevelPickerDialog();
        Bundle args = new Bundle();
        // The key must match the one onAttach reads; the list travels through the fragment
        // arguments, not through a field.
        args.putSerializable("ServiceDuration", regions);
        fragment.setArguments(args);
        listener = sl;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level;
    }

    @Override
    public void onInitState(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        TextView levelConfirm = view.findViewById(R.id.level_confirm);
        levelConfirm.setOnClickListener(this);

        // Only the first item whose selected flag is already true is tracked. Confirm is enabled
        // only when such an item exists; otherwise its enabled state is whatever the layout gives
        // it.
        if (displays != null && !displays.isEmpty()
                ) {
            for (int i = 0; i < displays.size(); i++) {
                if (displays.get(i).selected) {
                    selectedIndex = i;
                    selectedDisplay = displays.get(i);
                    levelConfirm.setEnabled(true);
                    break;
                }
            }
        }

        RecyclerView rv = view.findViewById(R.id.level_rv);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        BaseQuickAdapter<Display, BaseViewHolder> adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_level, displays) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, Display display) {
                baseViewHolder.getView(R.id.item_level_root).setSelected(display.selected);
                baseViewHolder.setText(R.id.item_level_tv, display.display);
                Resources resources = LevelPickerDialog.this.getResources();
                baseViewHolder.setTextColor(R.id.item_level_tv, display.selected ? resources.getColor(R.color.theme_color) : resources.getColor(R.color.c_2D3C5A));
            }

            @Override
            public void convert(BaseViewHolder holder, Display item, List<?> payloads) {
                super.convert(holder, item, payloads);
                if (!payloads.isEmpty()) {
                    convert(holder, item);
                }
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> onLevelItemClick(levelConfirm, adapter1, view1, position));
    }

    /**
     * Keeps a single selection. Example: tracked index 2, click position 5 (not selected):
     * selectedDisplay becomes item 5, item 5 is flagged and refreshed, item 2 is unflagged and
     * refreshed, and the index becomes 5. Clicking the tracked position again changes nothing. If
     * the clicked row was flagged but not tracked, the click unflags it and leaves selectedDisplay
     * null.
     */
    private void onLevelItemClick(TextView confirm, BaseQuickAdapter adapter, View view, int position) {
        if (selectedIndex != position) {
            Display display = displays.get(position);
            if (!display.selected) {
                selectedDisplay = displays.get(position);
            } else {
                selectedDisplay = null;
            }
            display.selected = !display.selected;
            adapter.notifyItemChanged(position, "payload");
            if (selectedIndex != -1) {
                displays.get(selectedIndex).selected = false;
                adapter.notifyItemChanged(selectedIndex, "payload");
            }
            selectedIndex = position;
        }
        // Recomputed on every click, so confirm is enabled only while an item is chosen.
        confirm.setEnabled((selectedDisplay != null));
    }

    /**
     * Sets a transparent background, disables cancel on outside touch, and removes the decor
     * padding. It also pins the window to the bottom at full width and content height, using the
     * bottom-sheet animation style.
     */
    public final void adjustWindow() {
        Dialog dlg = getDialog();
        // getDialog() can return null, for example before the dialog is created; in that case
        // nothing is changed.
        if (dlg == null) return;
        Window window = dlg.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.BottomDialogAnimation;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // Unchecked cast. If the key is absent this is null, and initView then skips the
        // preselection scan.
        displays = (ArrayList<Display>) bundle.getSerializable("ServiceDuration");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the dialog window exists by then, and the attributes are set
        // again on every resume.
        adjustWindow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener = null;
    }

    /**
     * Passes the current selectedDisplay, which can be null, and dismisses only when a listener is
     * set; without one the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onLevelChosen(selectedDisplay);
            dismiss();
        }
    }
}
