/*
 * Bottom-anchored dialog that lists supported languages with a flag and a name, and reports the
 * one tapped. newInstance stores the list in the arguments and the listener on the instance.
 * onAttach reads the list back, initView builds the adapter and the click handling, and onResume
 * sizes and places the window. A tap passes the chosen SupportLang to the listener, if there is
 * one, and always dismisses the dialog.
 */
package com.calvolio.transOn.ui.msg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import base.BaseDialog;
import com.calvolio.corelib.entity.session.SupportLang;
import image.ImageLoader2;
import com.calvolio.transOn.R;

import java.util.ArrayList;

public class SuportLangDialog extends BaseDialog {
    /**
     * Filled in onAttach from the arguments and shared with the adapter, so an adapter position
     * indexes straight into it.
     */
    private ArrayList<SupportLang> langList;

    /**
     * Held by this instance only and set by newInstance. It is not kept in the arguments, so a
     * re-created dialog has no listener.
     */
    private OnSuportLangListener onSuportLangListener;

    public static SuportLangDialog newInstance(ArrayList<SupportLang> list, OnSuportLangListener onDialogListener) {
        SuportLangDialog fragment = new SuportLangDialog();
        Bundle arg = new Bundle();
        // The key must match the one read in onAttach. Keeping the list in the arguments lets it
        // survive re-creation, unlike the listener.
        arg.putParcelableArrayList("SuportLangDialog", list);
        fragment.setArguments(arg);
        fragment.onSuportLangListener = onDialogListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            langList = bundle.getParcelableArrayList("SuportLangDialog");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_native_language;
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.native_language_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<SupportLang, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<SupportLang, BaseViewHolder>(R.layout.item_native_language, langList) {
            @Override
            protected void convert(BaseViewHolder holder, SupportLang item) {
                // item.extra is passed as the image source for the flag view.
                ImageLoader2.createDefault().display(activity, (ImageView) holder.getView(R.id.native_language_flag), item.extra);
                holder.setText(R.id.native_language_name, item.name);
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
        // Dismisses on every tap, even when no listener is set.
        baseQuickAdapter.setOnItemClickListener(((adapter, view1, position) -> {
            if (onSuportLangListener != null) {
                onSuportLangListener.onSuportLang(langList.get(position));
            }
            dismiss();
        }));
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, once the dialog and its window exist; if either is null,
        // nothing changes.
        initDialog();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                getDialog().setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
                window.getDecorView().setPadding(0, 0, 0, 0);// 消除边距
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                //设置对话框的位置和宽高
                layoutParams.gravity = Gravity.BOTTOM;
                // Zero decor padding plus MATCH_PARENT width makes the dialog span the full screen
                // width, pinned to the bottom edge.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    /**
     * Callback for the picked language; it runs before dismiss() in the click handler.
     */
    public interface OnSuportLangListener {
        void onSuportLang(SupportLang suportLang);
    }

}
