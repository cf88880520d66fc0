/*
 * Confirm handler that opens the /user/orgjoincreat route with hasJump false when the dialog is
 * confirmed.
 */
package com.calvolio.transOn.ui.msg;

import com.alibaba.android.arouter.launcher.ARouter;

import dialog.ConfirmDialog;

public class OrgJoinDialogListener implements ConfirmDialog.ConfirmListener {

    public OrgJoinDialogListener(ScheduleMsgActivity activity) {
    }

    @Override
    public void onConfirm() {
        ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
    }
}
