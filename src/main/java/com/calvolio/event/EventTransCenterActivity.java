/*
 * Shows a menu of management entries for the one event handed over in the launching intent, and
 * opens the matching screen for each tapped entry. initView binds the back button, picks a Chinese
 * or English header image, reads the EventDetail extra and then builds the list. setupList shows
 * some entries only to a founder observer or to the "MA" role key. A founder tapping the info
 * entry edits the event for a result; a returned detail replaces the held one and sets
 * eventChanged, and finish uses that flag to hand the updated detail back to the caller.
 */
package com.calvolio.event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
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
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.event.PEObserver;
import com.calvolio.corelib.entity.my.ItemDetail;

import contract.EventBaseView;

import java.util.ArrayList;
import java.util.List;

import app.anycall.EventBasePresenter;

import user.AppEnvironment;

import app.util.CommonUtils;

/**
 * Reachable through the router path as well as createIntent; either way the EventDetail extra must
 * be present, because setupList reads its fields without a null check.
 */
@Route(path = "/event/transcenter")
public class EventTransCenterActivity extends BaseActivity<EventBasePresenter> implements EventBaseView, View.OnClickListener {

    @BindView(R.id.iv_back)
    public ImageView backImage;

    @BindView(R.id.iv_label)
    public ImageView ivLabel;

    public ArrayList<Display> displayList;
    public EventDetail eventDetail;
    @BindView(R.id.rv)
    public RecyclerView mRv;
    /**
     * Set only after a successful edit result; finish checks it to decide whether to attach the
     * detail to the result.
     */
    public boolean eventChanged;

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_trans_center;
    }

    @Override
    public void initView() {
        // Makes the status bar transparent and offsets the back image so it is not drawn under it.
        StatusBarUtil.setTransparentForImageView(this, backImage);

        AppEnvironment appEnvironment = AppEnvironment.getInstance();
        appEnvironment.getUserInfo();

        backImage.setOnClickListener(this);

        String language = CommonUtils.getLanguageName();
        // The comparison ignores case; any other language name, or null, falls to the English
        // header image.
        if ("Chinese".equalsIgnoreCase(language)) {
            ivLabel.setImageResource(R.drawable.event_ic_tc_top);
        } else {
            ivLabel.setImageResource(R.drawable.event_ic_tc_top_en);
        }
        // The extra key is the simple class name, the same key createIntent writes and finish
        // returns.
        eventDetail = (EventDetail) getIntent().getSerializableExtra(EventDetail.class.getSimpleName());
        // Must run after eventDetail is read, since the list contents depend on its observer and
        // role key.
        setupList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int userId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    @Override
    public EventBasePresenter createPresenter() {
        return new EventBasePresenter(this);
    }

    /**
     * Entries are added in a fixed order: info, then org and help code for a founder, then QR,
     * then member and trans for the "MA" role. For example, a founder with role "MA" sees all six
     * entries, while a non-founder with any other role sees only info and QR.
     */
    public final void setupList() {
        List<ItemDetail> details = new ArrayList<>();
        ItemDetail infoItem = new ItemDetail(R.drawable.event_ic_info, getString(R.string.event_info), getString(R.string.event_info_tips));
        ItemDetail orgItem = new ItemDetail(R.drawable.event_ic_org, getString(R.string.event_org), getString(R.string.event_org_tips));
        ItemDetail helpCodeItem = new ItemDetail(R.drawable.event_ic_helpcode, getString(R.string.event_help_code), getString(R.string.event_help_code_tips));
        ItemDetail qrItem = new ItemDetail(R.drawable.event_ic_qrcode, getString(R.string.event_qr), getString(R.string.event_qr_tips));
        ItemDetail memberItem = new ItemDetail(R.drawable.event_ic_member, getString(R.string.event_member), getString(R.string.event_member_tips));
        ItemDetail transItem = new ItemDetail(R.drawable.event_ic_trans, getString(R.string.trans_manage), getString(R.string.trans_manage_desc));

        details.add(infoItem);
        PEObserver observer = eventDetail.observer;
        if (observer != null && observer.founder) {
            details.add(orgItem);
            details.add(helpCodeItem);
        }
        details.add(qrItem);

        // A null role key fails this case-insensitive match, so the member and trans entries are
        // left out.
        if ("MA".equalsIgnoreCase(eventDetail.getObsParRolekey())) {
            details.add(memberItem);
            details.add(transItem);
        }

        mRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        // Each row shows the item's icon, title and description; the icon resource id also serves
        // as the key that onItemClick dispatches on.
        BaseQuickAdapter adapter = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.event_item_trans_center, details) {
            @Override
            public void convert(BaseViewHolder helper, ItemDetail item) {
                int layoutPosition = helper.getBindingAdapterPosition();
                helper.setImageResource(R.id.iv_icon, item.icon);
                helper.setText(R.id.tv_title, item.title);
                helper.setText(R.id.tv_desc, item.desc);
            }

            @Override
            public void convert(BaseViewHolder helper, ItemDetail item, List<?> payloads) {
                super.convert(helper, item, payloads);
            }
        };
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Dispatches on the tapped item's icon id rather than its position, because the positions
     * shift with the founder and role checks; each entry in setupList must therefore keep a
     * distinct icon.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int icon = ((ItemDetail) adapter.getData().get(position)).icon;
        if (icon == R.drawable.event_ic_info) {
            PEObserver observer = eventDetail.observer;
            // A founder opens the edit screen with request code 199, which onActivityResult
            // matches; anyone else gets the read-only intro screen.
            if (observer != null && observer.founder) {
                Intent intent = CreateEventActivity.buildEditIntent(this, eventDetail);
                startActivityForResult(intent, 199);
                return;
            }
            startActivity(EventIntroActivity.createIntent(this, eventDetail));
        } else if (icon == R.drawable.event_ic_org) {
            // The founder flag stays false when the detail or its observer is missing.
            boolean founder = false;
            if (eventDetail != null) {
                PEObserver observer = eventDetail.observer;
                if (observer != null) {
                    founder = observer.founder;
                }
            }
            startActivity(OrgManageActivity.newIntent(this, eventDetail.eventId, founder));
        } else if (icon == R.drawable.event_ic_helpcode) {
            // The boolean flag selects the help-code view of the QR screen; the plain QR entry
            // below passes false.
            startActivity(EventQrActivity.newIntent(this, eventDetail, true));
        } else if (icon == R.drawable.event_ic_qrcode) {
            startActivity(EventQrActivity.newIntent(this, eventDetail, false));
        } else if (icon == R.drawable.event_ic_member) {
            startActivity(EventMemActivity.createIntent(this, eventDetail));
        } else if (icon == R.drawable.event_ic_trans) {
            startActivity(EventTransManageActivity.createIntent(this, eventDetail.eventId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 199 with RESULT_OK is taken. The list is not rebuilt here; the new detail
        // is used by later taps and returned from finish.
        if (resultCode == RESULT_OK && requestCode == 199) {
            eventDetail = (EventDetail) data.getSerializableExtra(EventDetail.class.getSimpleName());
            eventChanged = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) finish();
    }

    /**
     * Builds the launch intent under the same extra key that initView reads.
     */
    public static Intent createIntent(Context context, EventDetail detail) {
        Intent intent = new Intent(context, EventTransCenterActivity.class);
        intent.putExtra(EventDetail.class.getSimpleName(), detail);
        return intent;
    }

    /**
     * The result is RESULT_OK in both branches, so a caller can tell an edit happened only by the
     * presence of the EventDetail extra.
     */
    @Override
    public void finish() {
        if (eventChanged) {
            Intent intent = new Intent().putExtra(EventDetail.class.getSimpleName(), eventDetail);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (displayList != null) {
            displayList.clear();
            displayList = null;
        }
    }

}
