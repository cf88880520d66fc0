/*
 * Shows a non-cancelable summary of a finished service's duration report and passes payment on to
 * a card payment dialog. newInstance stores an order id and a report in the fragment arguments,
 * onAttach copies them into fields, and initView binds the text views, wires both buttons and asks
 * OrderSlpuPresenter for a fresh report. The presenter answers through onDurationReportLoaded,
 * which replaces the report field and fills the views. The confirm button then reads that shared
 * report field to decide whether to reload, warn about an empty card list, or open
 * MatchCardPayDialog.
 */
package com.calvolio.event.dialog;

import contract.MatchCardView;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.anycall.OrderSlpuPresenter;

import base.BaseDialog;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.event.R;

import net.ApiResponse;

public class ServiceEndTipsDialog extends BaseDialog<OrderSlpuPresenter> implements MatchCardView {

    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * Starts as the report passed to newInstance and is replaced on every onDurationReportLoaded
     * call, even by null; the confirm button branches on its current value.
     */
    public DurationReportRsp report;
    public String orderId;
    public TextView serviceType;
    public TextView status;
    public TextView serviceDuration;
    public TextView languageUnit;
    public TextView totalDeduction;
    public TextView statusDesc;
    public TextView currentLanguage;
    public TextView settlementCoefficient;

    @Override
    public void onSlpusChosen(ApiResponse response) {

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

    }

    /**
     * The values go into the arguments, which Android keeps when the fragment is recreated; the
     * keys must match the ones onAttach reads back.
     */
    public static ServiceEndTipsDialog newInstance(String orderId, DurationReportRsp report, DialogCallback callback) {

        ServiceEndTipsDialog dialog = new ServiceEndTipsDialog();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putSerializable("report_rsp", report);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.event_dialog_service_end_tips;
    }

    @Override
    public OrderSlpuPresenter createPresenter() {
        return new OrderSlpuPresenter(this);
    }

    @Override
    public void initView(View view) {
        // Both touch outside and back are blocked, so the dialog closes only through the cancel
        // button or a payment result.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        serviceType = view.findViewById(R.id.tv_service_type);
        serviceDuration = view.findViewById(R.id.tv_service_dur);
        languageUnit = view.findViewById(R.id.tv_lng_unit);
        currentLanguage = view.findViewById(R.id.tv_current_language);
        settlementCoefficient = view.findViewById(R.id.tv_settlement_coefficient);
        status = view.findViewById(R.id.tv_status);
        statusDesc = view.findViewById(R.id.tv_status_desc);
        totalDeduction = view.findViewById(R.id.tv_total_deduction);
        confirmButton = view.findViewById(R.id.tv_confirm);
        cancelButton = view.findViewById(R.id.tv_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no report yet, a tap requests one again instead of opening payment, and the
                // user has to tap again once it arrives.
                if (report == null) {
                    presenter.loadDurationReport();
                } else {
                    // A null card source list and an empty one are treated the same: there is
                    // nothing to pay with, so only a toast is shown.
                    if (report.slpSources == null || report.slpSources.size() == 0) {
                        showToast(getString(R.string.empty_lng_card_0));
                    } else {
                        // The payment dialog lives in this dialog's child fragment manager, and
                        // any result, whatever its code, dismisses this dialog as well.
                        MatchCardPayDialog.newInstance(report.slpSources,
                                getOrderId(ServiceEndTipsDialog.this), report.chargeableExpenditure, new MatchCardPayDialog.PayResultCallback() {
                            @Override
                            public void onResult(String orderNo, int code) {
                                dismissAllowingStateLoss();
                            }
                        }).show(getChildFragmentManager(), "CardPayListDialog");
                    }
                }
            }
        });

        // The request is made even when a report came in through the arguments, and the loaded
        // report overwrites it.
        presenter.loadDurationReport();
    }

    @Override
    public void onDurationReportLoaded(DurationReportRsp rep) {
        // Assigned before the null check, so a null response throws away any report passed in and
        // the confirm button falls back to reloading, while the views keep their old text.
        this.report = rep;
        if (report != null) {
            this.orderId = report.orderNo;
            serviceDuration.setText(getString(R.string.x_min, report.chargeableTimeCost));
            languageUnit.setText(getString(R.string.x_yuan_one_min, this.report.unitPrice));
            Display spLng = report.spTransServiceLanguage;
            if (spLng != null) {
                currentLanguage.setText(spLng.display);
            }

            settlementCoefficient.setText(getString(R.string.x_bei, this.report.settlementCoefficient));

            Display sceneType = report.sceneType;
            if (sceneType != null) {
                serviceType.setText(sceneType.display);
            }

            // A null or empty coefficient description picks the status_putong text with a blank
            // description; any other text picks status_teshu and shows that text.
            if (TextUtils.isEmpty(report.settlementCoefficientDesc)) {
                statusDesc.setText("");
                status.setText(getString(R.string.status_putong));
            } else {
                statusDesc.setText(report.settlementCoefficientDesc);
                status.setText(getString(R.string.status_teshu));
            }

            totalDeduction.setText(getString(R.string.x_yuan, report.chargeableExpenditure));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the fragment's views exist, so orderId and report are set by the
        // time initView and the confirm button read them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            report = (DurationReportRsp) bundle.getSerializable("report_rsp");
        }
    }

    public static DurationReportRsp getReport(ServiceEndTipsDialog dialog) {
        return dialog.report;
    }

    /**
     * The confirm button uses this to pass the order id to MatchCardPayDialog; once a report has
     * loaded, the value is that report's orderNo.
     */
    public static String getOrderId(ServiceEndTipsDialog dialog) {
        return dialog.orderId;
    }

    public interface DialogCallback {

    }
}
