/*
 * Shows a list of session items in a bottom-anchored dialog and hands the tapped item back through
 * a listener before closing. The factory puts the list in the fragment arguments under the key
 * "TitleDialog" and sets the listener directly on the instance. onAttach reads the list back,
 * initView builds the rows from it, and onResume sizes and places the window. The list must
 * therefore be passed through newInstance before the dialog attaches.
 */
package com.calvolio.transOn.ui.msg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import base.BaseDialog;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.transOn.R;

import java.util.ArrayList;

/**
 * description: 选择会议
 */
public class TitleDialog extends BaseDialog {

    /**
     * Held by this instance only; a dialog recreated by the system has no listener, so its
     * selections reach no caller.
     */
    private OnSetListener onSetListener;
    /**
     * Filled in onAttach from the arguments, which comes before the view is built, so initView
     * sees it; it stays null when no arguments were set.
     */
    private ArrayList<SessionItems> itemsList;

    public static TitleDialog newInstance(ArrayList<SessionItems> itemsList, OnSetListener onSetListener) {
        TitleDialog dialog = new TitleDialog();
        Bundle bundle = new Bundle();
        // Because the list is kept in the arguments, it survives fragment recreation, unlike the
        // listener set two lines below; the key must match the one read in onAttach.
        bundle.putParcelableArrayList("TitleDialog", itemsList);
        dialog.setArguments(bundle);
        dialog.onSetListener = onSetListener;
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            itemsList = args.getParcelableArrayList("TitleDialog");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_native_language;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {
        RecyclerView nativeLanguage = (RecyclerView) view.findViewById(R.id.native_language_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        nativeLanguage.setLayoutManager(layoutManager);
        // Each row shows only the item's title, and the adapter holds this same list, so a row
        // position indexes straight into itemsList.
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<SessionItems, BaseViewHolder>(R.layout.item_native_language, itemsList) {
            @Override
            protected void convert(BaseViewHolder helper, SessionItems item) {
                helper.setText(R.id.native_language_name, item.title);
            }
        };
        nativeLanguage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> {
            // The selection is reported before dismiss, so the caller gets the item while this
            // dialog is still shown; with no listener, a tap only closes the dialog.
            if (onSetListener != null) {
                onSetListener.onSetTitle(itemsList.get(position));
            }
            dismiss();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the window settings are applied again when the dialog comes
        // back from the background.
        initDialog();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Taps outside the window do not dismiss it.
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // The dialog is anchored to the bottom at full width and content height, and uses
                // the bottom slide animation style.
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                // This second background call replaces the transparent drawable set at the start
                // of the method.
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    public interface OnSetListener {
        void onSetTitle(SessionItems items);
    }
}
