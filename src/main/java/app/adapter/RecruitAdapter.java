/*
 * Renders translator recruitment posts as paged rows: the publishing organization's cover and
 * title, a status tag, a chat button, and a nested, non-scrolling list of requirement lines
 * (native language, service languages, industries, experience, region, sex). The nested list
 * either collapses to its minimum height or expands to wrap its content. The expand flag is kept
 * on the item, so the state survives rebinding, and toggleExpand flips it on tap. The chat button
 * routes to the chat screen with the publisher's id, name and avatar, and a "status" payload
 * refreshes only the status tag.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.corelib.entity.org.RecruitItem;
import com.calvolio.meeting.R;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader2;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 招募翻译列表
 */
public class RecruitAdapter extends BaseQuickAdapter<RecruitItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * The value is passed straight to setGone, so true hides the chat button.
     */
    public boolean chatVisible;

    public RecruitAdapter() {
        super(R.layout.item_find);
    }

    @Override
    public void convert(BaseViewHolder helper, RecruitItem item) {
        Org org = item.org;
        if (org != null) {
            ImageLoader2.getInstance().display(getContext(), (ImageView) helper.getView(R.id.iv_avatar)
                    , org.cover, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            helper.setText(R.id.tv_name, org.title);
        }
        helper.setGone(R.id.iv_chat, chatVisible);
        // Status 1 hides the status tag; any other status shows it.
        helper.setGone(R.id.tv_status, item.status == 1);
        RecyclerView mRecyclerView = helper.getView(R.id.rv_find);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (item.expand) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // The collapsed height is the RecyclerView's minimum height; the cast requires its
            // layout params to be LinearLayout.LayoutParams.
            layoutParams.height = mRecyclerView.getMinimumHeight();
        }
        mRecyclerView.setLayoutParams(layoutParams);
        // A new layout manager with vertical scrolling turned off is set on every bind, so the
        // nested rows do not scroll inside the outer list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setHasFixedSize(true);
        // The list is rebuilt from the item on each bind; nativeLanguage, sex and the three lists
        // are read without null checks, while a null durationOfTranslator falls back to a fixed
        // text.
        List<Display> displayList = new ArrayList<>();
        displayList.add(new Display("母语", item.nativeLanguage.display));
        StringBuilder sb = new StringBuilder();
        // The separator starts empty and switches after the first entry, so two languages A and B
        // give "A、B" and an empty list gives an empty string.
        String split = "";
        for (Display serviceLanguage : item.serviceLanguages) {
            sb.append(split).append(serviceLanguage.display);
            split = "、";
        }
        displayList.add(new Display("语言能力", sb.toString()));
        sb = new StringBuilder();
        split = "";
        for (Display display : item.industries) {
            sb.append(split).append(display.display);
            split = "、";
        }
        displayList.add(new Display("行业领域", sb.toString()));
        displayList.add(new Display("工作年限", null == item.durationOfTranslator ? "不限" : item.durationOfTranslator.display));
        sb = new StringBuilder();
        split = "";
        for (Display regionTreeCode : item.regionTreeCodes) {
            sb.append(split).append(regionTreeCode.display);
            // Region entries are joined with "-" instead, so three levels X, Y and Z give "X-Y-Z".
            split = "-";
        }
        displayList.add(new Display("地点", sb.toString()));
        displayList.add(new Display("性别", item.sex.display));

        // A fresh anonymous child adapter is created on each bind; each line reads the name, a
        // full-width colon and then the value.
        mRecyclerView.setAdapter(new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_find_child, displayList) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                helper.setText(R.id.tv_value, item.name + "：" + item.display);
            }
        });
        helper.getView(R.id.iv_chat)
                .setOnClickListener(view -> openChat(item, view));
        //展开
        TextView textView = helper.getView(R.id.tv_expand);
        textView.setText(getContext().getString(item.expand ? R.string.pack_up : R.string.expand));
        // The lambda captures this bind's layout params, nested list and label, so a tap updates
        // the views the row currently holds.
        textView.setOnClickListener(view -> toggleExpand(item, layoutParams, mRecyclerView, textView, view));

    }

    /**
     * 展开/收起子列表
     */
    private void toggleExpand(RecruitItem item, LinearLayout.LayoutParams layoutParams, RecyclerView mRecyclerView, TextView textView, View view) {
        // Applies the height opposite to the current flag and then flips the flag, keeping the
        // layout and item.expand in step: collapsed (false) becomes WRAP_CONTENT and the flag
        // becomes true.
        if (item.expand) {
            layoutParams.height = mRecyclerView.getMinimumHeight();
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mRecyclerView.setLayoutParams(layoutParams);
        item.expand = !item.expand;
        textView.setText(getContext().getString(item.expand ? R.string.pack_up : R.string.expand));
    }

    /**
     * 发起聊天
     *
     * @param item 数据
     * @param v    控件
     */
    public static void openChat(RecruitItem item, View v) {
        // Static and independent of adapter state; publisher is dereferenced for all three extras,
        // and its userId is turned into a string with String.valueOf.
        ARouter.getInstance().build("/msg/chat")
                .withString("TARGET_ID", String.valueOf(item.publisher.userId))
                .withString("TARGET_NAME", item.publisher.nickName)
                .withString("TARGET_AVATAR", item.publisher.avatar)
                .navigation();
    }



    @Override
    public void convert(BaseViewHolder helper, RecruitItem item, List<?> payloads) {
        super.convert(helper, item, payloads);
        // Empty payloads do a full bind. Otherwise each payload is cast to String, which throws
        // ClassCastException for other types, and only "status" has an effect, updating the tag
        // without rebuilding the nested list.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                String payload = (String) payloads.get(i);
                if (payload.equals("status")) {
                    helper.setGone(R.id.tv_status, item.status == 1);
                }
            }
        }
    }

    /**
     * @param chatVisible 为true时隐藏聊天按钮
     */
    public void setChatVisible(boolean chatVisible) {
        this.chatVisible = chatVisible;
    }
}
