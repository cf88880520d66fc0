/*
 * Binds each SearchItem to the item_trans_mem row: avatar, nickname, and a horizontal list of
 * service languages joined by the "、" separator. Every bind makes the level and language views
 * visible and gives the language list a new inner adapter built on item.serviceLanguages.
 */
package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.session.SearchItem;
import com.calvolio.meeting.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class SearchResultLanguageAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> implements LoadMoreModule {

    public SearchResultLanguageAdapter() {
        super(R.layout.item_trans_mem);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchItem item) {
        // item.user is dereferenced without a null check, so every item must carry a user.
        UserSimpleInfo user = item.user;

        ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.iv_icon), user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_title, user.nickName);
        // setGone with false makes both views visible on every bind.
        helper.setGone(R.id.tv_level, false);
        helper.setGone(R.id.rv_trans, false);

        RecyclerView recyclerView = helper.getView(R.id.rv_trans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_org_trans_text, item.serviceLanguages) {
            @Override
            public void convert(BaseViewHolder helper, Display item) {
                // The last language is shown without a trailing separator
                int layoutPos = helper.getBindingAdapterPosition();
                // Example: English, French and German render as "English、", "French、" and
                // "German".
                if (layoutPos == getItemCount() - 1) {
                    helper.setText(R.id.tv_text, item.display);
                } else {
                    helper.setText(R.id.tv_text, item.display + "、");
                }
            }
        });
    }
}
