/*
 * Binds interpreters into a load-more list, showing each one's avatar, nickname and the languages
 * they interpret joined into a single line of text.
 */
package app.meeting.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.InnerTransPators;
import com.calvolio.org.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * TransParticipatorAdapter
 */
public class TransParticipatorAdapter extends BaseQuickAdapter<InnerTransPators, BaseViewHolder> implements LoadMoreModule {

    /**
     * constructor
     */
    public TransParticipatorAdapter() {
        super(R.layout.item_trans_user_nei);
    }

    @Override
    public void convert(final BaseViewHolder helper, InnerTransPators item) {
        //头像显示
        ImageLoader2.getLoader().loadImage(getContext(), helper.getView(R.id.iv_avatar), item.participator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        //昵称
        helper.setText(R.id.tv_name, item.participator.nickName);
        //同声传译语言显示
        List<Display> displays = item.serviceTransLanguages;
        // When the list is null or empty, tv_lang is cleared so the view does not keep
        // whatever text it already had.
        if (displays != null && displays.size() > 0) {
            StringBuffer lang = new StringBuffer();
            // Every language is followed by "、", and the last separator is removed afterwards, so
            // English and French become "English、French".
            for (Display display : item.serviceTransLanguages) {
                lang.append(display.display);
                lang.append("、");
            }
            if (lang.length() > 0) {
                helper.setText(R.id.tv_lang, lang.deleteCharAt(lang.length() - 1).toString());
            }
        } else {
            helper.setText(R.id.tv_lang, "");
        }
    }
}
