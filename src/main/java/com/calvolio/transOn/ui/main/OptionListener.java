/*
 * Routes a code confirmed in ConferenceCodeDialog by its code type, compared ignoring case. Some
 * types open an ARouter page that carries the code. Other types pass the current user's id and the
 * code to the owning ServiceFragment's presenter. The fragment given to the constructor supplies
 * both the presenter and string resources.
 */
package com.calvolio.transOn.ui.main;

import com.calvolio.transOn.R;

import dialog.ConferenceCodeDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import user.AppEnvironment;

/**
 * 根据码类型分发处理
 */
public class OptionListener implements ConferenceCodeDialog.OnCodeConfirmListener {

    /**
     * Source of mPresenter and getString for the branches below, so it needs to be attached when
     * onConfirm runs.
     */
    private final ServiceFragment fragment;

    public OptionListener(ServiceFragment serviceFragment) {
        this.fragment = serviceFragment;
    }

    @Override
    public void onConfirm(String code, String codeType) {
        if ("a".equalsIgnoreCase(codeType)
                || "b".equalsIgnoreCase(codeType)
                || "c".equalsIgnoreCase(codeType)) {
        } else if ("d".equalsIgnoreCase(codeType)) {
            ARouter.getInstance().build("/meeting/intro")
                    .withString("invitationCode", code)
                    .navigation();
        } else if ("e".equalsIgnoreCase(codeType)) {
            fragment.mPresenter.joinMeetingByCode(AppEnvironment.getInstance().getUserInfo().userId, code);
        } else if ("f".equalsIgnoreCase(codeType)) {
            ARouter.getInstance().build("/agency/applyJoin")
                    .withBoolean("hasJump", false)
                    .withString("code", code)
                    .navigation();
        } else if ("g".equalsIgnoreCase(codeType)) {
            // Same route and extras as type f, plus a title taken from the apply string resource.
            ARouter.getInstance().build("/agency/applyJoin")
                    .withBoolean("hasJump", false)
                    .withString("code", code)
                    .withString("title", fragment.getString(R.string.apply))
                    .navigation();
        } else if ("h".equalsIgnoreCase(codeType)) {
            fragment.mPresenter.agreeVisitantInvite(AppEnvironment.getInstance().getUserInfo().userId, code);
        } else if ("i".equalsIgnoreCase(codeType)) {
            // Types i and j call the same presenter method and differ only in the final flag, true
            // for i and false for j.
            fragment.mPresenter.joinEventByCode(AppEnvironment.getInstance().getUserInfo().userId, code, true);
        } else if ("j".equalsIgnoreCase(codeType)) {
            fragment.mPresenter.joinEventByCode(AppEnvironment.getInstance().getUserInfo().userId, code, false);
        }
    }
}
