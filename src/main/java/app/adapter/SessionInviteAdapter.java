/*
 * Binds each SessionDetail to an invitation row: the cover image, the founder's nickname followed
 * by a fixed suffix, the title, and an accept view whose text, background and enabled state follow
 * the item's status. Tapping the accept view of a status 0 item calls the SessionAcceptListener
 * given to the constructor with the row position and the item. The payload overload runs the full
 * bind whenever payloads are present.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.session.SessionDetail;
import com.calvolio.meeting.R;

import java.text.DecimalFormat;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class SessionInviteAdapter extends BaseQuickAdapter<SessionDetail, BaseViewHolder> implements LoadMoreModule {

    public SessionAcceptListener listener;

    public SessionInviteAdapter(SessionAcceptListener listener) {
        super(R.layout.item_apply_pages);

        new DecimalFormat("##.##");
        this.listener = listener;
    }

    private void onAcceptClick(BaseViewHolder holder, SessionDetail item, View view) {
        if (listener != null) {
            // The position is read at click time, not at bind time.
            listener.onAccept(holder.getBindingAdapterPosition(), item);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, SessionDetail item) {
        ImageLoader2.getLoader().load(getContext(), helper.getView(R.id.iv_avatar),
                item.cover, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_name, item.founderUser.nickName + "发起了会议");
        helper.setText(R.id.tv_desp, item.title);

        TextView acceptView = helper.getView(R.id.tv_accept);
        int status = item.status;
        // Statuses other than 0 and 2 leave the accept view as the last bind set it. Status 2
        // keeps any click listener left from a status 0 bind, but setEnabled(false) stops the view
        // responding to taps.
        if (status == 0) {
            acceptView.setText(getContext().getString(R.string.agree));
            acceptView.setBackgroundResource(R.drawable.shape_f5f7fa_4);
            acceptView.setEnabled(true);
            acceptView.setOnClickListener(v -> onAcceptClick(helper, item, v));
        } else if (status == 2) {
            acceptView.setText(getContext().getString(R.string.agreed));
            acceptView.setBackground(null);
            acceptView.setEnabled(false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, SessionDetail item, List<?> payloads) {
        // The base overload runs first. When payloads are present, the full convert then rebinds
        // every field of the row.
        super.convert(helper, item, payloads);
        if (!payloads.isEmpty()) {
            convert(helper, item);
        }
    }

    public interface SessionAcceptListener {
        void onAccept(int position, SessionDetail item);
    }
}
