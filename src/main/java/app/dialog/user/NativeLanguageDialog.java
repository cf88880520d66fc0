/*
 * Shows a list of languages, each with a flag image and a name, in a bottom dialog, and reports
 * the tapped language to a listener. newInstance puts the list into the fragment arguments and
 * stores the listener in a static field. onAttach reads the list and two display options back from
 * the arguments and records which listener was current. onResume sizes and positions the window,
 * and onDestroy clears the static listener only if no newer dialog has replaced it.
 */
package app.dialog.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import base.BaseDialog;
import image.ImageLoader2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.user.R;

import java.util.ArrayList;

public class NativeLanguageDialog extends BaseDialog {

    public ArrayList<Display> languages;

    public static NativeLanguageDialog.OnNativeLanguageSelectedListener listener;
    /**
     * Snapshot of the static listener taken in onAttach, used by onDestroy to tell whether the
     * static field still belongs to this dialog.
     */
    private NativeLanguageDialog.OnNativeLanguageSelectedListener attachedListener;
    public boolean showTitle;
    public boolean canceledOnTouchOutside;

    public interface OnNativeLanguageSelectedListener {
        void onLanguageSelected(Display language);
    }

    public static NativeLanguageDialog newInstance(ArrayList<Display> languageArrayList, OnNativeLanguageSelectedListener l) {
        NativeLanguageDialog dialog = new NativeLanguageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NativeLanguage", languageArrayList);
        dialog.setArguments(bundle);
        listener = l;
        return dialog;
    }

    @Override
    public void bindData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_dialog_native_language;
    }

    @Override
    public void initViews(View view) {

        // The title is made visible only when showTitle is true; otherwise it keeps the visibility
        // set in the layout.
        if (showTitle) {
            view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        }
        RecyclerView rv = view.findViewById(R.id.native_language_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<Display, BaseViewHolder> itemAdapter =
                new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.user_item_native_language, languages) {
                    @Override
                    public void convert(BaseViewHolder helper, Display item) {
                        // extra is used as the flag image source, and name color marks the item
                        // whose selected flag is set.
                        ImageLoader2.getInstance().loadImage(NativeLanguageDialog.this.context, (ImageView) helper.getView(R.id.native_language_flag), item.extra);
                        helper.setText(R.id.native_language_name, item.display);
                        helper.setTextColor(R.id.native_language_name,
                                item.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
                    }
                };
        rv.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(((adapter, view1, position) -> onLanguageClicked(adapter, view1, position)));
    }

    /**
     * No selected flag is changed here; the tapped item is only handed to the listener, and the
     * dialog closes even when no listener is set.
     */
    private void onLanguageClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onLanguageSelected(languages.get(position));
        }
        dismiss();
    }

    public final void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Taken from the arguments in onAttach, so whether an outside tap closes the
                // dialog is decided by the caller.
                getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Captured before any later newInstance call can overwrite the static listener.
        attachedListener = listener;

        Bundle bundle = getArguments();

        if (bundle != null) {
            languages = (ArrayList<Display>) bundle.getSerializable("NativeLanguage");
            // When the keys are absent from the arguments, the title stays hidden and an outside
            // tap closes the dialog.
            showTitle = bundle.getBoolean("showTitle", false);
            canceledOnTouchOutside = bundle.getBoolean("canceledOnTouchOutside", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Identity check: if another dialog has since installed its own listener, this one leaves
        // it in place.
        if (listener == attachedListener) {
            listener = null;
        }
    }
}
