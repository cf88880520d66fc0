/*
 * Shows regions as an alphabetical index in a RecyclerView, with one adapter serving three levels
 * chosen by mode. onBindViewHolder routes each row to the bind method for the current mode. That
 * method copies the shared regions list into its level's field, then asks getSectionForPosition
 * and getPositionForSection, which read that same field, whether this row is the first of its
 * letter group. Only such rows show the letter header. Row clicks go to the RegionClickListener
 * set through setOnItemOnclickListener, with the holder's position at click time.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.user.R;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<RegionBean> primaryRegions;
    public List<RegionBean> secondaryRegions;
    public List<RegionBean> tertiaryRegions;
    /**
     * This is the only list that is counted and displayed; this class fills the three level fields
     * above only by copying from it during binding.
     */
    public List regions;
    public RegionClickListener listener;
    public Context context;

    /**
     * Values other than 0, 1 and 2 leave rows unbound in onBindViewHolder, while the section
     * lookups fall through to the tertiary list.
     */
    public int mode; //0 主, 1 次, 2 三级

    public RegionAdapter(Context context, List<RegionBean> regions) {
        this.context = context;
        this.regions = regions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_region, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Every holder comes from onCreateViewHolder as a RegionViewHolder, so this check guards
        // the casts inside the bind methods.
        if (baseHolder instanceof RegionViewHolder) {
            if (mode == 0) {
                bindPrimaryItem(baseHolder, position);
            } else if (mode == 1) {
                bindSecondaryItem(baseHolder, position);
            } else if (mode == 2) {
                bindTertiaryItem(baseHolder, position);
            }
        }
    }

    public final void bindPrimaryItem(RecyclerView.ViewHolder baseHolder, int position) {
        // Must run before getSectionForPosition, which reads primaryRegions in mode 0; without it
        // the lookup would read a stale or null list.
        primaryRegions = regions;
        RegionBean region = primaryRegions.get(position);
        RegionViewHolder holder = (RegionViewHolder) baseHolder;
        holder.nameView.setText(region.display);
        int section = getSectionForPosition(position);
        // Shows the header only on the first row of a letter group. For example, characters a, A
        // and b show headers on rows 0 and 2 and hide row 1's, because a and A match after
        // upper-casing. Row 0's header shows its character as stored, here a.
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(region.character);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        // The lambda captures the holder rather than the position, so the position reported on
        // click is the holder's position at that moment.
        baseHolder.itemView.setOnClickListener(view -> dispatchPrimaryClick(baseHolder, region, view));
    }

    public final void bindSecondaryItem(RecyclerView.ViewHolder baseHolder, int position) {
        // Same order as in bindPrimaryItem: the field must be filled before the section lookups
        // read it in mode 1.
        secondaryRegions = regions;
        RegionBean region = secondaryRegions.get(position);
        RegionViewHolder holder = (RegionViewHolder) baseHolder;
        holder.nameView.setText(region.display);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(region.character);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        baseHolder.itemView.setOnClickListener(view -> dispatchSecondaryClick(baseHolder, region, view));
    }

    public final void bindTertiaryItem(RecyclerView.ViewHolder baseHolder, int position) {
        // Same order as in bindPrimaryItem: the field must be filled before the section lookups
        // read it in mode 2.
        tertiaryRegions = regions;
        RegionBean region = tertiaryRegions.get(position);
        RegionViewHolder holder = (RegionViewHolder) baseHolder;
        holder.nameView.setText(region.display);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(region.character);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        baseHolder.itemView.setOnClickListener(view -> dispatchTertiaryClick(baseHolder, region, view));
    }

    /**
     * Returns the upper-cased first char of the row's `character` as an int. An empty `character` throws here.
     */
    public int getSectionForPosition(int position) {
        if (mode == 0) {
            return primaryRegions.get(position).character.toUpperCase().charAt(0);
        } else if (mode == 1) {
            return secondaryRegions.get(position).character.toUpperCase().charAt(0);
        } else {
            return tertiaryRegions.get(position).character.toUpperCase().charAt(0);
        }
    }

    /**
     * Scans the current mode's list from the start for the first row whose upper-cased first
     * character equals section. It returns -1 when the list is null or empty or has no match, and
     * it runs once for each bound row.
     */
    public int getPositionForSection(int section) {
        if (mode == 0) {
            if (primaryRegions != null && primaryRegions.size() > 0) {
                for (int i = 0; i < primaryRegions.size(); i++) {
                    RegionBean region = primaryRegions.get(i);
                    String l = region.character;
                    char firstChar = l.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        } else if (mode == 1) {
            if (secondaryRegions != null && secondaryRegions.size() > 0) {
                for (int i = 0; i < secondaryRegions.size(); i++) {
                    RegionBean region = secondaryRegions.get(i);
                    String l = region.character;
                    char firstChar = l.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        } else {
            if (tertiaryRegions != null && tertiaryRegions.size() > 0) {
                for (int i = 0; i < tertiaryRegions.size(); i++) {
                    RegionBean region = tertiaryRegions.get(i);
                    String l = region.character;
                    char firstChar = l.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        }
        // Not reached from the bind methods, since the row being bound matches its own section at
        // the latest when the scan reaches it.
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so no bind method runs against it.
        return regions == null ? 0 : regions.size();
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView letterView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.item_region_name);
            this.letterView = (TextView) itemView.findViewById(R.id.item_region_letter);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes row clicks do nothing.
     */
    public void setOnItemOnclickListener(RegionClickListener listener) {
        this.listener = listener;
    }

    private void dispatchPrimaryClick(RecyclerView.ViewHolder holder, RegionBean region, View view) {
        if (listener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row left the adapter
            // before the click was handled.
            listener.onRegionClick(holder.getAdapterPosition(), region);
        }
    }

    private void dispatchSecondaryClick(RecyclerView.ViewHolder holder, RegionBean region, View view) {
        if (listener != null) {
            listener.onRegionClick(holder.getAdapterPosition(), region);
        }
    }

    private void dispatchTertiaryClick(RecyclerView.ViewHolder holder, RegionBean region, View view) {
        if (listener != null) {
            listener.onRegionClick(holder.getAdapterPosition(), region);
        }
    }

    public interface RegionClickListener {
        void onRegionClick(int position, RegionBean region);
    }

}
