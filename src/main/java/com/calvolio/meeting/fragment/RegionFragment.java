/*
 * Shows a region list supplied by the caller, with a letter side bar that jumps to the first
 * region under the touched letter and shows that letter in an overlay for a short time. The list
 * and a flag come from arguments read in onAttach, and initView builds the adapter from them. A
 * row tap passes the flag and region to the listener set with setListener, and the presenter
 * callbacks do nothing.
 */
package com.calvolio.meeting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RegionAdapter;
import app.presenter.RegionPresenter;
import app.ui.view.RegionListView;

import butterknife.BindView;

import base.BaseFragment;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.corelib.widget.WDLetterSlidebar;
import com.calvolio.meeting.R;

import java.io.Serializable;
import java.util.List;

import user.AppEnvironment;

public class RegionFragment extends BaseFragment<RegionPresenter> implements RegionListView,
        RegionAdapter.OnRegionClickListener {
    @BindView(R.id.region_rv)
    public RecyclerView recyclerView;
    @BindView(R.id.region_slide_bar)
    public WDLetterSlidebar slideBar;
    @BindView(R.id.region_overlay)
    public TextView overlayText;

    /**
     * Passed back unchanged in onRegionSelected, so one listener can tell several of these
     * fragments apart.
     */
    public int fragmentFlag;
    public List<RegionBean> regions;

    public RegionAdapter adapter;
    public LinearLayoutManager layoutManager;

    public interface RegionSelectListener {
        void onRegionSelected(int fragmentFlag, RegionBean region);
    }

    public RegionSelectListener listener;

    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list must implement Serializable, or the cast throws ClassCastException.
     */
    public static RegionFragment newInstance(int fragmentFlag, List<RegionBean> list) {
        RegionFragment f = new RegionFragment();
        Bundle args = new Bundle();
        args.putInt("FragmentFlag", fragmentFlag);
        args.putSerializable("FragmentList", (Serializable) list);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initView(View view) {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Uses regions read in onAttach; it is null when the fragment had no arguments.
        adapter = new RegionAdapter(getContext(), regions);
        adapter.setOnItemOnclickListener(this);
        recyclerView.setAdapter(adapter);
        slideBar.setOnTouchingLetterChangedListener(letterTouchListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_region;
    }

    @Override
    public void showRegionPage(List<RegionBean> regionBeans) {

    }

    @Override
    public void showRegionList(List<RegionBean> regionBeans) {

    }

    @Override
    public void onItemClick(int position, RegionBean region) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onRegionSelected(fragmentFlag, region);
        }
    }

    @Override
    public RegionPresenter createPresenter() {
        return new RegionPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            fragmentFlag = args.getInt("FragmentFlag");
            regions = (List<RegionBean>) args.getSerializable("FragmentList");
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns the same two animations for every transaction, whatever transit and nextAnim
        // are.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.anim_trans_in);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.anim_trans_out);
        }
    }

    public WDLetterSlidebar.OnTouchingLetterChangedListener letterTouchListener = new WDLetterSlidebar.OnTouchingLetterChangedListener() {
        private int hideToken;

        @Override
        public void onTouchingLetterChanged(String c) {
            // 第一次出现该首字母的位置
            int position = adapter.getPositionForSection(c.charAt(0));
            // -1 means no region starts with that letter; then nothing scrolls and the overlay is
            // left as it was.
            if (position != -1) {
                // Offset 0 puts that row at the top of the visible list.
                layoutManager.scrollToPositionWithOffset(position, 0);
                overlayText.setText(c);
                overlayText.setVisibility(View.VISIBLE);
                // Every touch posts its own hide 800 ms later; only the one from the latest touch
                // acts. The null check covers views unbound in the meantime.
                final int token = ++hideToken;
                AppEnvironment.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (token == hideToken && overlayText != null) {
                            overlayText.setVisibility(View.GONE);
                        }
                    }
                }, 800L);
            }
        }
    };
}
