/*
 * Drives the translation center screen: a management card for organization admins, a record card,
 * and a configuration card with three call-translation switches and a native-language picker.
 * initView and initData read the current user from AppEnvironment; initData uses the switches and
 * flag view that initView looks up, so it must run after it. Switch taps and language picks go to
 * the OrgPresenter. Its answers return through showCallConfig and showDisplayToggle, which update
 * the views and save the changed user info to AppEnvironment and SpCache.
 */
package com.calvolio.meeting.ui.transCenter;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.corelib.entity.transCenter.OrgTransList;
import com.calvolio.meeting.R;

import app.dialog.NativeLanguageDialog;

import app.presenter.OrgPresenter;

import image.ImageLoader2;

import java.util.ArrayList;

import com.alibaba.android.arouter.launcher.ARouter;

import user.AppEnvironment;

import app.util.CommonUtils;

import app.util.SpCache;

import app.ui.view.TransCenterView;

import dialog.ConfirmDialog;

@Route(path = "/service/transCenter")
public class TransCenterActivity extends BaseActivity<OrgPresenter> implements View.OnClickListener, TransCenterView {

    @BindView(R.id.iv_back)
    public ImageView backImage;
    @BindView(R.id.iv_label)
    public ImageView ivLabel;

    @BindView(R.id.layout_trans_manage)
    public LinearLayout tmLayout;
    @BindView(R.id.layout_trans_record)
    public LinearLayout trLayout;
    @BindView(R.id.layout_trans_config)
    public LinearLayout tcLayout;

    /**
     * These views come from inside the configuration card in initView rather than from the binding
     * class.
     */
    public LinearLayout llTransConfig;
    public ImageView ivMore;
    public ImageView ivFlag;
    /**
     * Copied from the user info in initData and sent with every presenter request.
     */
    public int userId;
    public int orgId;
    public UserInfo userInfo;
    public boolean hasOrg;
    /**
     * Language list cached after the first load; null means it has not been fetched yet.
     */
    public ArrayList<Display> nativeLanguages;

    public SwitchButton sbInTrans;
    public SwitchButton sbOutTrans;
    public SwitchButton sbToTrans;

    /**
     * Last confirmed state of each switch, sent as 1 or 0; a tap sends the negation of these flags
     * rather than the switch's own checked state.
     */
    public boolean inTrans;
    public boolean outTrans;
    public boolean toTrans;

    /**
     * Opens the join-or-create organization page, passing hasJump as false.
     */
    public static void openOrgJoinCreate() {
        ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_center;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, backImage);

        userInfo = AppEnvironment.getInstance().getUserInfo();
        // An orgId of 0 means the user belongs to no organization.
        hasOrg = userInfo.orgId != 0 ? true : false;
        // Only an admin of an organization gets a filled-in, clickable management card; everyone
        // else has it removed from the layout.
        if (hasOrg && userInfo.orgAdmin) {
            ((ImageView) tmLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_trans_manage);
            ((TextView) tmLayout.findViewById(R.id.tv_title)).setText(getString(R.string.trans_manage));
            ((TextView) tmLayout.findViewById(R.id.tv_desc)).setText(getString(R.string.trans_manage_desc));
            tmLayout.setOnClickListener(this);
        } else {
            tmLayout.setVisibility(View.GONE);
        }
        // Any language name other than Chinese, matched case-insensitively, gets the English
        // banner.
        if ("Chinese".equalsIgnoreCase(CommonUtils.getLanguageName())) {
            ivLabel.setImageResource(R.drawable.ic_tc_top);
        } else {
            ivLabel.setImageResource(R.drawable.ic_tc_top_en);
        }

        ((ImageView) trLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_trans_record);
        ((TextView) trLayout.findViewById(R.id.tv_title)).setText(getString(R.string.trans_record));
        ((TextView) trLayout.findViewById(R.id.tv_desc)).setText(getString(R.string.trans_record_desc));
        trLayout.setOnClickListener(this);

        ((ImageView) tcLayout.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_trans_config);
        ((TextView) tcLayout.findViewById(R.id.tv_title)).setText(getString(R.string.trans_config));
        ((TextView) tcLayout.findViewById(R.id.tv_desc)).setText(getString(R.string.trans_config_desc));

        // The card's header row opens or closes the switch panel, and the native-language row
        // opens the picker.
        tcLayout.findViewById(R.id.rl_content).setOnClickListener(this);
        tcLayout.findViewById(R.id.ll_my_native).setOnClickListener(this);

        ivMore = tcLayout.findViewById(R.id.iv_more);
        ivFlag = tcLayout.findViewById(R.id.iv_flag);

        llTransConfig = tcLayout.findViewById(R.id.ll_trans_config);
        sbInTrans = tcLayout.findViewById(R.id.sb_in_trans);
        sbInTrans.setOnClickListener(this);
        // These start from the layout's checked states and are overwritten in initData when the
        // user has a call configuration.
        inTrans = sbInTrans.isChecked();
        sbOutTrans = tcLayout.findViewById(R.id.sb_out_trans);
        sbOutTrans.setOnClickListener(this);
        outTrans = sbOutTrans.isChecked();
        sbToTrans = tcLayout.findViewById(R.id.sb_to_trans);
        sbToTrans.setOnClickListener(this);
        toTrans = sbToTrans.isChecked();
        if (hasOrg) {
            llTransConfig.setVisibility(View.VISIBLE);
            // Members start with the panel open and the arrow turned 90 degrees, matching the open
            // state used by the rl_content toggle.
            ObjectAnimator.ofFloat(ivMore, "rotation", 90).setDuration(100).start();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        UserInfo info = AppEnvironment.getInstance().getUserInfo();
        userId = info.userId;
        orgId = info.orgId;
        Display originalLanguage = info.originalLanguage;
        // A missing language becomes an empty Display so that reading extra does not fail; the
        // same Chinese flag drawable is passed for both placeholder and error.
        if (originalLanguage == null) {
            originalLanguage = new Display();
        }
        ImageLoader2.getLoader().loadImage(this, ivFlag, originalLanguage.extra, R.mipmap.ic_nation_chn, R.mipmap.ic_nation_chn);

        CallConfig callConfig = info.callConfig;
        if (callConfig != null) {
            // Only a value of 1 turns an option on; any other value turns it off.
            inTrans = callConfig.i == 1 ? true : false;
            outTrans = callConfig.o == 1 ? true : false;
            toTrans = callConfig.p == 1 ? true : false;

            sbInTrans.setChecked(inTrans);
            sbOutTrans.setChecked(outTrans);
            sbToTrans.setChecked(toTrans);
        }
    }

    @Override
    public void finish() {
        // The caller receives RESULT_OK on every exit, including the back button.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public OrgPresenter createPresenter() {
        return new OrgPresenter(this);
    }

    @Override
    public void showApplyItems(PagesInfo<ApplyItem> pagesInfo) {

    }

    @Override
    public void showAuditResult(AuditResult result, int orgId, int status) {

    }

    @Override
    public void showCallConfig(CallConfig callConfig) {
        // The server's answer replaces the local flags. Saving it to AppEnvironment and SpCache
        // lets initData show it the next time the screen opens.
        inTrans = callConfig.i == 1 ? true : false;
        sbInTrans.setChecked(inTrans);
        outTrans = callConfig.o == 1 ? true : false;
        sbOutTrans.setChecked(outTrans);
        toTrans = callConfig.p == 1 ? true : false;
        sbToTrans.setChecked(toTrans);

        userInfo.callConfig = callConfig;
        AppEnvironment.getInstance().setUserInfo(userInfo);
        SpCache.putObject(userInfo);
    }

    @Override
    public void showTransList(OrgTransList orgTransList) {

    }

    @Override
    public void showTransDisplays(ArrayList<Display> displays) {
        // Only the first list is copied into the cache. Later calls pass the cache itself back in,
        // so they skip the copy.
        if (nativeLanguages == null) {
            nativeLanguages = new ArrayList<>(displays);
        }
        showNativeLanguageDialog(displays);
    }

    public final void showNativeLanguageDialog(ArrayList<Display> displays) {
        // A language chosen in the dialog is forwarded to setNativeLanguage.
        NativeLanguageDialog.newInstanceWithTitle(displays, true, true, display -> setNativeLanguage(display))
                .show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    private void setNativeLanguage(Display display) {
        // The result comes back through showDisplayToggle.
        presenter.updateOriginalLanguage(userId, display.id, display);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_trans_manage:
                startActivity(TransManageActivity.createIntent(this));
                break;
            case R.id.layout_trans_record:
                // This card reacts only when the user has no organization, by showing the join
                // prompt.
                if (!hasOrg) {
                    showCloudTransPrompt();
                }
                break;
            case R.id.rl_content:
                if (hasOrg) {
                    // If the panel is hidden, it is shown and the arrow turns to 90; otherwise the
                    // panel is hidden and the arrow returns to 0.
                    int visible = llTransConfig.getVisibility();
                    ObjectAnimator.ofFloat(ivMore, "rotation", visible == View.GONE ? 90 : 0).setDuration(100).start();
                    llTransConfig.setVisibility(visible == View.GONE ? View.VISIBLE : View.GONE);
                } else {
                    showCloudTransPrompt();
                }
                break;
            case R.id.ll_my_native:
                // The first tap asks the presenter for the list, passing the current language id
                // or null. The list then arrives in showTransDisplays, which caches it, and later
                // taps reuse the cache.
                if (nativeLanguages == null) {
                    Display originalLanguage = userInfo.originalLanguage;
                    presenter.loadApplyDisplays(originalLanguage != null ? originalLanguage.id : null);
                } else {
                    showTransDisplays(nativeLanguages);
                }
                break;
            // Each switch flips its own option and sends the full configuration
            case R.id.sb_in_trans:
                // For example, with in=false, out=true and to=false, tapping this switch sends (1,
                // 1, 0). The flags stay unchanged until showCallConfig applies the reply.
                presenter.loadCallConfig(userId, orgId, !inTrans ? 1 : 0, outTrans ? 1 : 0, toTrans ? 1 : 0);
                break;
            case R.id.sb_out_trans:
                presenter.loadCallConfig(userId, orgId, inTrans ? 1 : 0, !outTrans ? 1 : 0, toTrans ? 1 : 0);
                break;
            case R.id.sb_to_trans:
                presenter.loadCallConfig(userId, orgId, inTrans ? 1 : 0, outTrans ? 1 : 0, !toTrans ? 1 : 0);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached list is emptied and dropped, so a new instance fetches it again.
        if (nativeLanguages != null) {
            nativeLanguages.clear();
            nativeLanguages = null;
        }
        userInfo = null;
    }

    public final void showCloudTransPrompt() {
        // Confirming opens the join-or-create organization page.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.cloud_trans_prompt));
        confirmDialog.setOnConfirmListener(() -> openOrgJoinCreate());
        confirmDialog.show(getSupportFragmentManager(), "showRemindDialog");
    }

    @Override
    public void showDisplayToggle(boolean success, Display display) {
        // If the update failed, the flag and the stored user info keep their old language.
        if (!success) {
            return;
        }
        ImageLoader2.getLoader().loadImage(this, ivFlag, display.extra, R.mipmap.ic_nation_chn, R.mipmap.ic_nation_chn);
        // The chosen language is saved the same way as the call configuration in showCallConfig.
        userInfo.originalLanguage = display;
        AppEnvironment.getInstance().setUserInfo(userInfo);
        SpCache.putObject(userInfo);
    }

}
