/*
 * Shows a bottom-anchored, single-choice list of GMT options and reports the tapped option to a
 * caller-supplied listener. newInstance puts the options into the fragment arguments and stores
 * the listener, onAttach reads the options back into displays, and initViews binds them to a
 * RecyclerView whose item clicks run onGmtItemClicked. The listener is held in a static field
 * shared by every instance, and onDestroy clears it only while it still belongs to this instance.
 * Window placement and animation are applied on every onResume.
 */
package app.dialog.common;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.org.R;

import java.io.Serializable;
import java.util.List;

public class GmtSelectDialog extends BaseDialog {

    public TextView titleView;
    public RecyclerView recyclerView;

    public List<Display> displays;

    /**
     * Shared by all instances, so the most recent newInstance call decides who is notified;
     * onDestroy compares it with ownListener before clearing it.
     */
    public static OnGmtSelectedListener selectionListener;

    private OnGmtSelectedListener ownListener;

    public interface OnGmtSelectedListener {
        void onGmtSelected(Display gmt);
    }

    public static GmtSelectDialog newInstance(List<Display> displays, OnGmtSelectedListener listener) {
        GmtSelectDialog dialog = new GmtSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) displays);
        dialog.setArguments(bundle);
        selectionListener = listener;
        // The per-instance copy exists only as the identity that onDestroy checks, so destroying
        // an older dialog does not wipe a newer dialog's listener.
        dialog.ownListener = listener;
        return dialog;
    }

    @Override
    public void bindData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_dialog_gmt_select;
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        // Tapping the top area closes the dialog without touching any selection flag and without
        // calling the listener.
        view.findViewById(R.id.rela_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView.setText(getString(R.string.gmt));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        BaseQuickAdapter itemAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.bm_item_text_select, displays) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                helper.setText(R.id.tv_title, item.display);
                ImageView imageView = helper.findView(R.id.iv_select);
                // The icon is always put into its selected state, so only its visibility marks the
                // chosen row; INVISIBLE keeps its space, so titles stay aligned across rows.
                imageView.setSelected(true);
                imageView.setVisibility(View.INVISIBLE);
                if (item.selected) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        };

        recyclerView.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(this::onGmtItemClicked);
    }

    /**
     * Enforces a single choice: tapping position 2 clears the flag on every item, sets it only on
     * item 2, hands item 2 to the listener, then closes.
     */
    private void onGmtItemClicked(BaseQuickAdapter adapter, View v, int position) {
        for (Display display : displays) {
            display.selected = false;
        }
        displays.get(position).selected = true;

        if (selectionListener != null) {
            selectionListener.onGmtSelected(displays.get(position));
        }
        dismiss();
    }

    public final void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Outside touches are ignored, so the dialog closes only through the top area or
                // an item tap.
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                // This replaces the transparent background set above with a ColorDrawable whose
                // default color is 0, which is also transparent.
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Fragments run onAttach before their view is created, so displays is filled before
            // initViews builds the adapter; without arguments it stays null.
            displays = (List<Display>) bundle.getSerializable("list");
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
        // Clears the shared listener only while it is still this instance's, because a later
        // newInstance call may already have replaced it.
        if (selectionListener == ownListener) {
            selectionListener = null;
        }
        ownListener = null;
    }

}
