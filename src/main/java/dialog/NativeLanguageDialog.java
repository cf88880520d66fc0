/*
 * Shows a bottom-anchored list of languages, each row with a flag image and a name, and hands the
 * tapped entry to a listener before closing. newInstance stores the list in the argument Bundle
 * and the listener in a static field. onAttach restores the list into languages, which has to
 * happen before initView builds the adapter over it. onResume reshapes the window each time the
 * dialog comes to the front.
 */
package dialog;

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
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.transOn.R;

import image.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Native language page dialog
 */

public class NativeLanguageDialog extends BaseDialog {
    public ArrayList<SupportLang> languages;
    public static OnLanguageSelectedListener listener;
    /**
     * The listener this instance installed; onDestroy clears the shared static field only while it
     * still equals this one, so a newer dialog's callback survives.
     */
    private OnLanguageSelectedListener ownListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_native_language;
    }

    @Override
    public void initView(View view) {
        //init recyclerView then load data
        RecyclerView recyclerView = view.findViewById(R.id.native_language_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        BaseQuickAdapter nativeLanguageAdapter = new BaseQuickAdapter<SupportLang, BaseViewHolder>(R.layout.item_native_language, languages) {
            @Override
            public void convert(BaseViewHolder helper, SupportLang item) {
                ImageView img = helper.getView(R.id.native_language_flag);
                ImageLoader2.getInstance().loadImage(NativeLanguageDialog.this.context, img, item.extra);
                helper.setText(R.id.native_language_name, item.name);
            }
        };
        recyclerView.setAdapter(nativeLanguageAdapter);
        nativeLanguageAdapter.setOnItemClickListener(this::onLanguageItemClick);
    }

    /**
     * position indexes languages directly, which relies on the adapter showing that same list. The
     * dialog dismisses even when no listener is set, and the selection is then dropped.
     */
    private void onLanguageItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onLanguageSelected(languages.get(position));
        }
        dismiss();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public static NativeLanguageDialog newInstance(List<SupportLang> language, OnLanguageSelectedListener mListener) {
        NativeLanguageDialog dialog = new NativeLanguageDialog();
        Bundle args = new Bundle();
        // The cast requires the caller's list to be Serializable, such as an ArrayList, or it
        // throws ClassCastException; onAttach later reads it back as an ArrayList.
        args.putSerializable("SupportLang", (Serializable) language);
        dialog.setArguments(args);
        listener = mListener;
        dialog.ownListener = mListener;
        return dialog;
    }

    /**
     * Anchors the window at the bottom at full width and content height, with no padding and a
     * bottom dialog animation style, and disables closing by an outside tap. It runs from
     * onResume, after the dialog and its window exist; the two null checks make it do nothing
     * otherwise.
     */
    public final void applyDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //set animation
                layoutParams.windowAnimations = com.calvolio.rc.R.style.BottomDialogAnimation;
                window.setAttributes(layoutParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments languages keeps its previous value, which is null for a fresh
            // instance.
            languages = (ArrayList<SupportLang>) bundle.getSerializable("SupportLang");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyDialogWindow();
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(SupportLang language);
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
