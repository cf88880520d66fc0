/*
 * Bottom-sheet picker over Sp entries that reuses the native-language layout. Each row shows the
 * entry's language flag and name, with a fixed suffix added for role id "3", and the selected
 * language in the theme colour. newInstance puts the list into the arguments and onAttach reads it
 * back. initView builds the list, onResume styles the window, and a tap hands the whole Sp to the
 * static listener before closing.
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
import com.calvolio.corelib.entity.agenda.Sp;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.meeting.R;

import base.BaseDialog;

import image.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpeakerLanguageDialog extends BaseDialog {
    public static OnSpeakerSelectListener listener;
    private OnSpeakerSelectListener ownListener;
    public        ArrayList<Sp>           speakers;
    public        boolean                 showTitle;
    public        boolean                 cancelOnTouchOutside;

    /**
     * The list is read back as an ArrayList in onAttach, so callers pass an ArrayList. No title or
     * outside-touch flags are written, so they default to hidden and true.
     */
    public static SpeakerLanguageDialog newInstance(List<Sp> speakers, OnSpeakerSelectListener l) {
        SpeakerLanguageDialog dialog = new SpeakerLanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NativeLanguage", (Serializable) speakers);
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
        // With no speakers the recycler never gets an adapter, and only the optional title is set
        // up.
        if (speakers == null || speakers.size() == 0) return;
        RecyclerView countryList = (RecyclerView) view.findViewById(R.id.native_language_rv);
        countryList.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new BaseQuickAdapter<Sp, BaseViewHolder>(R.layout.item_native_language, speakers) {
            @Override
            public void convert(BaseViewHolder holder, Sp sp) {
                Display language = sp.language;
                ImageLoader2.getLoader().loadImage(SpeakerLanguageDialog.this.context, ((ImageView) holder.getView(R.id.native_language_flag)), language.extra);
                String display = language.display;
                // A role id of "3" appends the fixed suffix to the language name; every other role
                // shows the name alone.
                holder.setText(R.id.native_language_name, "3".equals(sp.role.id) ? display + "(原声)" : display);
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
     * Indexes the speakers list, which is the adapter's data, then closes whether or not a
     * listener is set.
     */
    private void onItemClick(BaseQuickAdapter itemAdapter, View view, int position) {
        if (listener != null) {
            listener.onSelect(speakers.get(position));
        }
        dismiss();
    }

    public final void applyWindowStyle() {

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Comes from the arguments; newInstance never sets it, so this is true unless the
                // key exists.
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
            speakers = (ArrayList<Sp>) data.getSerializable("NativeLanguage");
            showTitle = data.getBoolean("showTitle", false);
            cancelOnTouchOutside = data.getBoolean("canceledOnTouchOutside", true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the static listener alone when a later dialog has already replaced it.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // change dialog window size after onResume
        applyWindowStyle();
    }

    public interface OnSpeakerSelectListener {
        void onSelect(Sp speaker);
    }
}
