/*
 * Shows one event's cover, title, opening time range, address and description, and lets a viewer
 * who is not yet a participator apply to join. The EventDetail comes from the intent extra keyed
 * by the class's simple name; when that is absent, it is fetched through the presenter using the
 * "eventId" int extra. Every event that arrives is shown through bindEvent. The toolbar's right
 * icon opens a menu with the QR screen and, for founders, an edit screen. The edit result (request
 * 199) replaces eventDetail and sets modified, and finish then hands the updated event back to the
 * caller as RESULT_OK.
 */
package com.calvolio.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import contract.EventEditView;
import dialog.ConfirmDialog;
import image.ImageLoader2;
import app.ui.ItemPopup;
import app.anycall.EventEditPresenter;
import app.util.DateUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.EventDetail;
import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.corelib.entity.session.PagesInfo;

import java.util.ArrayList;
import java.util.List;

import user.AppEnvironment;

/**
 * 活动详情介绍
 */
@Route(path = "/event/intro")
public class EventIntroActivity extends BaseActivity<EventEditPresenter> implements EventEditView {
    /**
     * Set once an edit result has been received; finish returns the event to the caller only when
     * this is true.
     */
    public boolean modified = false;
    public EventDetail eventDetail;
    public int currentUserId;
    public ImageView coverView;
    public TextView addrView;
    public TextView titleView;
    public TextView timeView;
    public TextView introView;
    public RelativeLayout applyLayout;
    public TextView applyView;

    /**
     * Read through getJoinRemark when the join button is clicked and sent as the remark to
     * applyToEvent; starts as null.
     */
    public String joinRemark;
    /**
     * Sent as the approval flag to applyToEvent when the join button is clicked; starts false.
     */
    public boolean needApproval = false;

    /**
     * These static accessors let the anonymous listeners below reach the activity's members
     * through an explicit instance.
     */
    public static void openMoreDialog(EventIntroActivity eventIntroActivity) {
        eventIntroActivity.showMoreDialog();
    }

    public static EventDetail getEventDetail(EventIntroActivity eventIntroActivity) {
        return eventIntroActivity.eventDetail;
    }

    public static String getJoinRemark(EventIntroActivity eventIntroActivity) {
        return eventIntroActivity.joinRemark;
    }

    public static boolean isNeedApproval(EventIntroActivity eventIntroActivity) {
        return eventIntroActivity.needApproval;
    }

    /**
     * The event is stored under EventDetail's simple class name, the same key that initData,
     * finish and onActivityResult read and write.
     */
    public static Intent createIntent(Context context, EventDetail eventDetail) {
        Intent intent = new Intent(context, EventIntroActivity.class);
        intent.putExtra(EventDetail.class.getSimpleName(), eventDetail);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_event_intro;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleResource(R.string.public_event);
        // Router-supplied fields are injected before the views are looked up.
        ARouter.getInstance().inject(this);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        addrView = (TextView) findViewById(R.id.tv_addr);
        introView = (TextView) findViewById(R.id.tv_intro);
        LinearLayout joinLayout = (LinearLayout) findViewById(R.id.ll_join);
        applyLayout = (RelativeLayout) findViewById(R.id.rl_apply);
        applyView = (TextView) findViewById(R.id.tv_apply);
        TextView remarkView = (TextView) findViewById(R.id.tv_remark);

        // The cover takes the screen width at a 16:9 ratio using integer division, e.g. a 1080 px
        // wide screen gives 1080 * 9 / 16 = 607 px of height.
        int width = ScreenUtils.getScreenWidth();
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        //9:16
        ivParams.height = width * 9 / 16;
        coverView.setLayoutParams(ivParams);

        showRightIcon(R.drawable.event_menu_more);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreDialog(EventIntroActivity.this);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // currentUserId is later passed to bindEvent, so the first bind also asks the presenter
        // for a fresh copy of the event.
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
        eventDetail = (EventDetail) getIntent().getSerializableExtra(EventDetail.class.getSimpleName());
        if (eventDetail != null) {
            bindEvent(eventDetail, currentUserId);
        } else {
            // With no serialized event, the id extra is the fallback; a missing or zero id loads
            // nothing and the views stay unfilled.
            int eventId = getIntent().getIntExtra("eventId", 0);
            if (eventId != 0) {
                presenter.loadEventByInvitation(currentUserId, eventId, null);
            }
        }
    }

    @Override
    public void finish() {
        if (modified) {
            // The caller receives the latest eventDetail only after an edit came back; otherwise
            // no result is set here.
            setResult(RESULT_OK, new Intent().putExtra(EventDetail.class.getSimpleName(), eventDetail));
        }
        super.finish();
    }

    @Override
    public EventEditPresenter createPresenter() {
        return new EventEditPresenter(this);
    }

    @Override
    public void onEventLoaded(EventDetail event) {
        // Rebinding with -1 keeps bindEvent from requesting the event again for a user when the
        // loaded copy already has observer info.
        eventDetail = event;
        bindEvent(event, -1);
    }

    @Override
    public void onEventPagesLoaded(PagesInfo<EventDetail> pagesInfo) {
    }

    @Override
    public void onEventSaved(EventDetail event, boolean created) {
    }

    @Override
    public void onEventApplied(EventDetail event, boolean hasActivity) {
        String message = this.getString(R.string.operate_successful);
        // hasActivity only selects the two-part success text. Either way, confirming the dialog closes
        // this screen.
        if (hasActivity) {
            message = this.getString(R.string.join_activity_success_tips1) + this.getString(R.string.join_activity_success_tips2);
        }
        ConfirmDialog confirm = ConfirmDialog.newInstance(this.getString(R.string.prompt), message, true);
        confirm.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EventIntroActivity.this.finish();
            }
        });
        confirm.show(this.getSupportFragmentManager(), "showRemindDialog");
    }

    @Override
    public void onCoverUploaded(String url, boolean isCreate) {
    }

    @Override
    public void onCoverUploadError() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 199 is the request code onMenuItemSelected uses for the edit screen; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 199) {
            eventDetail = (EventDetail) data.getSerializableExtra(EventDetail.class.getSimpleName());
            modified = true;
            bindEvent(eventDetail, -1);
        }
    }

    /**
     * Fills the views from event and sets up the join button; a null event leaves the screen
     * unchanged. Missing observer info is requested from the presenter for the current user. An
     * observer who is not a participator sees the apply row. Any userId other than -1 also
     * triggers a reload for that user, so -1 binds without an extra request unless observer info
     * is missing.
     */
    public final void bindEvent(EventDetail event, int userId) {
        if (event != null) {
            // The same placeholder image is used while loading and when loading fails.
            ImageLoader2.getLoader().load(this, coverView, event.cover, R.mipmap.ic_meeting_bg, R.mipmap.ic_meeting_bg);
            titleView.setText(event.title);
            // The opening start and deadline stamps are both formatted as year/month/day
            // hour:minute and joined with " - ".
            timeView.setText(String.format("%s - %s", DateUtils.formatTime(event.openingStartStampAt, "yyyy/MM/dd HH:mm"), DateUtils.formatTime(event.openingDeadlineStampAt, "yyyy/MM/dd HH:mm")));
            // A null or empty address shows the "unknown" string instead.
            addrView.setText(TextUtils.isEmpty(event.address) ? this.getString(R.string.unknow) : event.address);
            introView.setText(event.description);
            if (event.observer == null) {
                presenter.loadEventByInvitation(AppEnvironment.getInstance().getUserInfo().userId, event.eventId, null);
            } else if (!event.observer.participator) {
                applyLayout.setVisibility(View.VISIBLE);
                // An event with an attached activity gets a different label, and the same
                // condition is sent as the last argument of applyToEvent.
                if (event.activity != null) {
                    applyView.setText(R.string.join_get_lngpage);
                } else {
                    applyView.setText(this.getString(R.string.join));
                }
                applyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // eventDetail is read at click time, so the id comes from the latest bound
                        // event, while the final flag uses the event captured when this listener
                        // was set.
                        presenter.applyToEvent(AppEnvironment.getInstance().getUserInfo().userId, getEventDetail(EventIntroActivity.this).eventId, null, getJoinRemark(EventIntroActivity.this), isNeedApproval(EventIntroActivity.this), event.activity != null);
                    }
                });
            }
            if (userId != -1) {
                presenter.loadEventByInvitation(userId, event.eventId, null);
            }
        }
    }

    public final void showMoreDialog() {
        // With no event there is no observer role to decide the items, so no menu opens.
        if (eventDetail == null) {
            return;
        }
        ItemPopup listPopup = new ItemPopup(this, selected -> {
            onMenuItemSelected(selected);
        });
        List<ItemDetail> list = new ArrayList<>();
        list.add(new ItemDetail(R.drawable.cd_icon_ewm, getString(R.string.event_qr)));
        // The edit item is appended only for founders, so position 1 can only be chosen by a
        // founder.
        if (eventDetail != null && eventDetail.observer != null && eventDetail.observer.founder) {
            list.add(new ItemDetail(R.drawable.cd_icon_bj, getString(R.string.event_info_modify)));
        }
        listPopup.updateItems(list);
        listPopup.toggle(getRightIcon());
    }

    private void onMenuItemSelected(int position) {
        // Position 0 opens the QR screen without waiting for a result; position 1 opens the edit
        // screen under request code 199, which onActivityResult handles.
        if (position == 0) {
            startActivity(EventQrActivity.newIntent(this, eventDetail, false));
        } else if (position == 1) {
            Intent intent = CreateEventActivity.buildEditIntent(this, eventDetail);
            startActivityForResult(intent, 199);
        }
    }
}
