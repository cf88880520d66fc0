/*
 * Shows the end-of-service settlement for an order and, on confirm, sends orderId and
 * slpuidsChosen to the presenter's chooseOrderSlpus. newInstance packs the order id, the chosen
 * ids string and the duration report into the arguments, and onAttach unpacks them into fields.
 * initView fills the text views and a card list from the report and wires the confirm button. The
 * presenter's onSlpusChosen callback then dismisses the dialog. The result listener is kept in an
 * instance field, and onDialogResult falls back to the static resultListener when it is absent.
 */
package app.ui;

import app.anycall.OrderSlpuPresenter;
import contract.MatchCardView;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.event.R;

import java.util.List;

import base.BaseDialog;
import net.ApiResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ServiceEndDialog extends BaseDialog<OrderSlpuPresenter> implements MatchCardView {
    /**
     * This field is static and is not kept in the arguments. It is used only by an instance that
     * has no listener of its own from newInstance.
     */
    public static ServiceEndListener resultListener;
    /**
     * Set only by newInstance and never put in the arguments, so an instance built by the
     * no-argument constructor has it null and onDialogResult uses resultListener.
     */
    private ServiceEndListener endListener;
    public String orderId;
    public String slpuidsChosen;
    public DurationReportRsp report;

    public TextView durationText;
    public TextView lngUnitText;
    public TextView currentLangText;
    public TextView coefficientText;
    public TextView statusText;
    public TextView statusDescText;
    public TextView deductionText;

    public RecyclerView slpList;

    public TextView confirmText;

    public ServiceEndDialog() {
    }

    /**
     * The three values are kept in the arguments Bundle, so they must be String or Serializable.
     * The report goes in through putSerializable and is cast back in onAttach.
     */
    public static ServiceEndDialog newInstance(String orderId, String slpuids, DurationReportRsp rspOne, ServiceEndListener listener) {
        ServiceEndDialog dialog = new ServiceEndDialog();

        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("slpuids_chosen", slpuids);
        bundle.putSerializable("report_rsp", rspOne);
        dialog.setArguments(bundle);
        dialog.endListener = listener;
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.event_dialog_service_end;
    }

    @Override
    public OrderSlpuPresenter createPresenter() {
        return new OrderSlpuPresenter(this);
    }

    @Override
    public void initView(View v) {
        // Outside taps and the back key cannot close the dialog. Confirm, leading to
        // onSlpusChosen, is the way out.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        durationText = v.findViewById(R.id.tv_service_dur);
        lngUnitText = v.findViewById(R.id.tv_lng_unit);
        currentLangText = v.findViewById(R.id.tv_current_language);
        coefficientText = v.findViewById(R.id.tv_settlement_coefficient);
        statusText = v.findViewById(R.id.tv_status);
        statusDescText = v.findViewById(R.id.tv_status_desc);
        deductionText = v.findViewById(R.id.tv_total_deduction);
        confirmText = v.findViewById(R.id.tv_confirm);

        slpList = v.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        slpList.setLayoutManager(linearLayoutManager);
        slpList.setHasFixedSize(true);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever onAttach loaded; if the arguments were missing, both values are
                // null here.
                presenter.chooseOrderSlpus(orderId, slpuidsChosen);
            }
        });

        // A null report leaves every text view with its layout text and the list without an
        // adapter; confirm still works.
        if (null != report) {
            durationText.setText(getString(R.string.x_min, report.chargeableTimeCost));
            lngUnitText.setText(getString(R.string.x_yuan_one_min, report.unitPrice));
            if (null != report.spTransServiceLanguage) {
                currentLangText.setText(report.spTransServiceLanguage.display);
            }
            coefficientText.setText(getString(R.string.x_bei, report.settlementCoefficient));
            // TextUtils.isEmpty treats null and "" alike: either one gives a cleared description
            // and status_putong. Any other text is shown together with status_teshu.
            if (TextUtils.isEmpty(report.settlementCoefficientDesc)) {
                statusDescText.setText("");
                statusText.setText(getString(R.string.status_putong));
            } else {
                statusDescText.setText(report.settlementCoefficientDesc);
                statusText.setText(getString(R.string.status_teshu));
            }
            deductionText.setText(getString(R.string.x_yuan, report.chargeableExpenditure));

            List<SlpusToMatchInfo> slpInfoList = report.slpSources;
            BaseQuickAdapter itemAdapter = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder>(R.layout.item_end_card_info, slpInfoList) {
                @Override
                public void convert(BaseViewHolder baseViewHolder, SlpusToMatchInfo slpusToMatchInfo) {
                    TextView titleText = baseViewHolder.findView(R.id.tv_title);
                    TextView priceText = baseViewHolder.findView(R.id.tv_price);
                    // Only rows whose slp is set get their title and price text;
                    // leaveBalanceAfterDeduction is formatted through remaining_x_yuan_after_use.
                    if (null != slpusToMatchInfo.slp) {
                        titleText.setText(slpusToMatchInfo.slp.title);
                        priceText.setText(ServiceEndDialog.this.getString(R.string.remaining_x_yuan_after_use, slpusToMatchInfo.leaveBalanceAfterDeduction));
                    }
                }
            };

            slpList.setAdapter(itemAdapter);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onSlpusChosen(ApiResponse apiResponse) {
        // The response is not inspected, so any callback closes the dialog. The state-loss variant
        // still dismisses if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDurationReportLoaded(DurationReportRsp rspOne) {
        // do nothing
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // With no arguments, all three fields stay null, and that is what initView and the confirm
        // click then see.
        Bundle bundle = getArguments();
        if (null != bundle) {
            orderId = bundle.getString("order_id");
            slpuidsChosen = bundle.getString("slpuids_chosen");
            report = (DurationReportRsp) bundle.getSerializable("report_rsp");
        }
    }

    @Override
    public void onDialogResult(int result) {
        super.onDialogResult(result);

        // The listener from newInstance takes priority; only when it is null does the static one
        // get the result. extra is always the empty string.
        ServiceEndListener target = null != endListener ? endListener : resultListener;
        if (null != target) {
            target.onResult(result, "");
        }
    }

    public interface ServiceEndListener {
        void onResult(int result, String extra);
    }
}
