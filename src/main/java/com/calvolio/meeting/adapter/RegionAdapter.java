/*
 * Shows one level of a region picker (country, state or city, chosen by mFlag) as a list of names
 * with letter headers. Callers swap in a new list and level through refreshAdapter, which redraws,
 * or updateAdapterList, which only stores them. At bind time the matching update method copies
 * mList into that level's typed field. The section methods read that field to tell whether a row
 * is the first of its letter, and the header is shown only on that row. Clicks report the current
 * adapter position and the row's RegionBean.
 */
package com.calvolio.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.meeting.R;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Raw list; each element must be a RegionBean, because binding reads it as one.
     */
    private List mList;
    private List<RegionBean> mCountryList;
    private List<RegionBean> mStateList;
    private List<RegionBean> mCityList;
    private onItemOnclickListener mItemOnclickListener;
    private static final int COUNTRY_FLAG = 0;
    private static final int STATE_FLAG = 1;
    private static final int CITY_FLAG = 2;
    /**
     * 0, 1 or 2 for country, state or city; any other value makes onBindViewHolder bind nothing,
     * while the section methods then fall back to the city list.
     */
    private int mFlag;

    public RegionAdapter(Context context, List<RegionBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * item点击事件监听
     * @param onItemOnclickListener
     */
    public void setOnItemOnclickListener(onItemOnclickListener onItemOnclickListener) {
        mItemOnclickListener = onItemOnclickListener;
    }

    /**
     * 刷新adapter的方法
     * @param list
     */
    public void refreshAdapter(List list,int flag) {
        mList = list;
        mFlag  = flag;
        notifyDataSetChanged();
    }

    /**
     * 更新adapter库，不刷新
     * @param list
     * @param flag
     */
    public void updateAdapterList(List list,int flag) {
        // Nothing is redrawn; the caller must notify the adapter before the new rows appear, and
        // until then the old row count and bindings stay on screen.
        mList = list;
        mFlag  = flag;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_region, parent, false);
        return new CurrentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CurrentViewHolder) {
            // The three branches render rows the same way and differ only in which typed field
            // receives mList.
            switch (mFlag) {
                case COUNTRY_FLAG:
                    updateCountryUI(holder,position);
                    break;
                case STATE_FLAG:
                    updateStateUI(holder,position);
                    break;
                case CITY_FLAG:
                    updateCityUI(holder,position);
                    break;
            }
        }

    }

    /**
     * 更新国家UI
     * @param holder
     * @param position
     */
    private void updateCountryUI(RecyclerView.ViewHolder holder, int position) {
        // Assigned first because the section lookups below read mCountryList, not mList.
        mCountryList = mList;
        RegionBean bean = mCountryList.get(position);
        CurrentViewHolder currentViewHolder = (CurrentViewHolder) holder;
        currentViewHolder.tv_u_name.setText(bean.display);

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            currentViewHolder.letter.setVisibility(View.VISIBLE);
            currentViewHolder.letter.setText(bean.character);
        } else {
            currentViewHolder.letter.setVisibility(View.GONE);
        }

        //点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mItemOnclickListener != null) {
                // The position is taken at click time rather than from the bind, so it stays
                // current after the list shifts.
                mItemOnclickListener.onItemClick(holder.getAdapterPosition(), bean);
            }
        });
    }

    /**
     * 更新州省UI
     * @param holder
     * @param position
     */
    private void updateStateUI(RecyclerView.ViewHolder holder, int position) {
        // Assigned first so the section lookups below read the state list.
        mStateList = mList;
        RegionBean bean = mStateList.get(position);
        CurrentViewHolder currentViewHolder = (CurrentViewHolder) holder;
        currentViewHolder.tv_u_name.setText(bean.display);

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            currentViewHolder.letter.setVisibility(View.VISIBLE);
            currentViewHolder.letter.setText(bean.character);
        } else {
            currentViewHolder.letter.setVisibility(View.GONE);
        }

        //点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mItemOnclickListener != null) {
                mItemOnclickListener.onItemClick(holder.getAdapterPosition(), bean);
            }
        });
    }

    /**
     * 更新城市UI
     * @param holder
     * @param position
     */
    private void updateCityUI(RecyclerView.ViewHolder holder, int position) {
        // Assigned first so the section lookups below read the city list.
        mCityList = mList;
        RegionBean bean = mCityList.get(position);
        CurrentViewHolder currentViewHolder = (CurrentViewHolder) holder;
        currentViewHolder.tv_u_name.setText(bean.display);

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            currentViewHolder.letter.setVisibility(View.VISIBLE);
            currentViewHolder.letter.setText(bean.character);
        } else {
            currentViewHolder.letter.setVisibility(View.GONE);
        }

        //点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mItemOnclickListener != null) {
                mItemOnclickListener.onItemClick(holder.getAdapterPosition(), bean);
            }
        });
    }

    /**
     * 点击事件的实现
     */
    public interface onItemOnclickListener {
        void onItemClick(int position, RegionBean bean);
    }

    static class CurrentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_u_name;
        TextView letter;
        public CurrentViewHolder(View itemView) {
            super(itemView);
            tv_u_name = (TextView) itemView.findViewById(R.id.item_region_name);
            letter = (TextView) itemView.findViewById(R.id.item_region_letter);
        }
    }


    //获取首字母的ASCII值
    public int getSectionForPosition(int position) {
        if(mFlag==0){
            return mCountryList.get(position).character.toUpperCase().charAt(0);
        } else if(mFlag==1 ) {
            return mStateList.get(position).character.toUpperCase().charAt(0);
        } else {
            return mCityList.get(position).character.toUpperCase().charAt(0);
        }

    }

    //通过首字母的ASCII值,获取位置
    public int getPositionForSection(int section) {
        if (mFlag == 0) {
            if (null == mCountryList || mCountryList.size() <= 0) return -1;

            for (int i = 0; i < mCountryList.size(); i++) {
                char firstChar = mCountryList.get(i).character.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if(mFlag == 1) {
            if (null == mStateList || mStateList.size() <= 0) return -1;

            for (int i = 0; i < mStateList.size(); i++) {
                char firstChar = mStateList.get(i).character.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else {
            if (null == mCityList || mCityList.size() <= 0) return -1;

            for (int i = 0; i < mCityList.size(); i++) {
                char firstChar = mCityList.get(i).character.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;

    }
}
