/*
 * Shows an organization's translators in two lists, outer and inner, and lets the user browse
 * them, pick one, or pick several. Launch extras choose the mode: plain browsing, where the
 * top-right icon switches between per-translator rows and rows grouped by language pair; setTrans,
 * where tapping a row returns that user; and showSelected, where rows toggle and the save text
 * returns every selected, non-banned user. initView finds the views and builds the per-translator
 * adapters, and initData attaches click handling and starts the load. showTransList is the
 * TransCenterView callback for the loaded list: it fills both adapters and precomputes the
 * language-pair groups that showSortedList displays.
 */
package com.calvolio.meeting.ui.transCenter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.corelib.entity.org.ApplyItem;
import com.calvolio.corelib.entity.org.AuditResult;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.CallConfig;
import com.calvolio.corelib.entity.transCenter.OrgTrans;
import com.calvolio.corelib.entity.transCenter.OrgTransList;
import com.calvolio.meeting.R;
import com.calvolio.meeting.agency.OrgMemberActivity;
import com.calvolio.meeting.bean.DoubleDisplay;
import com.calvolio.meeting.dialog.AddTransDialog;

import app.presenter.OrgPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.ui.view.TransCenterView;
import image.ImageLoader2;
import user.AppEnvironment;

@Route(path = "/org/trans")
@SuppressWarnings({"unchecked", "ConstantConditions"})
public class TransManageActivity extends BaseActivity<OrgPresenter> implements TransCenterView, View.OnClickListener {
    // Per-translator adapters for each list; the Sort variants hold language-pair groups and are
    // created lazily by showSortedList, so they stay null until the first switch.
    private BaseQuickAdapter<OrgTrans, BaseViewHolder> mOutTransAdapter;
    private BaseQuickAdapter<DoubleDisplay, BaseViewHolder> mOutSortTransAdapter;
    private BaseQuickAdapter<OrgTrans, BaseViewHolder> mInnerTransAdapter;
    private BaseQuickAdapter<DoubleDisplay, BaseViewHolder> mInnerSortTransAdapter;
    // Organization whose translators are loaded: taken from extra_org_detail when present,
    // otherwise the signed-in user's org.
    private int mOrgId;
    // Language pairs that have at least one translator speaking both languages, rebuilt by each
    // showTransList call; null before the first load and again after onDestroy.
    private List<DoubleDisplay> mOutTransPairs;
    private List<DoubleDisplay> mInnerTransPairs;
    // mSortShowed tracks which adapter set is attached; mSetTrans and mShowSelected are the launch
    // modes, and mSetTrans wins in onItemClick when both are set.
    private boolean mSortShowed = false;
    private boolean mSetTrans = false;
    private boolean mShowSelected = false;
    // mLanguage and mVCodes come from createSelectIntent; a translator matched by a VCode whose
    // mobile differs from mLanguage is preselected but banned.
    private String mLanguage;
    private OrgDetail mOrgDetail;
    private List<VCode> mVCodes;

    private TextView mOutTransTv;
    private RecyclerView mOutTransRv;
    private TextView mInnerTransTv;
    private RecyclerView mInnerTransRv;

    // One listener shared by both per-translator adapters; initData attaches it only in setTrans
    // or showSelected mode.
    private final OnItemClickListener mItemClickListener = this::onItemClick;

    // Plain browsing mode with no extras, so the org falls back to the current user's.
    public static Intent createIntent(Context context) {
        return new Intent(context, TransManageActivity.class);
    }

    // Opens selection mode; vCodes is cast to Serializable, so the runtime list type must be
    // serializable or the cast throws.
    public static Intent createSelectIntent(Context context, boolean showSelected, String language, List<VCode> vCodes) {
        Intent intent = new Intent(context, TransManageActivity.class);
        intent.putExtra("showSelected", showSelected);
        intent.putExtra("language", language);
        intent.putExtra(VCode.class.getSimpleName(), (Serializable) vCodes);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_manage;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        ARouter.getInstance().inject(this);
        showTitleText(getString(R.string.trans_manage));

        // Views must be looked up before anything below touches the RecyclerViews.
        findViews();
        // Neither factory here sets extra_org_detail; without it mOrgDetail stays null, and that
        // null is also what the inner add button passes on.
        mOrgDetail = (OrgDetail) getIntent().getSerializableExtra("extra_org_detail");
        if (mOrgDetail == null) {
            mOrgId = AppEnvironment.getInstance().getUserInfo().orgId;
        } else {
            mOrgId = mOrgDetail.orgId;
        }

        mShowSelected = getIntent().getBooleanExtra("showSelected", false);
        // In selection mode the save text takes the place of the sort icon, so sorting is
        // unavailable, and both lists start expanded because their titles can collapse them.
        if (mShowSelected) {
            showRightText(getString(R.string.save));
            setRightTextClickListener(this);
            mOutTransRv.setVisibility(View.VISIBLE);
            mInnerTransRv.setVisibility(View.VISIBLE);
        } else {
            showRightIcon(R.drawable.ic_trans_sort);
            setRightClickListener(this::onSortClick);
        }

        // Only the per-translator adapters are attached at start; the grouped view exists only
        // after the sort icon is tapped.
        setupAdapters();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mVCodes = (List<VCode>) getIntent().getSerializableExtra(VCode.class.getSimpleName());
        mLanguage = getIntent().getStringExtra("language");
        mSetTrans = getIntent().getBooleanExtra("setTrans", false);
        // Without a mode the rows get no click listener, so plain browsing is read-only; this step
        // needs the adapters created in initView.
        if (mSetTrans || mShowSelected) {
            mOutTransAdapter.setOnItemClickListener(mItemClickListener);
            mInnerTransAdapter.setOnItemClickListener(mItemClickListener);
        }
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
        // The load is keyed by both the current user and the chosen org; the result is shown
        // through showTransList.
        presenter.loadOrgTrans(userId, mOrgId, null, -1);
    }

    // Mutates the received OrgTrans objects by setting selected and ban before handing them to the
    // adapters.
    @Override
    public void showTransList(OrgTransList orgTransList) {
        // Each title is its string resource followed by the count in parentheses, e.g. three outer
        // translators append (3).
        mOutTransTv.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.org_out_trans), orgTransList.outer.size()));
        mInnerTransTv.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.org_in_trans), orgTransList.inner.size()));
        List<OrgTrans> outerTransList = orgTransList.outer;
        // Every VCode is checked against every translator by user id against cc; a match is marked
        // selected, and also banned when its mobile differs from mLanguage. A banned row shows as
        // disabled, ignores taps and is left out on save; with no language extra mLanguage is
        // null, so every match is banned.
        if (mVCodes != null && !mVCodes.isEmpty()) {
            for (VCode vCode : mVCodes) {
                for (OrgTrans trans : outerTransList) {
                    if (trans.user.userId == vCode.cc) {
                        trans.selected = true;
                        if (!vCode.mobile.equals(mLanguage)) trans.ban = true;
                    }
                }
            }
        }
        mOutTransAdapter.setList(outerTransList);

        // Same marking for the inner translators.
        List<OrgTrans> innerTransList = orgTransList.inner;
        if (mVCodes != null && !mVCodes.isEmpty()) {
            for (VCode vCode : mVCodes) {
                for (OrgTrans trans : innerTransList) {
                    if (trans.user.userId == vCode.cc) {
                        trans.selected = true;
                        if (!vCode.mobile.equals(mLanguage)) trans.ban = true;
                    }
                }
            }
        }
        mInnerTransAdapter.setList(innerTransList);

        // Pairs are built from the languages field, while the rows themselves display
        // serviceTransLanguages.
        List<Display> out = new ArrayList<>();
        List<Display> inner = new ArrayList<>();
        for (OrgTrans trans : orgTransList.outer) {
            out.addAll(trans.languages);
        }
        for (OrgTrans trans : orgTransList.inner) {
            inner.addAll(trans.languages);
        }

        // The HashSet drops duplicates as defined by Display's equals and hashCode; its iteration
        // order is unspecified, so the order of pairs and which language becomes dis1 can vary.
        List<Display> distinctOut = new ArrayList<>(new HashSet<>(out));
        List<Display> distinctInner = new ArrayList<>(new HashSet<>(inner));
        mOutTransPairs = new ArrayList<>();
        mInnerTransPairs = new ArrayList<>();

        // every unordered pair of distinct languages
        int outSize = distinctOut.size();
        // n distinct languages give n(n-1)/2 pairs, e.g. A, B, C give A-B, A-C, B-C; with zero or
        // one language the outer loop never runs and the list stays empty.
        for (int i = 0; i < outSize - 1; i++) {
            Display prev = distinctOut.get(i);
            for (int j = i + 1; j < outSize; j++) {
                DoubleDisplay doubleDisplay = new DoubleDisplay(prev, distinctOut.get(j));
                mOutTransPairs.add(doubleDisplay);
            }
        }

        // Same pairing for the inner languages.
        int innerSize = distinctInner.size();
        for (int i = 0; i < innerSize - 1; i++) {
            Display prev = distinctInner.get(i);
            for (int j = i + 1; j < innerSize; j++) {
                DoubleDisplay doubleDisplay = new DoubleDisplay(prev, distinctInner.get(j));
                mInnerTransPairs.add(doubleDisplay);
            }
        }

        // a translator belongs to a pair when speaking both of its languages
        for (DoubleDisplay doubleDisplay : mOutTransPairs) {
            for (OrgTrans trans : orgTransList.outer) {
                boolean has1 = false;
                boolean has2 = false;
                // Matching here is by id, unlike the HashSet step above. has1 and has2 remember
                // which side was seen earlier; the user is added when the second side appears, and
                // break ends the scan so a translator is added at most once per pair. E.g.
                // languages [A, C, B] for pair A-B: A sets has1, C matches neither, B finds has1
                // and adds the user.
                for (Display display : trans.languages) {
                    if (display.id.equals(doubleDisplay.dis1.id)) {
                        if (has2) {
                            doubleDisplay.userList.add(trans.user);
                            break;
                        } else {
                            has1 = true;
                        }
                    }

                    if (display.id.equals(doubleDisplay.dis2.id)) {
                        if (has1) {
                            doubleDisplay.userList.add(trans.user);
                            break;
                        } else {
                            has2 = true;
                        }
                    }
                }
            }
        }

        // Same membership test for the inner translators.
        for (DoubleDisplay doubleDisplay : mInnerTransPairs) {
            for (OrgTrans trans : orgTransList.inner) {
                boolean has1 = false;
                boolean has2 = false;
                for (Display display : trans.languages) {
                    if (display.id.equals(doubleDisplay.dis1.id)) {
                        if (has2) {
                            doubleDisplay.userList.add(trans.user);
                            break;
                        } else {
                            has1 = true;
                        }
                    }

                    if (display.id.equals(doubleDisplay.dis2.id)) {
                        if (has1) {
                            doubleDisplay.userList.add(trans.user);
                            break;
                        } else {
                            has2 = true;
                        }
                    }
                }
            }
        }

        // Drops pairs nobody speaks. These arise when the two languages come only from different
        // translators, e.g. one speaks A and B and another only C, so A-C and B-C are removed and
        // only A-B stays.
        Iterator<DoubleDisplay> outIterator = mOutTransPairs.iterator();
        while (outIterator.hasNext()) {
            DoubleDisplay e = outIterator.next();
            if (e.userList != null && !e.userList.isEmpty()) {
                continue;
            }
            outIterator.remove();
        }

        // Same pruning for the inner pairs.
        Iterator<DoubleDisplay> innerIterator = mInnerTransPairs.iterator();
        while (innerIterator.hasNext()) {
            DoubleDisplay e = innerIterator.next();
            if (e.userList != null && !e.userList.isEmpty()) {
                continue;
            }
            innerIterator.remove();
        }

        // Before the first switch the sort adapters don't exist, and showSortedList wraps these
        // lists when it creates them; once they exist, setList refreshes them even while the
        // per-translator view is attached.
        if (mOutSortTransAdapter != null) {
            mOutSortTransAdapter.setList(mOutTransPairs);
        }
        if (mInnerSortTransAdapter != null) {
            mInnerSortTransAdapter.setList(mInnerTransPairs);
        }
    }

    // The remaining TransCenterView callbacks have empty bodies on this screen.
    @Override
    public void showTransDisplays(ArrayList<Display> displayList) { }

    @Override
    public void showDisplayToggle(boolean isOn, Display display) { }

    @Override
    public void showCallConfig(CallConfig config) { }

    @Override
    public void showAuditResult(AuditResult result, int action, int operaId) { }

    @Override
    public void showApplyItems(PagesInfo<ApplyItem> items) { }

    @Override
    public OrgPresenter createPresenter() {
        return new OrgPresenter(this);
    }

    // Only the titles and lists are kept as fields; the add and review buttons are wired to
    // onClick by the generated binding.
    public final void findViews() {
        mOutTransTv = findViewById(R.id.tv_outer_title);
        mOutTransRv = findViewById(R.id.rv_outer_trans);
        mInnerTransTv = findViewById(R.id.tv_inner_title);
        mInnerTransRv = findViewById(R.id.rv_inner_trans);
    }

    // Creates each per-translator adapter once and reattaches it on every call, which is how
    // onSortClick switches back from the grouped view; the layout manager and animator are set
    // only at creation.
    public final void setupAdapters() {
        if (mOutTransAdapter == null) {
            // Returning false turns off this RecyclerView's own vertical scrolling.
            mOutTransRv.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mOutTransRv.setItemAnimator(new DefaultItemAnimator());
            mOutTransAdapter = new BaseQuickAdapter<OrgTrans, BaseViewHolder>(R.layout.item_trans_manage) {
                @Override
                public void convert(BaseViewHolder helper, OrgTrans item) {
                    ImageView ivSelected = helper.getView(R.id.iv_selected);
                    if (item.ban) {
                        ivSelected.setImageResource(R.drawable.ic_disable_selected);
                    } else {
                        ivSelected.setSelected(item.selected);
                    }
                    ivSelected.setVisibility(mShowSelected ? View.VISIBLE : View.GONE);
                    ImageLoader2.getLoader().loadImage(this.getContext(), helper.getView(R.id.iv_icon), item.user.avatar,
                            R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    helper.setText(R.id.tv_title, item.user.nickName);
                    // Service languages are joined with '、' only between items, e.g. two languages
                    // X and Y give X、Y; an empty list gives empty text.
                    String join = "";
                    StringBuilder sb = new StringBuilder();
                    for (Display d : item.serviceTransLanguages) {
                        sb.append(join);
                        sb.append(d.display);
                        join = "、";
                    }
                    helper.setText(R.id.tv_lang, sb.toString());
                    // Hides the divider under the last row of the outer list.
                    helper.setGone(R.id.v_line, helper.getBindingAdapterPosition() == this.getItemCount() - 1);
                }

                @Override
                public void convert(BaseViewHolder helper, OrgTrans item, List<?> payloads) {
                    super.convert(helper, item, payloads);
                    if (payloads.isEmpty()) {
                        convert(helper, item);
                    } else {
                        for (int i = 0; i < payloads.size(); i++) {
                            String operate = (String) payloads.get(i);
                            if (operate.equals("selected")) {
                                ImageView ivSelected = helper.getView(R.id.iv_selected);
                                ivSelected.setSelected(item.selected);
                            } else if (operate.equals("unSelected")) {
                                helper.setImageResource(R.id.iv_selected, R.drawable.ic_disable_selected);
                            }
                        }
                    }
                }
            };
        }
        mOutTransRv.setAdapter(mOutTransAdapter);
        if (mInnerTransAdapter == null) {
            mInnerTransRv.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mInnerTransRv.setItemAnimator(new DefaultItemAnimator());
            // The inner adapter binds the same way as the outer one, without the divider handling.
            mInnerTransAdapter = new BaseQuickAdapter<OrgTrans, BaseViewHolder>(R.layout.item_trans_manage) {
                @Override
                public void convert(BaseViewHolder helper, OrgTrans item) {
                    ImageView ivSelected = helper.getView(R.id.iv_selected);
                    if (item.ban) {
                        ivSelected.setImageResource(R.drawable.ic_disable_selected);
                    } else {
                        ivSelected.setSelected(item.selected);
                    }
                    ivSelected.setVisibility(mShowSelected ? View.VISIBLE : View.GONE);
                    ImageLoader2.getLoader().loadImage(this.getContext(), helper.getView(R.id.iv_icon), item.user.avatar,
                            R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    helper.setText(R.id.tv_title, item.user.nickName);
                    String join = "";
                    StringBuilder sb = new StringBuilder();
                    for (Display d : item.serviceTransLanguages) {
                        sb.append(join);
                        sb.append(d.display);
                        join = "、";
                    }
                    helper.setText(R.id.tv_lang, sb.toString());
                }

                @Override
                public void convert(BaseViewHolder helper, OrgTrans item, List<?> payloads) {
                    super.convert(helper, item, payloads);
                    if (payloads.isEmpty()) {
                        convert(helper, item);
                    } else {
                        for (int i = 0; i < payloads.size(); i++) {
                            String operate = (String) payloads.get(i);
                            if (operate.equals("selected")) {
                                ImageView ivSelected = helper.getView(R.id.iv_selected);
                                ivSelected.setSelected(item.selected);
                            } else if (operate.equals("unSelected")) {
                                helper.setImageResource(R.id.iv_selected, R.drawable.ic_disable_selected);
                            }
                        }
                    }
                }
            };
        }

        mInnerTransRv.setAdapter(mInnerTransAdapter);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Handles both the header clicks from the generated binding and the save text
        // (top_right_tv) registered in initView.
        int id = v.getId();
        if (id == R.id.tv_outer_title) {
            // Tapping a title collapses or expands the matching list.
            mOutTransRv.setVisibility(mOutTransRv.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.iv_outer_add) {
            AddTransDialog addTransDialog = AddTransDialog.newInstance(mOrgId);
            addTransDialog.show(getSupportFragmentManager(), "AddTransDialog");
        } else if (id == R.id.iv_outer_review) {
            startActivity(TransReviewActivity.newIntent(TransManageActivity.this));
        } else if (id == R.id.tv_inner_title) {
            mInnerTransRv.setVisibility(mInnerTransRv.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.iv_inner_add) {
            // Inner translators are added from the org member screen, which receives mOrgDetail as
            // it is.
            startActivity(OrgMemberActivity.createOrgDetailIntent(this, mOrgDetail));
        } else if (id == R.id.top_right_tv) {
            submitSelection();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the adapters and empties the pair lists after the superclass teardown.
        super.onDestroy();
        mOutTransAdapter = null;
        mOutSortTransAdapter = null;
        mInnerTransAdapter = null;
        mInnerSortTransAdapter = null;
        if (mOutTransPairs != null) {
            mOutTransPairs.clear();
            mOutTransPairs = null;
        }
        if (mInnerTransPairs != null) {
            mInnerTransPairs.clear();
            mInnerTransPairs = null;
        }
    }

    // mSortShowed flips after the switch, so the first tap shows the grouped view and the next tap
    // restores the per-translator lists.
    private void onSortClick(View view) {
        if (mSortShowed) {
            setupAdapters();
        } else {
            showSortedList();
        }
        mSortShowed = !mSortShowed;
    }

    // Swaps both RecyclerViews to language-pair rows, each with a nested list of the translators
    // for that pair; the sort adapters wrap whatever pair lists exist at the moment they are
    // built.
    public final void showSortedList() {
        showLoading();
        if (mOutSortTransAdapter == null) {
            mOutTransRv.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Created only on the first switch; showTransList refreshes its pairs on later loads.
            mOutSortTransAdapter = new BaseQuickAdapter<DoubleDisplay, BaseViewHolder>(R.layout.item_trans_sort, mOutTransPairs) {
                @Override
                public void convert(BaseViewHolder helper, DoubleDisplay item) {
                    // Row header from the two display names and the translator count, e.g. a pair
                    // A-B with two translators reads A - B(2).
                    helper.setText(R.id.tv_lang, item.dis1.display + " - " + item.dis2.display + "(" + item.userList.size() + ")");
                    RecyclerView recyclerView = helper.getView(R.id.rv_trans);
                    // A new layout manager and member adapter are built on every bind, because a
                    // recycled row's nested list must show this pair's userList.
                    recyclerView.setLayoutManager(new LinearLayoutManager(TransManageActivity.this) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    recyclerView.setAdapter(new BaseQuickAdapter<UserSimpleInfo, BaseViewHolder>(R.layout.item_member, item.userList) {
                        @Override
                        public void convert(BaseViewHolder helper, UserSimpleInfo item) {
                            ImageLoader2.getLoader().loadImage(this.getContext(), helper.getView(R.id.iv_icon), item.avatar,
                                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                            helper.setText(R.id.tv_title, item.nickName);
                        }
                    });
                }
            };
        }
        mOutTransRv.setAdapter(mOutSortTransAdapter);

        if (mInnerSortTransAdapter == null) {
            mInnerTransRv.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The inner grouped adapter binds the same way as the outer one.
            mInnerSortTransAdapter = new BaseQuickAdapter<DoubleDisplay, BaseViewHolder>(R.layout.item_trans_sort, mInnerTransPairs) {
                @Override
                public void convert(BaseViewHolder helper, DoubleDisplay item) {
                    helper.setText(R.id.tv_lang, item.dis1.display + " - " + item.dis2.display + "(" + item.userList.size() + ")");
                    RecyclerView recyclerView = helper.getView(R.id.rv_trans);
                    recyclerView.setLayoutManager(new LinearLayoutManager(TransManageActivity.this) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    recyclerView.setAdapter(new BaseQuickAdapter<UserSimpleInfo, BaseViewHolder>(R.layout.item_member, item.userList) {
                        @Override
                        public void convert(BaseViewHolder helper, UserSimpleInfo item) {
                            ImageLoader2.getLoader().loadImage(this.getContext(), helper.getView(R.id.iv_icon), item.avatar,
                                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                            helper.setText(R.id.tv_title, item.nickName);
                        }
                    });
                }
            };
        }
        mInnerTransRv.setAdapter(mInnerSortTransAdapter);
        hideLoading();
    }

    // In setTrans mode the tapped translator's user is returned at once and the screen closes. In
    // selection mode a banned row ignores taps, and any other row flips selected and is repainted
    // through the 'selected' payload.
    private void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
        if (mSetTrans) {
            OrgTrans item = (OrgTrans) adapter.getData().get(pos);
            Intent intent = new Intent();
            intent.putExtra(UserSimpleInfo.class.getSimpleName(), item.user);
            setResult(RESULT_OK, intent);
            finish();
        } else if (mShowSelected) {
            OrgTrans item = (OrgTrans) adapter.getData().get(pos);
            if (!item.ban) {
                item.selected = !item.selected;
                adapter.notifyItemChanged(pos, "selected");
            }
        }
    }

    // Save action: collects the users that are selected and not banned, outer list first and then
    // inner, and returns them under UserSimpleInfo's simple name, the same key onItemClick uses
    // for a single user. With nothing selected an empty list is returned, and a user present in
    // both lists appears twice.
    public final void submitSelection() {
        List<UserSimpleInfo> list = new ArrayList<>();
        List<OrgTrans> outData = mOutTransAdapter.getData();
        for (OrgTrans out : outData) {
            if (!out.ban && out.selected) {
                list.add(out.user);
            }
        }

        List<OrgTrans> innerData = mInnerTransAdapter.getData();
        for (OrgTrans inner : innerData) {
            if (!inner.ban && inner.selected) {
                list.add(inner.user);
            }
        }
        Intent intent = new Intent();
        intent.putExtra(UserSimpleInfo.class.getSimpleName(), (Serializable) list);
        setResult(RESULT_OK, intent);
        finish();
    }
}
