/*
 * Edits the remark a user keeps about a friend: remark language, remark text, organization and a
 * list of phone numbers. All of these start from the FriendInfo passed by createIntent. Text
 * fields and new numbers are edited in EditActivity and come back through onActivityResult under
 * request codes 200, 300 and 100. The language comes from a selector dialog whose options are
 * loaded on first use. Save sends everything to presenter.updateFollowRemark. onRemarkSaved writes
 * the same values into friendInfo and returns it under friend_info before finishing. mobileList is
 * shared by the adapter, the save handler and the result handler, and changes show in the list
 * after notifyDataSetChanged.
 */
package com.calvolio.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.friend.FriendInfo;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.Arrays;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.dialog.user.NativeLanguageDialog;
import app.presenter2.FollowPresenter;
import app.view.UserInfoView;

public class UserDataActivity extends BaseActivity<FollowPresenter> implements UserInfoView {

    @BindView(R.id.tv_org)
    public TextView mTvOrg;
    @BindView(R.id.tv_type)
    public TextView mTvType;
    @BindView(R.id.tv_remark)
    public TextView mTvRemark;
    @BindView(R.id.rela_add)
    public RelativeLayout mRelaAdd;
    @BindView(R.id.rv)
    public RecyclerView mRv;

    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    public String targetId;
    public FriendInfo friendInfo;
    /**
     * Holds the display options for the type selector. It stays empty until showUserDisplayOptions
     * fills it, and the click handler uses that emptiness to decide whether to load them.
     */
    public ArrayList<Display> typeList = new ArrayList<>();
    /**
     * The currently chosen remark language. Null means none is set, which saves an empty id and an
     * empty language text.
     */
    public Display selectedType;
    /**
     * Joined with commas when saving, and shown and edited through the phone adapter.
     */
    public ArrayList<String> mobileList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_user_data;
    }

    /**
     * The only input this screen reads is the serialized FriendInfo under extra_friend_info.
     */
    public static Intent createIntent(Context context, FriendInfo friendInfo) {
        Intent intent = new Intent(context, UserDataActivity.class);
        intent.putExtra("extra_friend_info", friendInfo);
        return intent;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.friend_info));
        friendInfo = (FriendInfo) getIntent().getSerializableExtra("extra_friend_info");
        // Without friend info nothing is wired: no save button, no click handlers and no adapter.
        if (friendInfo == null) {
            return;
        }
        // The friend's numeric user id, as a string, identifies whose remark is saved.
        targetId = "" + friendInfo.info.userId;
        showRightText(getString(R.string.save));
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedType starts from the stored remarkLanguage shown below and changes
                // through the selector dialog. An empty id is sent when no type is set.
                String languageId = "";
                if (selectedType != null) {
                    languageId = selectedType.id;
                }
                StringBuilder sb = new StringBuilder();
                // Joins the numbers with commas between them. For example, 123 and 456 give
                // 123,456, and an empty list gives an empty string.
                if (mobileList.size() > 0) {
                    for (int i = 0; i < mobileList.size(); i++) {
                        sb.append(mobileList.get(i));
                        if (i < mobileList.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                presenter.updateFollowRemark(
                        targetId,
                        languageId,
                        mTvRemark.getText().toString(),
                        sb.toString(),
                        mTvOrg.getText().toString());
            }
        });
        FriendInfo.UsersFriendRemark usersFriendRemark = friendInfo.usersFriendRemark;
        if (null != usersFriendRemark) {
            if (usersFriendRemark.remarkLanguage != null) {
                selectedType = usersFriendRemark.remarkLanguage;
                mTvType.setText(usersFriendRemark.remarkLanguage.display);
            }
            mTvRemark.setText(usersFriendRemark.remark);
            mTvOrg.setText(usersFriendRemark.orgTitle);
            if (!TextUtils.isEmpty(usersFriendRemark.mobile)) {
                // The stored string is split on commas back into separate numbers, which reverses
                // the join used when saving.
                String[] mobiles = usersFriendRemark.mobile.split(",");
                if (mobileList == null) {
                    mobileList = new ArrayList<>();
                }
                mobileList.addAll(Arrays.asList(mobiles));
            }
        }
        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options are fetched only while the list is empty. The loaded options reach
                // showUserDisplayOptions, which opens the selector, and later taps open it
                // directly from the cached list.
                if (typeList == null || typeList.size() == 0) {
                    presenter.loadDisplays("");
                } else {
                    showTypeSelector();
                }
            }
        });
        mRelaAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 100 opens an empty number-only editor, and each accepted result is
                // appended as a new phone number.
                startActivityForResult(
                        EditActivity.createIntentWithOnlyNum(UserDataActivity.this,
                                getString(R.string.cellphone_number), "", 1, 100, true), 100);
            }
        });
        mTvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 200 edits the remark starting from the current text. Request 300 below
                // does the same for the organization.
                startActivityForResult(
                        EditActivity.createIntentWithLength(UserDataActivity.this,
                                getString(R.string.remark), mTvRemark.getText().toString(), 1, 100), 200);
            }
        });
        mTvOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(EditActivity.createIntentWithLength(UserDataActivity.this,
                        getString(R.string.org), mTvOrg.getText().toString(), 1, 100), 300);
            }
        });
        initAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showUserDisplayOptions(ArrayList<Display> languages) {
        // Clears the list before adding, so a repeated load leaves no duplicate options.
        typeList.clear();
        typeList.addAll(languages);
        showTypeSelector();
    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void onRemarkSaved() {
        UserDataActivity.this.showToast(getString(R.string.save_succeed));
        // Updates the local copy with the values that were sent, so the caller sees the saved
        // remark without reloading it.
        if (friendInfo.usersFriendRemark == null) {
            friendInfo.usersFriendRemark = new FriendInfo.UsersFriendRemark();
        }
        friendInfo.usersFriendRemark.remark = mTvRemark.getText().toString();
        friendInfo.usersFriendRemark.remarkLanguage = selectedType;
        StringBuilder sb = new StringBuilder();
        if (mobileList.size() > 0) {
            for (int i = 0; i < mobileList.size(); i++) {
                sb.append(mobileList.get(i));
                if (i < mobileList.size() - 1) {
                    sb.append(",");
                }
            }
        }
        friendInfo.usersFriendRemark.mobile = sb.toString();
        friendInfo.usersFriendRemark.orgTitle = mTvOrg.getText().toString();
        // The language field gets the display text of the chosen type, or an empty string when
        // none is chosen.
        friendInfo.usersFriendRemark.language = selectedType == null ? "" : selectedType.display;
        Intent intent = new Intent();
        // UserIntroActivity reads this extra under friend_info when its request 101 returns.
        intent.putExtra("friend_info", friendInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and results without data, leave the screen as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    String str = data.getStringExtra("RESULT_STR");
                    mobileList.add(str);
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    String str = data.getStringExtra("RESULT_STR");
                    mTvRemark.setText(str);
                }
            } else if (requestCode == 300) {
                if (data != null) {
                    String str = data.getStringExtra("RESULT_STR");
                    mTvOrg.setText(str);
                }
            }
        }
    }

    @Override
    public FollowPresenter createPresenter() {
        return new FollowPresenter(this);
    }

    public void initAdapter() {
        mRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.user_item_text_del
                , mobileList
        ) {
            @Override
            public void convert(BaseViewHolder holder, String item) {
                // The position is captured when the row is bound. The row's delete button uses it
                // to remove that entry from mobileList.
                int position = holder.getBindingAdapterPosition();
                holder.setText(R.id.tv_text, item);
                ImageView imgDelete = holder.findView(R.id.img_delete);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobileList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mRv.setAdapter(adapter);
    }

    /**
     * 选择类型
     */
    public final void showTypeSelector() {
        // Picking an option replaces selectedType and the text shown for it; a null choice clears
        // the text.
        NativeLanguageDialog.newInstance(typeList, new NativeLanguageDialog.OnNativeLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(Display language) {
                selectedType = language;
                mTvType.setText(selectedType == null ? "" : selectedType.display);
            }
        }).show(getSupportFragmentManager(), "typeDialog");
    }
}
