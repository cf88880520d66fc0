/*
 * Binds a list of UserSimpleInfo into item_agenda_trans rows, where each row shows only the user's
 * avatar, loaded through ImageLoader2.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.meeting.R;

import java.util.List;

import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class AgendaTransAdapter extends BaseQuickAdapter<UserSimpleInfo, BaseViewHolder> {

    public AgendaTransAdapter(List<UserSimpleInfo> listInfo) {
        super(R.layout.item_agenda_trans, listInfo);
    }

    @Override
    public void convert(BaseViewHolder holder, UserSimpleInfo data) {
        // The same default avatar drawable is passed for both fallback arguments of display.
        ImageLoader2.getInstance().display(getContext(), (ImageView) holder.getView(R.id.iv_avatar)
                , data.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
    }
}
