/*
 * Lists picked image file paths as rounded thumbnails, each with a delete icon, followed by one
 * add tile while fewer than mMaxNum images exist. getItemCount decides whether the add tile is
 * present, and getItemViewType marks the last position as the footer in that case.
 * onBindViewHolder sends taps on thumbnails, delete icons and the add tile to the single
 * IImageAddAdapterListener. The constructor keeps the caller's list, so the caller changes that
 * list and then notifies the adapter.
 */
package com.calvolio.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import image.ImageLoader2;
import com.calvolio.meeting.R;

import java.io.File;
import java.util.List;

/**
 * Description:
 *              证书图片的尾部加号，可以按图片的数量大小来改变加号位置
 *
 */
public class CertificateAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> mImages;
    private final int TYPE_FOOT       = -1;
    /**
     * Limit that decides when the add tile disappears; it is compared against the current image
     * count on every count and type query.
     */
    private       int mMaxNum; //最大限制图片数量

    /**
     * With no images, true shows the add tile alone and false leaves the list empty.
     */
    private boolean isDefaultShowAdd = true;

    public void setDefaultShowAdd(boolean defaultShowAdd) {
        isDefaultShowAdd = defaultShowAdd;
    }

    public CertificateAdapter(Context context, List<String> images, int maxNum) {
        this.mContext = context;
        this.mImages = images;
        this.mMaxNum = maxNum;
    }

    @Override
    public int getItemCount() {
        // Example with mMaxNum 3: no images gives 1 (or 0), two images give 3 with the add tile
        // last, and three or more give exactly the image count.
        if (mImages == null|| mImages.size() == 0) {
            return isDefaultShowAdd? 1 : 0;
        } else {
            if(mImages.size() < mMaxNum){
                return mImages.size() + 1;
            }else {
                return mImages.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        //大于等于mMaxNum 没有加号了；小于mMaxNum时最后一项返回TYPE_FOOT，其他返回默认类型
        if((mImages == null ? 0 : mImages.size()) < mMaxNum && position == getItemCount() - 1){
            return TYPE_FOOT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            // Both view types inflate the same layout; the footer keeps the layout's add label,
            // which image rows hide.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_certificate, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_certificate, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            //内部view
            ItemViewHolder finalHolder = (ItemViewHolder) holder;
            finalHolder.mTvUpdate.setVisibility(View.GONE);
            setImage(mImages.get(position), finalHolder.mImageShow);
            // The position captured at bind time is reported, so the index matches mImages as it
            // was when this row was last bound.
            finalHolder.mImageShow.setOnClickListener(v->{
                if(mListener!=null){
                    mListener.onItemClickListener(position );
                }
            });
            finalHolder.mImageDelete.setVisibility(View.VISIBLE);
            finalHolder.mImageDelete.setOnClickListener(v->{
                if(mListener!=null){
                    mListener.onItemDeleteListener(position );
                }
            });
        } else if (holder instanceof FootViewHolder) {
            //加号view
            holder.itemView.setOnClickListener(v->{
                if(mListener!=null){
                    mListener.onFootClickListener();
                }
            });
        }
    }

    /**
     * 为item设置图片
     *
     * @param path
     * @param image
     */
    private void setImage(String path, ImageView image) {
        // 路径不为空显示图片，路径为空通知添加失败
        if (!TextUtils.isEmpty(path)) {
            // Corners are rounded by 8dp, converted to pixels for the screen density.
            ImageLoader2.getInstance().displayRoundedCorners(mContext, image, new File(path),
                    ConvertUtils.dp2px(8));
        } else {
            // An empty or null path does not change the view and only reports the failure.
            if (mListener != null) {
                mListener.onAddFailure();
            }
        }
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvUpdate; // 添加
        ImageView mImageShow;
        ImageView mImageDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mTvUpdate = (TextView) itemView.findViewById(R.id.add_tv);
            mImageShow = (ImageView) itemView.findViewById(R.id.item_certificate_iv);
            mImageDelete = (ImageView) itemView.findViewById(R.id.del_iv);
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface IImageAddAdapterListener{
        void onItemClickListener(int index);
        void onItemDeleteListener(int index);
        void onAddFailure();
        void onFootClickListener();
    }

    /**
     * Optional; every callback is skipped while it is null.
     */
    private IImageAddAdapterListener mListener;

    public void setListener(IImageAddAdapterListener mListener) {
        this.mListener = mListener;
    }

}
