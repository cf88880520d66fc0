/*
 * Walks the user down a region hierarchy one level at a time inside a bottom sheet 700dp high. The
 * first page comes from the argument list. When a region whose extra is "true" is picked, the
 * presenter is asked for the next level. A non-empty result is pushed as a new RegionFragment onto
 * the child back stack. Picking any other region reports it to the static listener and closes the
 * dialog. The level field tracks the current depth and is passed to every new page.
 */
package app.dialog;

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

import androidx.fragment.app.FragmentManager;

import base.BaseDialog;
import app.presenter.RegionPresenter;
import app.ui.view.RegionListView;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.meeting.R;
import com.calvolio.meeting.fragment.RegionFragment;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.SizeUtils;

public class RegionDialog extends BaseDialog<RegionPresenter> implements RegionListView, RegionFragment.RegionSelectListener {
    public FragmentManager fragmentManager;
    public ArrayList<RegionBean> regions;
    public static OnRegionSelectListener listener;
    private OnRegionSelectListener ownListener;
    /**
     * Starts at 1 and is only raised, by onRegionSelected, up to at most 4.
     */
    public int level = 1;

    public static RegionDialog newInstance(ArrayList<RegionBean> regions, OnRegionSelectListener l) {
        RegionDialog dialog = new RegionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RegionList", regions);
        dialog.setArguments(bundle);
        listener = l;
        dialog.ownListener = l;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_region;
    }

    @Override
    public void initView(View view) {
        // The first page is added without a back-stack entry, so it stays underneath while deeper
        // pages are pushed and popped.
        RegionFragment regionFragment = RegionFragment.newInstance(level, regions);
        regionFragment.setListener(this);
        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().add(R.id.region_container, regionFragment, "countryFragment").commit();
    }

    @Override
    public void showRegionPage(List<RegionBean> regionBeans) {
        // An empty or missing result pushes nothing, and the current page stays visible.
        if (regionBeans == null || regionBeans.isEmpty()) {
            return;
        }
        RegionFragment regionFragment = RegionFragment.newInstance(level, regionBeans);
        regionFragment.setListener(this);
        fragmentManager.beginTransaction().add(R.id.region_container, regionFragment, "cityFragment").addToBackStack(null).commit();
    }

    @Override
    public void showRegionList(List<RegionBean> regionBeans) {
        // Works the same way as showRegionPage; only the fragment tag differs.
        if (regionBeans == null || regionBeans.isEmpty()) {
            return;
        }
        RegionFragment regionFragment = RegionFragment.newInstance(level, regionBeans);
        regionFragment.setListener(this);
        fragmentManager.beginTransaction().add(R.id.region_container, regionFragment, "stateFragment").addToBackStack(null).commit();
    }

    @Override
    public void onRegionSelected(int level, RegionBean region) {
        switch (level) {
            case 1:
                if (region.extra.equals("true")) {
                    this.level = 2;
                    presenter.loadRegions(region.name, this.level);
                } else {
                    finishWithRegion(region);
                }
                break;
            case 2:
                if (region.extra.equals("true")) {
                    this.level = 3;
                    presenter.loadRegions(region.name, this.level);
                } else {
                    finishWithRegion(region);
                }
                break;
            case 3:
                if (region.extra.equals("true")) {
                    this.level = 4;
                    presenter.loadRegions(region.name, this.level);
                } else {
                    finishWithRegion(region);
                }
                break;
        }
    }

    @Override
    public RegionPresenter createPresenter() {
        return new RegionPresenter(this);
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
    }

    public interface OnRegionSelectListener {
        void onSelect(RegionBean region);
    }

    /**
     * Unlike the language pickers, the height here is fixed at 700dp converted to pixels, and an
     * outside touch always cancels.
     */
    public final void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);
                View decor = window.getDecorView();
                decor.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = SizeUtils.dp2px(700.0F);
                // add animation
                wlp.windowAnimations = R.style.BottomDialogAnimation;
                // set to window
                window.setAttributes(wlp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle data = getArguments();// get bundle data
        if (data != null) {
            regions = (ArrayList<RegionBean>) data.getSerializable("RegionList");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // change dialog window size after onResume
        applyWindowStyle();
    }

    /**
     * The dialog closes only when a listener exists to receive the region.
     */
    public final void finishWithRegion(RegionBean region) {
        if (listener != null) {
            listener.onSelect(region);
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static listener only if it is still the one this instance installed,
        // so a newer dialog keeps its own.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }
}
