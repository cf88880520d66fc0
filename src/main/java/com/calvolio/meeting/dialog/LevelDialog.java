/*
 * Bottom-sheet dialog for choosing one or more language levels from a three-column grid, which
 * reports the chosen items through OnSetListener when confirm is tapped. newInstance passes the
 * list through fragment arguments, onAttach reads it into mList, and initView builds selectedList
 * from the items already flagged as selected. Tapping a cell flips that item's selected flag and
 * its membership in selectedList together, then redraws the cell with a payload update. Confirm
 * stays enabled only while at least one item is selected. The listener is kept in a static field,
 * which onClick uses, and also per instance, so that onDestroy clears the static field only if
 * this dialog installed it.
 */
package com.calvolio.meeting.dialog;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import base.BaseDialog;
import com.calvolio.corelib.entity.common.Display;
import image.ImageLoader2;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.List;

public class LevelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by every LevelDialog, so a later newInstance call replaces it for all instances.
     */
    private static OnSetListener onSetListener;
    /**
     * Records which listener this instance installed, for the comparison made in onDestroy.
     */
    private OnSetListener ownListener;
    private ArrayList<Display> mList;
    private ArrayList<Display> selectedList;

    public static LevelDialog newInstance(ArrayList<Display> mList, OnSetListener onSetListener) {
        LevelDialog levelDialog = new LevelDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("LanguageLevel", mList);
        levelDialog.setArguments(bundle);
        LevelDialog.onSetListener = onSetListener;
        levelDialog.ownListener = onSetListener;
        return levelDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mList = bundle.getParcelableArrayList("LanguageLevel");
        }
    }

    @Override
    public void initView(View view) {
        TextView level_confirm = view.findViewById(R.id.level_confirm);
        level_confirm.setOnClickListener(this);
        // Rebuilt on every initView from the items' selected flags, so it starts out matching
        // them.
        selectedList = new ArrayList<>();
        for (Display display : mList) {
            if (display.selected) {
                selectedList.add(display);
            }
        }
        // Confirm starts out disabled when no item arrives already selected.
        level_confirm.setEnabled(!(selectedList == null || selectedList.isEmpty()));

        RecyclerView rv_level = view.findViewById(R.id.level_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rv_level.setLayoutManager(layoutManager);

        BaseQuickAdapter<Display, BaseViewHolder> mAdapter = new BaseQuickAdapter<Display, BaseViewHolder>
                (R.layout.item_level, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                super.convert(helper, item, payloads);
                // A non-empty payload, such as the one the click handler sends, runs the full bind
                // below so that the cell's selection styling is refreshed.
                if (!payloads.isEmpty()) {
                    convert(helper, item);
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, Display item) {
                helper.getView(R.id.item_level_root).setSelected(item.selected);
                // The icon is hidden with GONE when extra is empty, so a level without an image
                // takes up no icon space.
                if (!TextUtils.isEmpty(item.extra)) {
                    helper.getView(R.id.item_level_iv).setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().display(activity, (ImageView) helper.getView(R.id.item_level_iv), item.extra);
                } else {
                    helper.getView(R.id.item_level_iv).setVisibility(View.GONE);
                }
                helper.setText(R.id.item_level_tv, item.display);
                helper.setTextColor(R.id.item_level_tv, item.selected ? getResources().getColor(R.color.theme_color) :
                        getResources().getColor(R.color.c_2D3C5A));
            }
        };
        rv_level.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Display display = (Display) adapter.getData().get(position);
            // contains relies on Display.equals. Example: tapping an unselected item adds it and
            // sets selected to true; tapping it again removes it and sets selected back to false.
            if (selectedList.contains(display)) {
                selectedList.remove(display);
                display.selected = !display.selected;
            } else {
                display.selected = !display.selected;
                selectedList.add(display);
            }
            // Any non-null payload makes the adapter rebind through the payload overload above
            // instead of running a plain rebind.
            mAdapter.notifyItemChanged(position, "payload");
            level_confirm.setEnabled(!(selectedList == null || selectedList.isEmpty()));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when no newer dialog has replaced it, so closing an
        // older dialog keeps a newer dialog's listener in place.
        if (onSetListener == ownListener) {
            onSetListener = null;
        }
        ownListener = null;
    }

    @Override
    public void loadData(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are applied on every resume, when the dialog window already exists.
        initDialog();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);//点击边框不关闭Dialog
                View decorView = window.getDecorView();
                // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
                decorView.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.gravity = Gravity.BOTTOM;
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attr.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(attr);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // When no static listener is set, confirm does nothing and the dialog stays open.
        if (onSetListener != null) {
            // Hands over selectedList itself, so the receiver gets the same Display objects whose
            // selected flags were flipped here.
            onSetListener.onLevelSelected(selectedList);
            dismiss();
        }
    }

    public interface OnSetListener {
        /**
         * 语言等级选中
         *
         * @param list 选中的语言等级
         */
        void onLevelSelected(ArrayList<Display> list);
    }
}
