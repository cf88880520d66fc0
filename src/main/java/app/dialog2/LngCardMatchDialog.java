/*
 * Bottom-sheet payment dialog that lets the user pick cards (SlpusToMatchInfo) to pay an order.
 * newInstance packs the choices, order id and total money into arguments, and onAttach reads them
 * back before initView builds the list. Cards already marked choose are preselected and cannot be
 * toggled. Other cards toggle on tap, tracked both in their own selected flag and in the selected
 * set. Confirm joins the selected slpuIds and calls presenter.chooseSlpu. When onOrderConfirmed
 * arrives, it reports success through the static callback and closes.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.meeting.presenter.OrderPresenter;
import base.BaseDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.lngapge.SlpusToMatchInfo;
import com.calvolio.org.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import views.OrderView;
import net.ApiResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.CommonUtils;

public class LngCardMatchDialog extends BaseDialog<OrderPresenter> implements OrderView {

    /**
     * Replaced from the arguments in onAttach. The same list backs the adapter, so click positions
     * index it directly.
     */
    public List<SlpusToMatchInfo> choices = new ArrayList<>();
    /**
     * Holds the cards sent on confirm. Uniqueness follows SlpusToMatchInfo's equals and hashCode.
     */
    public Set<SlpusToMatchInfo> selected = new HashSet<>();

    public TextView titleView;
    public TextView totalMoneyView;
    public TextView totalDurView;
    public TextView tipsView;
    public RecyclerView recyclerView;

    public String orderId;
    public String totalMoney;

    /**
     * Shared by every instance, and each newInstance call overwrites it. ownCallback records which
     * callback this instance installed, so onDestroy clears only its own.
     */
    public static MatchCallback callback;

    private MatchCallback ownCallback;

    public interface MatchCallback {
        void onResult(String retMap, int code);
    }

    /**
     * The list is cast to Serializable, so a list type that is not Serializable throws
     * ClassCastException here.
     */
    public static LngCardMatchDialog newInstance(List<SlpusToMatchInfo> choices, String orderId, String totalMoney, MatchCallback callback1) {
        LngCardMatchDialog dialog = new LngCardMatchDialog();
        Bundle args = new Bundle();
        args.putSerializable("SlpChoicesAnycallRsp", (Serializable) choices);
        args.putString("order_id", orderId);
        args.putString("total_money", totalMoney);
        dialog.setArguments(args);
        callback = callback1;
        dialog.ownCallback = callback1;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_dialog_lng_card_tomatch;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        totalMoneyView = view.findViewById(R.id.tv_total_money);
        totalDurView = view.findViewById(R.id.tv_total_dur);
        tipsView = view.findViewById(R.id.tv_tips);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);

        confirmTv.setText(getString(R.string.pay));

        titleView.setText(getString(R.string.order_pay));
        totalDurView.setText(getString(R.string.order_pay_wait));
        tipsView.setText(getString(R.string.match_lng_card_tips_2));
        // The raw totalMoney string from the arguments fills the amount in the formatted text. A
        // missing argument leaves it null.
        totalMoneyView.setText(getString(R.string.total_x_yuan, totalMoney));

        // Tapping the top area closes the dialog without paying.
        view.findViewById(R.id.rela_top).setOnClickListener(v -> dismiss());

        // Cards flagged choose go into the set up front, so they are sent on confirm even though
        // taps never toggle them. If initView runs again, the set absorbs the repeats.
        if (choices != null && choices.size() > 0) {
            for (SlpusToMatchInfo info : choices) {
                if (info.choose) {
                    selected.add(info);
                }
            }
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder> adapter = new BaseQuickAdapter<SlpusToMatchInfo, BaseViewHolder>
                (R.layout.bm_item_select_common, choices) {

            @Override
            protected void convert(BaseViewHolder helper, SlpusToMatchInfo item) {
                // The right-hand icon is hidden on every row.
                helper.setGone(R.id.iv_right, true);

                ImageView checkIv = helper.getView(R.id.iv_left);
                // Locked cards always show the gray checked icon. Others use a checkbox selector
                // whose selected state mirrors item.selected, set on each bind because holders are
                // reused.
                if (item.choose) {
                    checkIv.setImageResource(R.drawable.wd_ic_select_ed_gray);
                } else {
                    checkIv.setImageResource(R.drawable.selector_checkbox);
                    checkIv.setSelected(item.selected);
                }

                TextView typeTv = helper.findView(R.id.tv_type);
                // The type heading shows only above the first row, but its text is set on every
                // row.
                if (helper.getBindingAdapterPosition() == 0) {
                    typeTv.setVisibility(View.VISIBLE);
                } else {
                    typeTv.setVisibility(View.GONE);

                }
                typeTv.setText(getString(R.string.lng_page));
                helper.setText(R.id.tv_title, item.slp.title);
                // Balance and available time go through CommonUtils.colorText, and the filled
                // string is parsed as HTML.
                String leftMoneyString = getString(R.string.yu_x_yuan_use_y_min, CommonUtils.colorText(item.leaveBalance), CommonUtils.colorText(item.availabilityTime));
                helper.setText(R.id.tv_desc, Html.fromHtml(leftMoneyString));
            }

        };

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
                SlpusToMatchInfo info = (SlpusToMatchInfo) choices.get(pos);
                // Locked cards ignore taps, so they can never leave the selected set.
                if (info.choose) {
                    return;
                }
                if (info.selected) {
                    info.selected = false;
                    selected.remove(info);
                } else {
                    info.selected = true;
                    selected.add(info);
                }
                // Rebinds every row so the tapped row's checkbox reflects the new flag.
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);

        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the confirm button does nothing.
                if (selected != null && selected.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    Iterator<SlpusToMatchInfo> iterator = selected.iterator();
                    while (iterator.hasNext()) {
                        SlpusToMatchInfo info = iterator.next();
                        buffer.append(info.slpuId);
                        buffer.append(",");
                    }
                    // Removes the trailing comma: ids 12 and 34 build "12,34," and become "12,34".
                    // The order follows HashSet iteration, not the list order.
                    String slpuids = buffer.deleteCharAt(buffer.length() - 1).toString();
                    presenter.chooseSlpu(orderId, slpuids);
                }
            }
        });
    }

    @Override
    public void onOrderConfirmed(ApiResponse apiResponse) {
        showToast(getString(R.string.pay_success));
        if (callback != null) {
            callback.onResult("", 0);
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
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared callback only if no newer instance replaced it. Otherwise that
        // instance's caller would lose its result.
        if (callback == ownCallback) {
            callback = null;
        }
        ownCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // modify window width
        applyWindowStyle();
    }

    /**
     * Runs on every resume because the dialog window exists by then and its attributes may have
     * been reset. getDialog and getWindow can be null, so both are checked.
     */
    public final void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // keep the dialog open on outside touch
                getDialog().setCanceledOnTouchOutside(false);
                // remove inner padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                // Pins the dialog to the bottom at full width with content height, sliding in with
                // the bottom animation style.
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    /**
     * The arguments are read here because initView depends on choices, orderId and totalMoney.
     * Without a bundle, choices stays an empty list and both strings stay null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            choices = (List<SlpusToMatchInfo>) bundle.getSerializable("SlpChoicesAnycallRsp");
            orderId = bundle.getString("order_id");
            totalMoney = bundle.getString("total_money");
        }
    }
}
