/*
 * Shows a pending applicant, either an organization member or a customer, and lets the current
 * user accept or reject the application. Callers start it with an intent from createMemberIntent
 * or createCustomerIntent. initView reads whichever item was passed, fills the header views and
 * records the current user's id. Accept and reject send the audit through OrgPresenter2, whose
 * reply arrives in showMemberItem or showMemberCustomer; these report the outcome to the caller as
 * a result and close the screen. The remaining OrgMemberView callbacks do nothing here.
 */
package com.calvolio.meeting.ui.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.OrgPresenter2;

import app.ui.view.OrgMemberView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.CustomerItem;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.TransMemberItem;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.meeting.R;

import image.ImageLoader2;

import user.AppEnvironment;

/*
 * 成员审核
 */
public class MemAuditActivity extends BaseActivity<OrgPresenter2> implements OrgMemberView {
  @BindView(R.id.iv_bg)
  public ImageView bgImage;
  @BindView(R.id.iv_back)
  public ImageView backImage;
  @BindView(R.id.tv_name)
  public TextView nameText;
  @BindView(R.id.tv_org)
  public TextView orgText;
  @BindView(R.id.tv_desc)
  public TextView descText;

  /**
   * Id of the signed-in user, sent as the auditor in every audit request; initView reads it.
   */
  public int currentUserId;

  /**
   * At most one of these two is non-null, because customerItem is read only when no MemberItem
   * extra was found. With neither, the accept and reject buttons do nothing.
   */
  public MemberItem memberItem;
  public CustomerItem customerItem;

  public static Intent createMemberIntent(Context context, MemberItem memberItem) {
    Intent intent = new Intent(context, MemAuditActivity.class);
    // The extra key is the class's simple name, the same key initView reads back, so the two must
    // stay in step.
    intent.putExtra(MemberItem.class.getSimpleName(), memberItem);
    return intent;
  }

  public static Intent createCustomerIntent(Context context, CustomerItem customerItem) {
    Intent intent = new Intent(context, MemAuditActivity.class);
    intent.putExtra(CustomerItem.class.getSimpleName(), customerItem);
    return intent;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_mem_audit;
  }

  @Override
  public void initView() {
    StatusBarUtil.setTransparentForImageView(this, backImage);

    // The member case is tried first and, unlike the customer case, leaves orgText untouched.
    memberItem = (MemberItem) getIntent().getSerializableExtra(MemberItem.class.getSimpleName());
    if (memberItem != null) {
      final UserSimpleInfo userInfo = memberItem.participator;
      ImageLoader2.getInstance().load(MemAuditActivity.this, bgImage, userInfo.avatar,
          R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
      nameText.setText(userInfo.nickName);
      // An empty or null remark shows the no_remark string instead.
      descText.setText(TextUtils.isEmpty(memberItem.remark) ? getString(R.string.no_remark) : memberItem.remark);
    } else {
      customerItem =
          (CustomerItem) getIntent().getSerializableExtra(CustomerItem.class.getSimpleName());
      if (customerItem != null) {
        final UserInfo userInfo = customerItem.customer;
        ImageLoader2.getInstance().load(MemAuditActivity.this, bgImage, userInfo.avatar,
            R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        nameText.setText(userInfo.nickName);
        orgText.setText(userInfo.orgTitle);
        descText.setText(TextUtils.isEmpty(customerItem.remark) ? getString(R.string.no_remark) : customerItem.remark);
      }
    }
    UserInfo currentUser = AppEnvironment.getInstance().getUserInfo();
    currentUserId = currentUser.userId;
  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public OrgPresenter2 createPresenter() {
    return new OrgPresenter2(this);
  }

  @Override
  public void setMemberEnabled(boolean enabled) {

  }

  @Override
  public void showMemberOrg(OrgDetail details) {

  }

  @Override
  public void showMemberPage(PagesInfo<MemberItem> pagesInfo, int from) {

  }

  @Override
  public void showMemberItem(MemberItem memberItem, int passed, int from) {
    showToast(getString(passed == 1 ? R.string.accepted : R.string.rejected));
    // The toast treats 1 as accepted and any other value as rejected. The same value goes back to
    // the caller as the 'passed' extra of an OK result.
    setResult(RESULT_OK, new Intent().putExtra("passed", passed));
    finish();
  }

  @Override
  public void showMemberUser(UserSimpleInfo userSimpleInfo, int from) {

  }

  /**
   * Customer counterpart of showMemberItem, with the same toast, result and finish.
   */
  @Override
  public void showMemberCustomer(CustomerItem customerItem, int passed, int from) {
    showToast(getString(passed == 1 ? R.string.accepted : R.string.rejected));
    setResult(RESULT_OK, new Intent().putExtra("passed", passed));
    finish();
  }

  @Override
  public void showMemberApplyPage(PagesInfo<ApplyItem> pagesInfo) {

  }

  @Override
  public void showTransMemberPage(PagesInfo<TransMemberItem> pagesInfo, int from) {

  }

  @Override
  public void showMemberAudit(AuditResult auditResult, int passed, int from) {

  }

  @OnClick({R.id.iv_back, R.id.tv_reject, R.id.tv_accept})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      // 拒绝
      case R.id.tv_reject:
        if (memberItem != null) {
          // The fourth argument carries the decision: 0 here and 1 in the accept branch. The final
          // 0 is the same in every audit call.
          presenter.auditMember(currentUserId, memberItem.orgId, memberItem.participator.userId, 0, 0);
        }
        if (customerItem != null) {
          presenter.auditCustomer(currentUserId, customerItem.orgId, customerItem.customer.userId, 0, 0);
        }
        break;
      // 通过
      case R.id.tv_accept:
        if (memberItem != null) {
          presenter.auditMember(currentUserId, memberItem.orgId, memberItem.participator.userId, 1, 0);
        }
        if (customerItem != null) {
          presenter.auditCustomer(currentUserId, customerItem.orgId, customerItem.customer.userId, 1, 0);
        }
        break;
      default:
        break;
    }
  }
}
