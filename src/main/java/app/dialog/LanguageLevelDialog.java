/*
 * Lets the user pick any number of language levels from a list passed in through the arguments,
 * then reports the picked ones to a listener. newInstance stores the list in the Bundle and the
 * listener both in a static field and on the instance. onAttach reads the list back, and initViews
 * seeds the selection from items already flagged selected and shows them in a two-column grid.
 * Each tap toggles one item in or out of the selected list and refreshes only that row. Confirm is
 * enabled only while the selection is non-empty, and it passes the selection to the static
 * listener before dismissing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.meeting.R;

import base.BaseDialog;
import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Language level selection dialog
 */

public class LanguageLevelDialog extends BaseDialog implements View.OnClickListener{
    public ArrayList<Display> levels;
    public ArrayList<Display> selected;
    /**
     * This is static, so the latest newInstance call sets it for every instance. onDestroy clears
     * it only while it still holds this instance's own listener, so destroying an older dialog
     * does not drop a newer one's listener.
     */
    public static OnLanguageLevelListener listener;
    private OnLanguageLevelListener ownListener;

    public static LanguageLevelDialog newInstance(ArrayList<Display> list, OnLanguageLevelListener whom) {
        LanguageLevelDialog longRoulleteFragment = new LanguageLevelDialog();
        Bundle args = new Bundle();
        args.putSerializable("LanguageLevel", list);
        longRoulleteFragment.setArguments(args);
        listener = whom;
        longRoulleteFragment.ownListener = whom;
        return longRoulleteFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level;
    }

    @Override
    public void initViews(View view) {
        TextView confirm = view.findViewById(R.id.level_confirm);
        confirm.setOnClickListener(this);
        // The selection is rebuilt from the selected flags each time the views are created. levels
        // must already have been read in onAttach, or the loop below throws on null.
        selected = new ArrayList<>();
        for(Display one : levels){
            if(one.selected){
                selected.add(one);
            }
        }
        confirm.setEnabled(selected != null && !selected.isEmpty());
        RecyclerView levelRecycler = view.findViewById(R.id.level_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        levelRecycler.setLayoutManager(layoutManager);
        BaseQuickAdapter<Display, BaseViewHolder> adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_level, levels) {
            @Override
            protected void convert(BaseViewHolder helper, Display item) {
                helper.getView(R.id.item_level_root).setSelected(item.selected);
                // extra is passed to ImageLoader2 as the icon source. When extra is empty, the
                // icon is cleared and hidden so that a recycled row does not keep the previous
                // item's picture.
                if (!TextUtils.isEmpty(item.extra)) {
                    helper.getView(R.id.item_level_iv).setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImage(context, (ImageView) helper.getView(R.id.item_level_iv), item.extra);
                } else {
                    ImageView levelIcon = helper.getView(R.id.item_level_iv);
                    levelIcon.setImageDrawable(null);
                    levelIcon.setVisibility(View.GONE);
                }
                helper.setText(R.id.item_level_tv, item.display);
                // Selected rows use the theme color and other rows a fixed text color; the root
                // view's selected state is set to match.
                int color = item.selected ? R.color.theme_color : R.color.c_2D3C5A;
                helper.setTextColor(R.id.item_level_tv, getResources().getColor(color));
            }

            // When payloads are present, as with the "payload" from onLevelItemClicked, the row is
            // bound again through convert after super.convert. With empty payloads, only super.convert runs.
            @Override
            protected void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                super.convert(helper, item, payloads);
                if (payloads.isEmpty())
                    return;
                convert(helper, item);
            }
        };
        levelRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, itemView, position) -> onLevelItemClicked(confirm, adapter1, itemView, position));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            levels = (ArrayList<Display>) bundle.getSerializable("LanguageLevel");
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing and the dialog stays open.
        if (listener != null) {
            listener.onLevelsSelected(selected);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyDialogWindow();
    }

    private void onLevelItemClicked(TextView confirm, BaseQuickAdapter adapter, View view, int position) {
        Display item = (Display) adapter.getData().get(position);
        // The flag is flipped in both branches, and list membership follows it. Example: tapping
        // an unselected level sets selected to true and appends it; tapping it again removes it
        // and sets it back to false.
        if (selected.contains(item)) {
            selected.remove(item);
            item.selected = !item.selected;
        } else {
            item.selected = !item.selected;
            selected.add(item);
        }
        // Passing "payload" routes the rebind through the three-argument convert, so only this row
        // is redrawn.
        adapter.notifyItemChanged(position, "payload");
        confirm.setEnabled(selected != null && !selected.isEmpty());
    }

    /**
     * Called from onResume, when the dialog window exists. It makes the window transparent, full
     * width and wrap-content high at the bottom of the screen with the bottom animation. It also
     * turns off closing by touching outside.
     */
    public final void applyDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                getDialog().setCanceledOnTouchOutside(false);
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

    public interface OnLanguageLevelListener {
        void onLevelsSelected(ArrayList<Display> list);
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
