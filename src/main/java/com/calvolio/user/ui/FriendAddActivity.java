/*
 * Screen for sending a friend request to the user whose id arrives in the launching Intent.
 * Tapping the message or remark field opens an edit screen for result under request code 100 or
 * 200, and onActivityResult copies the returned text into the matching TextView. The request type
 * is picked from a dialog built over typeList. That list is filled through showDisplayOptions
 * after the type field is tapped while it is still empty. Sending requires a non-empty message and
 * passes the target id, chosen type id, remark and message to the presenter. onAddFriendSuccess
 * then toasts and closes the screen.
 */
package com.calvolio.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.friend.FriendApplyInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.user.R;

import java.util.ArrayList;

import app.dialog.user.NativeLanguageDialog;
import app.presenter2.FriendPresenter;
import app.view.FriendListView;

public class FriendAddActivity extends BaseActivity<FriendPresenter> implements FriendListView {
    @BindView(R.id.tv_message)
    public TextView mTvMessage;
    @BindView(R.id.tv_type)
    public TextView mTvType;
    @BindView(R.id.tv_remark)
    public TextView mTvRemark;
    @BindView(R.id.tv_send)
    public TextView mTvSend;
    @BindView(R.id.rela_bottom)
    public RelativeLayout mRelaBottom;

    /**
     * Options for the type dialog. It stays empty until showDisplayOptions delivers them, and it
     * is cleared before each refill so repeated deliveries don't stack duplicate entries.
     */
    public ArrayList<Display> typeList = new ArrayList<>();
    /**
     * Stays null until the user picks from the dialog; while null, sending passes an empty string
     * as the type id.
     */
    public Display selectedType;
    /**
     * Read once in initData from "extra_target_id"; it stays null if the Intent carries no such
     * extra.
     */
    public String targetId;

    /**
     * The extra key here must match the one read in initData, or targetId arrives as null.
     */
    public static Intent newIntent(Context context, String targetId) {
        Intent intent = new Intent(context, FriendAddActivity.class);
        intent.putExtra("extra_target_id", targetId);
        return intent;
    }

    @Override
    public void showError(String errStr) {
        // Runs the base handling and then toasts the same text, so the user also sees the error
        // message.
        super.showError(errStr);
        showToast(errStr);
    }

    @Override
    public void onAddFriendSuccess() {
        // The screen closes only on success; after an error it stays open with the fields as
        // entered.
        showToast(getString(R.string.add_friend_sended));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_friend_add;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.apply_add_friend));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("extra_target_id");
    }

    @Override
    public FriendPresenter createPresenter() {
        return new FriendPresenter(this);
    }

    @Override
    public void showDisplayOptions(ArrayList<Display> list) {
        // show type list
        typeList.clear();
        typeList.addAll(list);
        // Opening the dialog straight after filling the list means a type tap that found no
        // options still ends in a dialog once the options arrive.
        showTypeDialog();
    }

    @Override
    public void showFriends(PagesInfo<FriendInfo> info) {

    }

    @Override
    public void updateFriendCount(int position, int followerId) {

    }

    @Override
    public void showFriendApplies(PagesInfo<FriendApplyInfo> info) {

    }

    @Override
    public void updateApplyCount(int position, int status) {

    }

    /**
     * Shows a new dialog over the current typeList. The listener stores the choice and mirrors its
     * display text into mTvType, clearing the field if the callback hands back null.
     */
    public final void showTypeDialog() {
        NativeLanguageDialog.newInstance(typeList, new NativeLanguageDialog.OnNativeLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(Display language) {
                selectedType = language;
                mTvType.setText(selectedType == null ? "" : selectedType.display);
            }
        }).show(getSupportFragmentManager(), "typeDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored, so the fields keep their previous text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 100 is used by the message tap in onViewClicked; the edited text
                // comes back under "RESULT_STR".
                case 100:
                    if (data != null) {
                        String desc = data.getStringExtra("RESULT_STR");
                        mTvMessage.setText(desc);
                    }
                    break;
                // Request code 200 is used by the remark tap, so the returned text belongs in the
                // remark field.
                case 200:
                    if (data != null) {
                        String desc = data.getStringExtra("RESULT_STR");
                        mTvRemark.setText(desc);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.tv_message, R.id.tv_type, R.id.tv_remark, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_message:
                // The current message text is passed in, so editing starts from what is already
                // shown, and the result returns under request code 100.
                startActivityForResult(EditActivity.createIntentWithLength(FriendAddActivity.this,
                        getString(R.string.add_friend_apply),
                        mTvMessage.getText().toString(), 1, 100), 100);
                break;
            case R.id.tv_type:
                // typeList is created with the object, so the size check is what decides. If it is
                // empty, the presenter is asked with an empty string, and the dialog appears only
                // when showDisplayOptions supplies a list.
                if (typeList == null || typeList.size() == 0) {
                    presenter.searchFriends("");
                } else {
                    showTypeDialog();
                }
                break;
            case R.id.tv_remark:
                startActivityForResult(EditActivity.createIntentWithLength(FriendAddActivity.this,
                        getString(R.string.remark),
                        mTvRemark.getText().toString(), 1, 100), 200);
                break;
            case R.id.tv_send:
                // Only the message is required; an empty remark or unchosen type still sends.
                if (TextUtils.isEmpty(mTvMessage.getText().toString())) {
                    showToast(getString(R.string.pl_input_add_add_friend_msg));
                    return;
                }
                // Argument order is target id, type id, remark, message; the type id falls back to
                // "" when nothing was chosen.
                presenter.addFriend(
                        targetId,
                        selectedType != null ? selectedType.id : "",
                        mTvRemark.getText().toString(),
                        mTvMessage.getText().toString());
                break;
            default:
                break;
        }
    }
}
