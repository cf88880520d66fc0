/*
 * Binds each SearchItem to a row layout chosen by the caller. The row shows the user's avatar, sex
 * icon, nickname, remark, duration, order count, average star rating and a horizontal strip of
 * service languages. convert first clears every text field, hides the sex icon and drops the chat
 * click listener, so a recycled row with no user shows no values from an earlier item. Tapping the
 * chat icon navigates through ARouter to the chat route, passing the user's id, name and avatar.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.meeting.R;

import java.text.DecimalFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * The pattern "##.##" prints at most two decimals and drops trailing zeros: 4.567 gives "4.57"
     * and 4.0 gives "4".
     */
    public DecimalFormat ratingFormat;

    public SearchResultAdapter(int layoutId) {
        super(layoutId);
        ratingFormat = new DecimalFormat("##.##");
    }

    @Override
    public void convert(BaseViewHolder helper, SearchItem item) {
        helper.getView(R.id.iv_chat).setOnClickListener(null);
        helper.setText(R.id.search_name, "");
        helper.setText(R.id.search_remark, "");
        helper.setText(R.id.search_duration, "");
        helper.setText(R.id.search_order, "");
        helper.setText(R.id.search_start, "");
        helper.setGone(R.id.search_sex, true);

        UserInfo user = item.user;
        if (user != null) {
            // A missing sex object and an empty sex name both fall through to the default-avatar
            // branch.
            String sex = user.sex != null ? user.sex.name : null;
            if (!TextUtils.isEmpty(sex)) {
                // Only the exact string "Male" counts as male. Any other non-empty name gets the
                // female placeholder and icon.
                boolean isMale = "Male".equals(sex);
                int resMale = isMale ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female;
                ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.search_avatar), user.avatar, resMale, resMale);
                helper.setImageResource(R.id.search_sex, isMale ? R.drawable.ic_male : R.drawable.ic_female);
                helper.setGone(R.id.search_sex, false);
            } else {
                ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.search_avatar), user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                helper.setGone(R.id.search_sex, true);
            }

            helper.setText(R.id.search_name, user.nickName);
            helper.getView(R.id.iv_chat).setOnClickListener(v -> openChat(user, v));
        } else {
            ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.search_avatar), null, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        }
        helper.setText(R.id.search_remark, item.remark);
        // durationOfTranslator is dereferenced without a null check, so every item must carry one.
        helper.setText(R.id.search_duration, item.durationOfTranslator.display);
        helper.setText(R.id.search_order, String.valueOf(item.orderNum));

        // Example: an evalStarsAvg of 4.25 shows as "4.25" followed by the stars string resource.
        helper.setText(R.id.search_start, ratingFormat.format(item.evalStarsAvg) + getContext().getString(R.string.stars));

        RecyclerView recyclerView = helper.getView(R.id.search_rv);
        // A new layout manager and a new inner adapter are created on every bind, replacing those
        // set up for the row's previous item.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_label, item.serviceLanguages) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                helper.setText(R.id.tv_label, item.display);
            }
        });
    }

    public static void openChat(UserInfo user, View view) {
        // The numeric userId is passed as a String extra under TARGET_ID.
        ARouter.getInstance().build("/msg/chat")
                .withString("TARGET_ID", String.valueOf(user.userId))
                .withString("TARGET_NAME", user.nickName)
                .withString("TARGET_AVATAR", user.avatar)
                .navigation();
    }
}
