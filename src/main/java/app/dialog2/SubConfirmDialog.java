/*
 * Confirms a subscription request and shows its projected billing. newInstance packs the order id,
 * the chosen ids, the report and the BMSubReq into the arguments and puts the listener in a static
 * field. onAttach reads the report and request back, and initViews fills the duration, unit price,
 * language, coefficient, status, total and per-card balances from the report. Confirm submits the
 * request through BusinessOrderPresenter; a success reply comes to showCallingResult, which hands
 * the new order id to the listener and dismisses. Error code 10514 instead opens
 * ServiceEndTipsDialog as a child, which then loads its own report.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.meeting.presenter.BusinessOrderPresenter;
import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.corelib.entity.my.BMSubReq;
import com.calvolio.org.R;
import config.AppUrls;
import net.ApiResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import views.BusinessOrderView;

public class SubConfirmDialog extends BaseDialog<BusinessOrderPresenter> implements BusinessOrderView {
    /**
     * Shared by all instances: newInstance overwrites it every time, and showCallingResult calls
     * the one set last.
     */
    public static ConfirmResultListener confirmListener;
    /**
     * The listener this instance installed, compared with the static field in onDestroy.
     */
    private ConfirmResultListener ownListener;
    public DurationReportRsp report;
    /**
     * Read from the "req" argument; the confirm button submits it as it is.
     */
    public BMSubReq request;
    public TextView serviceDurView;
    public TextView lngUnitView;
    public TextView currentLanguageView;
    public TextView settlementCoefficientView;
    public TextView statusView;
    public TextView statusDescView;
    public TextView totalDeductionView;

    public TextView tipsView;
    public TextView cancelView;
    public TextView confirmView;
    public RecyclerView recyclerView;

    public interface ConfirmResultListener {
        void onResult(int code, String orderNo);
    }

    /**
     * Every argument goes into the Bundle, but the listener is only stored in fields.
     */
    public static SubConfirmDialog newInstance(String orderId, String slpuids_chosen, DurationReportRsp report, BMSubReq req, ConfirmResultListener listener) {
        SubConfirmDialog dialog = new SubConfirmDialog();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putString("slpuids_chosen", slpuids_chosen);
        args.putSerializable("report_rsp", report);
        args.putSerializable("req", req);

        dialog.setArguments(args);
        confirmListener = listener;
        dialog.ownListener = listener;
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bm_dialog_sub_confirm;
    }

    @Override
    public void onErrorCode(int code) {
        // The base handling runs first, and code 10514 adds the end-of-service dialog on top of
        // it.
        super.onErrorCode(code);
        if (code == 10514) {
            // Passes no order id and no report, so the child starts empty and fills itself from
            // the load in its initViews; its order id then comes from report.orderNo.
            ServiceEndTipsDialog dialog = ServiceEndTipsDialog.newInstance(null, null, new ServiceEndTipsDialog.ServiceEndListener() {
            });
            dialog.show(getChildFragmentManager(), "BMServiceEndTipsDialog");
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(View rootView) {
        getDialog().setCanceledOnTouchOutside(false);
        // Outside touches and the back key are both blocked, so only the buttons or a reply close
        // the dialog.
        setCancelable(false);

        serviceDurView = rootView.findViewById(R.id.tv_service_dur);
        lngUnitView = rootView.findViewById(R.id.tv_lng_unit);
        currentLanguageView = rootView.findViewById(R.id.tv_current_language);
        settlementCoefficientView = rootView.findViewById(R.id.tv_settlement_coefficient);
        statusView = rootView.findViewById(R.id.tv_status);
        statusDescView = rootView.findViewById(R.id.tv_status_desc);
        totalDeductionView = rootView.findViewById(R.id.tv_total_deduction);

        confirmView = rootView.findViewById(R.id.tv_confirm);
        cancelView = rootView.findViewById(R.id.tv_cancel);

        tipsView = rootView.findViewById(R.id.tv_tips_click);

        recyclerView = rootView.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the request read in onAttach; success is delivered to showCallingResult.
                presenter.submitSubscribe(request);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebviewActivity.start(getContext(), AppUrls.getTipsUrl());
            }
        });
        // Without a report every text view keeps its layout text and the list has no adapter.
        if (report != null) {
            serviceDurView.setText(getString(R.string.x_min, report.chargeableTimeCost));
            lngUnitView.setText(getString(R.string.x_yuan_one_min, report.unitPrice));
            if (report.spTransServiceLanguage != null) {
                currentLanguageView.setText(report.spTransServiceLanguage.display);
            }

            settlementCoefficientView.setText(getString(R.string.x_bei, report.settlementCoefficient));

            // An empty description gives the status_putong text and a blank description; otherwise
            // status_teshu is shown with the description.
            if (TextUtils.isEmpty(report.settlementCoefficientDesc)) {
                statusDescView.setText("");
                statusView.setText(getString(R.string.status_putong));
            } else {
                statusDescView.setText(report.settlementCoefficientDesc);
                statusView.setText(getString(R.string.status_teshu));
            }

            totalDeductionView.setText(getString(R.string.x_yuan, report.chargeableExpenditure));

            // Same rows as the cancel dialog but using the remaining_x_yuan_after_use text; rows
            // with a null slp set no text.
            BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> baseItemAdapter = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder>(R.layout.bm_item_end_card_info, report.slpSources) {
                @Override
                public void convert(BaseViewHolder baseViewHolder, SlpusToMatchInfo item) {
                    TextView titleView = baseViewHolder.findView(R.id.tv_title);
                    TextView priceView = baseViewHolder.findView(R.id.tv_price);
                    LngPageDetailsRsp slp = item.slp;
                    if (slp != null) {
                        titleView.setText(slp.title);
                        priceView.setText(getString(R.string.remaining_x_yuan_after_use, item.leaveBalanceAfterDeduction));
                    }
                }
            };
            recyclerView.setAdapter(baseItemAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared by identity, so a listener installed by a newer dialog survives this teardown;
        // when both are null the check holds and nothing changes.
        if (confirmListener == ownListener) {
            confirmListener = null;
        }
        ownListener = null;
    }

    @Override
    public BusinessOrderPresenter createPresenter() {
        return new BusinessOrderPresenter(this);
    }

    @Override
    public void showCancelResult(ApiResponse message) {

    }

    @Override
    public void showCallingResult(CallingResult result) {
        if (confirmListener != null) {
            // Always passes code -1 along with the order id from the reply's order.
            confirmListener.onResult(-1, result.order.orderId);
        }
        // Dismisses even when no listener is registered.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String orderId = bundle.getString("order_id");
            String slpuids_chosen = bundle.getString("slpuids_chosen");
            report = (DurationReportRsp) bundle.getSerializable("report_rsp");
            request = (BMSubReq) bundle.getSerializable("req");
        }
    }

    @Override
    public void showDurationReport(DurationReportRsp report) {

    }
}
