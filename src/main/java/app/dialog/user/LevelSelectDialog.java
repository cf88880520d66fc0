/*
 * Shows a two-column grid of language levels in a bottom dialog, where the user toggles any number
 * of levels and then confirms the choice. newInstance puts the levels into the fragment arguments
 * and stores the listener in a static field, and onAttach reads the levels back. initViews
 * collects the already-flagged levels into selectedLevels, and each tap flips one level's flag,
 * updates selectedLevels, and redraws only that cell. The confirm button is enabled only while at
 * least one level is selected, and it passes selectedLevels to the listener.
 */
package app.dialog.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialog;
import image.ImageLoader2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectDialog extends BaseDialog implements View.OnClickListener {

    public ArrayList<Display> levels;
    /**
     * Holds the same Display objects as levels, so flipping an item's selected flag and adding or
     * removing it here keep both views of the choice in step.
     */
    public ArrayList<Display> selectedLevels;

    /**
     * Static, so it outlives a dialog recreated after a configuration change; onDestroy keeps it
     * in that case.
     */
    public static LevelSelectDialog.OnLevelsConfirmedListener listener;

    public interface OnLevelsConfirmedListener {
        void onLevelsConfirmed(ArrayList<Display> levels);
    }

    public static LevelSelectDialog newInstance(ArrayList<Display> languageLevels, OnLevelsConfirmedListener l) {
        LevelSelectDialog dialog = new LevelSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LanguageLevel", languageLevels);
        dialog.setArguments(bundle);
        listener = l;
        return dialog;
    }

    @Override
    public void bindData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level;
    }

    @Override
    public void initViews(View view) {

        TextView confirmed = view.findViewById(R.id.level_confirm);
        confirmed.setOnClickListener(this);

        // Rebuilt from the selected flags whenever the view is created, so a recreated view starts
        // from whatever the Display objects currently say.
        selectedLevels = new ArrayList<>();
        for (Display level : levels) {
            if (level.selected) {
                selectedLevels.add(level);
            }
        }
        // The confirm button is enabled only with at least one level selected, so an empty
        // selection cannot be confirmed.
        if (selectedLevels != null && !selectedLevels.isEmpty()) {
            confirmed.setEnabled(true);
        } else {
            confirmed.setEnabled(false);
        }

        RecyclerView rv = view.findViewById(R.id.level_rv);
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        BaseQuickAdapter<Display, BaseViewHolder> itemAdapter =
                new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_level, levels) {
                    @Override
                    public void convert(BaseViewHolder helper, Display item) {

                        // The root view's selected state mirrors the flag, so any state-dependent
                        // styling in the item layout follows the toggle.
                        helper.getView(R.id.item_level_root).setSelected(item.selected);

                        // The icon is only made visible and loaded when extra is non-empty.
                        // Otherwise it is hidden.
                        if (!TextUtils.isEmpty(item.extra)) {
                            helper.getView(R.id.item_level_iv).setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().loadImage(LevelSelectDialog.this.context, (ImageView) helper.getView(R.id.item_level_iv), item.extra);
                        } else {
                            helper.getView(R.id.item_level_iv).setVisibility(View.GONE);
                        }

                        helper.setText(R.id.item_level_tv, item.display);
                        helper.setTextColor(R.id.item_level_tv,
                                item.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
                    }

                    @Override
                    public void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                        // notifyItemChanged with a payload routes here; a non-empty payload list
                        // means a toggle, and the full rebind redraws the selection state, icon
                        // and text color.
                        super.convert(helper, item, payloads);
                        // A payload update rebinds the whole item
                        if (!payloads.isEmpty()) {
                            convert(helper, item);
                        }
                    }
                };
        rv.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(((adapter, view1, position) -> onLevelClicked(confirmed, adapter, view1, position)));
    }

    private void onLevelClicked(TextView confirmed, BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the adapter's data, which is the levels list, so the same object
        // held in selectedLevels is found.
        Display display = (Display) adapter.getData().get(position);

        // contains and remove go through Display.equals; for example, tapping an unselected level
        // flips its flag to true and adds it, while tapping it again removes it and flips the flag
        // back to false.
        if (selectedLevels.contains(display)) {
            selectedLevels.remove(display);
            display.selected = !display.selected;
        } else {
            display.selected = !display.selected;
            selectedLevels.add(display);
        }

        // Passing a payload makes the adapter call the three-argument convert for this one cell
        // instead of rebinding the whole grid.
        adapter.notifyItemChanged(position, "payload");

        if (selectedLevels != null && !selectedLevels.isEmpty()) {
            confirmed.setEnabled(true);
        } else {
            confirmed.setEnabled(false);
        }
    }

    public final void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);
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

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();

        if (bundle != null) {
            levels = (ArrayList<Display>) bundle.getSerializable("LanguageLevel");
        }
    }

    @Override
    public void onClick(View v) {
        // The list is delivered and the dialog closed only while a listener is set; with none, the
        // tap does nothing.
        if (listener != null) {
            listener.onLevelsConfirmed(selectedLevels);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is kept across a configuration change so the recreated dialog can still
        // report to it; in every other case it is dropped.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            listener = null;
        }
    }
}
