/*
 * Binds meeting participants into a grid of video tiles. Each tile has a blurred avatar
 * background, a role label, a name whose selected state mirrors mute, and an interpretation strip
 * that appears only on the user's own tile. A full bind through convert(helper, item) draws the
 * whole tile and then asks the listener to open or close video in the tile's OrgSessionContainer
 * according to item.selected. The payload overload redraws only the parts named by string
 * payloads. layoutItem sizes and pads each tile from the item count and its position, using
 * containerHeight and screenWidth, which setContainerHeight fills in.
 */
package app.meeting.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.agora.openlive.ui.OrgSessionContainer;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.orgSession.Participator;
import com.calvolio.org.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.core.content.ContextCompat;
import jp.wasabeef.glide.transformations.BlurTransformation;
import image.ImageLoader2;
import user.AppEnvironment;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * ParticipatorAdapter2
 */
public class ParticipatorAdapter2 extends BaseQuickAdapter<Participator, BaseViewHolder> {

    /**
     * Id of the logged-in user, read once in the constructor; compared with each participant's id
     * to find the user's own tile.
     */
    public int currentUserId;
    /**
     * When true, the tile whose participant matches currentUserId shows the interpretation strip
     * on its next full bind; setting it does not rebind anything by itself.
     */
    public boolean translating;

    /**
     * 设置自己是否是同传
     *
     * @param translating 自己是否是同传
     */
    public void setTranslating(boolean translating) {
        this.translating = translating;
    }

    /**
     * Receives the tile containers for video; when null, no video is opened or closed, and the
     * video_open and video_close payloads also leave the avatar visibility untouched.
     */
    public OnParticipatorActionListener listener;

    /**
     * Read only by the founder payload: with fewer than 3 items it makes the tile MATCH_PARENT
     * high instead of half the container height.
     */
    public boolean fillHeight;

    /**
     * Set only in setContainerHeight; half of it is the tile width in the three-item layout and in
     * the layout for four or more items.
     */
    public int screenWidth;

    /**
     * 构造函数
     *
     * @param fillHeight 少于3个条目时是否充满高度
     * @param listener   OnParticipatorActionListener
     */
    public ParticipatorAdapter2(boolean fillHeight, OnParticipatorActionListener listener) {
        super(R.layout.item_container_v2);
        this.fillHeight = fillHeight;
        this.listener = listener;
        // Requires the app environment to already hold user info when the adapter is built.
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    /**
     * Height of the area holding the grid; tiles get half of it in every layout except the
     * single-item one. It stays 0 until setContainerHeight runs, so that call must come before
     * items are bound.
     */
    public int containerHeight;

    /**
     * 设置容器高度
     *
     * @param containerHeight 容器高度
     */
    public void setContainerHeight(final int containerHeight) {
        // Screen width is captured in the same call as the height, so both layout inputs are set
        // together.
        screenWidth = ScreenUtils.getScreenWidth();
        this.containerHeight = containerHeight;
    }

    @Override
    public void convert(BaseViewHolder helper, Participator item) {
        UserSimpleInfo participator = item.participator;
        // The background is the avatar, or the default user image when no avatar is set, blurred
        // by the Glide transformation with radius 10 and sampling 15.
        if (TextUtils.isEmpty(participator.avatar)) {
            Glide.with(getContext()).load(R.drawable.ic_default_user)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 15)))
                    .into((ImageView) helper.getView(R.id.iv_bg));
        } else {
            Glide.with(getContext()).load(participator.avatar)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 15)))
                    .into((ImageView) helper.getView(R.id.iv_bg));
        }
        //头像显示
        helper.setGone(R.id.iv_avatar, item.selected);
        // The avatar is hidden whenever item.selected is true, the same flag that opens video
        // below; the image still loads and falls back to the default avatar.
        ImageLoader2.getLoader().loadImage(getContext(), helper.getView(R.id.iv_avatar), participator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        //角色
        helper.setBackgroundColor(R.id.tv_role, getContext().getResources().getColor(R.color.c_0891F7));
        // Role 0 shows the admin label; any other value shows the member label.
        helper.setText(R.id.tv_role, item.role == 0 ?
                getContext().getString(R.string.admin) : getContext().getString(R.string.member));
        //昵称
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(participator.nickName);
        //麦克风状态
        tvName.setSelected(item.mute);
        //同传
        if (participator.userId == currentUserId && translating) {//同传过程中
            helper.setGone(R.id.rl_trans, false);
            helper.setEnabled(R.id.iv_trans_mic, false);
            // The transMute and transAvatar payloads cast this drawable to AnimationDrawable, so
            // they rely on a full bind having set it here first.
            helper.setImageDrawable(R.id.iv_trans_bg, ContextCompat.getDrawable(getContext(),
                    R.drawable.anim_trans_wave));
        } else {
            helper.setGone(R.id.rl_trans, true);
        }
        //布局更改
        layoutItem((RelativeLayout) helper.getView(R.id.rl_root), helper.getBindingAdapterPosition());
        //视频
        OrgSessionContainer localContainer = helper.getView(R.id.container);
        // By this point layoutItem has already set the tile's size, so video is attached to or
        // detached from a container that has its final layout params.
        if (listener != null) {
            if (item.selected) {
                listener.onVideoOpen(localContainer, participator.userId);
            } else {
                listener.onVideoClose(localContainer, participator.userId);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, Participator item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // With no payloads the whole tile is rebound; otherwise only the parts named by the
        // payloads change.
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else {
            int size = payloads.size();
            for (int i = 0; i < size; i++) {
                // Each payload must be a String, or this cast throws. Several payloads in one
                // update are applied in list order, and unknown strings are ignored.
                String payload = (String) payloads.get(i);
                switch (payload) {
                    case "video_open"://打开摄像头
                        // The avatar is hidden here only when a listener exists to open video. The
                        // close case shows it again under the same condition.
                        if (listener != null) {
                            listener.onVideoOpen(
                                    holder.getView(R.id.container), item.participator.userId);
                            holder.setGone(R.id.iv_avatar, true);
                        }
                        break;
                    case "video_close"://关闭摄像头
                        if (listener != null) {
                            listener.onVideoClose(
                                    holder.getView(R.id.container), item.participator.userId);
                            holder.setGone(R.id.iv_avatar, false);
                        }
                        break;
                    case "mute"://mute
                        TextView tvName = holder.getView(R.id.tv_name);
                        tvName.setSelected(item.mute);
                        break;
                    case "founder":
                        // founder redoes the avatar, the tile height and the video state together
                        // but leaves width and padding alone; a selected item hides the avatar,
                        // otherwise the avatar is shown and reloaded.
                        if (item.selected) {
                            holder.setGone(R.id.iv_avatar, true);
                        } else {
                            holder.setGone(R.id.iv_avatar, false);
                            ImageLoader2.getLoader().loadImage(getContext(),
                                    holder.getView(R.id.iv_avatar),
                                    item.participator.avatar,
                                    R.drawable.ic_default_avatar,
                                    R.drawable.ic_default_avatar);
                        }
                        int size2 = getItemCount();
                        RelativeLayout rlRelativeLayout = holder.getView(R.id.rl_root);
                        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) rlRelativeLayout.getLayoutParams();
                        // Example: with 2 items and containerHeight 1000, fillHeight true gives
                        // MATCH_PARENT and false gives 500; with 3 or more items the height is
                        // always 500.
                        if (size2 < 3) {
                            if (fillHeight) {
                                params.height = RecyclerView.LayoutParams.MATCH_PARENT;
                            } else {
                                params.height = containerHeight / 2;
                            }
                        } else {
                            params.height = containerHeight / 2;
                        }
                        rlRelativeLayout.setLayoutParams(params);
                        //视频
                        UserSimpleInfo participator = item.participator;
                        OrgSessionContainer localContainer = holder.getView(R.id.container);
                        if (listener != null) {
                            if (item.selected) {
                                listener.onVideoOpen(localContainer, participator.userId);
                            } else {
                                listener.onVideoClose(localContainer, participator.userId);
                            }
                        }
                        break;

                    case "transMute"://同传mute
                        // Assumes item.translator is set. The mic is enabled only when the
                        // translator is not muted; the wave animation is stopped and hidden when
                        // muted, otherwise shown and started.
                        Participator trans = item.translator;
                        holder.setEnabled(R.id.iv_trans_mic, !trans.mute);
                        holder.setGone(R.id.iv_trans_bg, true);
                        ImageView ivTransBg = holder.getView(R.id.iv_trans_bg);
                        AnimationDrawable animationDrawable = (AnimationDrawable) ivTransBg.getDrawable();
                        if (trans.mute) {
                            //如果是mute，就隐藏
                            ivTransBg.setVisibility(View.GONE);
                            animationDrawable.stop();
                        } else {
                            //否则去显示
                            ivTransBg.setVisibility(View.VISIBLE);
                            animationDrawable.start();
                        }
                        break;
                    case "transAvatar"://同传头像更改
                        // Shows the translator's new avatar and restores the mic state; the wave
                        // is shown and started only when the translator is not muted, and
                        // otherwise left as it was.
                        Participator trans2 = item.translator;
                        ImageLoader2.getLoader().loadImage(getContext(),
                                holder.getView(R.id.iv_trans),
                                trans2.participator.avatar,
                                R.drawable.ic_default_avatar,
                                R.drawable.ic_default_avatar);
                        boolean mute = trans2.mute;
                        holder.setEnabled(R.id.iv_trans_mic, !mute);
                        if (!mute) {
                            //否则去显示
                            ImageView ivTransBg2 = holder.getView(R.id.iv_trans_bg);
                            ivTransBg2.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivTransBg2.getDrawable()).start();
                        }
                        break;
                    case "transOffline"://下线
                        // Resets the strip to the default avatar, a disabled mic and a hidden
                        // wave.
                        holder.setImageResource(R.id.iv_trans, R.drawable.ic_default_avatar);
                        holder.setEnabled(R.id.iv_trans_mic, false);
                        holder.setGone(R.id.iv_trans_bg, true);
                        break;
                    case "updateUI":
                        // Reapplies size and padding from the current item count and this holder's
                        // position; other tiles need this when the count changes, because
                        // layoutItem depends on it.
                        layoutItem((RelativeLayout) holder.getView(R.id.rl_root), holder.getBindingAdapterPosition());
                        break;
                    case "show_avatar":
                        holder.setGone(R.id.iv_avatar, false);
                        break;
                    case "hide_avatar":
                        holder.setGone(R.id.iv_avatar, true);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 参与者容器大小更改
     *
     * @param relativeLayout relativeLayout
     * @param position       position
     */
    public final void layoutItem(RelativeLayout relativeLayout, int position) {
        // Layout depends on the total count, so adding or removing a participant changes the shape
        // of every tile, not only the new one.
        int size = getItemCount();
        //布局更改
        int spacing = SizeUtils.dp2px(1.5f);
        //修改自己的布局
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
        // Spacing is 1.5dp on each inner edge, so neighbouring tiles show a 3dp gap. A single item
        // fills the container with no padding.
        if (size == 1) { //1元素
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            params.height = RecyclerView.LayoutParams.MATCH_PARENT;
            relativeLayout.setPadding(0, 0, 0, 0);
        } else if (size == 2) {//2 元素
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            params.height = containerHeight / 2;
            // Two items stack at full width, each half the container high, each padded on the edge
            // they share.
            if (position == 0) {
                relativeLayout.setPadding(0, 0, 0, spacing);
            } else if (position == 1) {
                relativeLayout.setPadding(0, spacing, 0, 0);
            }
        } else if (size == 3) {//3 元素
            // With three items the first spans the top row and the other two split the bottom row
            // at half the screen width. Example: screenWidth 1080 and containerHeight 1200 give a
            // 1080 by 600 top tile and two 540 by 600 tiles below.
            if (position == 0) {
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                params.height = containerHeight / 2;
                relativeLayout.setPadding(0, 0, 0, spacing);
            } else {
                params.width = screenWidth / 2;
                params.height = containerHeight / 2;
                if (position == 1) {
                    relativeLayout.setPadding(0, spacing, spacing, 0);
                } else if (position == 2) {
                    relativeLayout.setPadding(spacing, spacing, 0, 0);
                }
            }
        } else {
            // Four or more items form a two-column grid of half-width, half-height tiles; only
            // positions 0 to 3 receive inner-edge padding.
            params.width = screenWidth / 2;
            params.height = containerHeight / 2;
            if (position == 0) {
                relativeLayout.setPadding(0, 0, spacing, spacing);
            } else if (position == 1) {
                relativeLayout.setPadding(spacing, 0, 0, spacing);
            } else if (position == 2) {
                relativeLayout.setPadding(0, spacing, spacing, 0);
            } else if (position == 3) {
                relativeLayout.setPadding(spacing, spacing, 0, 0);
            }
        }
        // The params object is changed in place; setting it back on the view applies the new size
        // and requests a layout pass.
        relativeLayout.setLayoutParams(params);
    }

    /**
     * OnParticipatorActionListener
     */
    public interface OnParticipatorActionListener {
        /**
         * 视频开启
         *
         * @param container 容器
         * @param userId    用户userId
         */
        void onVideoOpen(OrgSessionContainer container, int userId);

        /**
         * 视频关闭
         *
         * @param container 容器
         * @param userId    用户userId
         */
        void onVideoClose(OrgSessionContainer container, int userId);
    }
}
