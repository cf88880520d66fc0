/*
 * Screen for creating a new conference or editing an existing one; it is in edit mode when the
 * launching intent carries a ConferenceDetail. Each field is edited in a child screen or dialog,
 * and the result is written into this activity's public fields and views in onActivityResult or a
 * dialog callback. The sponsor, ticket and collection-tag lists are kept in the sponsors, tickets
 * and tags lists, which are handed to their adapters and edited in place before a redraw.
 * Submitting runs validateAndSubmit, which first uploads a local cover through the presenter and
 * then continues in onCoverUploaded. submitMeeting then packs every field into a MeetCreatReq for
 * createConference or updateConference, and the ConferenceView methods below act on the outcomes.
 */
package com.calvolio.meeting.ui.meeting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.common.EditActivity;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.PreCreateResult;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.my.MeetCreatReq;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.sponsor.SponsorDetailRsp;
import com.calvolio.corelib.entity.ticket.TicketRsp;
import com.calvolio.corelib.widget.WDCircleImageView;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.open.OpenTransActivity;
import com.calvolio.meeting.ui.ticket.TicketCreatActivity;
import com.calvolio.meeting.ui.org.SponsorsActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.dialog.DisplayTypeDialog;
import app.dialog.TagAddDialog;

import app.presenter.ConferencePresenter;

import app.ui.view.ConferenceView;

import engine.PictureImageEngine;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import androidx.core.content.ContextCompat;

import app.util.DateUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;


import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import dialog.ConfirmDialog;

import user.AppEnvironment;

import app.util.LogUtils;
import app.util.ScreenAdapter;

import com.jzxiang.pickerview.data.Type;

/**
 * Registered with ARouter under this path, so the screen can be opened without createIntent. In
 * that case no extras are set, so it starts in create mode with the open-API flag false.
 */
@Route(path = "/meeting/create")
public class CreateMeetingActivity extends BaseActivity<ConferencePresenter> implements View.OnClickListener, ConferenceView {

    /**
     * Intent extra key for the open-API flag. initView reads it, and a missing extra counts as
     * false.
     */
    private static final String EXTRA_APIOPEN = "openApi";

    /**
     * conferenceId stays 0 until showPreCreateResult supplies one in create mode, or it is copied
     * from the passed detail in edit mode. It is sent with the request and with the custom-tag and
     * ticket calls.
     */
    public int userId, conferenceId;
    /**
     * Epoch milliseconds from the time picker; 0 means not chosen yet. validateAndSubmit rejects a
     * 0 start, and adding an agenda is blocked while either value is 0.
     */
    public long openingStart = 0, openingDeadline = 0;
    public String title, cover, address, description;
    /**
     * Never reassigned in this class, so every request is sent with organizerType 1.
     */
    public int organizerType = 1;
    /**
     * Starts true and is cleared in initData when a ConferenceDetail arrives. It selects
     * createConference or updateConference, the submit path, and the wording of the quit dialog.
     */
    public boolean isCreating = true;
    public boolean isOpenApi = false;
    public ConferenceDetail conferenceDetail;
    /**
     * Type chosen in DisplayTypeDialog. null is allowed and becomes an empty categoryId in the
     * request.
     */
    public Display category;

    public RelativeLayout coverLayout;
    public ImageView coverImage, coverEditView;
    public TextView coverAddView, meetingTitleView, addressView;
    public TextView introView, startTimeView, endTimeView, typeView, submitView;
    public BaseQuickAdapter<AgendaDetail, BaseViewHolder> agendaAdapter;
    public SwipeRecyclerView agendaList;
    public BaseQuickAdapter<SponsorDetailRsp, BaseViewHolder> sponsorAdapter;
    public RecyclerView sponsorList;
    public SwitchButton collectSwitch, examineSwitch, ticketSwitch;
    public RecyclerView ticketList;
    public TextView collectTipsView;
    public RecyclerView collectTagList;
    public BaseQuickAdapter<Display, BaseViewHolder> tagAdapter;
    public View ticketHeaderView;
    public BaseQuickAdapter<TicketRsp, BaseViewHolder> ticketAdapter;

    /**
     * Builds the delete item that appears when an agenda row is swiped open on the right.
     */
    public final SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> buildSwipeMenu(leftMenu, rightMenu, viewType);

    public final OnItemMenuClickListener swipeMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Only clicks on the right-side menu act. The row is not removed here: the presenter
            // is asked to change the agenda's state by agendaId, and showConferenceToggle removes
            // a row when it gets a true result.
            if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                menuBridge.closeMenu();
                AgendaDetail agendaDetail = agendaAdapter.getData().get(position);
                presenter.updateConferenceState(userId, agendaDetail.agendaId, position);
            }
        }
    };

    /**
     * These three lists are given to the sponsor, ticket and tag adapters as their data. This
     * class edits them in place and then calls notifyDataSetChanged, and submitMeeting reads them
     * to build the comma-joined id strings.
     */
    public List<SponsorDetailRsp> sponsors = new ArrayList<>();
    public List<TicketRsp> tickets = new ArrayList<>();
    public List<Display> tags = new ArrayList<>();
    /**
     * Counts failed ticket loads; onTicketsLoadFailed retries only while the count is below 3.
     */
    public int refreshCount = 0;
    /**
     * Category choices, loaded on the first tap of the type field and kept for later taps.
     */
    public List<Display> typeOptions = null;

    /**
     * Edit-mode entry. The detail is stored under ConferenceDetail's simple class name, which is
     * the key initData reads to switch into edit mode.
     */
    public static Intent createIntent(Context context, ConferenceDetail conferenceDetail, boolean isOpenApi) {
        Intent intent = new Intent(context, CreateMeetingActivity.class);
        intent.putExtra(ConferenceDetail.class.getSimpleName(), conferenceDetail);
        intent.putExtra(EXTRA_APIOPEN, isOpenApi);
        return intent;
    }

    /**
     * Create-mode entry. There is no detail extra, so initData takes the creation branch and asks
     * the presenter to pre-create a conference.
     */
    public static Intent createIntent(Context context, boolean isOpenApi) {
        Intent intent = new Intent(context, CreateMeetingActivity.class);
        intent.putExtra(EXTRA_APIOPEN, isOpenApi);
        return intent;
    }

    private void buildSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // Item width comes from a dimension resource. Height -1 is the layout value MATCH_PARENT,
        // so the item fills the row. Text color -1 is the ARGB int 0xFFFFFFFF, opaque white.
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);

        SwipeMenuItem openItem = new SwipeMenuItem(this)
                .setBackground(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(-1)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(-1);
        rightMenu.addMenuItem(openItem);// 添加菜单到右侧。
    }

    /**
     * Picker callback target. Type 1 sets the start and type 2 sets the deadline; any other type
     * is ignored. Both fields show the time as yyyy/MM/dd HH:mm.
     */
    private void onTimeSelected(int type, TimePickerDialog dialog, long millseconds) {
        if (type == 1) {
            openingStart = millseconds;
            startTimeView.setText(DateUtils.format(millseconds, "yyyy/MM/dd HH:mm"));
        } else if (type == 2) {
            openingDeadline = millseconds;
            endTimeView.setText(DateUtils.format(millseconds, "yyyy/MM/dd HH:mm"));
        }
    }

    @Override
    public ConferencePresenter createPresenter() {
        return new ConferencePresenter(this);
    }


    /**
     * Packs the screen state into a MeetCreatReq and sends it. validateAndSubmit calls it directly
     * when the cover already starts with https; otherwise onCoverUploaded calls it after the
     * upload. Either way, cover holds the value to send by this point.
     */
    public final void submitMeeting() {
        // Sponsor ids are joined with commas and no trailing separator. For example, sponsors with
        // ids 12 and 7 give "12,7", and an empty list gives an empty string.
        StringBuilder sponsorBuilder = new StringBuilder();
        if (sponsors != null && sponsors.size() > 0) {
            for (int i = 0; i < sponsors.size(); i++) {
                SponsorDetailRsp sponsorDetailRsp = sponsors.get(i);
                String id = "" + sponsorDetailRsp.sponsorId;
                sponsorBuilder.append(id);
                if (i != sponsors.size() - 1) {
                    sponsorBuilder.append(",");
                }
            }
        }
        // Ticket ids use the same join, so tickets 3, 5 and 9 give "3,5,9".
        StringBuilder ticketBuilder = new StringBuilder();
        if (tickets != null && tickets.size() > 0) {
            for (int i = 0; i < tickets.size(); i++) {
                TicketRsp ticketRsp = tickets.get(i);
                int id = ticketRsp.id;
                ticketBuilder.append(id);
                if (i != tickets.size() - 1) {
                    ticketBuilder.append(",");
                }
            }
        }

        // builder collects custom tags, marked by extra equal to "true" ignoring case.
        // selectBuilder collects selected tags, and one tag can land in both. The add-custom entry
        // has extra "false" and is never set selected, so it is never sent.
        StringBuilder builder = new StringBuilder();
        StringBuilder selectBuilder = new StringBuilder();

        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                Display display = tags.get(i);
                if (!TextUtils.isEmpty(display.extra) && "true".equalsIgnoreCase(display.extra)) {
                    builder.append(display.id);
                    builder.append(",");
                }

                if (display.selected) {
                    selectBuilder.append(display.id);
                    selectBuilder.append(",");
                }
            }
        }

        // Each id was appended with a trailing comma, and the last comma is cut off here. For
        // example, ids 4 and 9 build "4,9," and become "4,9"; an empty builder stays empty.
        String tagString = builder.toString();
        if (tagString.length() > 0 && tagString.endsWith(",")) {
            tagString = builder.deleteCharAt(builder.length() - 1).toString();
        }

        String optTagIds = selectBuilder.toString();
        if (selectBuilder.length() > 0 && optTagIds.endsWith(",")) {
            optTagIds = selectBuilder.deleteCharAt(selectBuilder.length() - 1).toString();
        }

        // With information collection switched on, at least one selected tag is required.
        // hideProgress is needed because validateAndSubmit has already shown the progress
        // indicator before this point.
        if (collectSwitch.isChecked() && TextUtils.isEmpty(optTagIds)) {
            showToast(getString(R.string.pl_select_collect_info));
            hideProgress();
            return;
        }

        MeetCreatReq createMeetingReq = new MeetCreatReq();
        createMeetingReq.userId = userId;
        createMeetingReq.conferenceId = conferenceId;
        createMeetingReq.title = title;
        createMeetingReq.cover = cover;
        createMeetingReq.address = address;
        createMeetingReq.description = description;
        createMeetingReq.organizerType = organizerType;
        createMeetingReq.openingStart = openingStart;
        createMeetingReq.openingDeadline = openingDeadline;
        // mode is 1 for the open-API flow and 0 otherwise. Each of the three switches below
        // likewise maps to 1 when checked and 0 when not.
        createMeetingReq.mode = isOpenApi ? 1 : 0;
        createMeetingReq.categoryId = category == null ? "" : category.id;
        createMeetingReq.sponsors = sponsorBuilder.toString();
        createMeetingReq.tickets = ticketBuilder.toString();
        createMeetingReq.ticketManagement = ticketSwitch.isChecked() ? 1 : 0;
        createMeetingReq.informationCollection = collectSwitch.isChecked() ? 1 : 0;
        createMeetingReq.audit = examineSwitch.isChecked() ? 1 : 0;
        createMeetingReq.tags = tagString;
        createMeetingReq.optTags = optTagIds;

        if (isCreating) {
            presenter.createConference(createMeetingReq);
        } else {
            presenter.updateConference(createMeetingReq);
        }
    }

    /**
     * Looks up every view this class uses and routes their clicks to onClick. It has to run before
     * the init methods and initData, which read these fields.
     */
    public final void bindViews() {
        coverLayout = (RelativeLayout) findViewById(R.id.create_cover_rl);
        coverImage = (ImageView) findViewById(R.id.create_cover);
        coverAddView = (TextView) findViewById(R.id.create_cover_add);
        coverEditView = (ImageView) findViewById(R.id.create_cover_edit);
        meetingTitleView = (TextView) findViewById(R.id.create_title);
        addressView = (TextView) findViewById(R.id.tv_address);
        introView = (TextView) findViewById(R.id.create_intro);
        startTimeView = (TextView) findViewById(R.id.create_start_time);
        endTimeView = (TextView) findViewById(R.id.create_end_time);
        agendaList = (SwipeRecyclerView) findViewById(R.id.rv_agenda);
        sponsorList = (RecyclerView) findViewById(R.id.rv_sponsor);
        typeView = (TextView) findViewById(R.id.tv_type);
        submitView = (TextView) findViewById(R.id.create_submit);
        collectSwitch = (SwitchButton) findViewById(R.id.sb_collect);
        ticketSwitch = (SwitchButton) findViewById(R.id.sb_ticket);
        examineSwitch = (SwitchButton) findViewById(R.id.sb_examine);
        RelativeLayout examineLayout = (RelativeLayout) findViewById(R.id.rl_examine);
        ticketList = (RecyclerView) findViewById(R.id.rv_ticket);
        collectTipsView = (TextView) findViewById(R.id.tv_collect_tips);
        collectTagList = findViewById(R.id.rv_collect_tag);

        coverAddView.setOnClickListener(this);
        coverEditView.setOnClickListener(this);
        meetingTitleView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        introView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        findViewById(R.id.tv_add_sponsor).setOnClickListener(this);
        findViewById(R.id.tv_add_agenda).setOnClickListener(this);
    }

    /**
     * The layout manager refuses vertical scrolling, so the agenda list never scrolls by itself.
     * Swipe-to-dismiss is off, so rows go away only through the swipe menu and
     * showConferenceToggle.
     */
    public final void initAgendaList() {
        agendaList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        agendaList.setSwipeMenuCreator(swipeMenuCreator);
        agendaList.setOnItemMenuClickListener(swipeMenuItemClickListener);
        agendaList.setItemViewSwipeEnabled(false);

        // Open-API agendas use a compact row: title, time range, the main language flag from
        // language.extra, and a horizontal list of translation flags.
        if (isOpenApi) {
            agendaAdapter = new BaseQuickAdapter<AgendaDetail, BaseViewHolder>(R.layout.item_open_agenda) {
                @Override
                public void convert(BaseViewHolder helper, AgendaDetail item) {
                    helper.setText(R.id.tv_title, item.title);

                    String time = DateUtils.format(item.openingStartStampAt, "MM/dd HH:mm") + " - "
                            + DateUtils.format(item.openingDeadlineStampAt, "MM/dd HH:mm");
                    helper.setText(R.id.tv_time, time);

                    ImageView ivFlag = helper.getView(R.id.iv_flag);
                    ImageLoader2.getLoader().displayImage(getContext(), ivFlag, item.language.extra);

                    RecyclerView rvFlag = helper.getView(R.id.rv_trans);
                    rvFlag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    rvFlag.setHasFixedSize(true);
                    // Each bind gives the row a new nested adapter over its transLanguages. In
                    // these nested rows the flag image URL is read from display, not extra.
                    rvFlag.setAdapter(new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_open_agenda_trans_flag, item.transLanguages) {
                        @Override
                        public void convert(BaseViewHolder helper, Display item) {
                            ImageView ivFlag = helper.getView(R.id.iv_flag);
                            ImageLoader2.getLoader().displayImage(getContext(), ivFlag, item.display);
                        }
                    });
                }
            };
        } else {
            agendaAdapter = new BaseQuickAdapter<AgendaDetail, BaseViewHolder>(R.layout.item_meeting_agenda_v2) {
                @Override
                public void convert(BaseViewHolder helper, AgendaDetail item) {
                    // This regular row layout carries status, line, role, live, action and
                    // status-text views that this screen does not use, so they are hidden on every
                    // bind.
                    helper.setGone(R.id.iv_status, true);
                    helper.setGone(R.id.v_line1, true);
                    helper.setGone(R.id.v_line2, true);
                    helper.setGone(R.id.iv_role_tips, true);
                    helper.setGone(R.id.rela_zhibo, true);
                    helper.setGone(R.id.tv_opt, true);
                    helper.setGone(R.id.tv_status, true);

                    ImageView ivAvatar = helper.getView(R.id.iv_avatar);
                    TextView tvGuest = helper.getView(R.id.tv_guest);

                    ImageView ivFlag = helper.getView(R.id.iv_flag);
                    LinearLayout llTrans = helper.getView(R.id.ll_trans);
                    TextView tvTitle = helper.getView(R.id.tv_title);
                    TextView tvTime = helper.getView(R.id.tv_time);
                    TextView tvFlag = helper.getView(R.id.tv_flag);
                    tvGuest.setTextColor(ContextCompat.getColor(CreateMeetingActivity.this, R.color.c_2D3C5A));
                    tvTitle.setTextColor(ContextCompat.getColor(CreateMeetingActivity.this, R.color.c_2D3C5A));
                    tvTime.setTextColor(ContextCompat.getColor(CreateMeetingActivity.this, R.color.c_8995AB));
                    tvFlag.setTextColor(ContextCompat.getColor(CreateMeetingActivity.this, R.color.c_8995AB));
                    // Without an emcee, the row shows the default avatar and an empty name, so a
                    // recycled row does not keep the previous item's host.
                    UserSimpleInfo userSimpleInfo = item.emceeUser;
                    if (userSimpleInfo != null) {
                        ImageLoader2.getLoader().displayAvatar(CreateMeetingActivity.this, ivAvatar, userSimpleInfo.avatar,
                                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

                        tvGuest.setText(userSimpleInfo.nickName);
                    } else {
                        ivAvatar.setImageResource(R.drawable.ic_default_avatar);
                        tvGuest.setText("");
                    }
                    // Clearing the flag when there is no language keeps a recycled row from
                    // showing an older image.
                    if (item.language != null) {
                        ImageLoader2.getLoader().displayImage(CreateMeetingActivity.this, ivFlag, item.language.extra);
                    } else {
                        ivFlag.setImageDrawable(null);
                    }

                    // When transLanguages is null, the list from getTransLngsUI is shown instead.
                    List<Display> transLanguages = item.transLanguages;
                    if (transLanguages == null) {
                        transLanguages = item.getTransLngsUI();
                        showTransLanguages(llTrans, transLanguages);
                    } else {
                        showTransLanguages(llTrans, transLanguages);
                    }

                    tvTitle.setText(item.title);

                    String time = DateUtils.format(item.openingStartStampAt, "MM/dd HH:mm") + " - "
                            + DateUtils.format(item.openingDeadlineStampAt, "MM/dd HH:mm");
                    tvTime.setText(time);
                }
            };
        }

        agendaList.setAdapter(agendaAdapter);
    }

    /**
     * Appends the add-custom entry, id "-100", to the end of tags and builds a new tag adapter. It
     * runs from initData and again from showPreCreateResult after tags has been cleared and
     * refilled, so the entry is last both times. showConferenceBanner relies on that.
     */
    public final void initTagList() {
        Display display = new Display();
        display.id = "-100";
        display.display = getString(R.string.custom);
        display.extra = "false";
        display.selected = false;
        tags.add(display);

        // The 5 shown in the tips is the same limit the click handler below enforces, both for
        // selected tags and for custom tags.
        collectTipsView.setText(getString(R.string.collect_info_max_x, "5"));

        collectTagList.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        tagAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_tags_select, tags) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                TextView label = helper.getView(R.id.tv_tag);
                ImageView ivDelete = helper.getView(R.id.img_delete);
                ImageView ivAdd = helper.getView(R.id.img_add);
                LinearLayout container = helper.getView(R.id.ll_item);
                label.setText(item.display);

                // Every bind starts from the unselected look; the entry type and state then
                // override it.
                ivDelete.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.GONE);
                label.setTextColor(ContextCompat.getColor(CreateMeetingActivity.this, R.color.clr_text_h1));
                container.setBackgroundResource(R.drawable.shape_f5f7fa_4);

                // The add-custom entry shows a plus icon and the lighter text color, and never
                // shows as selected or deletable.
                if (TextUtils.equals("-100", item.id)) {
                    ivAdd.setVisibility(View.VISIBLE);
                    label.setTextColor(ContextCompat.getColor(CreateMeetingActivity.this, R.color.clr_text_h2));
                } else {
                    if (item.selected) {
                        label.setTextColor(ContextCompat.getColor(CreateMeetingActivity.this, R.color.clr_main));
                        container.setBackgroundResource(R.drawable.shape_main_15_4r);
                    }
                    // Only custom tags, whose extra is "true", show the delete icon.
                    if (!TextUtils.isEmpty(item.extra) && "true".equalsIgnoreCase(item.extra)) {
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                }

                // The row click listener is set on each bind, which replaces the listener left by
                // the row's previous item.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the add-custom entry counts the existing custom tags. With 5
                        // already present, a toast is shown; otherwise TagAddDialog asks for a
                        // name and passes it to presenter.addCustomTag.
                        if (TextUtils.equals("-100", item.id)) {// 自定义Tag
                            int count = 0;
                            for (Display display : tags) {
                                if (!TextUtils.isEmpty(display.extra) && "true".equalsIgnoreCase(display.extra)) {
                                    ++count;
                                }
                            }
                            if (count >= 5) {
                                showToast(getString(R.string.max_add_x_custom_collect_info, "5"));
                            } else {
                                TagAddDialog.newInstance(new TagAddDialog.OnTagSaveListener() {
                                    @Override public void onSave(String tagName) {
                                        presenter.addCustomTag(userId, conferenceId, tagName);
                                    }
                                }).show(getSupportFragmentManager(), "TagAddDialog");
                            }
                        } else {
                            // Other tags toggle. Deselecting always works, but selecting is
                            // refused once 5 tags are selected: with 5 selected, a sixth tap only
                            // shows a toast.
                            if (item.selected) {
                                item.selected = false;
                            } else {
                                int count = 0;
                                for (Display display : tags) {
                                    if (display.selected) {
                                        ++count;
                                    }
                                }
                                if (count >= 5) {
                                    showToast(getString(R.string.max_select_x_collect_info, "5"));
                                } else {
                                    item.selected = true;
                                }
                            }
                            tagAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        // A delete tap on a custom tag removes it from tags at once, without confirmation, and
        // redraws the grid.
        tagAdapter.addChildClickViewIds(R.id.img_delete);
        tagAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.img_delete) {
                    Display display = tags.get(position);
                    tags.remove(display);
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });

        collectTagList.setAdapter(tagAdapter);
    }

    public final void initSponsorList() {
        sponsorList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        sponsorAdapter = new BaseQuickAdapter<SponsorDetailRsp, BaseViewHolder>(R.layout.item_sponsor, sponsors) {
            @Override
            public void convert(BaseViewHolder helper, SponsorDetailRsp item) {
                // Sponsor rows keep only the avatar, the title and the delete icon visible.
                helper.setGone(R.id.img_select, true);
                helper.setGone(R.id.img_delete, false);
                helper.setGone(R.id.v_line, true);

                ImageView avatar = helper.getView(R.id.iv_avatar);
                TextView name = helper.getView(R.id.tv_name);
                ImageLoader2.getLoader().displayAvatar(CreateMeetingActivity.this, avatar, item.avatar,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                name.setText(item.title);
            }
        };
        sponsorAdapter.addChildClickViewIds(R.id.img_delete);
        sponsorAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.img_delete) {

                    // Deletion asks for confirmation first. The position captured at tap time is
                    // the index removed from sponsors when the user confirms.
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.are_u_sure_delete));
                    confirmDialog.setNegativeText(getString(R.string.cancel));
                    confirmDialog.setPositiveText(getString(R.string.confirm));
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            sponsors.remove(position);
                            sponsorAdapter.notifyDataSetChanged();
                        }
                    });
                    confirmDialog.show(getSupportFragmentManager(), "deleteSponsorDialog");
                }
            }
        });

        sponsorList.setAdapter(sponsorAdapter);
    }

    /**
     * The header opens TicketCreatActivity empty to add a ticket, and a row tap opens it with that
     * ticket to edit. Both results come back under request code 700.
     */
    public final void initTicketList() {
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        ticketAdapter = new BaseQuickAdapter<TicketRsp, BaseViewHolder>(R.layout.item_ticket, tickets) {
            @Override
            public void convert(BaseViewHolder helper, TicketRsp item) {
                helper.setText(R.id.tv_name, item.name);
            }
        };
        // Inflated against ticketList for its layout params but not attached, because the adapter
        // adds it as a header.
        ticketHeaderView = getLayoutInflater().inflate(R.layout.header_ticket, ticketList, false);
        ticketHeaderView.setOnClickListener(v -> startActivityForResult(new Intent(this, TicketCreatActivity.class), 700));
        ticketAdapter.addHeaderView(ticketHeaderView);
        ticketAdapter.setOnItemClickListener((adapter, view, position) -> startActivityForResult(new Intent(this, TicketCreatActivity.class)
                .putExtra(TicketRsp.class.getSimpleName(), tickets.get(position)), 700));
        ticketList.setAdapter(ticketAdapter);
    }

    /**
     * Any error reported to this screen closes it after the base class has handled the message.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);

        finish();
    }

    /**
     * Create-mode pre-create reply. It supplies the conferenceId used by later calls and the
     * default collection tags. Rebuilding the tag list afterwards puts the add-custom entry back
     * at the end.
     */
    @Override
    public void showPreCreateResult(PreCreateResult result) {
        conferenceId = result.conferenceId;
        tags.clear();
        if (result.collectionContent != null && result.collectionContent.size() > 0) {
            tags.addAll(result.collectionContent);
        }
        initTagList();
    }

    /**
     * Used only on the edit path of onClick: submit asks for confirmation first, and the save
     * button continues into validateAndSubmit.
     */
    public final void confirmSave() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_save_modify));
        confirmDialog.setNegativeText(getString(R.string.look_again));
        confirmDialog.setPositiveText(getString(R.string.save));
        confirmDialog.setConfirmListener(() -> validateAndSubmit());
        confirmDialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Rebuilds the translation-flag strip for one agenda row. Old children are removed first so a
     * recycled row does not stack flags. A null or empty list leaves the strip empty, and null
     * entries are skipped.
     */
    public final void showTransLanguages(LinearLayout transWrapper, List<Display> transLanguages) {
        transWrapper.removeAllViews();

        if (transLanguages == null || transLanguages.size() == 0) {
            return;
        }

        for (int i = 0; i < transLanguages.size(); i++) {
            Display entity = transLanguages.get(i);
            if (entity == null) {
                continue;
            }

            String transImgUrl = entity.extra;
            WDCircleImageView transImage = new WDCircleImageView(this, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each flag is a 16dp circle with a 1dp white border, and every flag after list index
            // 0 gets an 8dp left margin.
            if (i != 0) {
                params.setMargins(ScreenAdapter.getInstance(this).dpToPx(8), 0, 0, 0);
            }
            params.width = ScreenAdapter.getInstance(this).dpToPx(16);
            params.height = ScreenAdapter.getInstance(this).dpToPx(16);
            transImage.setLayoutParams(params);
            transImage.setBorderWidth(ScreenAdapter.getInstance(this).dpToPx(1));
            transImage.setBorderColor(ContextCompat.getColor(this, R.color.white));
            ImageLoader2.getLoader().displayImage(this, transImage, transImgUrl);
            transWrapper.addView(transImage);
        }
    }

    public final void confirmQuit() {
        // The prompt joins the quit text, the create or modify wording and a full-width question
        // mark. Confirming only finishes the screen; nothing is saved.
        String hint = getString(R.string.confirm_quit) + getString(isCreating ? R.string.create_session : R.string.modify) + "？";
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(hint);
        confirmDialog.setPositiveText(getString(R.string.quit));
        confirmDialog.setConfirmListener(() -> finish());
        confirmDialog.show(getSupportFragmentManager(), "QuitDialog");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_meeting;
    }

    /**
     * When no time has been chosen, curTime is 0 and the picker opens at the current time instead
     * of the epoch start. type is carried through to onTimeSelected to pick the field to write.
     */
    public final void showTimePicker(int type, String title, long curTime) {
        new TimePickerDialog.Builder().
                setCallBack((dialog, millseconds) -> onTimeSelected(type, dialog, millseconds)).
                setCancelStringId(getString(R.string.cancel)).
                setSureStringId(getString(R.string.confirm)).
                setTitleStringId(title).
                setYearText(getString(R.string.year)).setMonthText(getString(R.string.month)).
                setDayText(getString(R.string.day)).setHourText(getString(R.string.hour)).setMinuteText(getString(R.string.min)).
                setCyclic(false).
                setCurrentMillseconds(curTime == 0 ? System.currentTimeMillis() : curTime).
                setThemeColor(getResources().getColor(R.color.theme_color)).setType(Type.ALL).
                setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color)).
                setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color)).setWheelItemTextSize(12).build().show(getSupportFragmentManager(), "");
    }

    /**
     * Opens the category chooser over typeOptions. The chosen item, or null, becomes category, and
     * its display text fills the type field.
     */
    public final void showTypeDialog() {
        DisplayTypeDialog.newInstance(typeOptions, new DisplayTypeDialog.DisplaySelectListener() {
            @Override
            public void onDisplaySelect(Display selectItem) {
                category = selectItem;
                typeView.setText(category == null ? "" : category.display);
            }
        }).show(getSupportFragmentManager(), "typeDialog");
    }

    @Override
    public void showConferenceDetail(ConferenceDetail detail) {
        // Edit success. The updated detail is returned with RESULT_OK under ConferenceDetail's
        // simple class name, the same key used to pass it in.
        showToast(getString(R.string.modify_succeed));
        setResult(RESULT_OK, new Intent().putExtra(ConferenceDetail.class.getSimpleName(), detail));
        finish();
    }

    @Override
    public void showConferenceDisplays(List<Display> displays) {
        // Refills typeOptions in place, creating it on the first load, then opens the chooser. The
        // first tap on the type field therefore loads the options and shows them in one step.
        if (typeOptions != null) {
            typeOptions.clear();
        } else {
            typeOptions = new ArrayList<>();
        }
        typeOptions.addAll(displays);

        showTypeDialog();
    }

    /**
     * After creation, status 0 goes to MeetingV2Activity and any other status to
     * OpenTransActivity. This screen then closes with RESULT_OK, so the list that opened it reloads.
     */
    @Override
    public void showConferenceStatus(ConferenceDetail detail, int status) {
        if (status == 0) {
            startActivity(MeetingV2Activity.createIntent(this, detail.conferenceId));
        } else {
            startActivity(OpenTransActivity.createIntent(this, detail.conferenceId));
        }

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showConferenceToggle(Boolean conferenceEnable, int position) {
        // Second half of swipe deletion: the agenda row at position is removed only when
        // conferenceEnable is true, and a false result leaves the list unchanged.
        if (conferenceEnable) {
            agendaAdapter.removeAt(position);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: title, times, cover,
     * sponsors, then tickets when ticket management is on. A start of 0, or a start not before the
     * deadline, fails: 10:00 to 10:00 fails and 10:00 to 11:00 passes. A deadline of 0 also fails,
     * because any chosen start is larger.
     */
    public final void validateAndSubmit() {
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.pls_input_title));
        } else if (openingStart == 0 || openingStart >= openingDeadline) {
            showToast(getString(R.string.session_time_error));
        } else if (TextUtils.isEmpty(cover)) {
            showToast(getString(R.string.pl_input_cover));
        } else if (sponsors == null || sponsors.size() == 0) {
            showToast(getString(R.string.pl_select_sponsor));
        } else if (ticketSwitch.isChecked() && tickets.size() == 0) {
            showToast(getString(R.string.pl_one_ticket));
        } else {
            showProgress();

            // A cover that does not start with https is uploaded first, and onCoverUploaded then
            // continues with the returned URL. A cover already starting with https goes straight
            // to submitMeeting.
            if (!TextUtils.isEmpty(cover) && !cover.startsWith("https")) {
                presenter.uploadCover(cover);
            } else {
                submitMeeting();
            }
        }
    }

    @Override
    public void initView() {
        setLightStatusBar(true);

        // A missing extra gives false, so the regular create title is shown.
        isOpenApi = getIntent().getBooleanExtra(EXTRA_APIOPEN, false);
        showTitleText(getString(isOpenApi ? R.string.create_meeting_api : R.string.create_session));
        setLeftClickListener(this);

        bindViews();

        // The cover box height is 9/16 of the screen width minus 32dp. For example, a 1080px
        // screen at density 3 gives 1080 - 96 = 984, and 984 * 9 / 16 = 553px after integer
        // division.
        int screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        params.height = screenWidth * 9 / 16;
        coverLayout.setLayoutParams(params);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With a ConferenceDetail, every field is filled from it for editing. Without one, the
        // agenda list is built and a pre-create request is sent. The sponsor, ticket and tag lists
        // are set up in both cases.
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        conferenceDetail = (ConferenceDetail) getIntent().getSerializableExtra(ConferenceDetail.class.getSimpleName());
        boolean isCollect = false;
        boolean isExamine = false;

        //修改
        if (conferenceDetail != null) {
            // Agendas are not edited here. In edit mode the agenda header, list, divider and guest
            // label are hidden, and initAgendaList never runs, so agendaAdapter stays null.
            findViewById(R.id.rl_agenda).setVisibility(View.GONE);
            agendaList.setVisibility(View.GONE);
            findViewById(R.id.v_agenda).setVisibility(View.GONE);
            findViewById(R.id.tv_agenda_guest).setVisibility(View.GONE);

            isCreating = false;
            conferenceId = this.conferenceDetail.conferenceId;
            showTitleText(getString(R.string.session_info_modify));
            title = this.conferenceDetail.title;
            description = this.conferenceDetail.description;
            address = this.conferenceDetail.location;
            cover = this.conferenceDetail.cover;
            category = this.conferenceDetail.category;
            openingStart = this.conferenceDetail.openingStartStampAt;
            openingDeadline = this.conferenceDetail.openingDeadlineStampAt;
            if (this.conferenceDetail.sponsors != null && this.conferenceDetail.sponsors.size() > 0) {
                sponsors.addAll(conferenceDetail.sponsors);
            }

            isCollect = conferenceDetail.informationCollection == 1;
            isExamine = conferenceDetail.audit == 1;

            // The existing cover is uploaded again only if it is replaced or does not start with
            // https.
            ImageLoader2.getLoader().loadRounded(this, coverImage, cover, SizeUtils.dp2px(13));
            coverAddView.setVisibility(View.GONE);
            coverEditView.setVisibility(View.VISIBLE);

            meetingTitleView.setText(title);
            introView.setText(description);
            addressView.setText(address);
            startTimeView.setText(DateUtils.format(openingStart, "yyyy/MM/dd HH:mm"));
            endTimeView.setText(DateUtils.format(openingDeadline, "yyyy/MM/dd HH:mm"));
            typeView.setText(category == null ? "" : category.display);
            submitView.setText(getString(R.string.save));

            // Page 1 with a size of 100; onTicketsLoadFailed repeats exactly these arguments when
            // retrying.
            presenter.loadPagedTickets(1, 100, userId, conferenceId);

            // Tags whose id also appears in optTag are marked selected before being added. For
            // example, tags 1, 2 and 3 with optTag 2 leave only tag 2 selected; with no optTag,
            // none is selected.
            if (conferenceDetail.tag != null && conferenceDetail.tag.size() > 0) {
                if (conferenceDetail.optTag != null && conferenceDetail.optTag.size() > 0) {
                    for (Display display : conferenceDetail.tag) {
                        for (Display optTag : conferenceDetail.optTag) {
                            if (TextUtils.equals(display.id, optTag.id)) {
                                display.selected = true;
                            }
                        }
                    }
                }
                tags.addAll(conferenceDetail.tag);
            }
        } else {//创建
            initAgendaList();
            presenter.preCreateConference(userId);
        }
        initSponsorList();
        initTicketList();
        initTagList();

        // The listener shows or hides the tag section when the switch changes. The visibility
        // lines after setChecked set the starting state directly, whatever the listener does.
        collectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                collectTipsView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                collectTagList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        collectSwitch.setChecked(isCollect);
        examineSwitch.setChecked(isExamine);
        collectTipsView.setVisibility(isCollect ? View.VISIBLE : View.GONE);
        collectTagList.setVisibility(isCollect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConferenceBanner(Display display) {
        // Inserts at tags.size() - 1, just before the add-custom entry that initTagList keeps
        // last. For example, [A, B, custom] plus C gives [A, B, C, custom].
        tags.add(tags.size() - 1, display);
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCoverUploadError() {
        // A failed cover upload closes the screen without submitting anything.
        finish();
    }

    @Override
    public void showConferenceMessage(String message) {
        showToast(message);
    }

    @Override
    public void onTicketsLoadFailed() {
        // Nothing runs once the activity is finishing. The same request is retried while
        // refreshCount is below 3: failures one to three each trigger a retry, and the fourth only
        // increments the count.
        if (isActivityFinishing()) return;

        if (refreshCount < 3) {
            presenter.loadPagedTickets(1, 100, userId, conferenceId);
        }
        ++refreshCount;
    }

    @Override
    public void showTicketPage(PagesInfo<TicketRsp> pagesInfo) {
        // Replaces the ticket list with the page's items and, in edit mode, stores them on the
        // detail as well. When the page is marked empty, the list stays cleared. The adapter is
        // null-checked before the redraw.
        tickets.clear();
        if (conferenceDetail != null) {
            conferenceDetail.tickets = pagesInfo.items;
        }
        if (!pagesInfo.empty) {
            tickets.addAll(pagesInfo.items);
        }
        if (ticketAdapter != null) {
            ticketAdapter.notifyDataSetChanged();
        }
    }

    public final void selectCover() {
        // Opens the gallery for one image, with the camera tile and preview enabled. The result
        // comes back under request code 100.
        PictureSelector.create(CreateMeetingActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.createEngine())
                .setRecyclerAnimationMode(2)
                .setMaxSelectNum(1)
                .setImageSpanCount(4)
                .isEmptyResultReturn(false)
                .isOriginalControl(true)
                .setSelectionMode(1)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .forResult(100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped first, so a cancelled child screen leaves the
        // old values in place.
        if (resultCode != RESULT_OK) return;

        // For the cover, the first selected image's path is taken from the cropped, compressed,
        // real and plain paths, in that order, using the first non-empty one. If none is found or
        // nothing was returned, control falls through to the failure toast.
        if (requestCode == 100) {
            // 图片选择结果回调
            if (data != null) {
                ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList != null && !selectList.isEmpty()) {
                    LocalMedia media = selectList.get(0);
                    coverAddView.setVisibility(View.GONE);
                    coverEditView.setVisibility(View.VISIBLE);
                    cover = media.getCutPath();
                    if (TextUtils.isEmpty(cover)) {
                        cover = media.getCompressPath();
                    }
                    if (TextUtils.isEmpty(cover)) {
                        cover = media.getRealPath();
                    }
                    if (TextUtils.isEmpty(cover)) {
                        cover = media.getPath();
                    }
                    if (!TextUtils.isEmpty(cover)) {
                        ImageLoader2.getLoader().loadRounded(this, coverImage, cover, SizeUtils.dp2px(13));
                        return;
                    }
                }
            }
            showToast(getString(R.string.operate_fail));
        } else if (requestCode == 200) {// 名称
            if (data != null) {
                title = data.getStringExtra("RESULT_STR");
                meetingTitleView.setText(title);
            }
        } else if (requestCode == 300) {// 描述
            if (data != null) {
                description = data.getStringExtra("RESULT_STR");
                introView.setText(description);
            }
        } else if (requestCode == 400) {// 议程
            if (data != null) {
                AgendaDetail agenda = (AgendaDetail) data.getSerializableExtra(AgendaDetail.class.getSimpleName());
                if (agenda != null) {
                    // The agenda from AddAgendaActivity is appended as a row; agendaAdapter is
                    // built only in create mode.
                    agendaAdapter.addData(agenda);
                }
            }
        } else if (requestCode == 500) {// 主办方
            if (data != null) {
                try {
                    // The sponsor screen returns the whole chosen list, which replaces the
                    // contents of sponsors. A failed cast or a null list throws inside the try and
                    // is only logged.
                    List<SponsorDetailRsp> items = (List<SponsorDetailRsp>) data.getSerializableExtra(SponsorDetailRsp.class.getSimpleName());
                    if (sponsors != null) {
                        sponsors.clear();
                        sponsors.addAll(items);
                        sponsorAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtils.logDebugWithTag("hdl Exception", e);
                }
            }
        } else if (requestCode == 600) {// 地址
            if (data != null) {
                address = data.getStringExtra("RESULT_STR");
                addressView.setText(address);
            }
        } else if (requestCode == 700) {// 入场券
            if (data != null) {
                try {
                    TicketRsp ticket = (TicketRsp) data.getSerializableExtra(TicketRsp.class.getSimpleName());
                    // A returned ticket whose id is already in tickets updates that entry's fields
                    // in place; any other ticket is appended. For example, returning ticket 5
                    // while tickets holds 3 and 5 edits the second entry, and returning ticket 8
                    // adds a third.
                    if (tickets != null && ticket != null) {
                        int index = -1;
                        for (int i = 0; i < tickets.size(); i++) {
                            TicketRsp ticketRsp = tickets.get(i);
                            if (ticketRsp.id == ticket.id) {
                                index = i;
                                ticketRsp.name = ticket.name;
                                ticketRsp.type = ticket.type;
                                ticketRsp.charge = ticket.charge;
                                ticketRsp.price = ticket.price;
                                ticketRsp.amount = ticket.amount;
                                ticketRsp.explain = ticket.explain;
                                ticketRsp.audit = ticket.audit;
                                break;
                            }
                        }
                        if (index == -1) {
                            tickets.add(ticket);
                        }
                        if (ticketHeaderView != null) {
                            // The header's add hint is hidden once there is at least one ticket.
                            ticketHeaderView.findViewById(R.id.tv_add_tips).setVisibility(tickets.size() > 0 ? View.GONE : View.VISIBLE);
                        }
                        ticketAdapter.notifyDataSetChanged();
                        // The list then scrolls to the new last ticket or to the edited one.
                        if (index == -1) {
                            ticketList.smoothScrollToPosition(tickets.size() - 1);
                        } else {
                            ticketList.smoothScrollToPosition(index);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logDebugWithTag("hdl Exception", e);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same dialog as the top-left icon instead of
        // closing at once.
        confirmQuit();
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered in bindViews, plus the title bar's left icon.
        int i = v.getId();
        if (i == R.id.create_cover_add || i == R.id.create_cover_edit) {
            selectCover();
        } else if (i == R.id.create_title) {
            // Title, address and description open EditActivity with the current text. Each uses
            // its own request code so onActivityResult knows which field to update.
            Intent intent = EditActivity.createIntent(this, getString(R.string.session_title), title
                    , 100);
            startActivityForResult(intent, 200);
        } else if (i == R.id.tv_address) {
            Intent intent = EditActivity.createIntent(this, getString(R.string.meet_address), address
                    , 100);
            startActivityForResult(intent, 600);
        } else if (i == R.id.create_intro) {
            Intent intent = EditActivity.createIntent(this, getString(R.string.session_intro), description
                    , 1000);
            startActivityForResult(intent, 300);
        } else if (i == R.id.create_start_time) {
            showTimePicker(1, getString(R.string.session_start_time), openingStart);
        } else if (i == R.id.create_end_time) {
            showTimePicker(2, getString(R.string.session_end_time), openingDeadline);
        } else if (i == R.id.tv_add_agenda) {
            // Both times have to be set first, because the time range and conferenceId are passed
            // to AddAgendaActivity.
            if (openingStart == 0 || openingDeadline == 0) {
                showToast(getString(R.string.pls_set_meeting_time));
            } else {
                Intent intent = AddAgendaActivity.createIntent(this, conferenceId, openingStart, openingDeadline, isOpenApi);
                startActivityForResult(intent, 400);
            }
        } else if (i == R.id.tv_add_sponsor) {
            // The current sponsors are passed to the sponsor screen, which returns the full new
            // selection under code 500.
            startActivityForResult(SponsorsActivity.getStartIntent(this, sponsors), 500);
        } else if (i == R.id.tv_type) {
            // The first tap loads the category options and showConferenceDisplays then opens the
            // dialog; later taps open it directly.
            if (typeOptions == null || typeOptions.size() == 0) {
                presenter.loadDisplays();
            } else {
                showTypeDialog();
            }
        } else if (i == R.id.create_submit) {
            // Creating requires the current user to be an organization founder or admin. Editing
            // goes through confirmSave before validation.
            if (isCreating) {
                UserInfo userInfo = AppEnvironment.getInstance().getUserInfo();
                if (userInfo.orgFounder || userInfo.orgAdmin) {
                    validateAndSubmit();
                } else {
                    showToast(getString(R.string.operate_fail));
                }
            } else {
                confirmSave();
            }
        } else if (i == R.id.top_left_iv) {
            confirmQuit();
        }
    }

    @Override
    public void onCoverUploaded(String url) {
        // Second step of a submit with a local cover: the uploaded URL replaces the local path in
        // cover, and the request is sent.
        cover = url;
        submitMeeting();
    }
}
