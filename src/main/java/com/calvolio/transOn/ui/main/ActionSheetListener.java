/*
 * Routes a code confirmed in the conference-code dialog to a destination chosen by its type
 * string. Types "d", "f" and "g" navigate by ARouter path with the code as an extra. Types "e",
 * "h", "i" and "j" pass the code and the current user's id to the fragment's presenter. Types "a",
 * "b", "c" and any unmatched type do nothing.
 */
package com.calvolio.transOn.ui.main;

import com.calvolio.transOn.R;

import dialog.ConferenceCodeDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import user.AppEnvironment;

/**
 * Holds the fragment only to reach its presenter and string resources; onMoreMenuSelected creates
 * a new listener each time it opens the dialog.
 */
public class ActionSheetListener implements ConferenceCodeDialog.OnCodeConfirmListener {

    final MyFragment fragment;

    public ActionSheetListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String code, String type) {
        // Matching ignores case, so "D" acts like "d"; a null type matches no branch because
        // equalsIgnoreCase returns false for null.
        if ("a".equalsIgnoreCase(type)) {
            // no action
        } else if ("b".equalsIgnoreCase(type)) {
            // no action
        } else if ("c".equalsIgnoreCase(type)) {
            // no action
        } else if ("d".equalsIgnoreCase(type)) {//会议邀请码
            ARouter.getInstance().build("/meeting/intro").withString("invitationCode", code).navigation();
        } else if ("e".equalsIgnoreCase(type)) {
            // The user id is read from AppEnvironment at confirm time, not cached in the listener.
            fragment.presenter.showMeetingIntro(AppEnvironment.getInstance().getUserInfo().userId, code);
        } else if ("f".equalsIgnoreCase(type)) {
            ARouter.getInstance().build("/agency/applyJoin").withBoolean("hasJump", false).withString("code", code).navigation();
        } else if ("g".equalsIgnoreCase(type)) {
            // Same route as "f", but also passes the apply string as the title extra.
            ARouter.getInstance().build("/agency/applyJoin")
				.withBoolean("hasJump", false)
				.withString("code", code)
				.withString("title",fragment.getString(R.string.apply))
				.navigation();
        } else if ("h".equalsIgnoreCase(type)) {
            fragment.presenter.acceptVisitant(AppEnvironment.getInstance().getUserInfo().userId, code);
        } else if ("i".equalsIgnoreCase(type)) {
            fragment.presenter.showEventIntro(AppEnvironment.getInstance().getUserInfo().userId, code, true);
        } else if ("j".equalsIgnoreCase(type)) {
            fragment.presenter.showEventIntro(AppEnvironment.getInstance().getUserInfo().userId, code, false);
        }
    }


}
