/*
 * Bottom dialog that lists SlpusToMatchInfo items the user can apply to an order, lets them toggle
 * items, and on pay sends the selected slpuIds as one comma-separated string to the presenter's
 * chooseOrderSlpus. onAttach reads the list, order id, total and position from the arguments
 * before initView builds the views and adapter. Items with choose set start in selectedSet, show a
 * fixed grey icon and ignore taps. When onSlpusChosen arrives it shows a success toast, reports
 * through the static callback and dismisses.
 */
package com.calvolio.event.dialog;

import app.util.DecimalMath;
import contract.MatchCardView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.event.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ApiResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.util.CommonUtils;

import app.anycall.OrderSlpuPresenter;

public class MatchCardPayDialog extends BaseDialog<OrderSlpuPresenter> implements MatchCardView {

    /**
     * From the arguments; orderId is sent with the selection and reported back through the
     * callback.
     */
    public String orderId;
    /**
     * Shown in the total label, formatted into the total_x_yuan string.
     */
    public String totalMoney;
    /**
     * -1 means no list position was given. onSlpusChosen then reports an empty order id and 0.
     */
    public int pos = -1;
    /**
     * Static and outside the arguments, so the latest newInstance call sets the callback for every
     * instance. It is cleared when the instance that set it is destroyed.
     */
    public static PayResultCallback resultCallback;
    /**
     * Only this instance holds it and it is not in the arguments; onDestroy compares it with the
     * static to decide whether to clear that.
     */
    private PayResultCallback ownCallback;
    public RecyclerView recyclerView;
    public TextView totalDurText;
    /**
     * Replaced in onAttach by the list from the arguments; taps change each item's selected flag
     * in place.
     */
    public List<SlpusToMatchInfo> slpList = new ArrayList<>();
    /**
     * Holds the preselected choose items as well as user picks; being a HashSet, the ids are sent
     * in set iteration order, not list order.
     */
    public Set<SlpusToMatchInfo> selectedSet = new HashSet<>();
    public TextView titleText;
    public TextView totalMoneyText;
    public TextView tipsText;

    @Override
    public int getLayoutId() {
        return R.layout.event_dialog_lng_card_tomatch;
    }

    /**
     * Stores pos in the arguments so onAttach can restore it; the overload without pos leaves
     * onAttach to fall back to -1.
     */
    public static MatchCardPayDialog newInstance(List<SlpusToMatchInfo> slpList, String orderId,
                                                 String totalMoney, int pos, PayResultCallback callback) {
        MatchCardPayDialog fragment = new MatchCardPayDialog();
        Bundle args = new Bundle();
        args.putSerializable("SlpChoicesAnycallRsp", (Serializable) slpList);
        args.putString("order_id", orderId);
        args.putString("total_money", totalMoney);
        args.putInt("pos", pos);
        fragment.setArguments(args);
        // The static callback is set here, before the dialog is shown.
        resultCallback = callback;
        fragment.ownCallback = callback;
        return fragment;
    }

    public static MatchCardPayDialog newInstance(List<SlpusToMatchInfo> slpList, String orderId,
                                                 String totalMoney, PayResultCallback callback) {
        MatchCardPayDialog fragment = new MatchCardPayDialog();
        Bundle args = new Bundle();
        args.putSerializable("SlpChoicesAnycallRsp", (Serializable) slpList);
        args.putString("order_id", orderId);
        args.putString("total_money", totalMoney);
        fragment.setArguments(args);
        resultCallback = callback;
        fragment.ownCallback = callback;
        return fragment;
    }

    @Override
    public void initView(View root) {
        titleText = root.findViewById(R.id.tv_title);
        totalMoneyText = root.findViewById(R.id.tv_total_money);
        totalDurText = root.findViewById(R.id.tv_total_dur);
        tipsText = root.findViewById(R.id.tv_tips);

        TextView confirmText = root.findViewById(R.id.tv_confirm);
        // Button, title, wait message, tips and total are fixed strings; only the total carries a
        // value, totalMoney.
        confirmText.setText(getString(R.string.pay));

        titleText.setText(getString(R.string.order_pay));
        totalDurText.setText(getString(R.string.order_pay_wait));
        tipsText.setText(getString(R.string.match_lng_card_tips_2));
        totalMoneyText.setText(getString(R.string.total_x_yuan, totalMoney));

        // Tapping the top area closes the dialog without paying.
        View topView = root.findViewById(R.id.rela_top);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchCardPayDialog.this.dismiss();
            }
        });

        // Items already marked choose count as selected from the start, so they are always part of
        // the ids sent on pay.
        if (slpList != null && slpList.size() > 0) {
            for (SlpusToMatchInfo slpuItem : slpList) {
                if (slpuItem.choose) {
                    selectedSet.add(slpuItem);
                }
            }
        }
        recyclerView = (RecyclerView) root.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> adapterNative = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> (R.layout.event_item_select_common, slpList) {
            @Override
            public void convert(BaseViewHolder viewHolder, SlpusToMatchInfo item) {
                // Rows hide the right icon; choose items show a grey fixed-selected icon, others a
                // checkbox whose selected state mirrors item.selected.
                viewHolder.setGone(R.id.iv_right, true);

                ImageView leftImage = (ImageView) (viewHolder.getView(R.id.iv_left));
                if (item.choose) {
                    leftImage.setImageResource(R.drawable.wd_ic_select_ed_gray);
                } else {
                    leftImage.setImageResource(R.drawable.selector_checkbox);
                    leftImage.setSelected(item.selected);
                }

                TextView textType = (TextView) (viewHolder.findView(R.id.tv_type));
                // The type heading appears only on the first row, acting as a header for the whole
                // list.
                if (viewHolder.getBindingAdapterPosition() == 0) {
                    textType.setVisibility(View.VISIBLE);
                } else {
                    textType.setVisibility(View.GONE);
                }
                textType.setText(getString(R.string.lng_page));
                viewHolder.setText(R.id.tv_title, item.slp.title);

                // Balance and usable time go into an HTML string, which Html.fromHtml renders in
                // the description.
                String yu = getString(R.string.yu_x_yuan_use_y_min, DecimalMath.stripZeros(item.leaveBalance), DecimalMath.stripZeros(item.availabilityTime));

                viewHolder.setText(R.id.tv_desc, Html.fromHtml(yu));
            }
        };
        // Taps flip selected and keep selectedSet in step; choose items return early, and
        // notifyDataSetChanged redraws every row to update the checkboxes.
        adapterNative.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            SlpusToMatchInfo slpuItem = slpList.get(position);
            if (slpuItem.choose) {
                return;
            }
            if (slpuItem.selected) {
                slpuItem.selected = false;
                selectedSet.remove(slpuItem);
            } else {
                slpuItem.selected = true;
                selectedSet.add(slpuItem);
            }
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapterNative);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, tapping pay does nothing; otherwise ids 3 and 7 are built
                // as 3,7, and the trailing comma is removed to give 3,7.
                if (selectedSet != null && selectedSet.size() > 0) {
                    StringBuffer slpuIdBuffer = new StringBuffer();
                    for (SlpusToMatchInfo slpuItem : selectedSet) {
                        slpuIdBuffer.append(slpuItem.slpuId);
                        slpuIdBuffer.append(",");
                    }
                    String selSlpusStr = slpuIdBuffer.deleteCharAt(slpuIdBuffer.length() - 1).toString();
                    presenter.chooseOrderSlpus(orderId, selSlpusStr);
                }
            }
        });
    }

    @Override
    public OrderSlpuPresenter createPresenter() {
        return new OrderSlpuPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            slpList = (List<SlpusToMatchInfo>) args.getSerializable("SlpChoicesAnycallRsp");
            orderId = args.getString("order_id");
            totalMoney = args.getString("total_money");
            // Defaults to -1 when the pos-less newInstance was used.
            pos = args.getInt("pos", -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still holds this instance's callback, so a callback set by
        // a newer dialog is kept.
        if (resultCallback == ownCallback) {
            resultCallback = null;
        }
    }

    public final void initWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Outside taps never dismiss this dialog; it closes through the top area, a back
                // press or a successful payment.
                getDialog().setCanceledOnTouchOutside(false);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(attributes);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDurationReportLoaded(DurationReportRsp durationReportRsp) {

    }

    @Override
    public void onSlpusChosen(ApiResponse apiResponse) {
        // Success path: toast first, then the callback, then dismissal.
        showToast(getString(R.string.pay_success));
        if (resultCallback != null) {
            if (pos > -1) {
                resultCallback.onResult(orderId, pos);
            } else {
                resultCallback.onResult("", 0);
            }
        }
        // Allows state loss so the dialog can still close if the response arrives after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Receives the order id and list position, or an empty id and 0 when no position was given.
     */
    public interface PayResultCallback {
        void onResult(String orderId, int pos);
    }
}
