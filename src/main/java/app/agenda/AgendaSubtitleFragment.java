/*
 * Shows a scrolling list of translated subtitle lines for one channel at a time and keeps each
 * channel's lines in memory, so switching back to a channel restores them. addSubtitle appends a
 * timestamped line and updateLastSubtitle rewrites the newest one. Both scroll to the bottom
 * unless the user is dragging or last scrolled upward mid-list, which the scroll listener from
 * initView tracks. The adapter is built on the first line after initView and rebuilt whenever the
 * channel changes.
 */
package app.agenda;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.my.SubtionBean;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.util.LogUtils;

public class AgendaSubtitleFragment extends BaseFragment {

    private BaseQuickAdapter<SubtionBean, BaseViewHolder> adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * Maps each channel key to its lines; once a line has been added, subtitles refers to the
     * entry for channelKey.
     */
    private Map<String, List<SubtionBean>> subtitleMap = new HashMap<>();
    private List<SubtionBean> subtitles = null;
    private String channelKey;
    /**
     * Set by a mid-list scroll with negative dy and cleared by one with positive dy. Scrolls at
     * either end are not recorded, so after reaching the top it stays true and auto-scroll remains
     * off until a downward scroll in the middle.
     */
    private boolean isUp = false;
    /**
     * True only while a finger drags the list; the settling and idle states clear it.
     */
    private boolean mIsStatus = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agenda_subtion;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setBackgroundResource(R.color.transparent);
        boolean isScroll = true;
        boolean isdark = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isScroll = bundle.getBoolean("scroll", true);
            isdark = bundle.getBoolean("dark", true);
        }

        if (isScroll) {
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:  //用户正在拖动
                        mIsStatus = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:  //自动滑动中
                        mIsStatus = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:   //停止
                        mIsStatus = false;
                        break;
                }
            }

            /**
             * @param recyclerView :
             * @param dx           水平方向滚动的距离，正数看向右滑动，负数看向左滑动
             * @param dy           竖直方向滚动的距离，正数看向下滑动，负数看向上滑动
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //只在未到顶部且未到底部时记录滑动方向
                if (recyclerView.canScrollVertically(-1) && recyclerView.canScrollVertically(1)) {
                    if (dy > 0) {
                        //向上滑
                        isUp = false;
                    } else if (dy < 0) {
                        //向下滑
                        isUp = true;
                    }
                }
            }
        });
    }

    /**
     * Switching channel points subtitles at that channel's stored list, or at a new one, and drops
     * the adapter so refreshSubtitles binds a fresh one to it. The map put then records even a
     * brand-new list. Example: lines for A, then B, then A again continue A's earlier list.
     */
    public void addSubtitle(String channelKey, String txtTanslated) {
        if (!TextUtils.equals(this.channelKey, channelKey)) {
            this.channelKey = channelKey;
            subtitles = subtitleMap.get(channelKey);
            if (subtitles == null) {
                subtitles = new ArrayList<>();
            }
            adapter = null;
        }

        SubtionBean subtionBean = new SubtionBean();
        // Each line is stamped with the wall-clock time at which it arrived.
        subtionBean.millis = System.currentTimeMillis();
        subtionBean.txt = txtTanslated;
        subtitles.add(subtionBean);

        subtitleMap.put(this.channelKey, subtitles);

        refreshSubtitles();
    }

    public void updateAgenda(AgendaDetail agendaDetail) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            AgendaDetail agendaDetail = (AgendaDetail) bundle.getSerializable(AgendaDetail.class.getSimpleName());
        }
    }

    /**
     * Returns before initView has set recyclerView, although lines added earlier stay stored.
     * Otherwise it either creates and attaches an adapter over subtitles or notifies the existing
     * one. It then scrolls to the last index when auto-scroll is allowed; with 3 lines that index
     * is 2.
     */
    private void refreshSubtitles() {
        if (recyclerView == null) {
            return;
        }

        if (adapter == null) {
            adapter = new BaseQuickAdapter<SubtionBean, BaseViewHolder>(R.layout.item_meeting_agenda_subtion, subtitles) {
                @Override
                public void convert(BaseViewHolder helper, SubtionBean subtionBean) {
                    int adapterPosition = helper.getBindingAdapterPosition();

                    TextView tv_txt = helper.getView(R.id.tv_txt);
                    if (subtionBean != null && !TextUtils.isEmpty(subtionBean.txt)) {
                        tv_txt.setText(subtionBean.txt);
                    } else {
                        tv_txt.setText("");
                    }
                }

            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (!isUp && !mIsStatus) {
            recyclerView.smoothScrollToPosition(subtitles.size() - 1);
        }
    }

    /**
     * Rewrites only the newest line of the current channel. A different channel key or an empty
     * list is ignored, and nothing redraws or scrolls until an adapter exists.
     */
    public void updateLastSubtitle(String channelKey, String txtTanslated) {
        if (!TextUtils.equals(this.channelKey, channelKey)) {
            return;
        }

        if (subtitles == null || subtitles.size() == 0) {
            return;
        }

        subtitles.get(subtitles.size() - 1).txt = txtTanslated;
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            LogUtils.logMessage("mIsUp=" + isUp + ";mIsStatus=" + mIsStatus);
            if (!isUp && !mIsStatus) {
                recyclerView.smoothScrollToPosition(subtitles.size() - 1);
            }
        }
    }

    /**
     * Empties the current channel's list in place, which also empties its map entry because both
     * refer to the same list; other channels keep their lines.
     */
    public void clearSubtitles() {
        if (subtitles != null) {
            subtitles.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The agenda item goes into the arguments next to the two flags and is read back in onAttach.
     */
    public static AgendaSubtitleFragment newInstance(boolean isScroll, boolean isdark, AgendaDetail agendaDetail) {
        AgendaSubtitleFragment fragment = new AgendaSubtitleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("scroll", isScroll);
        bundle.putBoolean("dark", isdark);
        bundle.putSerializable(AgendaDetail.class.getSimpleName(), agendaDetail);
        fragment.setArguments(bundle);
        return fragment;
    }
}
