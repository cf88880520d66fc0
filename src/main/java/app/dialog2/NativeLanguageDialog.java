/*
 * Shows a bottom-anchored list of languages and reports the one the user taps. newInstance puts
 * the list into the arguments and the listener into a static field, keeping the same listener in a
 * per-instance field. onAttach reads the list and two flags back from the arguments, initViews
 * binds the list to a RecyclerView, and onResume restyles the window each time the dialog returns.
 * A tap calls the static listener with the tapped item and dismisses; onDestroy clears the static
 * listener only while it is still the one this instance installed.
 */
package app.dialog2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.org.R;
import image.ImageLoader2;

import java.util.ArrayList;

/**
 * 机构端选择语言
 */
public class NativeLanguageDialog extends BaseDialog {
    /**
     * Set from the "NativeLanguage" argument in onAttach; the adapter is built on this same list,
     * so a click position indexes it directly.
     */
    public ArrayList<Display> languages;
    /**
     * Read from the "showTitle" argument with default false; newInstance never writes that key, so
     * only callers that add it to the arguments get the title.
     */
    public boolean showTitle;
    /**
     * Read from "canceledOnTouchOutside" with default true, and applied to the dialog by
     * applyWindowStyle on every resume.
     */
    public boolean cancelableOnTouchOutside;

    public interface LanguageSelectListener {
        void onLanguageSelected(Display display);
    }

    /**
     * Shared by all instances: each newInstance call overwrites it, and onItemClicked calls
     * whichever listener was set last.
     */
    public static LanguageSelectListener languageSelectListener;

    /**
     * The listener this instance installed, compared by identity against the static field in
     * onDestroy.
     */
    private LanguageSelectListener ownListener;

    /**
     * Only the list goes into the Bundle; the listener lives in fields, not in the arguments.
     */
    public static NativeLanguageDialog newInstance(ArrayList<Display> languages, LanguageSelectListener selectListener) {
        NativeLanguageDialog dialog = new NativeLanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NativeLanguage", languages);
        dialog.setArguments(bundle);
        languageSelectListener = selectListener;
        dialog.ownListener = selectListener;
        return dialog;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.bm_dialog_native_language;
    }

    @Override
    public void initViews(View rootView) {
        // Only turns the title on; when the flag is false the layout's own visibility is left as
        // it is.
        if (showTitle) {
            rootView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        }

        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.native_language_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the flag loaded from data.extra and the name from data.display, colored
        // with theme_color when data.selected is true and c_2D3C5A otherwise.
        BaseQuickAdapter<Display, BaseViewHolder> adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.bm_item_native_language, languages) {
            @Override
            public void convert(BaseViewHolder holder, Display data) {
                ImageLoader2
                        .getInstance()
                        .loadImage(NativeLanguageDialog.this.context, (ImageView) holder.getView(R.id.native_language_flag),
                                data.extra);
                holder.setText(R.id.native_language_name, data.display);
                if (data.selected) {
                    holder.setTextColor(R.id.native_language_name, getResources().getColor(R.color.theme_color));
                } else {
                    holder.setTextColor(R.id.native_language_name, getResources().getColor(R.color.c_2D3C5A));
                }
            }
        };
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClicked(adapter1, view, position));
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (languageSelectListener != null) {
            // The position is looked up in the same list the adapter was built from.
            languageSelectListener.onLanguageSelected(languages.get(position));
        }
        // Dismisses whether or not a listener was set.
        dismiss();
    }

    /**
     * Does nothing until the dialog and its window exist, which is why onResume calls it rather
     * than initViews.
     */
    public final void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 设置空白处背景透明
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
                // 设置 Dialog 窗口布局的宽高及Size
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                windowLayoutParams.gravity = Gravity.BOTTOM;
                windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowLayoutParams.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(windowLayoutParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are null only for a dialog built without newInstance; the fields then keep
        // their defaults, so languages stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            languages = (ArrayList<Display>) bundle.getSerializable("NativeLanguage");
            showTitle = bundle.getBoolean("showTitle", false);
            cancelableOnTouchOutside = bundle.getBoolean("canceledOnTouchOutside", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyWindowStyle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared by identity, so a newer dialog's listener is not cleared when an older dialog
        // is destroyed.
        if (languageSelectListener == ownListener) {
            languageSelectListener = null;
        }
        ownListener = null;
    }
}
