/*
 * Binds interpreter search results, showing the avatar, a gender icon, nickname, remark, duration,
 * order count, average star rating and a horizontal row of service language labels, with load-more
 * support through LoadMoreModule.
 */
package app.meeting.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.org.R;

import java.text.DecimalFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * SearchResultAdapter
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> implements LoadMoreModule {

    public DecimalFormat decimalFormat;

    /**
     * 构造函数
     *
     * @param layoutResId id
     */
    public SearchResultAdapter(int layoutResId) {
        super(layoutResId);
        // The "##.##" pattern keeps at most two fraction digits and drops trailing zeros, so 4.567
        // becomes "4.57" and 4.0 becomes "4".
        decimalFormat = new DecimalFormat("##.##");
    }

    @Override
    public void convert(BaseViewHolder helper, SearchItem item) {
        // Recycled rows are cleared first, so a result with no user shows no leftover name or
        // gender icon from an earlier row.
        helper.setText(R.id.search_name, "");
        helper.setText(R.id.search_remark, "");
        helper.setText(R.id.search_duration, "");
        helper.setText(R.id.search_order, "");
        helper.setText(R.id.search_start, "");
        helper.setGone(R.id.search_sex, true);

        UserSimpleInfo user = item.user;
        if (user != null) {
            Display userSex = user.sex;
            String sex = null;
            if (userSex != null) {
                sex = userSex.name;
            }
            if (!TextUtils.isEmpty(sex)) {
                boolean isMale = false;
                // Only the exact name "Male" counts as male. Any other non-empty name gets the
                // female fallback avatar and icon, and a missing or empty sex gets the default
                // avatar with no icon.
                if ("Male".equals(sex)) {
                    isMale = true;
                }

                ImageLoader2.getLoader().loadImage(getContext(), helper.getView(R.id.search_avatar), user.avatar, (isMale ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female), (isMale ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female));
                helper.setImageResource(R.id.search_sex, (isMale ? R.drawable.ic_male : R.drawable.ic_female));
                helper.setGone(R.id.search_sex, false);
            } else {
                //头像显示
                ImageLoader2.getLoader().loadImage(getContext(), helper.getView(R.id.search_avatar), user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                helper.setGone(R.id.search_sex, true);
            }

            helper.setText(R.id.search_name, user.nickName);
        } else {
            //头像显示
            ImageLoader2.getLoader().loadImage(getContext(), helper.getView(R.id.search_avatar), null, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        }

        helper.setText(R.id.search_remark, item.remark);
        // Assumes durationOfTranslator is not null.
        helper.setText(R.id.search_duration, item.durationOfTranslator.display);
        helper.setText(R.id.search_order, String.valueOf(item.orderNum));
        // The formatted rating is followed by the stars string; for example, 4.5 shows as "4.5"
        // and then that text.
        helper.setText(R.id.search_start, decimalFormat.format(item.evalStarsAvg) + getContext().getString(R.string.stars));

        RecyclerView rv = helper.getView(R.id.search_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv.setHasFixedSize(true);

        // A new adapter for the service languages is built on every bind, and it shows each
        // entry's display text as a label.
        BaseQuickAdapter serviceLanguagesAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.bm_item_label, item.serviceLanguages) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                helper.setText(R.id.tv_label, item.display);
            }
        };

        rv.setAdapter(serviceLanguagesAdapter);
    }
}
