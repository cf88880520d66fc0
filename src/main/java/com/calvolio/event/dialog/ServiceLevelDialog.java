/*
 * Opened by LangCardMatchDialog. Shows service levels in a three-column, single-choice grid, lets
 * the user pick an industry from a ListDialog and type a remark, and hands all three to a static
 * listener on confirm. Both lists arrive as arguments read in onAttach, and their selected flags
 * are changed in place. The confirm button is enabled only when an industry and a level are both
 * chosen, and every place that sets either one repeats this check. A presenter is created, but its
 * two result callbacks here do nothing.
 */
package com.calvolio.event.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anycall.ServiceLevelPresenter;
import app.util.CommonUtils;

import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngSerLvRsp;
import com.calvolio.event.R;

import contract.ServiceLevelView;

import java.util.ArrayList;

import dialog.ListDialog;

/**
 * 服务等级（次数/包），行业类型，添加备注
 */
public class ServiceLevelDialog extends BaseDialog<ServiceLevelPresenter> implements ServiceLevelView {
    public TextView confirmView;
    public TextView totalDurationText;
    public EditText inputEdit;
    public TextView industryText;
    /**
     * Null until an industry is picked in showIndustryPicker.
     */
    public Display selectedIndustry;
    /**
     * Null until a level is tapped in onLevelClick.
     */
    public LngSerLvRsp selectedLevel;

    /**
     * Static, so the listener from the latest newInstance call applies to every instance. It is
     * cleared when the instance that set it is destroyed.
     */
    public static ServiceLevelSelectListener selectListener;
    /**
     * Set only in newInstance; onDestroy compares it with the static listener.
     */
    private ServiceLevelSelectListener ownListener;

    public ArrayList<LngSerLvRsp> serviceLevels;
    public ArrayList<Display> industries;

    public static ServiceLevelDialog newInstance(ArrayList<Display> industries, ArrayList<LngSerLvRsp> serviceLevels, String langPairId, ServiceLevelSelectListener selectionListener) {
        ServiceLevelDialog fragment = new ServiceLevelDialog();
        Bundle args = new Bundle();
        args.putSerializable("industry", industries);
        args.putSerializable("level", serviceLevels);
        args.putSerializable("splanguage_id", langPairId);
        fragment.setArguments(args);
        selectListener = selectionListener;
        fragment.ownListener = selectionListener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_serlevel_industry;
    }

    @Override
    public void initViews(View rootView) {
        inputEdit = (EditText) rootView.findViewById(R.id.edit);
        industryText = (TextView) rootView.findViewById(R.id.tv_industry);
        confirmView = (TextView) rootView.findViewById(R.id.tv_call);
        totalDurationText = (TextView) rootView.findViewById(R.id.tv_total_dura);

        rootView.findViewById(R.id.rela_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Passes the current industry, level and remark text (possibly empty), then closes. A
        // disabled view receives no clicks, so industry and level are non-null here.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    selectListener.onSelected(selectedIndustry, selectedLevel, inputEdit.getText().toString());
                }
                dismiss();
            }
        });
        // Fresh instances start disabled because both choices are still null when the views are
        // built.
        confirmView.setEnabled(selectedIndustry != null && selectedLevel != null);
        industryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndustryPicker();
            }
        });

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lv);
        // Levels are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        BaseQuickAdapter<LngSerLvRsp, BaseViewHolder> typeAdapter = new BaseQuickAdapter<LngSerLvRsp, BaseViewHolder>(R.layout.event_item_tag, serviceLevels) {
            @Override
            public void convert(BaseViewHolder helper, LngSerLvRsp item) {
                // The row's selected state and text colour both follow serviceLevel.selected.
                helper.getView(R.id.item_level_root).setSelected(item.serviceLevel.selected);
                int tv_id = R.id.item_level_tv;
                helper.setText(tv_id, item.serviceLevel.display);
                helper.setTextColor(tv_id, item.serviceLevel.selected ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_2D3C5A));
            }
        };
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(
                (base, v, p) -> onLevelClick(base, v, p));
    }

    private void onLevelClick(BaseQuickAdapter adapter, View v, int p) {
        LngSerLvRsp item = (LngSerLvRsp) adapter.getData().get(p);
        // Single choice. Tapping the selected level again keeps it selected and takes it as the
        // choice, for a list that arrives with it marked.
        if (!item.serviceLevel.selected) {
            for (LngSerLvRsp level : serviceLevels) {
                level.serviceLevel.selected = false;
            }
            item.serviceLevel.selected = true;
            // Redraws only when the selection actually moved.
            adapter.notifyDataSetChanged();
        }
        // Taken as the choice even when the level was already marked.
        selectedLevel = item;
        confirmView.setEnabled(selectedIndustry != null && selectedLevel != null );

        // Builds the duration line from the level's total time. A getTotalTime() of 90.0 becomes
        // "90.0", goes through colorText into the yu_x_use_min string, and Html.fromHtml renders
        // the result.
        String tStr = getString(R.string.yu_x_use_min, CommonUtils.colorText(selectedLevel.getTotalTime() + ""));
        totalDurationText.setText(Html.fromHtml(tStr));
    }

    @Override
    public void onFragmentReady(Bundle saveInstanceState) {

    }

    @Override
    public ServiceLevelPresenter createPresenter() {
        return new ServiceLevelPresenter(this);
    }

    /**
     * After a pick, shows its name and marks only the industries with the same id as selected, so
     * reopening the list shows the current choice.
     */
    public final void showIndustryPicker() {
        ListDialog.newInstance(getString(R.string.industry_type), industries, new ListDialog.OnItemSelectListener() {
            @Override
            public void onSelected(Display selected) {
                industryText.setText(selected.display);
                selectedIndustry = selected;
                for (Display display : industries) {
                    display.selected = TextUtils.equals(selectedIndustry.id, display.id);
                }
                confirmView.setEnabled(selectedIndustry != null && selectedLevel != null );
            }
        }).show(getChildFragmentManager(), "listDialog");
    }

    /**
     * Makes the dialog a full-width, bottom-anchored window with no decor padding and no cancel on
     * an outside touch; it runs on each resume.
     */
    public final void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.gravity = Gravity.BOTTOM;
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(windowParams);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    /**
     * This dialog takes its lists from arguments, so presenter results are ignored.
     */
    @Override
    public void onDisplaysLoaded(ArrayList<Display> mIndustries) {

    }

    @Override
    public void onServiceLevelsLoaded(ArrayList<LngSerLvRsp> mServiceLevels) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            industries = (ArrayList<Display>) bundle.getSerializable("industry");
            serviceLevels = (ArrayList<LngSerLvRsp>) bundle.getSerializable("level");
            String langPairId = bundle.getString("splanguage_id");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupDialogWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener only if a newer instance has not replaced it.
        if (selectListener == ownListener) {
            selectListener = null;
        }
    }

    public interface ServiceLevelSelectListener {
        void onSelected(Display industry, LngSerLvRsp level, String remark);
    }
}
