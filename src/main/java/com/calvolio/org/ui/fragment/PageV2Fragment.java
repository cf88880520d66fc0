/*
 * Shows up to four call participators in a two-column grid whose cell spans depend on how many
 * there are. Participators added before the view exists are buffered in a list. initData then
 * moves that list, plus the participator passed through the arguments, into the
 * ParticipatorAdapter2 that initView builds. Once the adapter exists, add and remove go straight
 * to it and ask for a partial rebind with the "updateUI" payload. The adapter's video open and
 * close events are forwarded to the SessionListener given at creation.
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

import java.util.ArrayList;
import java.util.List;

import app.meeting.adapter.ParticipatorAdapter2;

/**
 * 多人通话成员页 V2
 */
public class PageV2Fragment extends BaseFragment {

    /**
     * Passed to the adapter in initView; onAttach defaults it to true when the argument is
     * missing.
     */
    public boolean firstPage;

    public Participator participator;

    /**
     * Holds participators added before initView creates the adapter, at most four; it stays null
     * until the first buffered add.
     */
    public List<Participator> participators;

    /**
     * This page's own, set by newInstance; callbacks go to the listener the page was created with.
     * It is not stored in the arguments.
     */
    public SessionListener listener;

    public boolean hasTrans;

    @BindView(R.id.rv_member)
    public RecyclerView recyclerView;

    /**
     * Null until initView runs; add, remove and the count check it to choose between the adapter
     * and the buffer.
     */
    public ParticipatorAdapter2 adapter;

    /**
     * The participator goes through putSerializable, so it must be Serializable. The listener is
     * kept on the page, not stored in the Bundle.
     */
    public static PageV2Fragment newInstance(Participator participator,
                                             boolean firstPage,
                                             boolean hasTrans,
                                             SessionListener listener) {
        PageV2Fragment pageFragment = new PageV2Fragment();
        Bundle args = new Bundle();
        args.putSerializable("Participator", participator);
        args.putBoolean("firstPage", firstPage);
        args.putBoolean("hasTrans", hasTrans);
        pageFragment.setArguments(args);
        pageFragment.listener = listener;
        return pageFragment;
    }

    /**
     * Same as newInstance but with no "Participator" key, so onAttach reads null and initData adds
     * no argument participator.
     */
    public static PageV2Fragment newInstanceWithoutParticipator(
            boolean firstPage,
            boolean hasTrans,
            SessionListener listener) {
        PageV2Fragment pageFragment = new PageV2Fragment();
        Bundle args = new Bundle();
        args.putBoolean("firstPage", firstPage);
        args.putBoolean("hasTrans", hasTrans);
        pageFragment.setArguments(args);
        pageFragment.listener = listener;
        return pageFragment;
    }

    private void updateRecyclerHeight() {
        adapter.setContainerHeight(recyclerView.getMeasuredHeight());
    }

    public static ParticipatorAdapter2 adapterOf(final PageV2Fragment fragment) {
        return fragment.adapter;
    }

    public SessionListener getListener() {
        return listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    /**
     * 获取布局中包含的参与者数量
     *
     * @return total user
     */
    public int getParticipatorCount() {
        // Before initView this counts the buffer, or returns 0 if nothing was buffered.
        if (null == adapter) {
            return null == participators ? 0 : participators.size();
        }
        return adapter.getItemCount();
    }

    /**
     * 移除参会人
     *
     * @param participator participator
     */
    public void removeParticipator(Participator participator) {
        if (null == adapter) {
            // While buffering, the participator is removed from the buffered list.
            if (null != participators) {
                participators.remove(participator);
            }
            return;
        }
        int itemCount = adapter.getData().size();
        if (itemCount > 0) {
            adapter.remove(participator);
            // The range uses the item count taken after removal, with the "updateUI" payload, so
            // remaining items rebind as a partial update.
            adapter.notifyItemRangeChanged(0, adapter.getData().size(), "updateUI");
        }
    }

    @Override
    public void initView(View rootView) {
        // Two columns, with cells sized by the lookup from the current item count: 1 or 2 items
        // take a full row each, 3 items put item 0 on a full row and items 1 and 2 side by side,
        // and 4 items fill a 2x2 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int dataSize = adapterOf(PageV2Fragment.this).getItemCount();
                if (dataSize == 1) {
                    return 2;
                } else if (dataSize == 2) {
                    return 2;
                } else if (dataSize == 3) {
                    return (position == 0) ? 2 : 1;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(true);
        adapter = new ParticipatorAdapter2(firstPage,
                new ParticipatorAdapter2.OnParticipatorActionListener() {
                    @Override
                    public void onVideoOpen(OrgSessionContainer sessionContainer, int uid) {
                        // The listener can be null, so each callback checks it first.
                        if (getListener() != null)
                            getListener().onItemClick(sessionContainer, uid);
                    }

                    @Override
                    public void onVideoClose(OrgSessionContainer sessionContainer, int uid) {
                        if (getListener() != null)
                            getListener().onItemRemove(sessionContainer, uid);
                    }
                });
        adapter.setTranslating(hasTrans);
        // Posted rather than called now, because getMeasuredHeight returns 0 until the view has
        // been measured; it runs later on the main thread, after setAdapter.
        recyclerView.post(()->updateRecyclerHeight());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs the adapter that initView creates, so initView must run first; the buffered list
        // goes in first, then the argument participator is appended after it.
        if (null != participators) {
            adapter.setList(participators);
        }
        if (null != participator) {
            adapter.addData(participator);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (null != args) {
            participator = (Participator) args.getSerializable("Participator");
            // Reads arguments written by either factory method; firstPage falls back to true and
            // hasTrans to false.
            firstPage = args.getBoolean("firstPage", true);
            hasTrans = args.getBoolean("hasTrans", false);
        }
    }

    /**
     * 添加参会人, adapter 为 null 时，缓存参会人到列表，adapter 为非null，
     * 直接将参会人添加到 adapter
     *
     * @param participator participator
     */
    public void addParticipator(Participator participator) {
        if (null != adapter) {
            int itemCount = adapter.getData().size();
            // Caps the page at four items; a fifth participator is dropped, in the adapter and in
            // the buffer alike.
            if (itemCount < 4) {
                adapter.addData(participator);
                // The range uses the count from before the add, so only the existing items rebind
                // with "updateUI": with 2 items, adding a third rebinds positions 0 and 1, whose
                // spans then become 2 and 1.
                adapter.notifyItemRangeChanged(0, itemCount, "updateUI");
            }
        } else {
            if (null == this.participators) {
                this.participators = new ArrayList<>();
            }
            if (this.participators.size() < 4) {
                this.participators.add(participator);
            }
        }
    }

    public ParticipatorAdapter2 getAdapter() {
        return adapter;
    }

    /**
     * Gets onItemClick when the adapter reports a video opened and onItemRemove when one closed,
     * with the session container and uid.
     */
    public interface SessionListener {

        void onItemClick(final OrgSessionContainer sessionContainer, int uid);

        void onItemRemove(final OrgSessionContainer sessionContainer, int uid);

    }
}
