/*
 * Shows an organization's transfer center. It has a back button, a header image that depends on
 * the language, and a list of actions built from the OrgDetail passed in the intent. initView
 * reads that detail and then calls setupItems, so the extra must be present before the list is
 * built. Tapping the transfer row asks the presenter to load the organization. showOrgDetail then
 * opens the transfer screen, or shows a dialog with an authentication link to copy. Every exit
 * through finish reports RESULT_OK.
 */
package com.calvolio.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgObserver;
import com.calvolio.user.R;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import user.AppEnvironment;
import dialog.ConfirmDialog;
import app.presenter2.OrgPresenter2;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.CommonUtils;
import app.view.OrgDetailView;

@Route(path = "/user/orgtrcenter")
public class OrgTransCenterActivity extends BaseActivity<OrgPresenter2> implements OrgDetailView {

    @BindView(R.id.iv_back)
    public ImageView backImage;
    @BindView(R.id.iv_label)
    public ImageView ivLabel;
    @BindView(R.id.rv)
    public RecyclerView mRv;

    /**
     * Set once in initView from the intent extra. setupItems and its click handler read the
     * observer role, orgId and title from it.
     */
    public OrgDetail orgDetail;

    @Override
    public int getLayoutId() {
        return R.layout.org_activity_trans_center;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, backImage);
        // This must run before setupItems, which reads orgDetail.observer.
        orgDetail = (OrgDetail) getIntent().getSerializableExtra("extra_org_detail");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String mark = CommonUtils.getLanguageName();
        // Any language name other than Chinese, compared without regard to case, gets the English
        // header image.
        if ("Chinese".equalsIgnoreCase(mark)) {
            ivLabel.setImageResource(R.drawable.user_trans_c_top);
        } else {
            ivLabel.setImageResource(R.drawable.user_trans_c_top_en);
        }
        setupItems();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * Receives the organization loaded after a tap on the transfer row. The parameter hides the
     * field, and the field is left unchanged. A certified organization opens /org/trans with this
     * fresh detail; otherwise the authentication dialog appears.
     */
    @Override
    public void showOrgDetail(OrgDetail orgDetail) {
        boolean isCertified = orgDetail.certified;
        if (isCertified) {
            ARouter.getInstance()
                    .build("/org/trans")
                    .withSerializable("extra_org_detail", orgDetail)
                    .navigation(OrgTransCenterActivity.this);
        } else {
            showAuthDialog();
        }
    }

    @Override
    public void finish() {
        // This is set on every finish, including the back arrow, so the caller always gets
        // RESULT_OK whatever was done here.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public OrgPresenter2 createPresenter() {
        return new OrgPresenter2(this);
    }

    public final void setupItems() {
        List<ItemDetail> items = new ArrayList<>();
        ItemDetail itemDetailTrans = new ItemDetail(
                R.drawable.user_ic_org_trans,
                getString(R.string.org_trans),
                getString(R.string.org_transer_tips));
        ItemDetail itemDetailLngPage = new ItemDetail(
                R.drawable.user_ic_lng_page,
                getString(R.string.lng_page),
                getString(R.string.org_lc_tips));
        // The transfer row is added only for a founder or admin, and the language page row is
        // always added, so the list has one or two rows. For a plain member the language page sits
        // at position 0 instead of 1.
        OrgObserver role = orgDetail.observer;
        if (role.founder || role.admin) {
            items.add(itemDetailTrans);
        }
        items.add(itemDetailLngPage);

        BaseQuickAdapter<ItemDetail, BaseViewHolder> mAdapter;
        mRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        mAdapter = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.item_icon_name_desc_more, items) {
            @Override
            public void convert(BaseViewHolder holder, final ItemDetail item) {
                holder.getBindingAdapterPosition();
                holder.setImageResource(R.id.iv_icon, item.icon);
                holder.setText(R.id.tv_title, item.title);
                holder.setText(R.id.tv_desc, item.desc);
            }

            @Override
            public void convert(BaseViewHolder holder, ItemDetail item, List<?> payloads) {
                super.convert(holder, item, payloads);
            }
        };
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows are told apart by their icon resource rather than by position, because the
            // language page row moves between positions 0 and 1 depending on the role.
            int icon = mAdapter.getData().get(position).icon;
            if (icon == R.drawable.user_ic_org_trans) {
                // Concatenation turns the numeric id into the string the presenter takes. The
                // loaded organization arrives later in showOrgDetail.
                presenter.loadOrgDetail(orgDetail.orgId + "");
            } else if (icon == R.drawable.user_ic_lng_page) {
                // Uses the same founder-or-admin test that decides whether the transfer row is
                // shown. The result is passed as is_admin, so a founder also counts as admin on
                // the next screen.
                boolean isCanPage = orgDetail.observer.admin || orgDetail.observer.founder;
                ARouter.getInstance()
                        .build("/user/lngpagelist")
                        .withInt("org_id", orgDetail.orgId)
                        .withString("org_title", orgDetail.title)
                        .withBoolean("is_admin", isCanPage)
                        .navigation();
            }
        });
    }

    public final void showAuthDialog() {
        // The authentication link is read from the app-wide system config each time the dialog is
        // built.
        String url = AppEnvironment.getInstance()
                .getSystemConfig()
                .console_link_url_for_org_authentication;
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.pl_pc_go_authentication), url);
        confirmDialog.setConfirmText(getString(R.string.copy_link));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setConfirmTextColor(R.color.clr_main);
        confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The confirm button, labelled copy link, puts the same url on the clipboard.
                CommonUtils.copyToClipboard(OrgTransCenterActivity.this, url);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
