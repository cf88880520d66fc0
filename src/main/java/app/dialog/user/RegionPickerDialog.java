/*
 * Shows a bottom-sheet dialog, 700dp tall, for drilling down through up to four levels of regions.
 * initView adds the first-level RegionFragment to the container. Each selection either asks the
 * presenter to load the next level or ends with the chosen region. Loaded lists come back through
 * showRegionList or showRegionTree, which stack a new fragment built with the current level field.
 * That field is raised before each load and read when the result arrives, so the two steps share
 * it.
 */
package app.dialog.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import base.BaseDialog;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.user.R;
import com.calvolio.user.fragment.RegionFragment;

import app.view.RegionListView;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.RegionPresenter;
import com.blankj.utilcode.util.SizeUtils;

public class RegionPickerDialog extends BaseDialog<RegionPresenter> implements RegionListView,
        RegionFragment.OnRegionSelectedListener {
    public ArrayList<RegionBean> regions;
    public FragmentManager fragmentManager;
    /**
     * Level passed to the next RegionFragment. It starts at 1 and is raised by onRegionSelected
     * just before a load, so the fragment built from the result gets the new level.
     */
    public int level = 1;
    /**
     * Static, so every newInstance call replaces it; onDestroy clears it except during a
     * configuration change.
     */
    public static RegionSelectListener listener;

    public interface RegionSelectListener {
        void onRegionChosen(RegionBean region);
    }

    public static RegionPickerDialog newInstance(ArrayList<RegionBean> regions, RegionSelectListener sl) {
        RegionPickerDialog fragment = new RegionPickerDialog();
        Bundle args = new Bundle();
        args.putSerializable("RegionList", regions);
        fragment.setArguments(args);
        listener = sl;
        return fragment;
    }

    @Override
    public RegionPresenter createPresenter() {
        return new RegionPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_region;
    }

    @Override
    public void onInitState(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        // The first fragment is committed without addToBackStack, unlike the fragments stacked
        // later.
        RegionFragment fragment = RegionFragment.newInstance(level, regions);
        fragment.setOnRegionSelectedListener(this);
        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.region_container, fragment, "countryFragment").commit();
    }

    @Override
    public void showRegionList(List<RegionBean> regions) {
        // A null or empty result adds no fragment, so the current list stays on screen while
        // this.level keeps the value set before the load.
        if (regions == null || regions.isEmpty()) return;
        RegionFragment fragment = RegionFragment.newInstance(level, regions);
        fragment.setOnRegionSelectedListener(this);
        fragmentManager.beginTransaction()
                .add(R.id.region_container, fragment, "stateFragment")
                .addToBackStack(null).commit();
    }

    @Override
    public void showRegionTree(List<RegionBean> regions) {
        if (regions == null || regions.isEmpty()) return;
        // Same as showRegionList apart from the fragment tag.
        RegionFragment fragment = RegionFragment.newInstance(level, regions);
        fragment.setOnRegionSelectedListener(this);
        fragmentManager.beginTransaction().add(R.id.region_container, fragment, "cityFragment")
                .addToBackStack(null).commit();
    }

    // Up to level 3, a region whose extra is "true" has sub-regions to load; any other region ends
    // the selection.
    @Override
    public void onRegionSelected(int level, RegionBean region) {
        // The level argument comes from the fragment that reported the click, not from this.level.
        // Example: a level-2 fragment reports a region whose extra is "true", so this.level
        // becomes 3 and loadRegions(name, 3) runs. Level 4 always finishes, and any level outside
        // 1 to 4 does nothing. region.extra must not be null, because equals is called on it.
        switch (level) {
            case 1:
                if (region.extra.equals("true")) {
                    this.level = 2;
                    presenter.loadRegions(region.name, 2);
                } else {
                    finishWithSelection(region);
                }
                break;
            case 2:
                if (region.extra.equals("true")) {
                    this.level = 3;
                    presenter.loadRegions(region.name, 3);
                } else {
                    finishWithSelection(region);
                }
                break;
            case 3:
                if (region.extra.equals("true")) {
                    this.level = 4;
                    presenter.loadRegions(region.name, 4);
                } else {
                    finishWithSelection(region);
                }
                break;
            case 4:
                finishWithSelection(region);
                break;
        }
    }

    /**
     * Dismisses only when a listener is set; without one the dialog stays open after a final
     * choice.
     */
    public final void finishWithSelection(RegionBean region) {
        if (listener != null) {
            listener.onRegionChosen(region);
            dismiss();
        }
    }

    public final void adjustWindow() {
        Dialog dlg = getDialog();
        if (dlg == null) return;
        Window window = dlg.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Unlike the other pickers in this package, a touch outside cancels this dialog. Its
            // height is fixed at 700dp, converted to pixels by SizeUtils.dp2px.
            getDialog().setCanceledOnTouchOutside(true);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = SizeUtils.dp2px(700.0F);
            lp.windowAnimations = R.style.BottomDialogAnimation;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle == null) return;
        regions = (ArrayList<RegionBean>) bundle.getSerializable("RegionList");
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listener is kept while the activity is changing configuration, so the
        // recreated dialog can still report a choice; it is cleared in every other case, including
        // when there is no activity.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            listener = null;
        }
    }
}
