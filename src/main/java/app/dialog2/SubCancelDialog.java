/*
 * Confirms the cancellation of an order and shows what it will cost. newInstance packs the order
 * id and report into the arguments and puts the listener in a static field; onAttach unpacks them,
 * and initViews fills the refund, fee and total lines and a list of card balances from the report.
 * Confirm sends the cancellation through BusinessOrderPresenter, and its reply lands in
 * showCancelResult. That method calls the static listener, posts an OrderBusData event when a list
 * position was given, and dismisses. The @Route annotation and the ARouter injection in onCreate
 * let the dialog be opened by its route path.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.meeting.presenter.BusinessOrderPresenter;
import base.BaseDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.entity.event.CallingResult;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.eventbus.OrderBusData;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.org.R;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.launcher.ARouter;
import config.AppUrls;
import net.ApiResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import views.BusinessOrderView;

@Route(path = "/business/subcancel")
public class SubCancelDialog extends BaseDialog<BusinessOrderPresenter> implements BusinessOrderView {
    /**
     * Read from "report_rsp" in onAttach and used only in initViews; showDurationReport does not
     * change it.
     */
    public DurationReportRsp report;
    public String orderId;
    /**
     * Stays -1 unless the arguments carry "pos". newInstance does not add it, so the list event in
     * showCancelResult is posted only for callers that do.
     */
    public int position = -1;
    public TextView returnView;
    public TextView serviceChargeView;

    public TextView tipsView;
    public TextView deductionXView;
    public TextView totalDeductionView;
    public TextView cancelView;
    public TextView confirmView;
    public RecyclerView recyclerView;
    /**
     * Shared by all instances; each newInstance call overwrites it, and showCancelResult calls
     * whichever listener was set last.
     */
    public static CancelResultListener cancelListener;
    /**
     * The listener this instance installed, kept for the identity check in onDestroy.
     */
    private CancelResultListener ownListener;

    public static SubCancelDialog newInstance(String orderId, DurationReportRsp report, CancelResultListener listener) {
        SubCancelDialog dialog = new SubCancelDialog();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putSerializable("report_rsp", report);

        dialog.setArguments(args);
        cancelListener = listener;
        dialog.ownListener = listener;
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bm_dialog_sub_cancel;
    }

    @Override
    public void initViews(View rootView) {
        // Neither an outside touch nor the back key closes the dialog; only the two buttons or a
        // cancel reply do.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);

        returnView = rootView.findViewById(R.id.tv_deduction_return);
        serviceChargeView = rootView.findViewById(R.id.tv_service_charge);
        deductionXView = rootView.findViewById(R.id.tv_deduction_x);
        totalDeductionView = rootView.findViewById(R.id.tv_total_deduction);

        confirmView = rootView.findViewById(R.id.tv_confirm);
        cancelView = rootView.findViewById(R.id.tv_cancel);

        tipsView = rootView.findViewById(R.id.tv_tips_click);

        recyclerView = rootView.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size is declared before any adapter is attached; the adapter is set only when a
        // report exists.
        recyclerView.setHasFixedSize(true);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the cancel request for orderId. The reply arrives in showCancelResult.
                presenter.confirmOrder(orderId);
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
                // Opens the tips page URL from AppUrls in the app's web view activity.
                MyWebviewActivity.start(getContext(), AppUrls.getTipsUrl());
            }
        });

        // Without a report the text views keep their layout text and the list gets no adapter.
        if (report != null) {
            returnView.setText(getString(R.string.x_yuan, report.chargeablePreCost));
            serviceChargeView.setText(getString(R.string.x_yuan, report.deductFeesCost));
            deductionXView.setText(getString(R.string.deduction_progress_x, report.deductFeesDesc));
            totalDeductionView.setText(getString(R.string.x_yuan, report.totalExpenditure));
            // Each row shows the card title and the balance left after the refund; rows whose slp
            // is null set no text.
            BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> baseItemAdapter = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder>(R.layout.bm_item_end_card_info, report.slpSources) {
                @Override
                public void convert(BaseViewHolder baseViewHolder, SlpusToMatchInfo item) {
                    TextView titleView = baseViewHolder.findView(R.id.tv_title);
                    TextView priceView = baseViewHolder.findView(R.id.tv_price);
                    LngPageDetailsRsp slp = item.slp;
                    if (slp != null) {
                        titleView.setText(slp.title);
                        priceView.setText(getString(R.string.return_after_remaining_x, item.leaveBalanceAfterDeduction));
                    }
                }
            };
            recyclerView.setAdapter(baseItemAdapter);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public BusinessOrderPresenter createPresenter() {
        return new BusinessOrderPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            report = (DurationReportRsp) bundle.getSerializable("report_rsp");
            // -1 is the "no list position" value that showCancelResult checks.
            position = bundle.getInt("pos", -1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so ARouter can inject any route-supplied values into this
        // instance.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With a null own listener nothing is cleared, so a static listener set by another dialog
        // stays in place.
        if (ownListener != null && cancelListener == ownListener) {
            cancelListener = null;
        }
        ownListener = null;
    }

    @Override
    public void showCallingResult(CallingResult result) {

    }

    @Override
    public void showDurationReport(DurationReportRsp report) {

    }

    @Override
    public void showCancelResult(ApiResponse message) {
        if (cancelListener != null) {
            // Always reports code -1 and an empty order number, whatever the response holds.
            cancelListener.onResult(-1, "");
        }
        if (position > -1) {
            // Uses 0, the list position and the order id; posted on the default EventBus for any
            // registered subscriber.
            OrderBusData orderBusData = new OrderBusData(0, position, orderId);
            EventBus.getDefault().post(orderBusData);
        }
        // Dismisses after notifying, allowing state loss because the reply can arrive after the
        // state is saved.
        dismissAllowingStateLoss();

    }

    public interface CancelResultListener {
        void onResult(int code, String orderNo);
    }
}
