/*
 * Binds organization member entries into item_member rows as paged rows, showing avatar and
 * nickname plus role badges. A member with status 1 gets a primary tv_role badge (creator, admin
 * or translator). Only an admin who is also a translator gets a second, tv_identity translator
 * badge. Status 0 instead shows an apply-to-join line and the accept button.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.meeting.R;

import image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 组织成员列表
 */
public class MemberItemAdapter extends BaseQuickAdapter<MemberItem, BaseViewHolder> implements LoadMoreModule {

    public MemberItemAdapter() {
        super(R.layout.item_member);
    }

    @Override
    public void convert(BaseViewHolder helper, MemberItem item) {
        UserSimpleInfo user = item.participator;
        // A null participator leaves iv_icon and tv_title untouched for this bind.
        if (null != user) {
            ImageLoader2.getInstance().display(getContext(), (ImageView) helper.getView(R.id.iv_icon)
                    , user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            helper.setText(R.id.tv_title, user.nickName);
        }
        if (item.status == 1) {
            // tv_identity starts hidden here, and only the admin-plus-translator branch below
            // shows it again.
            helper.setGone(R.id.tv_identity, true);
            // Founder is checked first, so a founder who is also admin or translator shows only
            // the creator badge; admin likewise takes the primary slot over translator.
            if (item.founder) {
                helper.setGone(R.id.tv_role, false);
                helper.setText(R.id.tv_role, getContext().getString(R.string.creator));
                helper.setBackgroundResource(R.id.tv_role, R.drawable.shape_0891f7_2);
            } else if (item.admin) {
                helper.setGone(R.id.tv_role, false);
                helper.setText(R.id.tv_role, getContext().getString(R.string.admin));
                helper.setBackgroundResource(R.id.tv_role, R.drawable.shape_ffaa22_2);
                if (item.translator) {
                    helper.setGone(R.id.tv_identity, false);
                    helper.setText(R.id.tv_identity, getContext().getString(R.string.translate));
                    helper.setBackgroundResource(R.id.tv_identity, R.drawable.shape_00ccd8_2);
                } else {
                    helper.setGone(R.id.tv_identity, true);
                }
            } else {
                //是翻译/不是翻译
                if (item.translator) {
                    // A translator who is not an admin gets the translator badge in the primary
                    // tv_role slot rather than in tv_identity.
                    helper.setGone(R.id.tv_role, false);
                    helper.setText(R.id.tv_role, getContext().getString(R.string.translate));
                    helper.setBackgroundResource(R.id.tv_role, R.drawable.shape_00ccd8_2);
                } else {
                    helper.setGone(R.id.tv_role, true);
                    helper.setGone(R.id.tv_identity, true);
                }
            }
        }
        // Any status other than 0 hides both the org line and the accept button; for a status that
        // is neither 0 nor 1, tv_role and tv_identity also keep whatever visibility they had
        // before.
        if (item.status == 0) {
            helper.setGone(R.id.tv_org, false);
            helper.setText(R.id.tv_org, R.string.apply_join_org);
            helper.setGone(R.id.tv_accept, false);
        } else {
            helper.setGone(R.id.tv_org, true);
            helper.setGone(R.id.tv_accept, true);
        }
    }
}
