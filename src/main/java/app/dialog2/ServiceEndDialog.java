/*
 * Non-cancelable dialog that summarizes a finished service from a DurationReportRsp. It shows the
 * durations, unit price, language, settlement coefficient and status, total deduction, and each
 * card's remaining balance. isPositive picks one of two modes. In acknowledgment mode the button
 * reports -1 and closes at once. In confirm mode the overtime section shows, and the button
 * submits the preselected card ids through presenter.chooseSlpu, with onOrderConfirmed reporting
 * -1 and closing. Arguments are read in onAttach, and results go to a static callback that
 * newInstance installs.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.meeting.presenter.OrderPresenter;
import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.common.MyWebviewActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.lngapge.LngPageDetailsRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.org.R;

import java.util.List;

import config.AppUrls;
import views.OrderView;
import net.ApiResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ServiceEndDialog extends BaseDialog<OrderPresenter> implements OrderView {

    public LinearLayout chaoLayout;
    public TextView serviceDurView;
    public TextView chaoDurView;
    public TextView lngUnitView;
    public TextView currentLanguageView;
    public TextView settlementCoefficientView;
    public TextView statusView;
    public TextView statusDescView;
    public TextView totalDeductionView;

    public TextView confirmView;
    public TextView tipsClickView;
    public RecyclerView recyclerView;

    public boolean isPositive;
    public String orderId;
    public String slpuidsChosen;

    public DurationReportRsp reportRsp;

    /**
     * Static and shared across instances, so a later newInstance replaces it for all of them.
     */
    public static EndCallback callback;

    public interface EndCallback {
        void onResult(int type, String msg);
    }

    /**
     * The same -1 result reaches the caller from either mode. A code passed to dismissWithCode is
     * reported instead.
     */
    public static ServiceEndDialog newInstance(boolean isPositive, String orderId, String slpuIds, DurationReportRsp rsp, EndCallback callback1) {
        ServiceEndDialog dialog = new ServiceEndDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_zheng", isPositive);
        args.putString("order_id", orderId);
        args.putString("slpuids_chosen", slpuIds);
        args.putSerializable("report_rsp", rsp);
        dialog.setArguments(args);
        callback = callback1;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_dialog_service_end;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        // Outside touches and the back key cannot close it, so the buttons and dismissWithCode are
        // the only exits.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        chaoLayout = view.findViewById(R.id.ll_chao_fa);
        serviceDurView = view.findViewById(R.id.tv_service_dur);
        chaoDurView = view.findViewById(R.id.tv_chao_dur);
        TextView chaoXiView = view.findViewById(R.id.tv_chao_xi);
        lngUnitView = view.findViewById(R.id.tv_lng_unit);
        currentLanguageView = view.findViewById(R.id.tv_current_language);
        settlementCoefficientView = view.findViewById(R.id.tv_settlement_coefficient);
        statusView = view.findViewById(R.id.tv_status);
        statusDescView = view.findViewById(R.id.tv_status_desc);
        totalDeductionView = view.findViewById(R.id.tv_total_deduction);
        confirmView = view.findViewById(R.id.tv_confirm);
        tipsClickView = view.findViewById(R.id.tv_tips_click);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acknowledgment mode closes without a server call. Confirm mode stays open until
                // onOrderConfirmed arrives.
                if (isPositive) {
                    if (callback != null) {
                        callback.onResult(-1, "");
                    }
                    dismissAllowingStateLoss();
                } else {
                    presenter.chooseSlpu(orderId, slpuidsChosen);
                }
            }
        });

        tipsClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebviewActivity.start(getContext(), AppUrls.getTipsUrl());
            }
        });

        // The overtime section appears only in confirm mode.
        if (isPositive) {
            confirmView.setText(getString(R.string.i_know));
            chaoLayout.setVisibility(View.GONE);
        } else {
            confirmView.setText(getString(R.string.confirm));
            chaoLayout.setVisibility(View.VISIBLE);
        }

        // Without a report, the fields keep their layout text and no adapter is set, so the list
        // stays empty.
        if (null != reportRsp) {
            serviceDurView.setText(getString(R.string.x_min, reportRsp.chargeableTimeCost));
            chaoDurView.setText(getString(R.string.x_min, reportRsp.chargeableTimePreCost));
            lngUnitView.setText(getString(R.string.x_yuan_one_min, reportRsp.unitPrice));
            Display lang = reportRsp.spTransServiceLanguage;
            // The language text is set only when the report carries one.
            if (lang != null) {
                currentLanguageView.setText(lang.display);
            }
            settlementCoefficientView.setText(getString(R.string.x_bei, reportRsp.settlementCoefficient));

            // An empty or null description means normal status with a blank description. Any text
            // means special status with that text shown.
            if (TextUtils.isEmpty(reportRsp.settlementCoefficientDesc)) {
                statusDescView.setText("");
                statusView.setText(getString(R.string.status_putong));
            } else {
                statusDescView.setText(reportRsp.settlementCoefficientDesc);
                statusView.setText(getString(R.string.status_teshu));
            }

            totalDeductionView.setText(getString(R.string.x_yuan, reportRsp.chargeableExpenditure));

            // The report's slpSources list backs the card rows.
            List<SlpusToMatchInfo> choices = reportRsp.slpSources;
            BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> adapter = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder>
                    (R.layout.bm_item_end_card_info, choices) {
                @Override
                protected void convert(BaseViewHolder helper, SlpusToMatchInfo item) {
                    TextView titleTv = helper.findView(R.id.tv_title);
                    TextView priceTv = helper.findView(R.id.tv_price);
                    LngPageDetailsRsp slp = item.slp;
                    // Rows whose slp is null keep whatever their views already held.
                    if (slp != null) {
                        titleTv.setText(slp.title);
                        priceTv.setText(getString(R.string.deduction_after_remaining_x, item.leaveBalanceAfterDeduction));
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onOrderConfirmed(ApiResponse apiResponse) {
        if (callback != null) {
            callback.onResult(-1, "");
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void showTargetDuration(DurationReportRsp rsp) {

    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            isPositive = bundle.getBoolean("is_zheng");
            orderId = bundle.getString("order_id");
            slpuidsChosen = bundle.getString("slpuids_chosen");
            reportRsp = (DurationReportRsp) bundle.getSerializable("report_rsp");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the callback while the activity is recreating for a configuration change, so the
        // recreated dialog can still report. With no activity, or on a real teardown, it is
        // cleared.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            callback = null;
        }
    }

    @Override
    public void dismissWithCode(int code) {
        super.dismissWithCode(code);
        if (callback != null) {
            callback.onResult(code, "");
        }
        dismissAllowingStateLoss();
    }
}
