/*
 * Shows a meeting's agenda items in a vertical list and lets the meeting creator edit, start or
 * end each item. Each row carries the host, the language flags, the time range, the live status
 * and the feature icons. newInstance packs the list and the creator id into the arguments,
 * initView reads them back and builds the adapter, and refreshAgendaItems later swaps in a new
 * list. Row taps and taps on the edit, start and end icons go out through AgendaListener, which
 * the host registers with setAgendaListener; while no listener is set, taps are dropped. Which
 * controls a row shows depends on comparing creatorId with the signed-in user's id, which initView
 * reads.
 */
package app.agenda;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.widget.WDCircleImageView;
import com.calvolio.meeting.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import image.ImageLoader2;
import androidx.core.content.ContextCompat;
import app.util.DateUtils;
import user.AppEnvironment;
import app.util.ScreenAdapter;

public class AgendaEditFragment extends BaseFragment {

    /**
     * Receives row and icon taps; it stays null until setAgendaListener is called, and every
     * dispatch checks for null first.
     */
    private AgendaListener agendaListener;

    /**
     * Each callback gets the tapped item plus its adapter position, so the host can change the
     * item and pass positions back to refreshAgendaItems.
     */
    public interface AgendaListener {
        void onAgendaClick(AgendaDetail agendaDetail, int pos);

        void onEditClick(AgendaDetail agendaDetail, int pos);

        void onStatusClick(AgendaDetail agendaDetail, int pos);
    }

    private BaseQuickAdapter<AgendaDetail, BaseViewHolder> adapter;
    /**
     * Meeting creator's user id from the arguments; it stays 0 when no arguments were given. When
     * it equals userId, every row whose item has an observer is drawn with the creator controls.
     */
    private int creatorId;
    private int userId;
    /**
     * Backing list handed to the adapter; initView replaces it with an empty list when the
     * arguments carry none.
     */
    private List<AgendaDetail> agendaList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agenda_v2;
    }

    /**
     * Replaces the shown list and redraws either only the touched rows or everything, depending on
     * oldPosition. Examples: (list, 2, 5) redraws rows 2 and 5, (list, 2, -1) redraws only row 2,
     * and (list, -1, 5) ignores 5 and redraws all rows. Before initView runs, the list is only
     * stored in the field, and initView then overwrites it from the arguments whenever arguments
     * exist.
     */
    public void refreshAgendaItems(List<AgendaDetail> agendaList, int oldPosition, int newPosition) {
        this.agendaList = agendaList;
        if (adapter != null) {
            adapter.setNewData(agendaList);
            if (oldPosition > -1) {
                adapter.notifyItemChanged(oldPosition);
                if (newPosition > -1) {
                    adapter.notifyItemChanged(newPosition);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps the tapped child icon to a callback. Start and end both go to onStatusClick, so the
     * host must tell them apart from the item's optStatus. The item is looked up through the field
     * adapter, not through the parameter of the same name.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        AgendaDetail agendaDetail = this.adapter.getData().get(position);

        if (id == R.id.img_edit) {
            if (agendaListener != null) {
                agendaListener.onEditClick(agendaDetail, position);
            }
        } else if (id == R.id.img_start) {
            if (agendaListener != null) {
                agendaListener.onStatusClick(agendaDetail, position);
            }
        } else if (id == R.id.img_end) {
            if (agendaListener != null) {
                agendaListener.onStatusClick(agendaDetail, position);
            }
        }
    }

    /**
     * A row tap outside the three child icons lands here and reports the item at that position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (agendaListener != null) {
            AgendaDetail agendaDetail = this.adapter.getData().get(position);
            agendaListener.onAgendaClick(agendaDetail, position);
        }
    }

    @Override
    public void initView(View rootView) {
        // Read once per view creation; every bind compares it with creatorId to decide the role.
        userId = AppEnvironment.getInstance().getUserInfo().userId;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_schedule);
        if (getArguments() != null) {
            // The list is stored under the AgendaDetail class's simple name, the same key
            // newInstance writes.
            agendaList = (List<AgendaDetail>) getArguments().getSerializable(AgendaDetail.class.getSimpleName());
            creatorId = getArguments().getInt("creator");
        }

        // Makes sure the adapter gets a non-null list when there were no arguments or no list
        // under the key.
        if (agendaList == null) {
            agendaList = new ArrayList<>();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // convert rebuilds a whole row from one item on every bind, because recycled rows keep
        // whatever the previous item set.
        adapter = new BaseQuickAdapter<AgendaDetail, BaseViewHolder>(R.layout.item_meeting_agenda_v3, agendaList) {
            @Override
            public void convert(BaseViewHolder helper, AgendaDetail agendaDetail) {
                // Only the first row hides its v_line1 divider.
                int adapterPosition = helper.getBindingAdapterPosition();
                helper.setGone(R.id.v_line1, adapterPosition == 0);

                TextView tv_status = helper.getView(R.id.tv_status);
                ImageView img_status = helper.getView(R.id.iv_status);
                ImageView iv_role_tips = helper.getView(R.id.iv_role_tips);

                ImageView iv_avatar = helper.getView(R.id.iv_avatar);
                TextView tv_guest = helper.getView(R.id.tv_guest);
                WDCircleImageView iv_flag = helper.getView(R.id.iv_flag);
                LinearLayout ll_trans = helper.getView(R.id.ll_trans);

                TextView tv_title = helper.getView(R.id.tv_title);
                TextView tv_time = helper.getView(R.id.tv_time);

                ImageView img_edit = helper.getView(R.id.img_edit);
                ImageView img_select = helper.getView(R.id.img_select);
                ImageView img_start = helper.getView(R.id.img_start);
                ImageView img_end = helper.getView(R.id.img_end);

                LinearLayout ll_function = helper.getView(R.id.ll_function);
                ImageView img_changnei = helper.getView(R.id.img_changnei);
                ImageView img_changwai = helper.getView(R.id.img_changwai);
                ImageView img_taolun = helper.getView(R.id.img_taolun);
                ImageView img_zimu = helper.getView(R.id.img_zimu);

                // Every optional view is hidden first and shown again only by the checks below.
                // Without this reset, a recycled row would keep icons from the item it showed
                // before.
                tv_status.setVisibility(View.GONE);
                iv_role_tips.setVisibility(View.GONE);

                img_edit.setVisibility(View.GONE);
                img_select.setVisibility(View.GONE);
                img_start.setVisibility(View.GONE);
                img_end.setVisibility(View.GONE);

                ll_function.setVisibility(View.GONE);
                img_changnei.setVisibility(View.GONE);
                img_changwai.setVisibility(View.GONE);
                img_taolun.setVisibility(View.GONE);
                img_zimu.setVisibility(View.GONE);

                // Without a host the avatar falls back to the default image and the name is
                // cleared, so a recycled row does not keep the previous host.
                UserSimpleInfo emceeUser = agendaDetail.emceeUser;
                if (emceeUser != null) {
                    ImageLoader2.getLoader().display(activity, iv_avatar, emceeUser.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    tv_guest.setText(emceeUser.nickName);
                } else {
                    iv_avatar.setImageResource(R.drawable.ic_default_avatar);
                    tv_guest.setText("");
                }
                if (agendaDetail.language != null) {
                    // Without a language the flag image is cleared for the same recycling reason.
                    ImageLoader2.getLoader().display(activity, iv_flag, agendaDetail.language.extra);
                } else {
                    iv_flag.setImageDrawable(null);
                }
                fillLanguageFlags(ll_trans, agendaDetail.getTransLngsUI());

                tv_title.setText(agendaDetail.title);
                tv_time.setText(DateUtils.formatDate(agendaDetail.openingStartStampAt, "MM/dd HH:mm") +
                        " - " + DateUtils.formatDate(agendaDetail.openingDeadlineStampAt, "MM/dd HH:mm"));

                // Titles default to grey; selected items get the main color further down.
                tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.c_B0B8C7));
                // role stays -1 when the item has no observer. With an observer, the creator
                // always gets 1. Otherwise the first true flag wins, in the order visitant 2,
                // translator 3, sceneAgent 5, participator 4; for example, an observer that is
                // both translator and participator gets 3.
                int role = -1;
                if (agendaDetail.observer != null) {
                    if (creatorId == userId) {
                        role = 1;
                    } else {
                        if (agendaDetail.observer.visitant) {
                            role = 2;
                        } else if (agendaDetail.observer.translator) {
                            role = 3;
                        } else if (agendaDetail.observer.sceneAgent) {
                            role = 5;
                        } else if (agendaDetail.observer.participator) {
                            role = 4;
                        }
                    }
                }

                // Every row that is not a creator row shows img_select. A selected item hides it
                // again and colors its title instead.
                if (role != 1) {
                    img_select.setVisibility(View.VISIBLE);
                }
                if (agendaDetail.selected) {
                    tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
                    img_select.setVisibility(View.GONE);
                }
                // Creator rows show edit plus start for optStatus 0 or end for optStatus 1; any
                // other optStatus shows neither. Roles 4, 5 and -1 get no role tip.
                if (role == 1) {
                    img_edit.setVisibility(View.VISIBLE);
                    if (agendaDetail.optStatus == 0) {
                        img_start.setVisibility(View.VISIBLE);
                    } else if (agendaDetail.optStatus == 1) {
                        img_end.setVisibility(View.VISIBLE);
                    }

                    iv_role_tips.setVisibility(View.VISIBLE);
                    iv_role_tips.setImageResource(R.drawable.m_ic_mc_tips);
                } else if (role == 2) {
                    iv_role_tips.setVisibility(View.VISIBLE);
                    iv_role_tips.setImageResource(R.drawable.m_ic_guest_tips);
                } else if (role == 3) {
                    iv_role_tips.setVisibility(View.VISIBLE);
                    iv_role_tips.setImageResource(R.drawable.m_ic_trans_tips);
                }
                // Status defaults are reset before the optStatus branches because the replay case
                // changes the badge background and text color, and a recycled row would keep them.
                img_status.setImageResource(R.drawable.ic_point_close);
                tv_status.setBackgroundResource(R.drawable.shape_main_4r);
                tv_status.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                // optStatus 0 shows only the unstarted dot, and 1 shows the live icon with the
                // live_ing label. Any other value shows a badge: live_replay in the main color
                // when canPlayback is set, otherwise live_hend on the red background.
                if (agendaDetail.optStatus == 0) {
                    img_status.setImageResource(R.drawable.ic_point_unstart);
                } else if (agendaDetail.optStatus == 1) {
                    img_status.setImageResource(R.drawable.ic_meeting_live_1);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText(getString(R.string.live_ing));
                } else {
                    tv_status.setVisibility(View.VISIBLE);
                    if (agendaDetail.canPlayback) {
                        tv_status.setText(getString(R.string.live_replay));
                        tv_status.setBackgroundResource(R.drawable.shape_main_15_4r);
                        tv_status.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
                    } else {
                        tv_status.setText(getString(R.string.live_hend));
                        tv_status.setBackgroundResource(R.drawable.shape_red_tips_4);
                    }

                }

                // The function strip appears when at least one of the four flags equals 1, and
                // then each icon appears for its own flag; any value other than 1 counts as off.
                if (agendaDetail.broadcastScene == 1 ||
                        agendaDetail.broadcastLive == 1 ||
                        agendaDetail.discuss == 1 ||
                        agendaDetail.subtion == 1) {
                    ll_function.setVisibility(View.VISIBLE);
                }
                if (agendaDetail.broadcastScene == 1) {
                    img_changnei.setVisibility(View.VISIBLE);
                }
                if (agendaDetail.broadcastLive == 1) {
                    img_changwai.setVisibility(View.VISIBLE);
                }
                if (agendaDetail.discuss == 1) {
                    img_taolun.setVisibility(View.VISIBLE);
                }
                if (agendaDetail.subtion == 1) {
                    img_zimu.setVisibility(View.VISIBLE);
                }

            }

            // Payloads are passed straight to super; no partial update is handled here.
            @Override
            public void convert(BaseViewHolder helper, AgendaDetail item, List<?> payloads) {
                super.convert(helper, item, payloads);
            }
        };
        recyclerView.setAdapter(adapter);

        // Only these three ids are routed to onItemChildClick; taps anywhere else in the row reach
        // onItemClick.
        adapter.addChildClickViewIds(R.id.img_edit, R.id.img_start, R.id.img_end);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> AgendaEditFragment.this.onItemChildClick(baseAdapter, view, position));
        adapter.setOnItemClickListener((baseAdapter, view, position) -> AgendaEditFragment.this.onItemClick(baseAdapter, view, position));
    }

    /**
     * Rebuilds the translation flag row from scratch on each bind; removeAllViews comes first so a
     * recycled row never stacks flags. Each non-null entry becomes a 16dp circle with a 1dp white
     * border, loaded from its extra field. Every index above 0 also gets an 8dp left margin, so
     * when entry 0 is null the first visible flag still has a margin.
     */
    private void fillLanguageFlags(LinearLayout linearLayout, List<Display> languages) {
        linearLayout.removeAllViews();

        if (languages == null || languages.size() == 0) {
            return;
        }

        for (int i = 0; i < languages.size(); ++i) {
            Display display = languages.get(i);
            if (display != null) {
                String flag = display.extra;
                WDCircleImageView wdCircleImageView = new WDCircleImageView(activity, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    layoutParams.setMargins(ScreenAdapter.getInstance(activity).dpToPx(8), 0, 0, 0);
                }
                layoutParams.width = ScreenAdapter.getInstance(activity).dpToPx(16);
                layoutParams.height = ScreenAdapter.getInstance(activity).dpToPx(16);
                wdCircleImageView.setLayoutParams(layoutParams);
                wdCircleImageView.setBorderWidth(ScreenAdapter.getInstance(activity).dpToPx(1));
                wdCircleImageView.setBorderColor(ContextCompat.getColor(activity, R.color.white));

                ImageLoader2.getLoader().display(activity, wdCircleImageView, flag);
                linearLayout.addView(wdCircleImageView);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Must be called for taps to have any effect; passing null turns them off again.
     */
    public void setAgendaListener(AgendaListener l) {
        this.agendaListener = l;
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static AgendaEditFragment newInstance(List<AgendaDetail> agendaList, int creatorId) {
        AgendaEditFragment fragment = new AgendaEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AgendaDetail.class.getSimpleName(), (Serializable) agendaList);
        bundle.putInt("creator", creatorId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
