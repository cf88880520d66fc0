/*
 * Bottom-sheet single-choice list of native languages. Each row shows a flag image and a name, and
 * items flagged as selected are drawn in the theme color. The list arrives through fragment
 * arguments read in onAttach. Tapping a row passes that Display to the static OnSetListener and
 * closes the dialog. No selected flag is changed here, so the highlighting shows only what the
 * caller set.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import base.BaseDialog;
import com.calvolio.corelib.entity.common.Display;
import image.ImageLoader2;
import com.calvolio.meeting.R;

import java.util.ArrayList;

public class NativeLanguageDialog extends BaseDialog {

    /**
     * Static, so each newInstance call replaces the listener that every NativeLanguageDialog uses;
     * nothing in this class clears it.
     */
    private static OnSetListener onSetListener;
    private ArrayList<Display> mList;

    /**
     * The list is stored under the same key that onAttach reads back.
     */
    public static NativeLanguageDialog newInstance(ArrayList<Display> mList, OnSetListener onSetListener) {
        NativeLanguageDialog levelDialog = new NativeLanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("NativeLanguage", mList);
        levelDialog.setArguments(bundle);
        NativeLanguageDialog.onSetListener = onSetListener;
        return levelDialog;
    }

    @Override
    public void loadData(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_native_language;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mList = bundle.getParcelableArrayList("NativeLanguage");
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView rv_native_language = view.findViewById(R.id.native_language_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_native_language.setLayoutManager(layoutManager);

        BaseQuickAdapter<Display, BaseViewHolder> mAdapter = new BaseQuickAdapter<Display, BaseViewHolder>
                (R.layout.item_native_language, mList) {

            @Override
            protected void convert(BaseViewHolder helper, Display item) {
                // The flag image is loaded from the URL in extra on every bind.
                ImageLoader2.getInstance().display(activity, (ImageView) helper.getView(R.id.native_language_flag),
                        item.extra);
                helper.setText(R.id.native_language_name, item.display);
                // Only the text color marks an item as selected; no other view state changes.
                helper.setTextColor(R.id.native_language_name, item.selected ? getResources().getColor(R.color.theme_color) :
                        getResources().getColor(R.color.c_2D3C5A));
            }
        };
        rv_native_language.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (onSetListener != null) {
                // The position is looked up in mList directly, and the adapter was built from
                // mList.
                onSetListener.onNativeLanguage(mList.get(position));
            }
            // Dismisses on every tap, even when no listener is set, whereas LevelDialog and
            // RegionsDialog close only after reporting to a listener.
            dismiss();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom-sheet window attributes are reapplied each time the dialog resumes.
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
                // Removing the decor padding lets the full-width sheet reach the screen edges.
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

    public interface OnSetListener {
        /**
         * 母语选中
         *
         * @param display 选中的母语
         */
        void onNativeLanguage(Display display);
    }
}
