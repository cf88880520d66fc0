/*
 * Bottom-sheet picker that lists languages, each with a flag image and a name, and colours the
 * selected one with the theme colour. The factory methods put the list and options into the
 * arguments and set the static listener. onAttach reads them back before initView builds the list.
 * onResume styles the window each time the dialog resumes. A tap reports the chosen Display and
 * closes the dialog. onDestroy clears the static listener only if it still belongs to this
 * instance.
 */
package app.dialog;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.meeting.R;

import base.BaseDialog;

import image.ImageLoader2;

import java.util.ArrayList;

public class NativeLanguageDialog extends BaseDialog {
    public ArrayList<Display> languages;
    /**
     * Shared by all instances; ownListener remembers which listener this instance installed.
     */
    public static OnLanguageSelectListener listener;
    private OnLanguageSelectListener        ownListener;
    public boolean                          showTitle;
    public boolean                          cancelOnTouchOutside;

    /**
     * Writes no title or outside-touch flags, so onAttach falls back to a hidden title and outside
     * touch enabled.
     */
    public static NativeLanguageDialog newInstance(ArrayList<Display> languages, OnLanguageSelectListener l) {
        NativeLanguageDialog dialog = new NativeLanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NativeLanguage", languages);
        dialog.setArguments(bundle);
        listener = l;
        dialog.ownListener = l;
        return dialog;
    }

    public static NativeLanguageDialog newInstanceWithTitle(ArrayList<Display> languages, boolean showTitle, boolean cancelOnTouchOutside,
                                                            OnLanguageSelectListener l) {
        NativeLanguageDialog dialog = new NativeLanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NativeLanguage", languages);
        bundle.putBoolean("showTitle", showTitle);
        bundle.putBoolean("canceledOnTouchOutside", cancelOnTouchOutside);
        dialog.setArguments(bundle);
        listener = l;
        dialog.ownListener = l;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_native_language;
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        if (showTitle) {
            view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        }
        RecyclerView countryList = (RecyclerView) view.findViewById(R.id.native_language_rv);
        countryList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built on the languages list itself, so position indexes match in
        // onItemClick.
        BaseQuickAdapter adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_native_language, languages) {
            @Override
            public void convert(BaseViewHolder holder, Display language) {

                ImageLoader2.getLoader().loadImage(NativeLanguageDialog.this.context, ((ImageView) holder.getView(R.id.native_language_flag)), language.extra);
                holder.setText(R.id.native_language_name, language.display);
                // The selected flag on each Display picks the theme colour; every other row uses
                // the plain text colour.
                holder.setTextColor(R.id.native_language_name,
                                    language.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
            }
        };
        countryList.setAdapter(adapter);

        adapter.setOnItemClickListener((itemAdapter, view1, position) -> {
            onItemClick(itemAdapter, view1, position);
        });
    }

    /**
     * The dialog closes even when no listener is set, and then the tap is simply lost.
     */
    private void onItemClick(BaseQuickAdapter itemAdapter, View view, int position) {
        if (listener != null) {
            listener.onSelect(languages.get(position));
        }
        dismiss();
    }

    /**
     * Docks the window to the bottom at full width, with the height wrapping the list, and applies
     * the bottom slide animation.
     */
    public final void applyWindowStyle() {

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Comes from the arguments and defaults to true when the key is absent.
                getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
                View decor = window.getDecorView();
                decor.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // add animation
                wlp.windowAnimations = R.style.BottomDialogAnimation;
                // set to window
                window.setAttributes(wlp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle data = getArguments();//get bundle data
        if (data != null) {
            languages = (ArrayList<Display>) data.getSerializable("NativeLanguage");
            showTitle = data.getBoolean("showTitle", false);
            // The default of true matters for newInstance, which never writes this key.
            cancelOnTouchOutside = data.getBoolean("canceledOnTouchOutside", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // change dialog window size after onResume
        applyWindowStyle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer dialog may already have replaced the static listener; comparing with ownListener
        // keeps its listener in place.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }

    public interface OnLanguageSelectListener {
        void onSelect(Display language);
    }
}
