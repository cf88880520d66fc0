/*
 * Lays out meeting participants as video tiles in a grid whose shape depends on how many tiles
 * there are. It also tells a VideoStateListener when each tile's container should start or stop
 * showing video. A full bind draws the tile and sizes it, then opens or closes video according to
 * item.selected. Payload binds redraw single aspects, chosen by string keys. Tile sizes come from
 * screenWidth and screenHeight, which stay 0 until updateLayoutSize runs, so that call must come
 * before binding.
 */
package app.meeting.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.agora.openlive.ui.OrgSessionContainer;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.orgSession.Participator;
import com.calvolio.org.R;

import java.util.List;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import jp.wasabeef.glide.transformations.BlurTransformation;
import image.ImageLoader2;
import user.AppEnvironment;

public class ParticipatorAdapter extends BaseQuickAdapter<Participator, BaseViewHolder> {

    /**
     * The listener receives the tile's container and the participant's userId whenever a bind
     * decides that video should be attached (open) or detached (close).
     */
    public interface VideoStateListener {

        void onVideoOpen(OrgSessionContainer container, int uid);

        void onVideoClose(OrgSessionContainer container, int uid);
    }

    public ParticipatorAdapter.VideoStateListener videoListener;

    public int screenWidth;

    public int screenHeight;

    /**
     * The signed-in user's id, read once at construction. Only the tile with this id shows the
     * translation panel.
     */
    public int currentUserId;

    /**
     * 人数少时是用全屏
     */
    public boolean fillWhenFew;

    public ParticipatorAdapter(boolean fillWhenFew, ParticipatorAdapter.VideoStateListener videoListener) {
        super(R.layout.item_container);
        this.fillWhenFew = fillWhenFew;
        this.videoListener = videoListener;
        this.currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    @Override
    public void convert(BaseViewHolder helper, Participator item) {
        UserSimpleInfo simpleInfo = item.participator;
        // 背景
        Glide.with(getContext()).load(simpleInfo.avatar).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 15))).into((ImageView) helper.getView(R.id.iv_bg));
        // 头像
        helper.setGone(R.id.iv_avatar, item.selected);
        // Selected tiles open video below, so their avatar is hidden. The avatar is still loaded,
        // so showing it later needs no reload.
        ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_avatar),
                simpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        // 角色标签
        helper.setBackgroundColor(R.id.tv_role, item.groupId == 0 ? getContext().getResources().getColor(R.color.c_0891F7) : getContext().getResources().getColor(R.color.c_FFAA22));
        // Role 0 is labelled admin and any other value member. groupId 0 picks the first tag
        // color; every other group picks the second.
        helper.setText(R.id.tv_role, item.role == 0 ? getContext().getString(R.string.admin) : getContext().getString(R.string.member));
        // 昵称
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(simpleInfo.nickName);
        tvName.setSelected(item.mute);
        // 翻译
        if (simpleInfo.userId == currentUserId) {
            // Only the current user's tile shows the translation panel, with the mic disabled and
            // the wave animation set into iv_trans_bg. The transAvatar and transMute payloads
            // later cast that drawable to AnimationDrawable, so they depend on this bind having
            // run for the row.
            helper.setGone(R.id.rl_trans, false);
            helper.setEnabled(R.id.iv_trans_mic, false);
            helper.setImageDrawable(R.id.iv_trans_bg, ContextCompat.getDrawable(getContext(), R.drawable.anim_trans_wave));
        } else {
            helper.setGone(R.id.rl_trans, true);
        }
        // 动态layout
        applyItemLayout(helper.getView(R.id.rl_root), helper.getBindingAdapterPosition());

        // The listener is called on every full bind, so a recycled tile attaches or detaches video
        // for its new participant. With no listener, the tile only shows the avatar state.
        OrgSessionContainer container = helper.getView(R.id.container);
        if (videoListener != null) {
            if (item.selected) {
                videoListener.onVideoOpen(container, simpleInfo.userId);
            } else {
                videoListener.onVideoClose(container, simpleInfo.userId);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Participator item, List<?> payloads) {
        super.convert(helper, item, payloads);
        // An empty payload list means a full rebind. Otherwise each payload must be a String key,
        // handled in list order, so a later key overrides an earlier one: ["hide_avatar",
        // "show_avatar"] ends with the avatar shown. Unknown keys do nothing.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                String type = (String) payloads.get(i);
                switch (type) {
                    // The avatar is hidden or shown together with the video only when a listener
                    // exists; without one, these two keys change nothing.
                    case "video_open":
                        if (videoListener != null) {
                            OrgSessionContainer container = helper.getView(R.id.container);
                            videoListener.onVideoOpen(container, item.participator.userId);
                            helper.setGone(R.id.iv_avatar, true);
                        }
                        break;
                    case "video_close":
                        if (videoListener != null) {
                            OrgSessionContainer container = helper.getView(R.id.container);
                            videoListener.onVideoClose(container, item.participator.userId);
                            helper.setGone(R.id.iv_avatar, false);
                        }
                        break;
                    case "hide_avatar":
                        // 隐藏头像
                        helper.setGone(R.id.iv_avatar, true);
                        break;
                    case "show_avatar":
                        // 显示头像
                        helper.setGone(R.id.iv_avatar, false);
                        break;
                    case "founder":
                        // 是否为会议发起者
                        if (item.selected) {
                            helper.setGone(R.id.iv_avatar, true);
                        } else {
                            // 头像
                            helper.setGone(R.id.iv_avatar, false);
                            ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_avatar),
                                    item.participator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                        }
                        int count = getItemCount();
                        RelativeLayout rl_root = helper.getView(R.id.rl_root);
                        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) rl_root.getLayoutParams();
                        // Under three tiles, a tile fills the parent if fillWhenFew is set, and is
                        // half of screenHeight otherwise; three or more tiles always use half.
                        // With screenHeight 1600 and two tiles without fillWhenFew, each tile is
                        // 800 px tall.
                        if (count < 3) {
                            if (fillWhenFew) {
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            } else {
                                params.height = screenHeight / 2;
                            }
                        } else {
                            params.height = screenHeight / 2;
                        }
                        rl_root.setLayoutParams(params);

                        UserSimpleInfo simpleInfo = item.participator;
                        OrgSessionContainer container = helper.getView(R.id.container);
                        if (videoListener != null) {
                            if (item.selected) {
                                videoListener.onVideoOpen(container, simpleInfo.userId);
                            } else {
                                videoListener.onVideoClose(container, simpleInfo.userId);
                            }
                        }
                        break;
                    case "transAvatar":
                        // 翻译头像
                        Participator translator = item.translator;
                        ImageLoader2.getLoader().loadWithPlaceholder(getContext(), (ImageView) helper.getView(R.id.iv_trans),
                                translator.participator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                        // 翻译麦克风、动画
                        boolean mute = translator.mute;
                        helper.setEnabled(R.id.iv_trans_mic, !mute);
                        if (!mute) {
                            ImageView ivTrans = helper.getView(R.id.iv_trans_bg);
                            ivTrans.setVisibility(View.VISIBLE);
                            AnimationDrawable drawable = (AnimationDrawable) ivTrans.getDrawable();
                            drawable.start();
                        }
                        break;
                    case "transMute":
                        // 译员麦克风
                        Participator translator2 = item.translator;
                        helper.setEnabled(R.id.iv_trans_mic, !translator2.mute);
                        helper.setGone(R.id.iv_trans_bg, true);
                        ImageView ivTrans2 = helper.getView(R.id.iv_trans_bg);
                        AnimationDrawable drawable = (AnimationDrawable) ivTrans2.getDrawable();
                        // The final wave visibility is decided here: muted hides and stops the
                        // animation, unmuted shows and restarts it.
                        if (translator2.mute) {
                            ivTrans2.setVisibility(View.GONE);
                            drawable.stop();
                        } else {
                            ivTrans2.setVisibility(View.VISIBLE);
                            drawable.start();
                        }
                        break;
                    case "transOffline":
                        // 译员退出，清空译员麦克风和动画、头像
                        helper.setImageResource(R.id.iv_trans, R.drawable.ic_default_avatar);
                        helper.setEnabled(R.id.iv_trans_mic, false);
                        helper.setGone(R.id.iv_trans_bg, true);
                        break;
                    case "mute":
                        // 麦克风
                        TextView tvName = helper.getView(R.id.tv_name);
                        tvName.setSelected(item.mute);
                        break;
                    case "updateUI":
                        // 动态layout
                        applyItemLayout(helper.getView(R.id.rl_root), helper.getBindingAdapterPosition());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Call this before tiles are bound, and again whenever the space changes. heightSpace is the
     * grid's height in pixels, while the width is always the full screen width.
     */
    public void updateLayoutSize(int heightSpace) {
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.screenHeight = heightSpace;
    }

    /**
     * 根据参与者人数动态设置参与者的布局大小
     */
    public final void applyItemLayout(RelativeLayout layout, int position) {
        // One tile fills the parent. Two tiles stack at full width and half height. Three tiles
        // put position 0 full width on top, with positions 1 and 2 side by side at half width.
        // Four or more form a two-column grid of half-by-half tiles.
        int count = getItemCount();
        // The offset is 1.5 dp in pixels, padded onto each inner edge, so neighbours sit two
        // offsets apart (the bottom of position 0 and the top of position 1, for example).
        int offset = SizeUtils.dp2px(1.5f);
        // The cast requires layout to be the item's root view, whose params are
        // RecyclerView.LayoutParams.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
        if (count == 1) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.setPadding(0, 0, 0, 0);
        } else if (count == 2) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = screenHeight / 2;
            if (position == 0) {
                layout.setPadding(0, 0, 0, offset);
            } else if (position == 1) {
                layout.setPadding(0, offset, 0, 0);
            }
        } else if (count == 3) {
            if (position == 0) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = screenHeight / 2;
                layout.setPadding(0, 0, 0, offset);
            } else {
                // With screenWidth 1080 and screenHeight 1600, position 0 is 1080 by 800 px, and
                // positions 1 and 2 are 540 by 800 each.
                params.width = screenWidth / 2;
                params.height = screenHeight / 2;
                if (position == 1) {
                    layout.setPadding(0, offset, offset, 0);
                } else if (position == 2) {
                    layout.setPadding(offset, offset, 0, 0);
                }
            }
        } else {
            params.width = screenWidth / 2;
            params.height = screenHeight / 2;
            // Only positions 0 to 3 get padding here. A position of -1 (RecyclerView.NO_POSITION),
            // or 4 and above, keeps whatever padding the view already had.
            if (position == 0) {
                layout.setPadding(0, 0, offset, offset);
            } else if (position == 1) {
                layout.setPadding(offset, 0, 0, offset);
            } else if (position == 2) {
                layout.setPadding(0, offset, offset, 0);
            } else if (position == 3) {
                layout.setPadding(offset, offset, 0, 0);
            }
        }
        layout.setLayoutParams(params);
    }
}
