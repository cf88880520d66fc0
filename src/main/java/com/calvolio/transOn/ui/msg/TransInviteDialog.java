/*
 * A centered invitation form whose meeting-title and target-language fields open picker dialogs
 * and are filled in from their callbacks. newInstance stores both lists in static fields rather
 * than arguments, so all instances share them and the latest call wins. The click handler checks a
 * list before opening its picker. Picking a session fills the title, the start and end times and
 * the source language through onSetTitle. Picking a language fills the target-language field
 * through onSuportLang. The binding class wires the views and routes clicks to onClick.
 */
package com.calvolio.transOn.ui.msg;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDialog;
import com.calvolio.corelib.entity.session.SessionItems;
import com.calvolio.corelib.entity.session.SupportLang;
import com.calvolio.corelib.utils.WDDateFormatUtils;
import com.calvolio.transOn.R;

import java.util.ArrayList;

/**
 * description: 翻译服务邀请
 */
public class TransInviteDialog extends BaseDialog implements TitleDialog.OnSetListener, SuportLangDialog.OnSuportLangListener {
    /**
     * Static, so each newInstance call replaces the lists seen by every existing instance, and
     * they outlive any one dialog.
     */
    private static ArrayList<SessionItems> itemsList;
    private static ArrayList<SupportLang> langList;

    private static OnInviteListener onInviteListener;
    @BindView(R.id.tv_meeting_title)
    TextView meetingTitle;
    @BindView(R.id.tv_time_start)
    TextView meetingTimeStart;
    @BindView(R.id.tv_time_end)
    TextView meetingTimeEnd;
    @BindView(R.id.tv_language_start)
    TextView meetingLanguaStart;
    @BindView(R.id.tv_language_end)
    TextView meetingLanguaEnd;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_send)
    Button btSend;

    public static TransInviteDialog newInstance(ArrayList<SessionItems> itemsList, ArrayList<SupportLang> langList) {
        TransInviteDialog dialog = new TransInviteDialog();
        TransInviteDialog.itemsList = itemsList;
        TransInviteDialog.langList = langList;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_meeting_invite_dialog;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {

    }

    @OnClick({R.id.tv_meeting_title, R.id.tv_language_end, R.id.bt_cancel, R.id.bt_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_meeting_title:
                // A null or empty list shows a toast instead of a picker, so neither picker is
                // ever opened with an empty list.
                if (itemsList != null && itemsList.size() > 0) {
                    showTitleDialog();
                } else {
                    showToast("暂无会议信息");
                }
                break;
            case R.id.tv_language_end:
                if (langList != null && langList.size() > 0) {
                    showSuportLangDialog();
                } else {
                    showToast("暂无可支持的语言");
                }
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }

    private void showTitleDialog() {
        // This dialog is passed in as the listener, so a pick comes back to onSetTitle. The picker
        // is shown in the child fragment manager, which makes it a child of this dialog.
        TitleDialog dialog = TitleDialog.newInstance(itemsList, this);
        dialog.setTargetFragment(this, 111);
        dialog.show(getChildFragmentManager(), "TitleDialog");
    }

    private void showSuportLangDialog() {
        // This dialog is passed in as the listener, so a chosen language comes back to
        // onSuportLang through the same child-fragment pattern as the title picker.
        SuportLangDialog dialog = SuportLangDialog.newInstance(langList, this);
        dialog.setTargetFragment(this, 222);
        dialog.show(getChildFragmentManager(), "SuportLangDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup runs on every start, while the title picker applies its own setup on
        // resume.
        initDialog();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Centered at full width and content height; it reuses the animation style of the
                // bottom-anchored picker.
                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onSetTitle(SessionItems items) {
        // A null selection leaves every field unchanged. Both timestamps use one pattern, giving
        // text such as 2000/01/02 09:05. items.language is read without a check, so it must be
        // non-null.
        if (items != null) {
            meetingTitle.setText(items.title);
            meetingTimeStart.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", items.openingStartStampAt));
            meetingTimeEnd.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", items.openingDeadlineStampAt));
            meetingLanguaStart.setText(items.language.name);

        }
    }

    @Override
    public void onSuportLang(SupportLang lang) {
        // A null language leaves the target-language field as it was.
        if (lang != null) {
            meetingLanguaEnd.setText(lang.name);
        }
    }

    public interface OnInviteListener {
        void onInviteResult(SessionItems item);
    }
}
