/*
 * Shows one level of a region picker as name rows with letter headers, using the item_region
 * layout for three lists. On each bind, onBindViewHolder copies the shared regions reference into
 * firstRegions (listType 0), secondRegions (listType 1) or thirdRegions (listType 2).
 * getSectionForPosition and getPositionForSection then read that same field, so the header check
 * runs against the list being bound. A listType outside 0 to 2 leaves rows unbound. getItemCount
 * counts regions itself, so regions and listType are changed together.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.meeting.R;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter {

    /**
     * Raw list. Every element must be a RegionBean, because binding assigns the list to a
     * List<RegionBean> field and casts each element it reads.
     */
    public List regions;
    public Context context;
    public OnRegionClickListener clickListener;

    /**
     * Each field holds the regions reference from the last bind with the matching listType and
     * stays null until such a bind.
     */
    public List<RegionBean> firstRegions;
    public List<RegionBean> secondRegions;
    public List<RegionBean> thirdRegions;

    // Selects which list the current data is bound as: 0, 1 or 2
    public int listType;

    public RegionAdapter(Context context, List<RegionBean> regions) {
        this.context = context;
        this.regions = regions;
    }

    /**
     * The three click handlers behave the same way: each passes the row's position at click time
     * and the item to the listener, and does nothing when no listener is set.
     */
    private void onClickFirst(RecyclerView.ViewHolder holder, RegionBean item, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(holder.getAdapterPosition(), item);
        }
    }

    private void onClickSecond(RecyclerView.ViewHolder holder, RegionBean item, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(holder.getAdapterPosition(), item);
        }
    }

    private void onClickThird(RecyclerView.ViewHolder holder, RegionBean item, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(holder.getAdapterPosition(), item);
        }
    }

    /**
     * Searches the list chosen by listType, where any value other than 0 or 1 uses thirdRegions.
     * Returns the first index whose upper-cased character starts with floor, or -1 when that list
     * is null, empty or has no match. Example: characters b, B, c with floor 'B' returns 0.
     */
    public int getPositionForSection(int floor) {
        if (listType == 0) {
            if (firstRegions != null && firstRegions.size() > 0) {
                for (int i = 0; i < firstRegions.size(); i++) {
                    char firstChar = firstRegions.get(i).character
                            .toUpperCase().charAt(0);
                    if (firstChar == floor) {
                        return i;
                    }
                }
            }
        } else if (listType == 1) {
            if (secondRegions != null && secondRegions.size() > 0) {
                for (int i = 0; i < secondRegions.size(); i++) {
                    char firstChar = secondRegions.get(i).character
                            .toUpperCase().charAt(0);
                    if (firstChar == floor) {
                        return i;
                    }
                }
            }
        } else {
            if (thirdRegions != null && thirdRegions.size() > 0) {
                for (int i = 0; i < thirdRegions.size(); i++) {
                    char firstChar = thirdRegions.get(i).character
                            .toUpperCase().charAt(0);
                    if (firstChar == floor) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the upper-cased first character of the region's character string as an int. That
     * string must be non-empty, or charAt(0) throws.
     */
    public int getSectionForPosition(int position) {
        // The lists are not null-checked here, so the field for the current listType must already
        // be filled. Each bind method fills it before calling.
        if (listType == 0) {
            return firstRegions.get(position).character.toUpperCase().charAt(0);
        } else if (listType == 1) {
            return secondRegions.get(position).character.toUpperCase().charAt(0);
        } else {
            return thirdRegions.get(position).character.toUpperCase().charAt(0);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from regions, not from the per-type field.
        if (regions == null) return 0;

        return regions.size();
    }

    public final void bindFirstList(final RecyclerView.ViewHolder holder, final int position) {
        // Serves listType 2 and fills thirdRegions, which is the list the else branches of the
        // section lookups read.
        thirdRegions = regions;

        final RegionBean item = thirdRegions.get(position);
        // The cast holds because onCreateViewHolder always returns a RegionViewHolder.
        RegionViewHolder regionHolder = (RegionViewHolder) holder;
        regionHolder.nameView.setText(item.display);

        int section = getSectionForPosition(position);
        // Example: characters b, B, c give sections 'B', 'B', 'C'. For row 1 the first match is at
        // 0, so its header is hidden.
        if (position == getPositionForSection(section)) {
            regionHolder.letterView.setVisibility(View.VISIBLE);
            regionHolder.letterView.setText(item.character);
        } else {
            regionHolder.letterView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled view reports its current item.
        holder.itemView.setOnClickListener(view -> onClickFirst(holder, item, view));
    }

    public final void bindSecondList(final RecyclerView.ViewHolder holder, final int position) {
        // Serves listType 0 and fills firstRegions, which the listType 0 branches of the section
        // lookups read.
        firstRegions = regions;

        final RegionBean item = firstRegions.get(position);
        RegionViewHolder regionHolder = (RegionViewHolder) holder;
        regionHolder.nameView.setText(item.display);

        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            regionHolder.letterView.setVisibility(View.VISIBLE);
            regionHolder.letterView.setText(item.character);
        } else {
            regionHolder.letterView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> onClickSecond(holder, item, view));
    }

    public final void bindThirdList(final RecyclerView.ViewHolder holder, final int position) {
        // Serves listType 1 and fills secondRegions, which the listType 1 branches of the section
        // lookups read.
        secondRegions = regions;

        final RegionBean item = secondRegions.get(position);
        RegionViewHolder regionHolder = (RegionViewHolder) holder;
        regionHolder.nameView.setText(item.display);

        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            regionHolder.letterView.setVisibility(View.VISIBLE);
            regionHolder.letterView.setText(item.character);
        } else {
            regionHolder.letterView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> onClickThird(holder, item, view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch has no default, so any other listType leaves the row as its last bind set it.
        if (holder instanceof RegionViewHolder) {
            switch (listType) {
                case 0:
                    bindSecondList(holder, position);
                    break;

                case 1:
                    bindThirdList(holder, position);
                    break;

                case 2:
                    bindFirstList(holder, position);
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_region, parent, false);
        return new RegionViewHolder(view);
    }

    public void setOnItemOnclickListener(OnRegionClickListener onItemOnclickListener) {
        this.clickListener = onItemOnclickListener;
    }

    public interface OnRegionClickListener {
        void onItemClick(int position, RegionBean item);
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView letterView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_region_name);
            letterView = (TextView) itemView.findViewById(R.id.item_region_letter);
        }
    }
}
