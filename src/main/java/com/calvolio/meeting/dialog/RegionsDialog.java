/*
 * Bottom-sheet picker that walks down a region hierarchy, with one RegionFragment per level
 * stacked in a child container. The first fragment shows the list passed in through the arguments.
 * When a picked RegionBean has extra equal to "true", the presenter is asked for the next level by
 * name, and the answer arrives through onStateList or onCityList. Each of those adds a new
 * fragment on the back stack, built with the current fragmentIndex. A region whose extra is not
 * "true", or any pick at level 4, ends the walk through the static OnSetListener, which also
 * closes the dialog.
 */
package com.calvolio.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ConvertUtils;
import base.BaseDialog;
import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.meeting.R;
import com.calvolio.meeting.fragment.RegionFragment;
import com.calvolio.meeting.presenter.RegionPresenter;
import com.calvolio.meeting.view.RegionView;

import java.util.ArrayList;
import java.util.List;

public class RegionsDialog extends BaseDialog<RegionPresenter> implements RegionView,
        RegionFragment.RegionSelectListener {

    /**
     * Static, so each newInstance call replaces the listener for every RegionsDialog.
     */
    private static OnSetListener onSetListener;
    private ArrayList<RegionBean> mList;
    private FragmentManager fragmentManager;
    /**
     * Level number given to the next fragment created; it starts at 1 and is raised to 2, 3 or 4
     * just before the presenter request, so the fragment built in the callback gets the new level.
     */
    private int fragmentIndex = 1;

    public static RegionsDialog newInstance(ArrayList<RegionBean> mList, OnSetListener onSetListener) {
        RegionsDialog regionsDialog = new RegionsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("RegionList", mList);
        regionsDialog.setArguments(bundle);
        RegionsDialog.onSetListener = onSetListener;
        return regionsDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_region;
    }

    @Override
    protected RegionPresenter createPresenter() {
        // The dialog passes itself to the presenter as the RegionView that it reports back to.
        return new RegionPresenter(this);
    }

    @Override
    public void initView(View view) {
        RegionFragment regionFragment = RegionFragment.newInstance(fragmentIndex, mList);
        regionFragment.setListener(this);
        fragmentManager = getChildFragmentManager();
        // The first level is added without addToBackStack, unlike the deeper levels added in the
        // callbacks.
        fragmentManager.beginTransaction().add(R.id.container, regionFragment, "countryFragment").commit();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mList = bundle.getParcelableArrayList("RegionList");
        }
    }

    @Override
    public void loadData(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        initDialog();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);//点击边框关闭Dialog
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attr = window.getAttributes();
                attr.gravity = Gravity.BOTTOM;
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Fixed height of 700 dp, converted to pixels for the current density, instead of
                // the WRAP_CONTENT height the other dialogs use.
                attr.height = ConvertUtils.dp2px(700);
                attr.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(attr);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onStateList(List<RegionBean> list) {
        // An empty or null answer only shows a toast and leaves the current level on screen.
        if (list == null || list.isEmpty()) {
            showToast("未找到数据！");
            return;
        }
        RegionFragment regionFragment = RegionFragment.newInstance(fragmentIndex, list);
        regionFragment.setListener(this);
        // Added on top of the current fragment and put on the back stack, so popping the back
        // stack shows the previous level again.
        fragmentManager.beginTransaction().add(R.id.container, regionFragment, "stateFragment").addToBackStack(null).commit();
    }

    @Override
    public void onCityList(List<RegionBean> list) {
        if (list == null || list.isEmpty()) {
            showToast("未找到数据！");
            return;
        }
        RegionFragment regionFragment = RegionFragment.newInstance(fragmentIndex, list);
        regionFragment.setListener(this);
        fragmentManager.beginTransaction().add(R.id.container, regionFragment, "cityFragment").addToBackStack(null).commit();
    }

    @Override
    public void onRegionSelected(int index, RegionBean regionBean) {
        switch (index) {
            case 1:
                // extra equal to "true" sends the region's name to the presenter for the next
                // level instead of finishing the walk.
                if (regionBean.extra.equals("true")) {
                    fragmentIndex = 2;
                    mPresenter.regions(regionBean.name, 2);
                } else {
                    setRegionResult(regionBean);
                }
                break;
            case 2:
                if (regionBean.extra.equals("true")) {
                    fragmentIndex = 3;
                    mPresenter.regions(regionBean.name, 3);
                } else {
                    setRegionResult(regionBean);
                }
                break;
            case 3:
                if (regionBean.extra.equals("true")) {
                    fragmentIndex = 4;
                    mPresenter.regions(regionBean.name, 4);
                } else {
                    setRegionResult(regionBean);
                }
                break;
            case 4:
                setRegionResult(regionBean);
                break;
        }
    }

    private void setRegionResult(RegionBean regionBean) {
        // When no listener is set, nothing is reported and the dialog stays open.
        if (onSetListener != null) {
            onSetListener.onRegionResult(regionBean);
            dismiss();
        }
    }

    public interface OnSetListener {
        /**
         * 国家省市选中
         *
         * @param regionBean 选中的地区
         */
        void onRegionResult(RegionBean regionBean);
    }
}
