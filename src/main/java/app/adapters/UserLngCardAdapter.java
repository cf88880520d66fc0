/*
 * Binds the cards a user holds into load-more list rows, styled by one status shared by all rows
 * and set through setStatus. convert first resets every view that a recycled row may have changed.
 * It then fills the title, remaining balance, languages, validity and publishing organisations,
 * and last chooses the background, colours and status badge from status. Row clicks go to
 * CardActionListener.onItemClick, and with status 1 the badge also reports to onActionClick. The
 * payload overload rebinds the whole row through convert when payloads are present.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.user.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import androidx.core.content.ContextCompat;
import app.util.CommonUtils;
import app.util.DecimalMath;

public class UserLngCardAdapter extends BaseQuickAdapter<LngPageByUserRsp, BaseViewHolder> implements LoadMoreModule {

    /**
     * Applies to every row: 2 draws the greyed expired or given-away style, 1 an activation badge,
     * 3 a payment-pending badge, and any other value the plain white style with no badge.
     */
    public int status;
    public CardActionListener listener;
    public Context context;

    public UserLngCardAdapter(CardActionListener listener, Context mContext) {
        super(R.layout.user_item_lng_card);
        this.listener = listener;
        context = mContext;
    }

    @Override
    public void convert(final BaseViewHolder holder, final LngPageByUserRsp item) {
        RelativeLayout relaBg = holder.findView(R.id.rela_bg);
        TextView tvTitle = holder.findView(R.id.tv_title);
        TextView tvMoney = holder.findView(R.id.tv_money);
        TextView tvBalanceTips = holder.findView(R.id.tv_balance_tips);
        TextView tvLngTips = holder.findView(R.id.tv_lng_tips);
        TextView tvLng1 = holder.findView(R.id.tv_lng_1);
        TextView tvLng2 = holder.findView(R.id.tv_lng_2);
        TextView tvEffectiveTips = holder.findView(R.id.tv_effective_tips);
        TextView tvEffectiveTime = holder.findView(R.id.tv_effective_time);
        TextView tvPublishErTips = holder.findView(R.id.tv_publish_er_tips);
        TextView tvPublishEr = holder.findView(R.id.tv_publish_er);
        TextView tvStatus = holder.findView(R.id.tv_status);
        TextView tvJihuoTips = holder.findView(R.id.tv_jihuo_tips);

        // These defaults matter because only some branches below change the same views. For
        // example, tvBalanceTips is recoloured only when status is 2, so the white set here
        // restores it for other statuses.
        tvJihuoTips.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        tvBalanceTips.setVisibility(View.VISIBLE);
        tvEffectiveTips.setText(context.getString(R.string.effective_time));
        tvMoney.setText("");
        tvLng1.setText("");
        tvPublishEr.setText("");
        //绑定状态重置
        tvStatus.setBackgroundResource(R.drawable.shape_yellow_30r);
        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.clr_tips_red));
        tvBalanceTips.setTextColor(ContextCompat.getColor(context, R.color.white));

        tvTitle.setText(item.slpTitle);

        // Balance is denomination minus spent, e.g. "100" and "35.5" show 64.5. If either string
        // is empty, tvMoney stays cleared by the reset above.
        if (!TextUtils.isEmpty(item.slpuDenomination) && !TextUtils.isEmpty(item.slpuServiceOrderExpenditure)) {
            double balance = DecimalMath.subtractDecimal(item.slpuDenomination, item.slpuServiceOrderExpenditure);
            tvMoney.setText(Html.fromHtml(context.getString(R.string.x_yuan, CommonUtils.boldText("" + DecimalMath.toPlainNumber(balance)))));
        }

        List<Display> transServiceLanguages = item.slpTransServiceLanguages;
        // Joined with 、 and the trailing separator removed, e.g. English and French give
        // English、French; a null or empty list leaves tvLng1 cleared by the reset.
        if (transServiceLanguages != null && transServiceLanguages.size() > 0) {
            StringBuilder lngS = new StringBuilder();
            for (Display display : item.slpTransServiceLanguages) {
                lngS.append(display.display).append("、");
            }
            if (lngS.length() > 0) {
                lngS.deleteCharAt(lngS.length() - 1);
                tvLng1.setText(lngS.toString());
            }
        }

        // When slpRuleExpire is "0", the payload is formatted as a month count; otherwise it is
        // shown as given. With status 2 and a recipient mobile, this text is replaced below.
        if ("0".equals(item.slpRuleExpire)) {
            tvEffectiveTime.setText(context.getString(R.string.x_month, item.slpRuleExpirePayload));
        } else {
            tvEffectiveTime.setText(item.slpRuleExpirePayload);
        }

        // Records whether joint operating organisations exist; both style branches use it to pick
        // the joint-operation background.
        boolean isLh = false;
        if (item.slc != null) {
            // Builds the publisher line from the main organisation followed by each joint
            // organisation, e.g. main A with joint B and C gives A、B、C.
            StringBuilder erS = new StringBuilder();
            Org org = item.slc.org;
            if (org != null) {
                erS.append(org.title).append("、");
            }

            List<Org> jointOpOrg = item.slc.jointOperationOrgs;
            if (jointOpOrg != null && jointOpOrg.size() > 0) {
                isLh = true;

                for (Org orgLh : item.slc.jointOperationOrgs) {
                    erS.append(orgLh.title).append("、");
                }
            }

            // Longer than one character means at least one title and its separator were appended,
            // and the last separator is dropped; when nothing was appended, tvPublishEr stays
            // cleared by the reset.
            if (erS.length() > 1) {
                erS.deleteCharAt(erS.length() - 1);
                tvPublishEr.setText(erS.toString());
            }
        }


        // Status 2 greys every text view and puts the badge on a fixed grey border drawable; a
        // non-empty recipient mobile decides between the expired and given-away text.
        if (status == 2) {
            relaBg.setBackgroundResource(isLh ? R.drawable.yyk_img_lh_gq : R.drawable.yyk_img_pt_gq);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvMoney.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvLngTips.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvLng1.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvEffectiveTips.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvEffectiveTime.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvPublishErTips.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvPublishEr.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
            tvBalanceTips.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));

            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setBackground(CommonUtils.createBorderDrawable("#C7D2E5", "#C7D2E5", 20.0F));
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
            if (TextUtils.isEmpty(item.slpuBeGivenMobile)) {
                //已过期
                tvStatus.setText(context.getString(R.string.expire_ed));
            } else {
                // For a card that was given away, the validity row is reused to show the
                // recipient's mobile, and the balance label is hidden.
                tvEffectiveTips.setText(context.getString(R.string.user_of_get));
                tvEffectiveTime.setText(item.slpuBeGivenMobile);
                //已转赠
                tvStatus.setText(context.getString(R.string.give_ed));
                tvBalanceTips.setVisibility(View.GONE);
            }
        } else {
            // Any status other than 2 uses the white style; tvBalanceTips keeps the white set by
            // the reset.
            relaBg.setBackgroundResource(isLh ? R.drawable.yyk_img_lh : R.drawable.yyk_img_pt);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvMoney.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvLngTips.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvLng1.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvEffectiveTips.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvEffectiveTime.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvPublishErTips.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvPublishEr.setTextColor(ContextCompat.getColor(context, R.color.white));

            // Only this branch gives the badge a click listener; it reports to onActionClick,
            // separately from the row click below.
            if (status == 1) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(context.getString(R.string.jihuo));
                tvJihuoTips.setVisibility(View.VISIBLE);
                tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onActionClick(holder.getBindingAdapterPosition(), item);
                        }
                    }
                });
            } else if (status == 3) {
                //待支付
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(context.getString(R.string.pay_wait));
            }
        }

        // Set on every bind so that a recycled row reports its current item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, LngPageByUserRsp item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (!payloads.isEmpty()) {
            convert(holder, item);
        }
    }

    /**
     * Only assigns the field, so the new value appears as each row is next bound.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public interface CardActionListener {
        void onItemClick(int position, LngPageByUserRsp rsp);

        void onActionClick(int position, LngPageByUserRsp rsp);
    }

}
