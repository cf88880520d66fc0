/*
 * Shows the details of one order that is passed in through the launching Intent. createIntent
 * packs the OrderItem and a view status as extras. initView binds the views and hides four
 * optional rows. initData then reads the extras back, fills in the text fields and shows again
 * only the rows that apply. Order type id "2" gets a time window plus either a total or a
 * reservation deduction row, and every other type gets the total row only. Amounts arrive as
 * strings that are divided by 100 before display.
 */
package com.calvolio.event.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.event.OrderItem;
import com.calvolio.event.R;

import image.ImageLoader2;

import app.util.DateUtils;

public class OrderDetailInfoActivity extends BaseActivity {
    /**
     * The extra keys must match the ones read in initData. The item is read back with
     * getSerializableExtra, so OrderItem has to stay Serializable.
     */
    public static Intent createIntent(Context context, OrderItem item, int viewStatus) {
        Intent intent = new Intent(context, OrderDetailInfoActivity.class);
        intent.putExtra("extra_order_item", item);
        intent.putExtra("extra_order_view_status", viewStatus);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_activity_order_detail_info;
    }

    public OrderItem orderItem;
    public int viewStatus;

    @Override
    public void initView() {
        // Binding comes first because every later line here, and all of initData, writes through
        // the fields that bindViews sets.
        bindViews();
        showTitleText(getString(R.string.record_details));
        // These rows start hidden, and initData shows only the ones the order type needs, so a row
        // it never switches on stays hidden.
        subTimeLayout.setVisibility(View.GONE);
        deductionAmountLayout.setVisibility(View.GONE);
        reservationDeductionLayout.setVisibility(View.GONE);
        totalDeductionLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orderItem = (OrderItem) getIntent().getSerializableExtra("extra_order_item");
        // A missing status extra falls back to -2. That value matches none of the branches below,
        // so the status text keeps its layout default.
        viewStatus = getIntent().getIntExtra("extra_order_view_status", -2);

        // With no item, or with no type or payload, nothing is filled in, and the rows hidden in
        // initView stay hidden.
        if (orderItem == null) {
            return;
        }

        if (orderItem.bizType == null || orderItem.bizPayload == null) {
            return;
        }

        orderIdText.setText("" + orderItem.orderId);
        orderTypeText.setText(orderItem.bizType.display);
        meetNameText.setText(orderItem.bizPayload.title);
        meetIdText.setText("" + orderItem.bizPayload.sceneId);

        if (viewStatus == -1) {
            orderStatusText.setText(getContext().getString(R.string.cancel_ed)); //已取消
        } else if (viewStatus == 1) {
            orderStatusText.setText(getContext().getString(R.string.sub_ing));
        } else if (viewStatus == 2) {
            orderStatusText.setText(getContext().getString(R.string.sub_ed));
        } else if (viewStatus == 3) {
            orderStatusText.setText(getContext().getString(R.string.complete_ed)); //已完成
        }

        if (orderItem.spTransServiceLanguage != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(orderItem.spTransServiceLanguage.display);
            // The price suffix is added only for a positive price, so "0" or an empty string shows
            // just the language name. A string that Double.parseDouble cannot read throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(orderItem.unitPrice)) {
                double price = Double.parseDouble(orderItem.unitPrice);
                if (price > 0) {
                    //X元/分钟
                    sb.append("(");
                    sb.append(getString(R.string.x_yuan_one_min, orderItem.unitPrice));
                    sb.append(")");
                }
            }
            meetLanguageText.setText(sb.toString());
        }

        if (orderItem.spUser != null) {
            transNameText.setText(orderItem.spUser.nickName);
            transAvatar.setVisibility(View.VISIBLE);
            // The same drawable is used as the placeholder and the error image, so a missing
            // avatar url still shows the default avatar.
            ImageLoader2.getLoader().loadImage(
                    getContext(), transAvatar,
                    orderItem.spUser.avatar,
                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        }

        // Integer.valueOf parses the string and the division by 100 truncates toward zero, so
        // "250" gives 2 and "99" gives 0.
        int totalDeduction = 0; //总扣点金额
        int reservationDeduction = 0; //预约扣点金额

        boolean isTotalDeduction = false;
        String sourceTags = "";
        // The type "2" branch shows the time window and exactly one of the two deduction rows.
        if ("2".equals(orderItem.bizType.id)) {
            String serviceTime1_1 = DateUtils.formatDate("yyyy/MM/dd HH:mm", orderItem.bizPayload.openingStartStampAt);
            // Only the hour and minute of the deadline are shown after the full start date and
            // time, so a window that crosses midnight shows no second date.
            String serviceTime1_2 = DateUtils.formatDate("HH:mm", orderItem.bizPayload.openingDeadlineStampAt); //预约时间
            if (!TextUtils.isEmpty(orderItem.expenditureCost)) {
                totalDeduction = Integer.valueOf(orderItem.expenditureCost) / 100;
                // A cost of "50" gives 0 here, so isTotalDeduction is false and the reservation
                // branch below is taken.
                isTotalDeduction = totalDeduction > 0;
            }
            if (isTotalDeduction) {
                //总扣点金额有
                if (orderItem.expenditureCostSlpus != null && orderItem.expenditureCostSlpus.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String slpuId : orderItem.expenditureCostSlpus) {
                        builder.append(slpuId);
                        builder.append("");
                    }
                    sourceTags = builder.toString();
                }
            } else {
                //没总扣点金额-预约对应的扣点
                reservationDeduction = totalDeduction;
                if (!TextUtils.isEmpty(orderItem.expenditurePreCost)) {
                    reservationDeduction = Integer.valueOf(orderItem.expenditurePreCost) / 100;
                }
                if (orderItem.expenditurePreCostSlpus != null && orderItem.expenditurePreCostSlpus.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String slpuId : orderItem.expenditurePreCostSlpus) {
                        builder.append(slpuId);
                        builder.append("");
                    }
                    sourceTags = builder.toString();
                }
            }

            // Only one of the two deduction rows is made visible, and the other stays hidden from
            // initView.
            if (isTotalDeduction) {
                totalDeductionLayout.setVisibility(View.VISIBLE);
                totalDeductionText.setText(getString(R.string.x_yuan, "" + totalDeduction));
            } else {
                reservationDeductionLayout.setVisibility(View.VISIBLE);
                reservationDeductionText.setText(getString(R.string.x_yuan, "" + reservationDeduction));
            }

            subTimeLayout.setVisibility(View.VISIBLE); //预约时间
            subTimeText.setText(serviceTime1_1 + "~" + serviceTime1_2); //预约时间
        } else {
            // Other types always show the total row, even when the cost is empty and the amount
            // stays 0.
            if (!TextUtils.isEmpty(orderItem.expenditureCost)) {
                totalDeduction = Integer.valueOf(orderItem.expenditureCost) / 100;
            }

            totalDeductionLayout.setVisibility(View.VISIBLE);
            totalDeductionText.setText(getString(R.string.x_yuan, "" + totalDeduction));

            if (orderItem.expenditureCostSlpus != null && orderItem.expenditureCostSlpus.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String slpuId : orderItem.expenditureCostSlpus) {
                    builder.append(slpuId);
                    builder.append("");
                }
                sourceTags = builder.toString(); //扣点来源
            }
        }
        // sourceTags stays empty when the chosen source list is null or empty, which clears this
        // text.
        payTypeText.setText(sourceTags); //扣点来源
        settlementCoefficientText.setText(orderItem.settlementCoefficientDesc); //结算系数

        long serviceTimeStart = orderItem.serviceCreate;    //会议时间
        // A serviceCreate of 0 or less leaves the meeting time as laid out. serviceDestroy is
        // formatted without its own check.
        if (serviceTimeStart > 0) {
            String serviceTime2_1 = DateUtils.formatDate("yyyy/MM/dd HH:mm", orderItem.serviceCreate); //会议时间
            String serviceTime2_2 = DateUtils.formatDate("HH:mm", orderItem.serviceDestroy);
            serviceTimeText.setText(serviceTime2_1 + "~" + serviceTime2_2); //会议时间
        }
    }

    public TextView orderIdText;
    public TextView orderTypeText;
    public TextView orderStatusText;
    public TextView meetNameText;
    public TextView meetIdText;
    public TextView subTimeText;
    public TextView meetLanguageText;
    public TextView settlementCoefficientText;
    public TextView transNameText;
    public ImageView transAvatar;
    public TextView reservationDeductionText;
    public TextView payTypeText;
    public TextView totalDeductionText;
    public TextView serviceTimeText;

    public RelativeLayout deductionAmountLayout;
    public RelativeLayout reservationDeductionLayout;
    public RelativeLayout subTimeLayout;
    public RelativeLayout totalDeductionLayout;

    /**
     * findViewById returns null for an id that is not in the inflated layout. A later use of that
     * field would then throw NullPointerException.
     */
    public final void bindViews() {
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        orderTypeText = (TextView) findViewById(R.id.tv_order_type);
        orderStatusText = (TextView) findViewById(R.id.tv_order_status);
        meetNameText = (TextView) findViewById(R.id.tv_meet_name);
        meetIdText = (TextView) findViewById(R.id.tv_meet_id);
        subTimeText = (TextView) findViewById(R.id.tv_sub_time);
        meetLanguageText = (TextView) findViewById(R.id.tv_meet_lng);
        settlementCoefficientText = (TextView) findViewById(R.id.tv_settlement_coefficient);
        transNameText = (TextView) findViewById(R.id.tv_trans_name);
        reservationDeductionText = (TextView) findViewById(R.id.tv_reservation_deduction);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        serviceTimeText = (TextView) findViewById(R.id.tv_service_time);

        TextView deductionAmountText = (TextView) findViewById(R.id.tv_deduction_amount);
        totalDeductionText = (TextView) findViewById(R.id.tv_total_deduction);

        deductionAmountLayout = (RelativeLayout) findViewById(R.id.rela_deduction_amount);
        reservationDeductionLayout = (RelativeLayout) findViewById(R.id.rela_reservation_deduction);
        subTimeLayout = (RelativeLayout) findViewById(R.id.rela_sub_time);
        totalDeductionLayout = (RelativeLayout) findViewById(R.id.rela_total_deduction);

        transAvatar = (ImageView) findViewById(R.id.img_trans_avatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
