/*
 * Shows a three-column grid of Display levels and passes the marked level to a listener when the
 * confirm view is tapped. The list goes through the fragment arguments and is read back in
 * onAttach. initViews adopts the first entry already marked, builds the grid and sends taps to
 * onLevelClicked. onLevelClicked keeps selectedIndex, selected and each item's selected flag in
 * step. onClick hands selected to the static listener, and onDestroy clears that listener only if
 * this instance was the last to set it.
 */
package app.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.meeting.R;

import base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ServiceLevelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by all instances and overwritten by each newInstance call; ownListener records which
     * value this instance set.
     */
    public static LevelSelectListener listener;
    private LevelSelectListener ownListener;
    public ArrayList<Display> levels;

    /**
     * Index of the entry last marked, or -1 before any; onLevelClicked uses it to unmark the
     * previous entry.
     */
    public int selectedIndex = -1;

    public Display selected;

    public interface LevelSelectListener {
        void onLevelSelect(Display level);
    }
    public ServiceLevelDialog() {
    }

    public static ServiceLevelDialog newInstance(ArrayList<Display> levels, LevelSelectListener selectListener) {
        ServiceLevelDialog dialogFragment = new ServiceLevelDialog();
        Bundle args = new Bundle();
        args.putSerializable("ServiceDuration", levels);
        dialogFragment.setArguments(args);
        listener = selectListener;
        dialogFragment.ownListener = selectListener;
        return dialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level;
    }

    @Override
    public void initViews(View view) {
        TextView tvConfirm = view.findViewById(R.id.level_confirm);
        tvConfirm.setOnClickListener(this);
        // Only the first entry whose flag is already true is tracked, and only then is confirm
        // enabled here; later pre-marked entries keep their flag but are not tracked.
        if (levels != null && !levels.isEmpty()) {
            for (int i = 0; i < levels.size(); i++) {
                if (levels.get(i).selected) {
                    selectedIndex = i;
                    selected = levels.get(i);
                    tvConfirm.setEnabled(true);
                    break;
                }
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.level_rv);
        GridLayoutManager mgr = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mgr);
        BaseQuickAdapter<Display, BaseViewHolder> levelAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_level, levels) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, Display item) {
                // Both the root's selected state and the text colour follow item.selected, so
                // flipping that flag and notifying the position is enough to redraw a cell.
                holder.getView(R.id.item_level_root).setSelected(item.selected);
                holder.setText(R.id.item_level_tv, item.display);
                holder.setTextColor(R.id.item_level_tv, item.selected ? ServiceLevelDialog.this.getResources().getColor(R.color.theme_color) : ServiceLevelDialog.this.getResources().getColor(R.color.c_2D3C5A));
            }


            @Override
            public void convert(@NonNull BaseViewHolder holder, Display item, @NonNull List<?> payloads) {
                super.convert(holder, item, payloads);
                // notifyItemChanged with a payload binds through this overload; the base overload
                // draws nothing, so forwarding to the two-argument convert is what redraws the
                // selection.
                if (!payloads.isEmpty()) {
                    convert(holder, item);
                }
            }
        };
        recyclerView.setAdapter(levelAdapter);
        levelAdapter.setOnItemClickListener((adapter, view1, position) -> onLevelClicked(tvConfirm, adapter, view1, position));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void onLevelClicked(TextView tvConfirm, BaseQuickAdapter adapter, View view, int position) {
        // Tapping the tracked index changes nothing, so a marked level is not unmarked by a second
        // tap; confirm is still re-evaluated below. Trace with three levels, none marked: a tap on
        // 1 marks level 1 and sets selected to it and selectedIndex to 1; a tap on 2 marks level
        // 2, unmarks level 1 and notifies both cells, and selectedIndex becomes 2.
        if (selectedIndex != position) {
            Display level = levels.get(position);
            boolean selected = level.selected;
            if (!selected) {
                this.selected = level;
            } else {
                this.selected = null;
            }
            // The new flag is set before the old one is cleared, so both cells are notified with
            // their final state.
            level.selected = !selected;
            adapter.notifyItemChanged(position, "payload");

            if (selectedIndex != -1) {
                levels.get(selectedIndex).selected = false;
                adapter.notifyItemChanged(selectedIndex, "payload");
            }
            selectedIndex = position;
        }
        tvConfirm.setEnabled(this.selected != null);
    }

    @Override
    public void onClick(View v) {
        // The level is reported and the dialog closed only when a listener is registered;
        // otherwise the tap does nothing.
        if (listener != null) {
            listener.onLevelSelect(selected);
            dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    public final void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(drawable);
                // Unlike the list sheets, a tap outside does not close this dialog.
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Uses the "ServiceDuration" key that newInstance writes; the list was stored as an
            // ArrayList, so this cast matches.
            levels = (ArrayList<Display>) bundle.getSerializable("ServiceDuration");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }
}
