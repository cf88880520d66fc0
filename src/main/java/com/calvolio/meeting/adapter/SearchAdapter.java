/*
 * Binds search result rows: the user's avatar and sex icon, nickname, remark, duration label,
 * order count and average star rating. Each row also gets a horizontal list of service language
 * labels and a chat button that opens the conversation route with the user's id, name and avatar.
 * Rows whose user is null are not bound. One DecimalFormat is shared by all rows of an adapter
 * instance.
 */
package com.calvolio.meeting.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import image.ImageLoader2;
import com.calvolio.meeting.R;

import java.text.DecimalFormat;

public class SearchAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> implements LoadMoreModule {

    DecimalFormat df = new DecimalFormat("##.##");

    public SearchAdapter(int layoutRes) {
        super(layoutRes);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchItem item) {
        UserInfo user = item.user;

        if (user != null) {
            // Stays null when the user has no sex object, which sends binding to the default
            // avatar branch.
            String sex = null;
            if (user.sex != null) {
                sex = user.sex.name;
            }

            if (!TextUtils.isEmpty(sex)) {
                // Only the exact value "Male" counts as male; any other non-empty name gets the
                // female placeholder and icon.
                boolean isMale = "Male".equals(sex);
                int avatarRes = isMale ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female;
                ImageLoader2.getInstance().displayCircle(getContext(),
                        (ImageView) holder.getView(R.id.search_avatar),
                        user.avatar,
                        avatarRes, avatarRes);

                int sexRes = isMale ? R.drawable.ic_male : R.drawable.ic_female;
                // search_sex is set here. With no sex name, it is cleared in the other branch.
                holder.setImageResource(R.id.search_sex, sexRes);
            } else {
                ImageLoader2.getInstance().displayCircle(getContext(),
                        (ImageView) holder.getView(R.id.search_avatar),
                        user.avatar,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                ((ImageView) holder.getView(R.id.search_sex)).setImageDrawable(null);
            }

            holder.setText(R.id.search_name, user.nickName);
            holder.setText(R.id.search_remark, item.remark);
            // durationOfTranslator must be non-null, since its display is read directly.
            holder.setText(R.id.search_duration, item.durationOfTranslator.display);
            holder.setText(R.id.search_order, String.valueOf(item.orderNum));
            // "##.##" keeps at most two decimals and drops trailing zeros, so 4.567 becomes "4.57"
            // and 4.0 becomes "4" before the suffix is appended.
            holder.setText(R.id.search_start, df.format(item.evalStarsAvg) + "星");

            RecyclerView rclView = holder.getView(R.id.search_rv);
            // A new layout manager and label adapter are built on every bind, so a recycled row
            // always shows this item's languages.
            rclView.setLayoutManager(new LinearLayoutManager(
                    getContext(), LinearLayoutManager.HORIZONTAL, false));
            rclView.setHasFixedSize(true);
            rclView.setAdapter(new BaseQuickAdapter<Display, BaseViewHolder>(
                    R.layout.item_label, item.serviceLanguages) {
                @Override
                protected void convert(BaseViewHolder holder, Display item) {
                    holder.setText(R.id.tv_label, item.display);
                }
            });

            // The lambda captures this row's user, so the chat opens for the user bound here; a
            // rebind replaces the listener.
            holder.getView(R.id.iv_chat).setOnClickListener(v ->
                    ARouter.getInstance().build("/trans/conversation")
                            .withString("TARGET_ID", String.valueOf(user.userId))
                            .withString("TARGET_NAME", user.nickName)
                            .withString("TARGET_AVATAR", user.avatar)
                            .navigation()
            );
        }
    }
}
