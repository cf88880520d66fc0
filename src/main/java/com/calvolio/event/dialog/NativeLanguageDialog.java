/*
 * Shows a bottom-anchored list of languages, each with a flag image and a name, with selected ones
 * tinted in the theme colour. A tap reports the language to a static listener, then closes the
 * dialog. The list comes from the arguments set by newInstance and read in onAttach. The title and
 * outside-touch flags are read from the same arguments under keys that newInstance does not set,
 * so by default the title stays hidden and an outside touch cancels.
 */
package com.calvolio.event.dialog;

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
import com.calvolio.event.R;

import image.ImageLoader2;

import java.util.ArrayList;

public class NativeLanguageDialog extends BaseDialog {
    public ArrayList<Display> languages;
    /**
     * Read from the "showTitle" argument and defaults to false; initViews only ever makes the
     * title visible.
     */
    public boolean showTitle;
    /**
     * Read from the "canceledOnTouchOutside" argument, defaulting to true, and applied in
     * setupWindow on each resume.
     */
    public boolean cancelOnTouchOutside;
    /**
     * Static: the listener from the latest newInstance call is used, and this class never clears
     * it.
     */
    public static LanguageSelectListener nativeLanguageListener;

    public static NativeLanguageDialog newInstance(ArrayList<Display> data, LanguageSelectListener mNativeLanguageListener) {
        NativeLanguageDialog cnd = new NativeLanguageDialog();
        Bundle args = new Bundle();
        args.putSerializable("NativeLanguage", data);
        cnd.setArguments(args);
        nativeLanguageListener = mNativeLanguageListener;
        return cnd;
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(Display language);
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_dialog_native_language;
    }

    @Override
    public void initViews(View rootView) {
        if (showTitle) {
            rootView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        }
        RecyclerView rvNativeLanguage = (RecyclerView) rootView.findViewById(R.id.native_language_rv);
        rvNativeLanguage.setLayoutManager(new LinearLayoutManager(context));
        // The adapter draws from the languages list read in onAttach.
        BaseQuickAdapter nativeLanguageAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.event_item_native_language, languages) {
            @Override
            public void convert(BaseViewHolder holder, Display item) {
                // The flag image is loaded from the item's extra field.
                ImageLoader2.getInstance().loadImage(NativeLanguageDialog.this.context, (ImageView) holder.getView(R.id.native_language_flag), item.extra);
                int name_id = R.id.native_language_name;
                holder.setText(name_id, item.display);
                // The name is tinted with the theme colour when the item's selected flag is set;
                // this dialog does not change that flag.
                holder.setTextColor(name_id, item.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
            }
        };
        rvNativeLanguage.setAdapter(nativeLanguageAdapter);
        nativeLanguageAdapter.setOnItemClickListener(
                (base, v, p) -> onLanguageClick(base, v, p));
    }

    @Override
    public void onFragmentReady(Bundle saveInstanceState) {

    }

    /**
     * Reports languages.get(p) and dismisses even when no listener is set.
     */
    private void onLanguageClick(BaseQuickAdapter adapter, View v, int p) {
        if (nativeLanguageListener != null) {
            nativeLanguageListener.onLanguageSelected(languages.get(p));
        }
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            languages = (ArrayList<Display>) arguments.getSerializable("NativeLanguage");
            showTitle = arguments.getBoolean("showTitle", false);
            cancelOnTouchOutside = arguments.getBoolean("canceledOnTouchOutside", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    /**
     * Makes the dialog a full-width, bottom-anchored window with no decor padding. Outside-touch
     * cancel follows cancelOnTouchOutside.
     */
    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.gravity = Gravity.BOTTOM;
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(windowParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }
}
