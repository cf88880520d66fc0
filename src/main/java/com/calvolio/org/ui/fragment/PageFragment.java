/*
 * Shows up to four participators in a two-column grid and forwards the adapter's video open and
 * close events to the listener given at creation. addParticipator buffers participators in
 * pendingParticipators, also capped at four, until initView has built the adapter. One more
 * participator can come in through the arguments, and initData moves both into the adapter. The
 * span lookup gives one or two tiles the full width; with three tiles, the first spans both
 * columns above two half-width tiles. After layout, the RecyclerView's measured height is passed
 * to the adapter's updateLayoutSize.
 */
package com.calvolio.org.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import base.BaseFragment;

import com.calvolio.agora.openlive.ui.OrgSessionContainer;
import com.calvolio.corelib.entity.orgSession.Participator;
import com.calvolio.org.R;

import app.meeting.adapter.ParticipatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends BaseFragment {

    @BindView(R.id.rv_member)
    public RecyclerView recyclerView;

    /**
     * Participator passed through the arguments, read in onAttach and appended in initData.
     */
    public Participator pendingParticipator;
    /**
     * Created lazily by addParticipator while no adapter exists.
     */
    public List<Participator> pendingParticipators;

    public ParticipatorAdapter adapter;

    /**
     * Read in onAttach, defaulting to true when the argument is absent, and passed to the
     * adapter's constructor.
     */
    public boolean firstPage;

    public OnSessionActionListener listener;

    public interface OnSessionActionListener {
        void onSessionClick(OrgSessionContainer sessionContainer, int uid);

        void onSessionDelete(OrgSessionContainer sessionContainer, int uid);
    }

    /**
     * Before the adapter exists this counts only buffered participators (0 if none); afterwards it
     * asks the adapter.
     */
    public int getParticipatorCount() {
        return adapter == null ? pendingParticipators == null ? 0 : pendingParticipators.size() : adapter.getItemCount();
    }

    public ParticipatorAdapter getAdapter() {
        return adapter;
    }

    public static PageFragment newInstance(boolean firstPage, OnSessionActionListener listener) {
        PageFragment fragment = new PageFragment();
        Bundle b = new Bundle();
        b.putBoolean("firstPage", firstPage);
        fragment.setArguments(b);
        fragment.listener = listener;
        return fragment;
    }

    public static PageFragment newInstanceWithParticipator(Participator item, boolean firstPage, OnSessionActionListener listener) {
        PageFragment fragment = new PageFragment();
        Bundle b = new Bundle();
        b.putSerializable("Participator", item);
        b.putBoolean("firstPage", firstPage);
        fragment.setArguments(b);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Caps the fragment at four in both states, so a fifth participator is dropped. After an add,
     * rows 0 to count-1 that were already present get the "updateUI" payload.
     */
    public void addParticipator(Participator participator) {
        if (adapter == null) {
            if (pendingParticipators == null) {
                pendingParticipators = new ArrayList<>();
            }
            if (pendingParticipators.size() < 4) {
                pendingParticipators.add(participator);
            }
        } else {
            int count = adapter.getData().size();
            if (count < 4) {
                adapter.addData(participator);
                adapter.notifyItemRangeChanged(0, count, "updateUI");
            }
        }
    }

    /**
     * Before the adapter exists only the buffer is edited; afterwards an empty adapter is left
     * untouched.
     */
    public void removeParticipator(final Participator participator) {
        if (adapter == null) {
            if (pendingParticipators != null) {
                pendingParticipators.remove(participator);
            }
        } else {
            int originSize = adapter.getData().size();
            if (originSize > 0) {
                adapter.remove(participator);
                // Uses the size after the removal, so the range covers the rows that remain.
                adapter.notifyItemRangeChanged(0, adapter.getData().size(), "updateUI");
            }
        }
    }

    public static ParticipatorAdapter getAdapterOf(PageFragment fragment) {
        return fragment.adapter;
    }

    public OnSessionActionListener getListener() {
        return listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pendingParticipator = (Participator) arguments.getSerializable("Participator");
            firstPage = arguments.getBoolean("firstPage", true);
        }
    }

    @Override
    public void initView(View view) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter at lookup time, after setAdapter has run. Example: with 3
                // tiles position 0 gets 2 spans and positions 1 and 2 get 1 each; with 4 tiles
                // every tile gets 1, forming a 2 by 2 grid.
                int total = PageFragment.getAdapterOf(PageFragment.this).getItemCount();
                if (total == 1) {
                    return 2;
                } else if (total == 2) {
                    return 2;
                } else {
                    if (total == 3) {
                        return position == 0 ? 2 : 1;
                    }
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);

        // Both callbacks check getListener, so a fragment made without a listener ignores video
        // events.
        adapter = new ParticipatorAdapter(firstPage, new ParticipatorAdapter.VideoStateListener() {
            @Override
            public void onVideoOpen(OrgSessionContainer sessionContainer, int uid) {
                if (getListener() != null) {
                    getListener().onSessionClick(sessionContainer, uid);
                }
            }

            @Override
            public void onVideoClose(OrgSessionContainer sessionContainer, int uid) {
                if (getListener() != null) {
                    getListener().onSessionDelete(sessionContainer, uid);
                }
            }
        });

        // Posted so it runs after the RecyclerView has been measured; read directly here, the
        // measured height could still be 0.
        recyclerView.post(() -> updateAdapterHeight());

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Buffered participators go in first and the argument participator is appended after them,
        // without the four-item cap.
        if (pendingParticipators != null) {
            adapter.setList(pendingParticipators);
        }
        if (pendingParticipator != null) {
            adapter.addData(pendingParticipator);
        }
    }

    private void updateAdapterHeight() {
        int recyclerViewHeight = recyclerView.getMeasuredHeight();
        adapter.updateLayoutSize(recyclerViewHeight);
    }
}
