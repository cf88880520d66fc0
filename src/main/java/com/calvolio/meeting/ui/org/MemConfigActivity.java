/*
 * Lets the current user view an organization member and, when allowed, change that member's admin
 * status, translator role and translation language pairs. initData reads the MemberItem extra and
 * shows the avatar and name. It reveals the config panel only for a founder, or for an admin
 * looking at a member who is neither founder nor admin. bindMember then fills the switches, the
 * two-column language grid and languageList. Switch taps and the language selector's result go to
 * OrgParticipatorPresenter, which answers through onIdentitySet, onRoleSaved and showDisplayGrid.
 * Leaving while translator is on but no pairs are listed asks for confirmation first.
 */
package com.calvolio.meeting.ui.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.OrgParticipatorPresenter;

import app.ui.view.DisplayGridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.my.LanguagePair;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.meeting.R;

import com.alibaba.android.arouter.launcher.ARouter;

import image.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.SizeUtils;

import event.EventDispatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dialog.ConfirmDialog;

import user.AppEnvironment;

public class MemConfigActivity extends BaseActivity<OrgParticipatorPresenter> implements DisplayGridView {
    @BindView(R.id.iv_avatar)
    public ImageView avatarImage;
    @BindView(R.id.tv_name)
    public TextView nameText;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.sb_admin)
    public SwitchButton adminBtn;
    @BindView(R.id.sb_trans)
    public SwitchButton transBtn;
    @BindView(R.id.rl_trans)
    public RelativeLayout transLayout;

    /**
     * These ids go with every presenter call: the signed-in user, the member's organization and,
     * through participant, the member.
     */
    public int currentUserId;
    public int orgId;
    public UserSimpleInfo participant;
    public MemberItem memberItem;

    /**
     * Cached copy of the language options from the presenter. It stays null until the first
     * showDisplayGrid, so tv_edit fetches the options only once.
     */
    public ArrayList<Display> displayList;
    public BaseQuickAdapter<Display, BaseViewHolder> levelAdapter;
    /**
     * Selected language pairs handed to the selector as its current selection. bindMember fills
     * it, the selector's result replaces it, and removing the translator role empties it.
     */
    public List<LanguagePair> languageList = new ArrayList<>();

    public static Intent createIntent(Context context, MemberItem memberItem) {
        Intent intent = new Intent(context, MemConfigActivity.class);
        intent.putExtra(MemberItem.class.getSimpleName(), memberItem);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mem_config;
    }

    @Override
    public void initView() {
        initStatusBar();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A two-column grid of language-pair Display items. The icon loads from extra only when
        // extra is non-empty; otherwise it is hidden. Selected items get the theme color.
        levelAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_level) {
            @Override
            public void convert(BaseViewHolder helper, final Display item) {
                if (!TextUtils.isEmpty(item.extra)) {
                    helper.getView(R.id.item_level_iv).setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().load(getContext(), (ImageView) helper.getView(R.id.item_level_iv), item.extra);
                } else {
                    helper.getView(R.id.item_level_iv).setVisibility(View.GONE);
                }
                helper.setText(R.id.item_level_tv, item.display);
                if (item.selected) {
                    helper.setTextColor(R.id.item_level_tv, getResources().getColor(R.color.theme_color));
                } else {
                    helper.setTextColor(R.id.item_level_tv, getResources().getColor(R.color.c_2D3C5A));
                }
                // Each cell's root is forced to 35dp tall, whatever the item layout says.
                LinearLayout linearLayout = helper.getView(R.id.item_level_root);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.height = SizeUtils.dp2px(35);
                linearLayout.setLayoutParams(layoutParams);
            }
        };
        recyclerView.setAdapter(levelAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
        currentUserId = userInfo.userId;

        // Without this extra the method stops here, so nothing is shown and the config panel keeps
        // the visibility set in the layout.
        memberItem = (MemberItem) getIntent().getSerializableExtra(MemberItem.class.getSimpleName());
        if (memberItem == null) {
            return;
        }

        orgId = memberItem.orgId;
        participant = memberItem.participator;
        ImageLoader2.getInstance().display(MemConfigActivity.this, avatarImage, participant.avatar,
            R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

        nameText.setText(participant.nickName);
        // A founder sees the panel for any member, while an admin sees it only for members who are
        // neither founder nor admin. In every other case bindMember is skipped and the switches
        // keep their layout defaults.
        if (userInfo.orgFounder) {
            findViewById(R.id.ll_config).setVisibility(View.VISIBLE);
            bindMember(memberItem);
        } else if (userInfo.orgAdmin) {
            if (!memberItem.founder && !memberItem.admin) {
                findViewById(R.id.ll_config).setVisibility(View.VISIBLE);
                bindMember(memberItem);
            }
        }
    }

    @Override
    public OrgParticipatorPresenter createPresenter() {
        return new OrgParticipatorPresenter(this);
    }

    @Override
    public void showDisplayGrid(ArrayList<Display> data) {
        if (data != null) {
            // The data is copied into the field before the selector opens, because
            // openLanguageSelector sends displayList rather than its argument.
            displayList = new ArrayList<>(data);
            openLanguageSelector(data);
        }
    }

    @Override
    public void onIdentitySet(boolean update) {
        // The switch already shows the new state when this runs. On success that state is kept in
        // memberItem and event 10002 is posted. On failure both the switch and memberItem.admin
        // flip back. Example: turning admin on and then failing gives enabled true, so both go
        // back to false.
        boolean enabled = adminBtn.isChecked();
        if (update) {
            memberItem.admin = enabled;
            adminBtn.setChecked(enabled);
            EventDispatcher.getInstance().post(10002);
        } else {
            memberItem.admin = !enabled;
            adminBtn.setChecked(!enabled);
        }
    }

    @Override
    public void onRoleSaved(boolean update, int mTranslator, ArrayList<Display> data) {
        // Only a successful save changes anything. Role 0 empties both the grid and languageList,
        // role 2 shows the data list that came with it, and both post event 10002.
        if (update) {
            if (mTranslator == 0) {
                levelAdapter.setList(null);
                languageList = new ArrayList<>();
            } else if (mTranslator == 2) {
                levelAdapter.setList(data);
            }
            EventDispatcher.getInstance().post(10002);
        }
    }

    /**
     * Appends to languageList rather than replacing it, so it relies on being called once, from
     * initData.
     */
    public final void bindMember(MemberItem item) {
        adminBtn.setChecked(item.admin);
        transBtn.setChecked(item.translator);
        transLayout.setVisibility(item.translator ? View.VISIBLE : View.GONE);

        levelAdapter.setNewData(item.serviceTransLanguages);
        if (item.serviceTransLanguages != null) {
            if (item.serviceTransLanguages.size() > 0) {
                for (Display display : item.serviceTransLanguages) {
                    // Each entry must hold two parts joined by ⇔ in both id and display. For
                    // example, id en⇔fr with display English⇔French gives a native entry built
                    // from en and English and a translation entry built from fr and French.
                    String[] splits = display.id.split("⇔");
                    String[] pairs = display.display.split("⇔");
                    LanguagePair language = new LanguagePair();
                    language.nativeLng = new Display(splits[0], splits[0], pairs[0]);
                    language.transLng = new Display(splits[1], splits[1], pairs[1]);
                    this.languageList.add(language);
                }
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_send_msg, R.id.sb_admin, R.id.sb_trans, R.id.tv_edit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Translator on with an empty grid means the role has no languages. onBackPressed
                // makes the same check, so both ways out ask before leaving.
                if (transBtn.isChecked() && levelAdapter.getData().size() == 0) {
                    showExitConfirmDialog();
                    return;
                }
                finish();
                break;
            case R.id.tv_send_msg:
                // Opens the chat route with this member as the target; the translator flag sent
                // from here is always false.
                ARouter.getInstance().build("/msg/chat")
                    .withString("TARGET_ID", String.valueOf(participant.userId))
                    .withString("TARGET_NAME", participant.nickName)
                    .withString("TARGET_AVATAR", participant.avatar)
                    .withBoolean("TARGET_TRANSLATOR", false)
                    .navigation();
                break;
            case R.id.sb_admin:
                // The switch is read after the toggle: 99 when on, 1 when off. The outcome returns
                // through onIdentitySet.
                presenter.setParticipatorIdentity(currentUserId, orgId, participant.userId, adminBtn.isChecked() ? 99 : 1);
                break;
            case R.id.sb_trans:
                // Turning translator on only reveals the language area; the role is saved once
                // pairs are chosen in the selector. Turning it off saves role 0 at once with no
                // pairs.
                transLayout.setVisibility(transBtn.isChecked() ? View.VISIBLE : View.GONE);
                // 取消翻译员权限，清空列表
                if (!transBtn.isChecked()) {
                    presenter.saveParticipatorRole(currentUserId, orgId, participant.userId, 0, null, null);
                }
                break;
            case R.id.tv_edit:
                // The first tap fetches the options, and showDisplayGrid opens the selector when
                // they arrive; later taps reuse the cached list.
                if (displayList == null) {
                    presenter.loadDisplayList("");
                } else {
                    openLanguageSelector(displayList);
                }
                break;
            default:
                break;
        }
    }

    public final void openLanguageSelector(ArrayList<Display> data) {
        // Request code 101 ties the selector's reply to onActivityResult.
        ARouter.getInstance().build("/user/lngability")
            .withSerializable("lang_list", displayList)
            .withSerializable("list_select", (Serializable) languageList)
            .navigation(MemConfigActivity.this, 101);
    }

    public final void showExitConfirmDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.sure_to_return));
        confirmDialog.setCancelText(getString(R.string.look_again));
        confirmDialog.setOnConfirm(this::finish);
        confirmDialog.show(getSupportFragmentManager(), "showPromptDialog");
    }

    @Override
    public void onBackPressed() {
        if (transBtn.isChecked() && levelAdapter.getData().size() == 0) {
            showExitConfirmDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && data != null) {
                // languageList is replaced before the checks below, so a null or empty result is
                // kept as it is and nothing is saved.
                languageList = (List<LanguagePair>) data.getSerializableExtra("list");
                if (languageList != null && languageList.size() > 0) {
                    // Builds a comma-joined id string and a matching Display list. For pairs en⇔fr
                    // and de⇔it, params becomes en⇔fr,de⇔it once the trailing comma is dropped
                    // below.
                    StringBuffer sb = new StringBuffer();
                    ArrayList<Display> tempList = new ArrayList<>();
                    for (LanguagePair language : languageList) {
                        sb.append(language.nativeLng.id).append("⇔").append(language.transLng.id).append(",");
                        tempList.add(new Display(language.nativeLng.id + "⇔" + language.transLng.id, null, language.nativeLng.display + "⇔" + language.transLng.display));
                    }
                    String params = sb.toString();
                    params = (params.length() > 0 && params.endsWith(",")) ? sb.deleteCharAt(sb.length() - 1).toString() : params;
                    // Saving with role 2 and these pairs is answered by onRoleSaved, which
                    // shows the new pairs when mTranslator is 2.
                    presenter.saveParticipatorRole(currentUserId, orgId, participant.userId, 2, params, tempList);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cached options and the adapter when the screen is destroyed.
        if (displayList != null) {
            displayList.clear();
            displayList = null;
        }
        levelAdapter = null;
    }
}
