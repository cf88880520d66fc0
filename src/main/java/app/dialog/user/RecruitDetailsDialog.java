/*
 * Shows the details of a recruitment application in a centered dialog and lets the user accept or
 * reject it. newInstance passes the application id and the details object through the fragment
 * arguments, and onAttach reads them back. initViews finds the views and wires the two buttons to
 * RecruitPresenter, and bindData fills the text fields and flattens the nested specification
 * constraints into rows of a list. The presenter reports back through the RecruitView callbacks,
 * which show a toast and close the dialog on success, or show the error message on failure.
 */
package app.dialog.user;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import base.BaseDialog;
import app.presenter2.RecruitPresenter;
import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.view.RecruitView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitDetailsRsp;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

public class RecruitDetailsDialog extends BaseDialog<RecruitPresenter> implements RecruitView {
    /**
     * Set to -1 by onAttach when the arguments have no apply_id entry.
     */
    public int applyId;
    public RecruitDetailsRsp details;
    public TextView orgView, orgContentView, addressView, industryView, timeView;
    public RecyclerView specsRecycler;
    public TextView cancelButton, confirmButton;
    public BaseQuickAdapter<Display, BaseViewHolder> adapter;
    /**
     * Each row reuses Display fields as three columns: id holds the top-level constraint text,
     * name the middle level and display the leaf.
     */
    public List<Display> constraintItems = new ArrayList<>();

    public static RecruitDetailsDialog newInstance(int applyId, RecruitDetailsRsp details) {
        RecruitDetailsDialog dialog = new RecruitDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("apply_id", applyId);
        bundle.putSerializable(RecruitDetailsRsp.class.getSimpleName(), details);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // Writes into the views that initViews assigns, so it must run after initViews; with no
        // details, every field is left as the layout defines it.
        if (this.details == null) {
            return;
        }
        // Flatten the three-level constraint tree into one row per leaf
        if (details.spConstraints != null && details.spConstraints.size() > 0) {
            for (RecruitDetailsRsp.SpConstraintsInfo spConstraintsInfo : details.spConstraints) {
                // For example, one top constraint with two sub-constraints of three leaves each
                // yields six rows, each repeating its top and middle labels beside a distinct
                // leaf.
                for (RecruitDetailsRsp.SubsInfo subsInfo : spConstraintsInfo.subs) {
                    for (RecruitDetailsRsp.SubsInfoV2 subsInfoV2 : subsInfo.subs) {
                        Display item= new Display();
                        item.id=spConstraintsInfo.constraint.display;
                        item.name=subsInfo.constraint.display;
                        item.display=subsInfoV2.constraint.display;
                        constraintItems.add(item);
                    }
                }
            }
        }
        specsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        specsRecycler.setHasFixedSize(true);

        adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_recruit_lng, constraintItems) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                TextView lang = helper.findView(R.id.tv_lang);
                TextView level = helper.findView(R.id.tv_lv);
                TextView type = helper.findView(R.id.tv_type);
                lang.setText(item.id);
                level.setText(item.name);
                type.setText(item.display);
            }
        };
        specsRecycler.setAdapter(adapter);

        // The organization title is set only when slc is present; the remark below is set
        // unconditionally.
        if (details.slc != null){
            orgView.setText(details.slc.title);
        }

        orgContentView.setText(details.remark);
     
        if (details.regions!=null&&details.regions.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for (Display region : details.regions) {
                stringBuilder.append(region.display);
                stringBuilder.append("、");
            }
            // Each region is followed by the separator, and the substring drops the final one:
            // regions A and B build "A、B、", which is shown as "A、B".
            addressView.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));

        }

        if (details.industries!=null&&details.industries.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for (Display industrie : details.industries) {
                stringBuilder.append(industrie.display);
                stringBuilder.append("、");
            }
            // Joined the same way as the regions, with the trailing separator removed.
            industryView.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));

        }
        // Both bounds are millisecond timestamps, formatted year/month/day and joined with " - "
        // into a single range.
        String start =  DateUtils.formatMillis(details.openingStartStampAt,"yyyy/MM/dd");
        String end =  DateUtils.formatMillis(details.openingDeadlineStampAt,"yyyy/MM/dd");
        timeView.setText(start+" - "+end);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recruit_details;
    }

    @Override
    public void initViews(View view) {
        orgView = view.findViewById(R.id.tv_org);
        orgContentView = view.findViewById(R.id.tv_org_content);
        addressView = view.findViewById(R.id.tv_address);
        industryView = view.findViewById(R.id.tv_industry);
        timeView = view.findViewById(R.id.tv_time);
        specsRecycler = view.findViewById(R.id.rv);
        cancelButton = view.findViewById(R.id.dialog_cancel);
        confirmButton = view.findViewById(R.id.dialog_confirm);

        // Cancel rejects and confirm accepts the same applyId; the presenter answers with
        // onApplicationRejected, onApplicationAccepted or showError.
        cancelButton.setOnClickListener(v -> presenter.rejectApplication(applyId));

        confirmButton.setOnClickListener(v -> presenter.acceptApplication(applyId));
    }


    @Override
    public RecruitPresenter createPresenter() {
        return new RecruitPresenter(this);
    }

    @Override
    public void showRecruitList(PagesInfo<RecruitListRsp> rsp) {

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            applyId = args.getInt("apply_id", -1);
            details= (RecruitDetailsRsp) args.getSerializable(RecruitDetailsRsp.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Unlike the bottom-sheet dialogs, this one is centered with a fixed width of 280
                // dp, and its height follows its content.
                lp.gravity = Gravity.CENTER;
                lp.width = SizeUtils.dp2px(280.0F);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // Besides the base handling, the message is shown to the user as a toast, and the dialog
        // stays open so the user can try again.
        showToast(errorMessage);
    }

    @Override
    public void onApplicationRejected() {
      showToast(getString(R.string.operate_successful));
      // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the result arrives
      // after the fragment state has been saved.
      dismissAllowingStateLoss();
    }

    @Override
    public void onApplicationAccepted() {
        // Treated the same as onApplicationRejected: a success toast, then the dialog closes.
        showToast(getString(R.string.operate_successful));
        dismissAllowingStateLoss();
    }
}
