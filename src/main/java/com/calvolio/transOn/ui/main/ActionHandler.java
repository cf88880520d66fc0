/*
 * Acts on a code entered in ConferenceCodeDialog, picking the action from the code type letter,
 * compared without regard to case. Some types open ARouter pages with the code, and others call
 * the fragment's presenter with the current user's id. Types a, b and c and any unknown letter do
 * nothing.
 */
package com.calvolio.transOn.ui.main;

import com.calvolio.transOn.R;

import dialog.ConferenceCodeDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import user.AppEnvironment;

public class ActionHandler implements ConferenceCodeDialog.OnCodeConfirmListener {
    public final MsgFragment fragment;
    public ActionHandler(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String code, String codeType) {
        if ("a".equalsIgnoreCase(codeType)) {// a、b、c 不处理
        } else if ("b".equalsIgnoreCase(codeType)) {
        } else if ("c".equalsIgnoreCase(codeType)) {
        } else if ("d".equalsIgnoreCase(codeType)) {
            // Opens the meeting intro page with the code as the invitation code.
            ARouter.getInstance().build("/meeting/intro")
                    .withString("invitationCode", code)
                    .navigation();
        } else if ("e".equalsIgnoreCase(codeType)) {
            // Reads userId from AppEnvironment's UserInfo, so a user profile must already be set.
            // The same holds for types h, i and j.
            fragment.presenter.joinMeetingByCode(AppEnvironment.getInstance().getUserInfo().userId, code);
        } else if ("f".equalsIgnoreCase(codeType)) {
            ARouter.getInstance().build("/agency/applyJoin")
                    .withBoolean("hasJump", false)
                    .withString("code", code)
                    .navigation();
        } else if ("g".equalsIgnoreCase(codeType)) {
            // Same apply-join page as type f, plus a title taken from the apply string resource.
            ARouter.getInstance().build("/agency/applyJoin")
                    .withBoolean("hasJump", false)
                    .withString("code", code)
                    .withString("title", fragment.getString(R.string.apply))
                    .navigation();
        } else if ("h".equalsIgnoreCase(codeType)) {
            fragment.presenter.agreeVisitantInvite(AppEnvironment.getInstance().getUserInfo().userId, code);
        } else if ("i".equalsIgnoreCase(codeType)) {
            // Types i and j make the same join call and differ only in the final flag: true for i,
            // false for j.
            fragment.presenter.joinEventByCode(AppEnvironment.getInstance().getUserInfo().userId, code, true);
        } else if ("j".equalsIgnoreCase(codeType)) {
            fragment.presenter.joinEventByCode(AppEnvironment.getInstance().getUserInfo().userId, code, false);
        }
    }
}
