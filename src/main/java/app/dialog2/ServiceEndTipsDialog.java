/*
 * Shows the billing summary for a finished service and lets the user go on to pay with a card. The
 * dialog cannot be closed by the back key or an outside touch; initViews binds the text views and
 * always asks OrderPresenter for the report, whose reply comes to showTargetDuration, which stores
 * it and fills the views. Confirm reloads the report when none is held, shows a toast and stays
 * open when the report has no card sources, and otherwise opens LngCardMatchDialog as a child. Any
 * result from that child dismisses this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.meeting.presenter.OrderPresenter;
import base.BaseDialog;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.org.R;
import net.ApiResponse;
import views.OrderView;

/**
 * Implements OrderView so OrderPresenter can deliver its replies to showTargetDuration and
 * onOrderConfirmed.
 */
public class ServiceEndTipsDialog extends BaseDialog<OrderPresenter> implements OrderView {
    /**
     * Starts from the "report_rsp" argument and is replaced, even with null, by each
     * showTargetDuration; the confirm button reads it.
     */
    public DurationReportRsp report;
    /**
     * Starts from the "order_id" argument and is overwritten by report.orderNo whenever a non-null
     * report arrives; it is then passed to LngCardMatchDialog.
     */
    public String orderId;
    public TextView serviceDurView;
    public TextView lngUnitView;
    public TextView currentLanguageView;
    public TextView settlementCoefficientView;
    public TextView statusView;
    public TextView statusDescView;
    public TextView totalDeductionView;

    public TextView serviceTypeView;
    public TextView cancelView;
    public TextView confirmView;

    public interface ServiceEndListener {
    }

    /**
     * Only the order id and the report are put into the arguments; either may be null, as when
     * SubConfirmDialog opens this dialog.
     */
    public static ServiceEndTipsDialog newInstance(String orderId, DurationReportRsp report, ServiceEndListener listener) {
        ServiceEndTipsDialog dialog = new ServiceEndTipsDialog();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putSerializable("report_rsp", report);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bm_dialog_service_end_tips;
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public void initViews(View rootView) {
        // Blocks both outside touches and the back key, so only the cancel button or a card-match
        // result closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);

        serviceTypeView = rootView.findViewById(R.id.tv_service_type);
        serviceDurView = rootView.findViewById(R.id.tv_service_dur);
        lngUnitView = rootView.findViewById(R.id.tv_lng_unit);
        currentLanguageView = rootView.findViewById(R.id.tv_current_language);
        settlementCoefficientView = rootView.findViewById(R.id.tv_settlement_coefficient);
        statusView = rootView.findViewById(R.id.tv_status);
        statusDescView = rootView.findViewById(R.id.tv_status_desc);
        totalDeductionView = rootView.findViewById(R.id.tv_total_deduction);

        confirmView = rootView.findViewById(R.id.tv_confirm);
        cancelView = rootView.findViewById(R.id.tv_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null report means no reply has been stored yet, or the last one was null, so
                // the tap triggers another load instead of opening card matching.
                if (report == null) {
                    presenter.loadTargetDuration();
                } else {
                    // Both a null and an empty source list stop here with a toast, leaving the
                    // dialog open.
                    if (report.slpSources == null || report.slpSources.size() == 0) {
                        showToast(getString(R.string.empty_lng_card_0));
                        return;
                    }
                    // Passes the report's sources, the current order id and chargeableExpenditure;
                    // the callback dismisses this dialog whatever errorCode it receives.
                    LngCardMatchDialog.newInstance(report.slpSources, orderId, report.chargeableExpenditure, new LngCardMatchDialog.MatchCallback() {
                        @Override
                        public void onResult(String slpuid, int errorCode) {
                            dismissAllowingStateLoss();
                        }
                    }).show(getChildFragmentManager(), "CardPayListDialog");

                }
            }
        });

        // Loads the report every time the views are built, even when one came in the arguments.
        // showTargetDuration then replaces it.
        presenter.loadTargetDuration();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onOrderConfirmed(ApiResponse message) {

    }

    @Override
    public void showTargetDuration(DurationReportRsp report) {
        // Stored even when null, so a later confirm tap falls back to reloading.
        this.report = report;
        if (report != null) {
            orderId = report.orderNo;
            // Each amount goes through a format string resource.
            serviceDurView.setText(getString(R.string.x_min, report.chargeableTimeCost));
            lngUnitView.setText(getString(R.string.x_yuan_one_min, report.unitPrice));
            if (report.spTransServiceLanguage != null) {
                currentLanguageView.setText(report.spTransServiceLanguage.display);
            }

            settlementCoefficientView.setText(getString(R.string.x_bei, report.settlementCoefficient));
            if (report.sceneType != null) {
                serviceTypeView.setText(report.sceneType.display);
            }
            // An empty description selects the status_putong text with a blank description line;
            // any other value selects status_teshu and shows the description.
            if (TextUtils.isEmpty(report.settlementCoefficientDesc)) {
                statusDescView.setText("");
                statusView.setText(getString(R.string.status_putong));
            } else {
                statusDescView.setText(report.settlementCoefficientDesc);
                statusView.setText(getString(R.string.status_teshu));
            }
            totalDeductionView.setText(getString(R.string.x_yuan, report.chargeableExpenditure));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before initViews, so a report passed by the caller is already held when the first
        // load starts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            report = (DurationReportRsp) bundle.getSerializable("report_rsp");
        }
    }
}
