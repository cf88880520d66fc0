/*
 * Shows a bottom-sheet list of joined organizations, one row per item with its title. A check icon
 * is shown on each row whose select flag is set. Tapping a row reports that item to the listener
 * and dismisses the dialog, and tapping the top bar dismisses without a choice. The listener is
 * kept in a static field and in a per-instance copy, so destroying one dialog clears the static
 * field only if it still belongs to that dialog.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.user.R;

import java.io.Serializable;
import java.util.List;

public class OrgPickerDialog extends BaseDialog {
    public List<OrgListDetail.OrgJoinedInfo> orgs;
    public TextView titleView;
    public RecyclerView recyclerView;
    /**
     * Shared by every instance and overwritten by each newInstance call; item clicks read this
     * field, not ownListener.
     */
    public static OrgSelectListener listener;
    /**
     * This instance's own listener, used in onDestroy to tell whether the static field still
     * belongs to this dialog.
     */
    private OrgSelectListener ownListener;

    public static OrgPickerDialog newInstance(List<OrgListDetail.OrgJoinedInfo> orgs, OrgSelectListener sl) {
        OrgPickerDialog fragment = new OrgPickerDialog();
        Bundle args = new Bundle();
        // The cast requires the passed list to be Serializable; otherwise it throws
        // ClassCastException.
        args.putSerializable("org_list", (Serializable) orgs);
        fragment.setArguments(args);
        listener = sl;
        fragment.ownListener = sl;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_dialog_user_org;
    }

    @Override
    public void onInitState(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.rv);
        // The top bar closes the dialog without calling the listener.
        view.findViewById(R.id.rela_top).setOnClickListener(v -> dismiss());
        titleView.setText(getString(R.string.org_bind));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<OrgListDetail.OrgJoinedInfo, BaseViewHolder>
                adapter = new BaseQuickAdapter<OrgListDetail.OrgJoinedInfo, BaseViewHolder>(R.layout.user_item_text_one_line, orgs) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, OrgListDetail.OrgJoinedInfo joinedInfo) {
                baseViewHolder.setText(R.id.tv_text, joinedInfo.org.title);
                ImageView imgSelect = baseViewHolder.findView(R.id.img_select);
                // Rows are recycled, so the icon is hidden first; otherwise a row reused from a
                // selected item would keep showing it.
                imgSelect.setVisibility(View.INVISIBLE);
                if (joinedInfo.select) {
                    imgSelect.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> this.onOrgItemClick(adapter1, view1, position));
    }

    public final void adjustWindow() {
        Dialog dlg = getDialog();
        if (dlg == null) return;
        Window window = dlg.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.BottomDialogAnimation;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustWindow();
    }

    @Override
    public void onDestroy() {
        // Identity check: if a newer newInstance call has replaced the static listener, destroying
        // this older dialog leaves the newer one's listener in place.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // Unchecked cast. If the arguments are missing, orgs stays null.
        orgs = (List<OrgListDetail.OrgJoinedInfo>) bundle.getSerializable("org_list");
    }

    /**
     * The position comes from the adapter and indexes the same orgs list. The dialog is dismissed
     * even when no listener is set.
     */
    private void onOrgItemClick(BaseQuickAdapter baseItemAdapter, View view, int i) {
        if (listener != null) {
            listener.onOrgChosen(orgs.get(i));
        }
        dismiss();
    }

    public interface OrgSelectListener {
        void onOrgChosen(OrgListDetail.OrgJoinedInfo org);
    }
}
