/*
 * Bottom-sheet dialog offering summit, meeting and event creation. The summit entry appears only
 * for org founders or admins, and the event entry only when the passed EventPowerResult allows
 * event creation. A click stores the chosen action in pendingAction and asks OrgPresenter2 for the
 * user's org detail. When showOrgDetail receives that detail, it reads pendingAction to pick the
 * route and decides whether to close. The pendingAction field is the only link between the click
 * and the reply.
 */
package com.calvolio.transOn.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.presenter2.OrgPresenter2;
import app.view.OrgDetailView;

import butterknife.OnClick;

import base.BaseDialog;

import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.transOn.R;

import com.alibaba.android.arouter.launcher.ARouter;
import dialog.ConfirmDialog;
import user.AppEnvironment;

public class CreateCloudMeetingDialog extends BaseDialog<OrgPresenter2> implements OrgDetailView {

    public TextView eventView;
    public TextView summitView;

    /**
     * Read back from the arguments in initData. It is null when the factory was given null, and
     * then the event entry stays hidden.
     */
    public EventPowerResult eventPowerResult;
    /**
     * 0 means nothing chosen, 1 summit, 2 meeting and 3 event. It is set only in onClick and never
     * reset, so any org-detail reply is handled as the most recently tapped action.
     */
    public int pendingAction = 0;

    public static CreateCloudMeetingDialog newInstance(EventPowerResult eventPowerInfo) {
        CreateCloudMeetingDialog fragment = new CreateCloudMeetingDialog();
        Bundle bundle = new Bundle();
        // initData reads the value back under the same "eventPowerInfo" key. Because it travels in
        // the arguments, it is still there when the fragment is recreated.
        bundle.putSerializable("eventPowerInfo", eventPowerInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_create_meeting;
    }

    @Override
    public void initViews(View view) {
        eventView = view.findViewById(R.id.tv_event);
        summitView = view.findViewById(R.id.tv_summit);

        // Hidden by default and shown only for org founders or admins. The meeting entry's
        // visibility is never changed here.
        summitView.setVisibility(View.GONE);

        UserInfo info = AppEnvironment.getInstance().getUserInfo();

        if (info.orgFounder || info.orgAdmin) {
            summitView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public OrgPresenter2 createPresenter() {
        return new OrgPresenter2(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        eventPowerResult = (EventPowerResult) getArguments().getSerializable("eventPowerInfo");

        eventView.setVisibility(View.GONE);

        // A missing EventPowerResult leaves the event entry hidden, just as canEventCreate being
        // false does.
        if (eventPowerResult == null) {
            return;
        }

        if (eventPowerResult.canEventCreate) {
            eventView.setVisibility(View.VISIBLE);
        }

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_summit:
                // Summit creation needs a certificate on the user. Without one, the auth prompt is
                // shown and no org detail is loaded, so pendingAction keeps its previous value.
                if (AppEnvironment.getInstance().getUserInfo().certificate == null) {
                    showAuthDialog();
                } else {
                    pendingAction = 1;
                    // Concatenating with an empty string turns the numeric orgId into the String
                    // id the presenter expects.
                    presenter.loadOrgDetail("" + AppEnvironment.getInstance().getUserInfo().orgId);
                }
                break;
            case R.id.tv_meeting:
                pendingAction = 2;
                presenter.loadOrgDetail("" + AppEnvironment.getInstance().getUserInfo().orgId);
                break;

            case R.id.tv_event:
                pendingAction = 3;
                presenter.loadOrgDetail("" + AppEnvironment.getInstance().getUserInfo().orgId);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window attributes are reapplied on every resume.
        setupWindow();
    }

    /**
     * Does nothing until the dialog and its window exist. Otherwise it pins the window to the
     * bottom at full width and content height, sets the bottom slide animation, and lets a tap
     * outside cancel the dialog.
     */
    public final void setupWindow() {
        Dialog dialog = this.getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                // 宽带填满屏幕
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // 高度自适应
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    /**
     * Confirming routes to /my/auth. This dialog stays open underneath.
     */
    public final void showAuthDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstanceWithMessage(getString(R.string.you_need_auth_first));
        dialog.setPositiveText(getString(R.string.go_auth));
        dialog.setConfirmListener(() -> CreateCloudMeetingDialog.navigateToAuth());
        dialog.show(getChildFragmentManager(), "showCertificateDialog");
    }

    public static void navigateToAuth() {
        ARouter.getInstance().build("/my/auth").navigation();
    }


    @Override
    public void showOrgDetail(OrgDetail orgDetail) {

        // The summit route ignores the org detail's content. The detail load only gates the
        // navigation, which is followed by a dismiss.
        if (pendingAction == 1) {
            ARouter.getInstance().build("/meeting/create").navigation();

            dismiss();

        } else if (pendingAction == 2) {


            // needFulfill == 1 blocks meeting creation. Founders and admins get a prompt that
            // opens /agency/creat with the OrgDetail and hasJump=false. Everyone else gets an
            // informational dialog only. In both cases this dialog stays open.
            if (orgDetail.needFulfill == 1) {
                if (orgDetail.observer.founder || orgDetail.observer.admin) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.pl_full_orginfo));
                    dialog.setPositiveText(getString(R.string.pl_input_goto));
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ARouter.getInstance().build("/agency/creat")
                                    .withSerializable(OrgDetail.class.getSimpleName(), orgDetail)
                                    .withBoolean("hasJump", false)
                                    .navigation();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "orgDialog");
                } else {
                    ConfirmDialog dialog = ConfirmDialog.newInstanceWithFlag(getString(R.string.prompt), getString(R.string.pl_full_orginfo_2), true);
                    dialog.show(getChildFragmentManager(), "orgDialog");
                }
            } else {
                // The org info is complete, so the dialog opens meeting creation and closes
                // itself.
                ARouter.getInstance().build("/business/createv2").navigation();

                dismiss();
            }

        } else if (pendingAction == 3) {

            ARouter.getInstance().build("/event/create").navigation();

            dismiss();

        }
    }

}
