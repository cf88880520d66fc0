/*
 * Renders conference join applications as paged rows (LoadMoreModule), each with the applicant's
 * avatar, nickname and remark and an accept button whose state follows the application's status
 * id. Tapping the enabled button goes through onAcceptClicked to the OnAcceptClickListener given
 * at construction, which receives the holder's current adapter position and the item. A partial
 * refresh with any non-empty payload simply rebinds the whole row, so after changing an item's
 * status a caller can notify with a payload to get the button redrawn.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.conference.ConferenceApplyPages;
import com.calvolio.meeting.R;

import java.util.List;

import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class ApplyPagesAdapter extends BaseQuickAdapter<ConferenceApplyPages, BaseViewHolder> implements LoadMoreModule {

    /**
     * Public and mutable, so it may be replaced or set to null after construction; onAcceptClicked
     * checks it for null on each click.
     */
    public OnAcceptClickListener listener;

    public ApplyPagesAdapter(OnAcceptClickListener acceptClickListener) {
        super(R.layout.item_apply_pages);
        listener = acceptClickListener;
    }

    /**
     * 点击事件
     */
    private void onAcceptClicked(BaseViewHolder holder, ConferenceApplyPages item, View view) {
        if (listener != null) {
            // The position is read at click time rather than captured at bind time, so it reflects
            // inserts or removals since the row was bound; it is RecyclerView.NO_POSITION (-1) if
            // the holder is no longer bound.
            listener.onAccept(holder.getBindingAdapterPosition(), item);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, ConferenceApplyPages item) {
        // applyUser is dereferenced without a null check, so every item must carry an applicant.
        UserSimpleInfo user = item.applyUser;
        ImageLoader2.getInstance().display(getContext(), (ImageView) helper.getView(R.id.iv_avatar)
                , user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_name, user.nickName);
        helper.setText(R.id.tv_desp, item.applyMark);
        TextView textView = helper.getView(R.id.tv_accept);
        // status.id must be a numeric string; a null or non-numeric id makes parseInt throw a
        // NumberFormatException and fails the bind.
        int status = Integer.parseInt(item.status.id);
        // 0 is enabled and clickable, 2 is disabled with no background. Other values disable the
        // button and clear its click listener.
        switch (status) {
            case 0:
                textView.setText(getContext().getString(R.string.accept));
                textView.setBackgroundResource(R.drawable.shape_f5f7fa_4);
                textView.setEnabled(true);
                // The lambda captures this bind's holder and item, and each later bind with status
                // 0 replaces it.
                textView.setOnClickListener(view -> onAcceptClicked(helper, item, view));
                break;
            case 2:
                textView.setText(getContext().getString(R.string.accepted));
                textView.setBackground(null);
                textView.setEnabled(false);
                break;
            default:
                textView.setEnabled(false);
                textView.setOnClickListener(null);
                break;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, ConferenceApplyPages item, List<?> payloads) {
        super.convert(helper, item, payloads);
        // The payload's content is not inspected: any non-empty payload list triggers a full
        // rebind of the row.
        if (!payloads.isEmpty()) {
            convert(helper, item);
        }
    }

    /**
     * 接受申请点击监听
     */
    public interface OnAcceptClickListener {
        void onAccept(int pos, ConferenceApplyPages conferenceApplyPages);
    }
}
