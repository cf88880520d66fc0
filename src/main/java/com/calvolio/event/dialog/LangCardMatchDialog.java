/*
 * Lets the user choose what to match: either the single entry whose slpuId is "-1", or one or more
 * cards that all share one slc id, with a running total of their remaining balances. newInstance
 * stores its arguments in a Bundle and onAttach reads them back. initViews builds the list, and
 * its click handler keeps selectedPosition, selectedItems and selectedSlcId in step. Confirming
 * the "-1" entry reports at once. Confirming cards asks the presenter for service levels;
 * onServiceLevelsLoaded then opens ServiceLevelDialog with those levels and the industries fetched
 * in onFragmentReady, and passes the final choice to the static listener.
 */
package com.calvolio.event.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import contract.ServiceLevelView;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anycall.ServiceLevelPresenter;
import app.util.CommonUtils;
import app.util.DecimalMath;

import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngSerLvRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.event.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择会员待匹配的次数卡或包时
 */
public class LangCardMatchDialog extends BaseDialog<ServiceLevelPresenter> implements ServiceLevelView {
    /**
     * Replaced in onAttach by the list passed to newInstance. The click handler changes each
     * item's selected and goGONE flags in place, and the adapter draws from this same list.
     */
    public List<SlpusToMatchInfo> matchList = new ArrayList<>();

    /**
     * Position of the chosen "-1" entry, or -1 when cards or nothing are chosen. The two modes
     * exclude each other, so any card tap resets this to -1.
     */
    public int selectedPosition = -1;
    /**
     * Cards currently ticked; emptied whenever the "-1" entry is tapped. Its iteration order sets
     * the order of ids in selectedIds.
     */
    public Set<SlpusToMatchInfo> selectedItems = new HashSet<>();
    /**
     * The slc id that every ticked card shares, or null when none is ticked. While it is set, a
     * card with another slc id cannot be ticked.
     */
    public String selectedSlcId;
    /**
     * Comma-joined slpuIds of the ticked cards. It is built on confirm and kept so
     * onServiceLevelsLoaded can pass it on.
     */
    public String selectedIds;

    public TextView totalMoneyText;
    public TextView totalDurationText;

    /**
     * Static, so every instance reports to the listener from the latest newInstance call.
     * onDestroy clears it only while it is still this instance's own listener.
     */
    public static SelectionListener selectListener;
    /**
     * Set only in newInstance; onDestroy compares it with the static listener.
     */
    private SelectionListener ownListener;
    public RecyclerView recyclerView;
    public String originLangId;
    public String splLangId;

    /**
     * Filled by onServiceLevelsLoaded and handed to ServiceLevelDialog.
     */
    public ArrayList<LngSerLvRsp> serviceLevels = new ArrayList<>();
    /**
     * Filled by onDisplaysLoaded. It must be non-empty before the level dialog can open.
     */
    public ArrayList<Display> industries = new ArrayList<>();

    /**
     * The cast to Serializable throws ClassCastException if the list's runtime class does not
     * implement it.
     */
    public static LangCardMatchDialog newInstance(List<SlpusToMatchInfo> matchList, String originLangId, String splanguageId, SelectionListener selectionListener) {
        LangCardMatchDialog fragment = new LangCardMatchDialog();
        Bundle args = new Bundle();
        args.putSerializable("SlpChoicesAnycallRsp", (Serializable) matchList);
        args.putString("originlang_id", originLangId);
        args.putString("splanguage_id", splanguageId);
        fragment.setArguments(args);
        selectListener = selectionListener;
        fragment.ownListener = selectionListener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_dialog_lng_card_tomatch;
    }

    @Override
    public void initViews(View rootView) {
        totalDurationText = (TextView) rootView.findViewById(R.id.tv_total_dur);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tv_total_money);
        rootView.findViewById(R.id.rela_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter is backed directly by matchList, so flag changes made in the click handler
        // show after notifyDataSetChanged.
        BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> matchAdapter = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder>(R.layout.event_item_select_common, matchList) {
            @Override
            public void convert(BaseViewHolder helper, SlpusToMatchInfo item) {
                LinearLayout itemView = helper.findView(R.id.ll_item);
                helper.setGone(R.id.iv_right, true);
                ImageView ivLeft = helper.getView(R.id.iv_left);
                // Cards ruled out by a different slc group get a separate icon instead of the
                // checkbox; ivLeft's selected state still mirrors item.selected.
                if (item.goGONE) {
                    ivLeft.setImageResource(R.drawable.wd_select_oval_no);
                } else {
                    ivLeft.setImageResource(R.drawable.selector_checkbox);
                }
                ivLeft.setSelected(item.selected);
                LinearLayout llType = (LinearLayout) helper.findView(R.id.ll_type);
                TextView typeTips = (TextView) helper.findView(R.id.tv_type_tips);
                typeTips.setVisibility(View.VISIBLE);
                llType.setVisibility(View.VISIBLE);
                // The "-1" entry shows fixed strings and hides the type tips.
                if (TextUtils.equals(item.slpuId, "-1")) {
                    typeTips.setVisibility(View.GONE);
                    int type_id = R.id.tv_type;
                    helper.setText(type_id, getString(R.string.org_trans));
                    int title_id = R.id.tv_title;
                    helper.setText(title_id, getString(R.string.org_transer));
                    int desc_id = R.id.tv_desc;
                    helper.setText(desc_id, getString(R.string.this_org_trans));
                } else {
                    int type_id = R.id.tv_type;
                    helper.setText(type_id, getString(R.string.lng_page));
                    // This is the previous position. The type header is hidden when the previous
                    // row is also a card, so each run of cards gets one header. For [-1, A, B],
                    // rows 0 and 1 show it and row 2 hides it.
                    int nextPos = helper.getBindingAdapterPosition() - 1;
                    if (nextPos >= 0 && !TextUtils.equals(matchList.get(nextPos).slpuId, "-1")) {
                        llType.setVisibility(View.GONE);
                    }
                    int title_id = R.id.tv_title;
                    helper.setText(title_id, item.slp.title);
                    // Passed through Html.fromHtml so that any markup from CommonUtils.colorText
                    // is rendered.
                    String leaveBalanceStr = getString(R.string.yu_x_yuan, CommonUtils.colorText(item.leaveBalance));
                    int desc_id = R.id.tv_desc;
                    helper.setText(desc_id, Html.fromHtml(leaveBalanceStr));
                }
            }
        };
        matchAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SlpusToMatchInfo item = matchList.get(position);
                // If the "-1" entry is not yet chosen, tapping it clears every tick and ruled-out
                // mark, selects it and drops the card group. Tapping it again leaves it selected.
                // Either way the card set is emptied.
                if (TextUtils.equals(item.slpuId, "-1")) {
                    if (!item.selected) {
                        for (SlpusToMatchInfo mItem : matchList) {
                            mItem.selected = false;
                            mItem.goGONE = false;
                        }
                        item.selected = true;
                        selectedPosition = position;
                        selectedSlcId = null;
                    }
                    selectedItems.clear();
                } else {
                    // Any card tap leaves "-1" mode and unticks that entry.
                    if (selectedPosition != -1) {
                        SlpusToMatchInfo beforeItem = matchList.get(selectedPosition);
                        beforeItem.selected = false;
                    }
                    selectedPosition = -1;
                    if (item.selected) {
                        item.selected = false;
                        selectedItems.remove(item);
                        // Unticking the last card releases the group lock, so any card can be
                        // picked again.
                        if (selectedItems.size() == 0) {
                            selectedSlcId = null;
                            for (SlpusToMatchInfo mItem : matchList) {
                                mItem.goGONE = false;
                            }
                        }
                    } else {
                        // While a group is locked, a card from another slc group is ignored.
                        // Returning here also skips the redraw and the total update.
                        if (!TextUtils.isEmpty(selectedSlcId) && !TextUtils.equals(selectedSlcId, item.slp.slc.slcId)) {
                            return;
                        }
                        item.selected = true;
                        selectedItems.add(item);
                        selectedSlcId = item.slp.slc.slcId;
                        // Marks every card outside the new group as ruled out. The "-1" entry is
                        // never marked, and its slp is not read.
                        for (SlpusToMatchInfo mItem : matchList) {
                            if (!TextUtils.equals(mItem.slpuId, "-1") && !TextUtils.equals(selectedSlcId, mItem.slp.slc.slcId)) {
                                mItem.goGONE = true;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();

                // Sums leaveBalance over the ticked cards through DecimalMath, passing the running
                // total as a string. Balances "30" and "12.5" give 42.5. The total stays 0 in "-1"
                // mode or when nothing is ticked.
                double total = 0;
                if (selectedPosition != -1) { //-1选项
                } else if (selectedItems.size() > 0) {
                    for (SlpusToMatchInfo info : selectedItems) {
                        total = DecimalMath.addDecimal(info.leaveBalance, total+"");
                    }
                }
                // A zero total clears the money text and makes the duration view INVISIBLE, so it
                // keeps its space.
                if (total > 0) {
                    totalMoneyText.setText(getString(R.string.total_x_yuan, DecimalMath.toPlainNumber(total)));
                    totalDurationText.setVisibility(View.VISIBLE);
                } else {
                    totalMoneyText.setText("");
                    totalDurationText.setVisibility(View.INVISIBLE);
                }
            }
        });
        recyclerView.setAdapter(matchAdapter);

        TextView confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, or with nothing chosen, the button does nothing.
                if (selectListener != null) {
                    if (selectedPosition != -1) {
                        // The "-1" choice reports at once with zero duration and empty strings.
                        selectListener.onSelected("-1", 0, "", "", "");
                        dismiss();
                    } else if (selectedItems.size() > 0) {
                        // Joins the ids with commas and removes the trailing one; ids 7 and 9 give
                        // "7,9", in set order. The set is non-empty here, so deleteCharAt always
                        // has a character to remove.
                        StringBuffer sb = new StringBuffer();
                        for (SlpusToMatchInfo info : selectedItems) {
                            sb.append(info.slpuId);
                            sb.append(",");
                        }
                        selectedIds = sb.deleteCharAt(sb.length() - 1).toString();

                        // Joins the origin and target ids with the U+21D4 double arrow; "a" and
                        // "b" give "a⇔b". The answer arrives in onServiceLevelsLoaded.
                        String langPairId =  originLangId + "\u21d4" + splLangId;
                        presenter.loadServiceLevels(langPairId, selectedIds);
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentReady(Bundle saveInstanceState) {
        // Fetches industries up front. onServiceLevelsLoaded requests them again if they are still
        // empty.
        presenter.loadDisplays();
    }

    /**
     * Makes the dialog a full-width, bottom-anchored window with no decor padding, the
     * BottomDialogAnimation style and no cancel on an outside touch. It runs from onResume, by
     * which time getDialog has a window.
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

    @Override
    public void onDisplaysLoaded(ArrayList<Display> mIndustries) {
        industries.clear();
        industries.addAll(mIndustries);
    }

    @Override
    public void onServiceLevelsLoaded(ArrayList<LngSerLvRsp> mServiceLevels) {
        serviceLevels.clear();
        serviceLevels.addAll(mServiceLevels);
        // Without industries, the levels are stored, displays are requested again, and this call
        // returns without opening the level dialog.
        if (industries == null || industries.size() == 0) {
            presenter.loadDisplays();
            return;
        }
        // Clears earlier industry highlights so the picker opens with none marked.
        for (Display display : industries) {
            display.selected = false;
        }
        // 等级 行业
        ServiceLevelDialog.newInstance(industries, serviceLevels, splLangId, new ServiceLevelDialog.ServiceLevelSelectListener() {
            @Override
            public void onSelected(Display industry, LngSerLvRsp level, String remark) {
                // Forwards the ids kept from confirm, the level's total time, its service level
                // id, the industry id and the remark, then closes.
                double totalTime = level.getTotalTime();
                selectListener.onSelected(selectedIds, totalTime, level.serviceLevel.id, industry.id, remark);
                dismiss();
            }
        }).show(getChildFragmentManager(), "SerLevelIndustryDialog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchList = (List<SlpusToMatchInfo>) bundle.getSerializable("SlpChoicesAnycallRsp");
            originLangId = bundle.getString("originlang_id");
            splLangId = bundle.getString("splanguage_id");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the window layout on every resume.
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

    @Override
    public ServiceLevelPresenter createPresenter() {
        return new ServiceLevelPresenter(this);
    }

    public interface SelectionListener {
        void onSelected(String slpusIds, double duration, String levelId, String industryId, String remark);
    }
}
