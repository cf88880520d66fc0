/*
 * Manages one conference for its creator. initView reads the ConferenceDetail from the intent and
 * hides founder-only rows for other users. Founders also get an agenda list with swipe-to-delete
 * and an information-collection link toggle. initData then fills the title and agenda rows, so it
 * depends on initView having set mConference and built the adapter. Click handlers start presenter
 * requests whose callbacks (showMeetQrcode, showConferenceLink, showMeetAgenda, showMeetToggle)
 * finish the work. Child screens started with request codes 100 and 200 return data that
 * onActivityResult merges into mConference and the adapter, and finish hands the changed
 * conference back to the caller.
 */
package com.calvolio.meeting.ui.meeting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.Api;
import com.calvolio.corelib.entity.agenda.Extra;
import com.calvolio.corelib.entity.agenda.SourceItem;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.conference.ConferenceDetail;
import com.calvolio.corelib.entity.conference.LinkStringRsp;
import com.calvolio.corelib.entity.meet.MeetQrcodeRsp;
import com.calvolio.corelib.widget.WDCircleImageView;
import com.calvolio.meeting.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.presenter.ConferenceInvitePresenter;
import app.ui.view.MeetQrcodeView;
import app.util.ScreenAdapter;
import image.ImageLoader2;
import androidx.core.content.ContextCompat;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import app.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MeetingManageActivity extends BaseActivity<ConferenceInvitePresenter> implements MeetQrcodeView, View.OnClickListener {

    /**
     * Puts the conference under its class simple name, the same key initView reads. openApi is
     * absent here, so initView falls back to false.
     */
    public static Intent getStartIntent(Context context, ConferenceDetail conference) {
        Intent starter = new Intent(context, MeetingManageActivity.class);
        starter.putExtra(ConferenceDetail.class.getSimpleName(), conference);
        return starter;
    }

    /**
     * Adds the openApi flag, which picks the open-agenda row layout in setupAgendaList and is
     * passed on to CreateMeetingActivity and AddAgendaActivity.
     */
    public static Intent getStartIntentWithApi(Context context, ConferenceDetail conference, boolean openApi) {
        Intent starter = new Intent(context, MeetingManageActivity.class);
        starter.putExtra(ConferenceDetail.class.getSimpleName(), conference);
        starter.putExtra("openApi", openApi);
        return starter;
    }

    public SwipeRecyclerView mAgendaList;
    public TextView mAgendaTitle, mSetService;
    public RelativeLayout mQrCodeInLayout, mCollectLayout;
    public LinearLayout mCollectUrlLayout;
    public ImageView mCollectImg;
    public TextView mCollectUrlText;
    public ConferenceDetail mConference;
    /**
     * mTitleUpdated is set when request 100 returns, and mAgendaUpdated on any agenda add, edit or
     * delete. Together they decide whether finish sets a result.
     */
    public boolean mTitleUpdated = false;
    public boolean mAgendaUpdated = false;
    public boolean mOpenApi = false;
    public BaseQuickAdapter<AgendaDetail, BaseViewHolder> mAgendaAdapter;
    /**
     * mId (conference id) and mObserver are copied from mConference in initData and passed to
     * every presenter call and child screen.
     */
    public int mId;
    public int mObserver;
    /**
     * Called by SwipeRecyclerView for each row to build its menus.
     */
    public final SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> createSwipeMenu(leftMenu, rightMenu, position);

    /**
     * Adds a single delete item to the right menu, with its width taken from a dimension and its
     * height matching the row. The left menu stays empty.
     */
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_86DP);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.color.c_FF5068)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    }

    public final OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Only the right menu has an item, so only right-side clicks are handled.
            if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
                menuBridge.closeMenu();
                AgendaDetail agenda = mAgendaAdapter.getData().get(position);
                // The row is not removed here. The position travels through the presenter so that
                // showMeetToggle removes that row only when the server reports success.
                presenter.toggleConferenceFlag(mObserver, agenda.agendaId, position);
            }
        }
    };

    @Override
    public void showMeetQrcode(MeetQrcodeRsp data, int qrCodeLinkType) {
        mConference.invitationCode = data.invitationCode;
        mConference.invitationQrCodeUrl = data.invitationQrCodeUrl;
        mConference.invitationQrWxaCodeUrl = data.invitationQrWxaCodeUrl;
        mConference.inviteLinkContent = data.inviteLinkContent;
        if (qrCodeLinkType == 1) {
            startActivity(MeetingQrActivity.getStartIntent(this, mConference));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_manage;
    }

    @Override
    public ConferenceInvitePresenter createPresenter() {
        return new ConferenceInvitePresenter(this);
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        mAgendaList = (SwipeRecyclerView) findViewById(R.id.rv_agenda);
        mAgendaTitle = (TextView) findViewById(R.id.tv_agenda);
        mQrCodeInLayout = (RelativeLayout) findViewById(R.id.rl_qr_code_in);
        mSetService = (TextView) findViewById(R.id.tv_set_service);
        mCollectLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        mCollectImg = (ImageView) findViewById(R.id.img_collect);
        mCollectUrlLayout = (LinearLayout) findViewById(R.id.ll_collect_url);
        mCollectUrlText = (TextView) findViewById(R.id.tv_collect_url);
        Intent intent = getIntent();
        mConference = (ConferenceDetail) intent.getSerializableExtra(ConferenceDetail.class.getSimpleName());
        mOpenApi = intent.getBooleanExtra("openApi", false);
        mCollectLayout.setVisibility(View.GONE);
        mQrCodeInLayout.setVisibility(View.GONE);
        // With no conference, no click listeners are attached and the views keep their layout
        // defaults.
        if (mConference != null) {
            if (mConference.observer.founder) {
                // mAgendaAdapter is created only here, so the agenda list exists only for
                // founders.
                setupAgendaList(mOpenApi);
                if (mConference.informationCollection == 1) {
                    mCollectLayout.setVisibility(View.VISIBLE);
                    // The toggle starts unselected, so the URL row is hidden until the link is
                    // loaded or toggled.
                    mCollectImg.setSelected(false);
                    mCollectUrlLayout.setVisibility(mCollectImg.isSelected() ? View.VISIBLE : View.GONE);
                }
            } else {
                findViewById(R.id.rl_info).setVisibility(View.GONE);
                findViewById(R.id.rl_audit_list).setVisibility(View.GONE);
                findViewById(R.id.rl_agenda).setVisibility(View.GONE);
                mQrCodeInLayout.setVisibility(View.GONE);
            }

            findViewById(R.id.rl_info).setOnClickListener(this);
            findViewById(R.id.rl_audit_list).setOnClickListener(this);
            findViewById(R.id.rl_qr_code).setOnClickListener(this);
            findViewById(R.id.btn_add).setOnClickListener(this);
            findViewById(R.id.rl_qr_code_in).setOnClickListener(this);
            findViewById(R.id.tv_collect_copy).setOnClickListener(this);
            mCollectImg.setOnClickListener(this);

            // The service row mirrors the collect row. This check is repeated after request 100
            // returns.
            if (mCollectLayout.getVisibility() == View.VISIBLE) {
                mSetService.setVisibility(View.VISIBLE);
            } else {
                mSetService.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMeetAgenda(AgendaDetail data) {
        startActivityForResult(AddAgendaActivity.createEditIntent(this, mId, data, mConference.openingStartStampAt, mConference.openingDeadlineStampAt), 200);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mConference != null) {
            mId = mConference.conferenceId;
            mObserver = mConference.observer.observer;
            String title = "Title";
            if (!TextUtils.isEmpty(mConference.title)) {
                title = mConference.title;
            }
            showTitleText(title);
            if (mConference.observer.founder) {
                mAgendaAdapter.setList(mConference.agendas);
                mAgendaTitle.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.meeting_schedule), mAgendaAdapter.getData().size()));
            }
        }
    }

    @Override
    public void finish() {
        if (mConference != null && (mTitleUpdated || mAgendaUpdated)) {
            if (mAgendaUpdated) {
                // The agendas are copied from the adapter so that the returned object lists the
                // rows as they stand after adds, edits and deletes.
                mConference.agendas = new ArrayList<>(mAgendaAdapter.getData());
            }
            Intent intent = new Intent();
            intent.putExtra(ConferenceDetail.class.getSimpleName(), mConference);
            // These flags tell the caller which parts changed.
            intent.putExtra("updateTitle", mTitleUpdated);
            intent.putExtra("updateAgenda", mAgendaUpdated);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void showConferenceLink(LinkStringRsp data) {
        mCollectImg.setSelected(true);
        mCollectUrlLayout.setVisibility(mCollectImg.isSelected() ? View.VISIBLE : View.GONE);
        mCollectUrlText.setText(data.link);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    mTitleUpdated = true;
                    mConference = null;
                    // The returned conference replaces the old one. Its agendas are then
                    // overwritten from the adapter so that agenda changes made on this screen are
                    // kept.
                    mConference = (ConferenceDetail) data.getSerializableExtra(ConferenceDetail.class.getSimpleName());
                    if (mConference != null) {
                        mConference.agendas = new ArrayList<>(mAgendaAdapter.getData());
                        String title = mConference.title;
                        showTitleText(title);
                        // The collect toggle is reset to unselected. mCollectUrlText keeps any
                        // link loaded earlier, so the next toggle click shows it without a new
                        // request.
                        if (mConference.informationCollection == 1) {
                            mCollectLayout.setVisibility(View.VISIBLE);
                            mCollectImg.setSelected(false);
                            mCollectUrlLayout.setVisibility(mCollectImg.isSelected() ? View.VISIBLE : View.GONE);
                        } else {
                            mCollectLayout.setVisibility(View.GONE);
                        }
                        if (mCollectLayout.getVisibility() == View.VISIBLE) {
                            mSetService.setVisibility(View.VISIBLE);
                        } else {
                            mSetService.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    AgendaDetail agenda = (AgendaDetail) data.getSerializableExtra(AgendaDetail.class.getSimpleName());
                    if (agenda != null) {
                        mAgendaUpdated = true;
                        // agenda.api is rebuilt from transLanguages, with one SourceItem per
                        // language, the display value as text and the icon as extra.
                        List<SourceItem> items = new ArrayList<>();
                        for (Display display : agenda.transLanguages) {
                            SourceItem sourceItem = new SourceItem(display.display, new Extra(display.extra));
                            items.add(sourceItem);
                        }
                        Api api = new Api(items);
                        agenda.api = api;
                        // res stays true when no existing row has the same agendaId. For example,
                        // with row ids [5, 7], a returned id 7 replaces index 1 in place, while id
                        // 9 is appended.
                        boolean res = true;
                        if (mAgendaAdapter.getData().size() > 0) {
                            for (int i = 0; i < mAgendaAdapter.getData().size(); i++) {
                                if (mAgendaAdapter.getData().get(i).agendaId == agenda.agendaId) {
                                    mAgendaAdapter.setData(i, agenda);
                                    res = false;
                                    break;
                                }
                            }
                        }
                        if (res) {
                            mAgendaAdapter.addData(agenda);
                        } else {
                            // Repaints every row after the in-place replacement.
                            mAgendaAdapter.notifyDataSetChanged();
                        }

                        // Recomputes the header count, which only changes when a row was appended.
                        mAgendaTitle.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.meeting_schedule), mAgendaAdapter.getData().size()));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_info) {
            startActivityForResult(CreateMeetingActivity.createIntent(this, mConference, mOpenApi), 100);
        } else if (i == R.id.rl_audit_list) {
            startActivity(ApplyPagesActivity.createIntent(this, mObserver, mId));
        } else if (i == R.id.rl_qr_code) {
            // Fetches the QR data only when no URL is cached yet, passing type 1 so showMeetQrcode
            // opens the QR screen.
            if (TextUtils.isEmpty(mConference.invitationQrCodeUrl)) {
                presenter.loadQrcode(mObserver, mId, 1);
            } else {
                startActivity(MeetingQrActivity.getStartIntent(this, mConference));
            }
        } else if (i == R.id.rl_qr_code_in) {
            startActivity(MeetingQrInActivity.createIntent(this, mConference));
        } else if (i == R.id.btn_add) {
            startActivityForResult(AddAgendaActivity.createIntent(this, mId, mConference.openingStartStampAt, mConference.openingDeadlineStampAt, mOpenApi), 200);
        } else if (i == R.id.img_collect) {
            // An empty URL text means the link has not been loaded. In that case
            // showConferenceLink selects the toggle. Otherwise the click just flips the toggle and
            // the URL row.
            if (TextUtils.isEmpty(mCollectUrlText.getText().toString())) {
                presenter.loadConferenceLink(mId);
            } else {
                mCollectImg.setSelected(!mCollectImg.isSelected());
                mCollectUrlLayout.setVisibility(mCollectImg.isSelected() ? View.VISIBLE : View.GONE);
            }
        } else if (i == R.id.tv_collect_copy) {
            copyToClipboard(mCollectUrlText.getText().toString());
        }
    }

    /**
     * The layout manager refuses vertical scrolling, so the list does not scroll on its own. Item
     * swipe is disabled, which leaves the swipe menu as the only way to delete. openApi picks
     * between two row layouts.
     */
    public final void setupAgendaList(boolean openApi) {
        mAgendaList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //Vertical scroll function switch
                return false;
            }
        });
        mAgendaList.setSwipeMenuCreator(mSwipeMenuCreator);
        mAgendaList.setOnItemMenuClickListener(mMenuItemClickListener);
        mAgendaList.setItemViewSwipeEnabled(false);

        if (openApi) {
            // Open-API rows show the title, time range and language flag, plus a horizontal list
            // of flag icons from agendaDetail.api.languageLives. A new nested adapter is built on
            // every bind.
            mAgendaAdapter = new BaseQuickAdapter<AgendaDetail, BaseViewHolder>(R.layout.item_open_agenda) {
                @Override
                public void convert(BaseViewHolder globalHolder, AgendaDetail agendaDetail) {
                    globalHolder.setText(R.id.tv_title, agendaDetail.title);
                    // Both ends of the range use the "MM/dd HH:mm" pattern, joined by " - ".
                    String timeString = DateUtils.formatTime(agendaDetail.openingStartStampAt, "MM/dd HH:mm")
                            + " - " + DateUtils.formatTime(agendaDetail.openingDeadlineStampAt, "MM/dd HH:mm");
                    globalHolder.setText(R.id.tv_time, timeString);

                    ImageView flagView = globalHolder.getView(R.id.iv_flag);
                    ImageLoader2.getLoader().loadIcon(getContext(), flagView, agendaDetail.language.extra);
                    RecyclerView rvTrans = globalHolder.getView(R.id.rv_trans);

                    rvTrans.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    rvTrans.setHasFixedSize(true);
                    rvTrans.setAdapter(new BaseQuickAdapter<SourceItem, BaseViewHolder>(R.layout.item_open_agenda_trans_flag, agendaDetail.api.languageLives) {
                        @Override
                        public void convert(BaseViewHolder globalHolder, SourceItem data) {
                            ImageView flagView = globalHolder.getView(R.id.iv_flag);
                            ImageLoader2.getLoader().loadIcon(getContext(), flagView, data.extra.icon);
                        }
                    });
                }
            };
        } else {
            // Standard rows hide the status, line, live, option and tips views and reset the text
            // colours on each bind. Rows are recycled, so each branch below sets a value,
            // including the defaults.
            mAgendaAdapter = new BaseQuickAdapter<AgendaDetail, BaseViewHolder>(R.layout.item_meeting_agenda_v2) {
                @Override
                public void convert(BaseViewHolder globalHolder, AgendaDetail agendaDetail) {
                    globalHolder.setGone(R.id.iv_status, true);
                    globalHolder.setGone(R.id.v_line1, true);
                    globalHolder.setGone(R.id.v_line2, true);
                    globalHolder.setGone(R.id.iv_role_tips, true);
                    globalHolder.setGone(R.id.rela_zhibo, true);
                    globalHolder.setGone(R.id.tv_opt, true);
                    globalHolder.setGone(R.id.tv_status, true);

                    ImageView avatarView = globalHolder.getView(R.id.iv_avatar);
                    TextView nickView = globalHolder.getView(R.id.tv_guest);
                    ImageView flagView = globalHolder.getView(R.id.iv_flag);
                    LinearLayout transFlags = globalHolder.getView(R.id.ll_trans);
                    TextView titleText = globalHolder.getView(R.id.tv_title);
                    TextView timeText = globalHolder.getView(R.id.tv_time);
                    TextView flagText = globalHolder.getView(R.id.tv_flag);
                    ImageView editImg = globalHolder.getView(R.id.img_edit);
                    nickView.setTextColor(ContextCompat.getColor(MeetingManageActivity.this, R.color.c_2D3C5A));
                    titleText.setTextColor(ContextCompat.getColor(MeetingManageActivity.this, R.color.c_2D3C5A));
                    timeText.setTextColor(ContextCompat.getColor(MeetingManageActivity.this, R.color.c_8995AB));
                    flagText.setTextColor(ContextCompat.getColor(MeetingManageActivity.this, R.color.c_8995AB));

                    // With no host, the row shows the default avatar and an empty name, so a
                    // recycled row does not keep the previous host.
                    if (agendaDetail.emceeUser != null) {
                        UserSimpleInfo userSimpleInfo = agendaDetail.emceeUser;
                        ImageLoader2.getLoader().loadWithPlaceholder(MeetingManageActivity.this, avatarView, userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                        nickView.setText(userSimpleInfo.nickName);
                    } else {
                        avatarView.setImageResource(R.drawable.ic_default_avatar);
                        nickView.setText("");
                    }

                    if (agendaDetail.language != null) {
                        ImageLoader2.getLoader().loadIcon(MeetingManageActivity.this, flagView, agendaDetail.language.extra);
                    } else {
                        flagView.setImageDrawable(null);
                    }

                    // transLanguages is preferred. When it is null, the flags come from
                    // getTransLngsUI().
                    if (agendaDetail.transLanguages == null) {
                        renderTransFlags(transFlags, agendaDetail.getTransLngsUI());
                    } else {
                        renderTransFlags(transFlags, agendaDetail.transLanguages);
                    }

                    titleText.setText(agendaDetail.title);

                    String timeString = DateUtils.formatTime(agendaDetail.openingStartStampAt, "MM/dd HH:mm")
                            + " - " + DateUtils.formatTime(agendaDetail.openingDeadlineStampAt, "MM/dd HH:mm");
                    timeText.setText(timeString);

                    editImg.setVisibility(View.VISIBLE);
                    // Fetches the current agenda detail from the server. The edit screen then
                    // opens from showMeetAgenda.
                    editImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.fetchAgendaDetail(mObserver, agendaDetail.agendaId);
                        }
                    });
                }
            };
        }

        mAgendaList.setAdapter(mAgendaAdapter);
    }

    /**
     * Clears the container, then adds one 16dp circular icon with a 1dp white border for each
     * non-null entry. The 8dp left margin depends on the list index, so after a null first entry
     * the next icon still gets the margin. A null or empty list leaves the container empty.
     */
    public final void renderTransFlags(LinearLayout llTrans, List<Display> lngs) {
        llTrans.removeAllViews();
        if (lngs == null || lngs.size() == 0) return;
        for (int i = 0; i < lngs.size(); i++) {
            Display d = lngs.get(i);
            if (d == null) continue;
            String icon = d.extra;
            WDCircleImageView circleImageView = new WDCircleImageView(this, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.setMargins(ScreenAdapter.getInstance(this).dpToPx(8.0F), 0, 0, 0);
            }
            params.width = ScreenAdapter.getInstance(this).dpToPx(16.0F);
            params.height = ScreenAdapter.getInstance(this).dpToPx(16.0F);
            circleImageView.setLayoutParams(params);
            int border = ScreenAdapter.getInstance(this).dpToPx(1.0F);
            circleImageView.setBorderWidth(border);
            circleImageView.setBorderColor(ContextCompat.getColor(this, R.color.white));
            ImageLoader2.getLoader().loadIcon(MeetingManageActivity.this, circleImageView, icon);
            llTrans.addView(circleImageView);
        }
    }

    @Override
    public void showMeetToggle(Boolean data, int pos) {
        if (data) {
            mAgendaUpdated = true;
            mAgendaAdapter.removeAt(pos);
            mAgendaTitle.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.meeting_schedule), mAgendaAdapter.getData().size()));
        }
    }


    /**
     * Places the text on the system clipboard under the label "simple text" and confirms with a
     * toast.
     */
    public final void copyToClipboard(String str) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", str);
        cmb.setPrimaryClip(clip);
        showToast(getString(R.string.to_copy_ed));
    }
}
