/*
 * Shows a read-only agenda list in a dark or light color scheme, with the host, language flags and
 * time range for each item and no click handling. newInstance stores the list and the scroll and
 * dark flags in the arguments. initView reads them back and builds the adapter, and updateAgendas
 * replaces the rows later. When scrolling is turned off, the layout manager reports that it cannot
 * scroll vertically.
 */
package app.agenda;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.widget.WDCircleImageView;
import com.calvolio.meeting.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import image.ImageLoader2;
import androidx.core.content.ContextCompat;
import app.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.util.ScreenAdapter;

public class AgendaListFragment extends BaseFragment {

    private BaseQuickAdapter<AgendaDetail, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agenda_v2;
    }

    @Override
    public void initView(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_schedule);
        recyclerView.setBackgroundResource(R.color.transparent);
        // The empty list is used only when there are no arguments at all; with arguments, the
        // value stored under the AgendaDetail simple-name key takes its place.
        List<AgendaDetail> agendaList = new ArrayList<>();
        boolean isScroll = true;
        boolean isdark = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            agendaList = (List<AgendaDetail>) bundle.getSerializable(AgendaDetail.class.getSimpleName());
            // Both flags default to true when they are missing from the arguments.
            isScroll = bundle.getBoolean("scroll", true);
            isdark = bundle.getBoolean("dark", true);
        }

        if (isScroll) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // This anonymous subclass reports no vertical scrolling, so the RecyclerView never
            // scrolls its own content.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setHasFixedSize(true);
        // Copied into an effectively final local so the adapter's anonymous class can read it.
        boolean finalIsdark = isdark;
        adapter = new BaseQuickAdapter<AgendaDetail, BaseViewHolder>(R.layout.item_meeting_agenda_v2, agendaList) {
            @Override
            public void convert(BaseViewHolder helper, AgendaDetail agendaDetail) {
                int adapterPosition = helper.getBindingAdapterPosition();
                // Hides the first row's divider. On every row it also hides the role tip,
                // rela_zhibo, tv_opt and tv_status, which this list never shows again.
                helper.setGone(R.id.v_line1, adapterPosition == 0);
                helper.setGone(R.id.iv_role_tips, true);
                helper.setGone(R.id.rela_zhibo, true);
                helper.setGone(R.id.tv_opt, true);
                helper.setGone(R.id.tv_status, true);
                ImageView img_status = helper.getView(R.id.iv_status);
                ImageView iv_avatar = helper.getView(R.id.iv_avatar);
                TextView tv_guest = helper.getView(R.id.tv_guest);
                ImageView iv_flag = helper.getView(R.id.iv_flag);
                LinearLayout ll_trans = helper.getView(R.id.ll_trans);
                TextView tv_title = helper.getView(R.id.tv_title);
                TextView tv_time = helper.getView(R.id.tv_time);
                TextView tv_flag = helper.getView(R.id.tv_flag);

                // Dark mode uses the c_B0B8C7 and c_656A77 text colors with the closed dot. Light
                // mode uses c_2D3C5A and c_8995AB with the unstarted dot. The item's status plays
                // no part in either case.
                if (finalIsdark) {
                    tv_guest.setTextColor(ContextCompat.getColor(getContext(), R.color.c_B0B8C7));
                    tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.c_B0B8C7));
                    tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.c_656A77));
                    tv_flag.setTextColor(ContextCompat.getColor(getContext(), R.color.c_656A77));
                    img_status.setImageResource(R.drawable.ic_point_close);
                } else {
                    tv_guest.setTextColor(ContextCompat.getColor(getContext(), R.color.c_2D3C5A));
                    tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.c_2D3C5A));
                    tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.c_8995AB));
                    tv_flag.setTextColor(ContextCompat.getColor(getContext(), R.color.c_8995AB));
                    img_status.setImageResource(R.drawable.ic_point_unstart);
                }

                // Without a host, the row falls back to the default avatar and an empty name so a
                // recycled row shows nothing stale.
                UserSimpleInfo emceeUser = agendaDetail.emceeUser;
                if (emceeUser != null) {
                    ImageLoader2.getLoader().display(getContext(), iv_avatar, emceeUser.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    tv_guest.setText(emceeUser.nickName);
                } else {
                    iv_avatar.setImageResource(R.drawable.ic_default_avatar);
                    tv_guest.setText("");
                }
                if (agendaDetail.language != null) {
                    ImageLoader2.getLoader().display(getContext(), iv_flag, agendaDetail.language.extra);
                } else {
                    iv_flag.setImageDrawable(null);
                }
                // The item's own transLanguages list is preferred, and getTransLngsUI is used only
                // when that field is null; an empty but non-null list therefore shows no flags.
                if (agendaDetail.transLanguages == null) {
                    fillLanguageFlags(ll_trans, agendaDetail.getTransLngsUI());
                } else {
                    fillLanguageFlags(ll_trans, agendaDetail.transLanguages);
                }
                tv_title.setText(agendaDetail.title);
                tv_time.setText(DateUtils.formatDate(agendaDetail.openingStartStampAt, "MM/dd HH:mm") +
                        " - " + DateUtils.formatDate(agendaDetail.openingDeadlineStampAt, "MM/dd HH:mm"));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears the container, then adds one 16dp circle with a 1dp white border per non-null entry,
     * loading each from the entry's extra field. Every index above 0 gets an 8dp left margin.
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
                WDCircleImageView wdCircleImageView = new WDCircleImageView(getContext(), null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    layoutParams.setMargins(ScreenAdapter.getInstance(getContext()).dpToPx(8), 0, 0, 0);
                }
                layoutParams.width = ScreenAdapter.getInstance(getContext()).dpToPx(16);
                layoutParams.height = ScreenAdapter.getInstance(getContext()).dpToPx(16);
                wdCircleImageView.setLayoutParams(layoutParams);
                wdCircleImageView.setBorderWidth(ScreenAdapter.getInstance(getContext()).dpToPx(1));
                wdCircleImageView.setBorderColor(ContextCompat.getColor(getContext(), R.color.white));

                ImageLoader2.getLoader().display(getContext(), wdCircleImageView, flag);
                linearLayout.addView(wdCircleImageView);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /** Shows a new agenda list (OpenMeetingActivity after a reload). */
    public void updateAgendas(List<AgendaDetail> agendaList) {
        if (adapter != null) {
            adapter.setList(agendaList);
        }
    }

    /**
     * The list is cast to Serializable, so it must be a serializable List implementation, or the
     * cast throws.
     */
    public static AgendaListFragment newInstance(List<AgendaDetail> agendaList, boolean isScroll, boolean isdark) {
        AgendaListFragment fragment = new AgendaListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AgendaDetail.class.getSimpleName(), (Serializable) agendaList);
        bundle.putBoolean("scroll", isScroll);
        bundle.putBoolean("dark", isdark);
        fragment.setArguments(bundle);
        return fragment;
    }
}
