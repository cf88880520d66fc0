/*
 * Screen for joining an organization by typing an eight-character invite code or by scanning a QR
 * code. Typed codes go through OrgPresenter3.loadOrgDetail, and showOrgDetailInfo opens
 * ApplyJoinOrgActivity with the returned org. A valid scan skips that lookup and opens
 * ApplyJoinOrgActivity directly with the parsed code. The hasJump extra, read in initTopBar,
 * switches between a skippable mode and a normal back-navigable mode and is passed on to the next
 * screen.
 */
package com.calvolio.meeting.agency;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import app.presenter.OrgPresenter3;
import app.ui.view.OrgView;
import com.alibaba.android.arouter.launcher.ARouter;
import user.AppEnvironment;

@Route(path = "/agency/join")
public class JoinOrgActivity extends BaseActivity<OrgPresenter3>
        implements OrgView, QrManager.OnScanResultCallback {
    @BindView(R.id.org_top)
    public RelativeLayout topLayout;
    @BindView(R.id.org_edit)
    public EditText codeEdit;
    @BindView(R.id.org_join)
    public Button joinBtn;

    /**
     * Set both by the text watcher and by a successful scan; join sends whichever was set last.
     */
    public String inviteCode;

    public boolean hasJump = true;

    /**
     * With hasJump (default true) the back arrow is hidden and a skip action leads to the main
     * route; without it the arrow simply finishes the screen.
     */
    public final void initTopBar() {
        hasJump = getIntent().getBooleanExtra("hasJump", true);

        // TopBar
        topLayout.setVisibility(View.VISIBLE);
        topLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        TextView topTitle = (TextView) topLayout.findViewById(R.id.top_title_tv);
        topTitle.setText(getString(R.string.my_org));
        topTitle.setTextColor(getResources().getColor(R.color.white));

        ImageView imageView = (ImageView) topLayout.findViewById(R.id.top_left_iv);
        if (hasJump) {
            imageView.setVisibility(View.GONE);
            TextView tvJump = (TextView) topLayout.findViewById(R.id.top_right_tv);
            tvJump.setVisibility(View.VISIBLE);
            tvJump.setTextColor(getResources().getColor(R.color.clr_text_h1));
            tvJump.setText(getString(R.string.jump));
            tvJump.setOnClickListener(this::onJumpClick);
        } else {
            imageView.setImageResource(R.mipmap.ic_back);
            imageView.setOnClickListener(this::onBackClick);
        }
    }

    /**
     * Skipping restarts the task at the main route, then closes this screen.
     */
    private void onJumpClick(View view) {
        navigateToHome();
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Scan callback. For content holding "bizType=TOS&bizPayload=AB12", index+8 skips "bizType"
     * plus one separator, giving "TOS". The code is everything after "bizPayload=" (11 chars),
     * here "AB12". Fewer than three characters after the separator give a shorter, non-matching type.
     */
    @Override
    public void onScanSuccess(ScanResult scanResult) {
        String resultString = scanResult.getContent();
        // The content must contain both markers before the type is parsed; otherwise the user is
        // asked to scan a correct code.
        if (TextUtils.isEmpty(resultString)
                || !resultString.contains("gopopon") || !resultString.contains("bizType")) {
            showToast(getString(R.string.pls_scan_correct_qr_code));
        } else {
            int bizTypeIndex = resultString.indexOf("bizType");
            // Both bounds are clamped to the length, so content ending right at "bizType" yields
            // an empty type instead of throwing.
            String need = resultString.substring(Math.min(bizTypeIndex + 8, resultString.length()),
                    Math.min(bizTypeIndex + 11, resultString.length()));
            if (need.equals("TOS") && resultString.contains("bizPayload=")) {
                int geiIndex = resultString.indexOf("bizPayload=");
                inviteCode = resultString.substring(geiIndex + 11);
                //成功后跳转到申请加入机构页面
                startActivity(ApplyJoinOrgActivity.newIntentWithCode(this,
                        inviteCode, hasJump));
            } else {
                showToast(getString(R.string.pls_scan_correct_qr_code));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_org;
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);
        initTopBar();
        initCodeInput();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onIdentityUpdated(int orgId) {

    }

    @Override
    public void showOrgUser(UserInfo userInfo) {

    }

    /**
     * Presenter callback for the typed-code lookup; the other OrgView callbacks do nothing on this
     * screen.
     */
    @Override
    public void showOrgDetailInfo(OrgDetail org) {
        startActivity(ApplyJoinOrgActivity.newIntent(this, org, hasJump));
    }

    @Override
    public void showOrgPage(PagesInfo<Org> pageList) {
    }

    @Override
    public void showOrgListDetail(OrgListDetail orgMedia) {
    }

    @Override
    public OrgPresenter3 createPresenter() {
        return new OrgPresenter3(this);
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole back stack with the main route.
     */
    public final void navigateToHome() {
        ARouter.getInstance().build("/trans/main")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    @Override
    public void onBackPressed() {
        // In hasJump mode the system back press is swallowed, leaving the skip action or joining
        // as the ways to move on.
        if (hasJump) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is trimmed before the length check, so " AB12CD34 " counts as eight
            // characters and enables join, while seven or nine characters keep it disabled.
            inviteCode = editable.toString().trim();
            joinBtn.setEnabled(inviteCode.length() == 8);
        }
    };

    @OnClick({R.id.org_scan, R.id.org_join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.org_scan:
                // The scan result comes back through onScanSuccess, since this activity is passed
                // as the callback.
                QrManager.getInstance().init(new QrConfig.Builder().create()).startScan(this, this);
                break;
            case R.id.org_join:
                // Parses the account id string as an int and sends it with the current code; the
                // second argument is always null here.
                int currAcctId = Integer.parseInt(AppEnvironment.getInstance().getAcctIdString());
                presenter.loadOrgDetail(currAcctId, null, inviteCode);
                break;
        }
    }

    public final void initCodeInput() {
        // Shrinks the whole hint to 13 dp (the span's dip flag is true), while typed text keeps
        // the field's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        SpannableString ss = new SpannableString(getString(R.string.join_org_desc));
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString spannedString = new SpannedString(ss);
        codeEdit.setHint(spannedString);
        // Registering the watcher here makes the join button's state follow every edit.
        codeEdit.addTextChangedListener(codeWatcher);
    }
}
