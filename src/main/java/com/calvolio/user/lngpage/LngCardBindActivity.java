/*
 * Screen where the user types a password, picks one of the organizations they have joined, and
 * confirms to bind the card to that organization. The typed text is echoed in a preview view,
 * upper-cased and grouped by three. The first tap on the organization field loads the joined list
 * through the presenter; later taps open the picker, and a choice there sets selectedOrgId. Submit
 * needs a non-empty password and a positive id, asks for confirmation, then sends both to the
 * presenter. onCardBound posts a PayEvent, shows a success toast and closes the screen.
 */
package com.calvolio.user.lngpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.org.OrgListDetail.OrgJoinedInfo;
import com.calvolio.rc.cloud.entity.PayEvent;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.user.OrgPickerDialog;
import app.presenter2.OrgPresenter;
import app.view.OrgView;
import dialog.ConfirmDialog;
import user.AppEnvironment;

public class LngCardBindActivity extends BaseActivity<OrgPresenter> implements OrgView {

    @BindView(R.id.edt_pwd)
    public EditText mEdtPwd;
    @BindView(R.id.tv_pwd)
    public TextView mTvPwd;
    @BindView(R.id.tv_org)
    public TextView mTvOrg;

    @BindView(R.id.tv_submit)
    public TextView mTvSubmit;

    /**
     * Cache of joined organizations. While it is empty, the next tap on the organization field
     * loads it. Each entry's select flag marks the current choice for the picker.
     */
    public List<OrgJoinedInfo> joinedOrgs = new ArrayList<>();

    /**
     * Stays 0 until an organization is picked, and submit is ignored while it is not positive.
     */
    public int selectedOrgId;

    public static Intent createIntent(Activity context, int type) {
        Intent intent = new Intent(context, LngCardBindActivity.class);
        intent.putExtra("extra_xxx", type);
        return intent;
    }

    /**
     * Beyond the base handling, presenter errors are shown to the user as a toast.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lng_card_binding;
    }

    @Override
    public void initView() {
        showTitleText(getString(R.string.card_exchange));
        getIntent().getIntExtra("extra_xxx", 0);
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Rebuilds the preview from the whole text each time. A space goes before every third
            // character after the first, and the result is upper-cased, so "abcdefg" shows as "ABC
            // DEF G". Empty or null text clears the preview.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        char[] chars = str.toCharArray();
                        StringBuilder sb = new StringBuilder();
                        // 每三个字符插入一个空格
                        for (int i = 0; i < chars.length; i++) {
                            if (i % 3 == 0 && i > 0) {
                                sb.append(" ");
                            }
                            sb.append(chars[i]);
                        }
                        mTvPwd.setText(sb.toString().toUpperCase());
                    } else {
                        mTvPwd.setText("");
                    }
                } else {
                    mTvPwd.setText("");
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public OrgPresenter createPresenter() {
        return new OrgPresenter(this);
    }

    /**
     * A missing or empty joined list only shows a toast and leaves joinedOrgs unchanged, so the
     * next tap loads again. Otherwise the cache is replaced and the picker opens at once.
     */
    @Override
    public void showOrgList(OrgListDetail orgList) {
        if (orgList == null || orgList.joined == null || orgList.joined.size() == 0) {
            showToast(getString(R.string.empty_trans));
        } else {
            joinedOrgs.clear();
            joinedOrgs.addAll(orgList.joined);
            showOrgDialog();
        }
    }

    @Override
    public void showOrgDetail(OrgDetail orgDetail, boolean checkTeam) {

    }

    /**
     * Runs the same way whatever bound holds: it posts PayEvent.getInstance(0) on the default
     * EventBus, toasts success and finishes the activity.
     */
    @Override
    public void onCardBound(boolean bound) {
        org.greenrobot.eventbus.EventBus.getDefault().post(PayEvent.getInstance(0));
        showToast(getString(R.string.success_bing_lc));
        finish();
    }

    /**
     * The presenter is called only after the user confirms, and it reads selectedOrgId at that
     * moment rather than when the dialog opened.
     */
    public final void showBindConfirm(final String password) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.prompt), getString(R.string.lng_card_bind_tips3));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.verifyOrgPassword(password, selectedOrgId);
            }
        });
        dialog.show(getSupportFragmentManager(), "bindDialog");
    }

    /**
     * The picker receives the shared joinedOrgs list. On a choice, the label and the id are
     * updated, and select becomes true only for entries whose orgId matches, so the next opening
     * shows that entry marked.
     */
    public final void showOrgDialog() {
        OrgPickerDialog dialog = OrgPickerDialog.newInstance(joinedOrgs, new OrgPickerDialog.OrgSelectListener() {
            @Override
            public void onOrgChosen(OrgJoinedInfo selected) {
                mTvOrg.setText(selected.org.title);
                selectedOrgId = selected.org.orgId;
                for (OrgJoinedInfo joinedInfo : joinedOrgs) {
                    joinedInfo.select = (joinedInfo.org.orgId == selected.org.orgId);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "orgListDialog");
    }

    /**
     * The organization field loads organizations for the current user only while the cache is
     * empty; otherwise it reopens the picker from the cache. Submit trims the password and does
     * nothing if it is empty or if no organization was picked.
     */
    @OnClick({R.id.tv_org, R.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_org) {
            if (joinedOrgs.size() == 0) {
                presenter.loadOrgList(AppEnvironment.getInstance().getUserInfo().userId);
            } else {
                showOrgDialog();
            }
        } else if (id == R.id.tv_submit) {
            String pwd = mEdtPwd.getText().toString().trim();
            if (!TextUtils.isEmpty(pwd) && selectedOrgId > 0) {
                showBindConfirm(pwd);
            }
        }
    }
}
