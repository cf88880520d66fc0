/*
 * Shows one list of regions, taken from its arguments, with a letter side bar for jumping through
 * it, and reports a tapped region to a listener together with this fragment's flag. newInstance
 * stores the flag and the list in the arguments, and onAttach reads them back. onViewCreated then
 * wires the layout manager, the adapter and the side-bar listener. Entering and leaving use slide
 * animations.
 */
package com.calvolio.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import user.AppEnvironment;

import butterknife.BindView;

import base.BaseFragment;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.corelib.widget.WDLetterSlidebar;
import com.calvolio.user.R;

import java.io.Serializable;
import java.util.List;

import app.adapters.RegionAdapter;
import app.presenter2.RegionPresenter;
import app.view.RegionListView;

public class RegionFragment extends BaseFragment<RegionPresenter> implements RegionListView, RegionAdapter.RegionClickListener {
    @BindView(R.id.region_rv)
    public RecyclerView recyclerView;
    @BindView(R.id.region_slide_bar)
    public WDLetterSlidebar slideBar;

    @BindView(R.id.region_overlay)
    public TextView overlayText;

    /**
     * Caller-chosen tag that is echoed back in onRegionSelected, so that one listener can serve
     * several instances.
     */
    public int fragmentFlag;
    public RegionAdapter adapter;
    public LinearLayoutManager layoutManager;
    public OnRegionSelectedListener listener;
    public List<RegionBean> regions;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List such as
     * ArrayList; otherwise the cast throws ClassCastException.
     */
    public static RegionFragment newInstance(int flag, List<RegionBean> list) {
        RegionFragment fragment = new RegionFragment();
        Bundle args = new Bundle();
        args.putInt("FragmentFlag", flag);
        args.putSerializable("FragmentList", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    public RegionFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_region;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Reads the flag and the list before the view is built. Without arguments, fragmentFlag stays
     * 0 and regions stays null, and the adapter then receives null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            fragmentFlag = args.getInt("FragmentFlag");
            regions = (List<RegionBean>) args.getSerializable("FragmentList");
        }
    }

    /**
     * The layout manager is kept in a field because the side-bar listener scrolls with it. That
     * listener is a field initializer, so it already exists when this runs.
     */
    @Override
    public void onViewCreated(View view) {
        //manager
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        //adapter
        adapter = new RegionAdapter(getContext(), regions);
        adapter.setOnItemOnclickListener(this);
        recyclerView.setAdapter(adapter);
        //slide bar
        slideBar.setOnTouchingLetterChangedListener(slideBarListener);
    }

    /**
     * transit and nextAnim are not consulted: it returns the slide-in animation when entering and
     * the slide-out animation otherwise, loaded from the hosting activity.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.anim_trans_in);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.anim_trans_out);
        }
    }

    @Override
    public void showRegionTree(List<RegionBean> list) {
    }

    @Override
    public void showRegionList(List<RegionBean> list) {
    }

    /**
     * Forwards the item with the fragment flag; nothing happens when no listener is set.
     */
    @Override
    public void onRegionClick(int position, RegionBean item) {
        if (listener != null) {
            listener.onRegionSelected(fragmentFlag, item);
        }
    }

    @Override
    public RegionPresenter createPresenter() {
        return new RegionPresenter(this);
    }

    /**
     * The listener is not kept in the arguments, so a fragment recreated by the system has none
     * until this is called again.
     */
    public void setOnRegionSelectedListener(OnRegionSelectedListener listeners) {
        listener = listeners;
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(int flag, RegionBean result);
    }

    /**
     * Maps the first character of the touched letter to the adapter's first position for that
     * section. A result of -1 means no region falls under it, and nothing happens. Otherwise the
     * list jumps so that row sits at the top, and the letter shows in the overlay for 800 ms. The
     * delayed hide checks overlayText for null because unbinding may have cleared it by then.
     */
    public WDLetterSlidebar.OnTouchingLetterChangedListener slideBarListener = new WDLetterSlidebar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String word) {
            int pos = adapter.getPositionForSection(word.charAt(0));
            if (pos != -1) {
                layoutManager.scrollToPositionWithOffset(pos, 0);
                overlayText.setText(word);
                overlayText.setVisibility(View.VISIBLE);
                AppEnvironment.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (overlayText != null) {
                            overlayText.setVisibility(View.GONE);
                        }
                    }
                }, 800);
            }
        }
    };
}
