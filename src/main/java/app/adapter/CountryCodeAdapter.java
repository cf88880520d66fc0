/*
 * Shows WDRegionBean entries as rows of country name and "+code", grouped under letter headers
 * taken from each entry's character string. A row shows its header only when it is the first row
 * whose upper-cased first character matches its own, so rows of one letter must sit together for
 * each letter to get a single header. setData replaces the list and redraws every row. Clicks
 * reach the listener registered with setOnItemOnClickListener, and each row picks up that listener
 * when it binds.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.my.WDRegionBean;
import com.calvolio.meeting.R;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {

    /**
     * Null until setData is called; getItemCount treats null as zero rows.
     */
    public List<WDRegionBean> countryCodes;
    public Context context;
    public OnCountryCodeClickListener clickListener;

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(CountryCodeViewHolder holder, WDRegionBean item, View view) {
        // The position is read at click time, so it reflects where the row is now, or
        // RecyclerView.NO_POSITION (-1) if the row has left the adapter.
        clickListener.onItemClick(holder.getBindingAdapterPosition(), item);
    }

    /**
     * Linear scan for the first position whose upper-cased character string starts with the char
     * value floor, returning -1 when none does. onBindViewHolder calls it for every bound row, so
     * each bind costs O(n). Example: characters a, A, b with floor 'B' returns 2.
     */
    public int getPositionForSection(int floor) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            char firstChar = countryCodes.get(i).getCharacter()
                    .toUpperCase().charAt(0);
            if (firstChar == floor) {
                return i;
            }
        }
        return -1;
    }

    public final int getSectionForPosition(int position) {
        // Returns the char widened to int, so it compares directly with the floor of
        // getPositionForSection. An empty character string makes charAt(0) throw.
        return countryCodes.get(position).getCharacter().toUpperCase().charAt(0);
    }

    @Override
    public void onBindViewHolder(CountryCodeViewHolder holder, int position) {
        final WDRegionBean item = countryCodes.get(position);
        holder.countryView.setText(item.getName());
        holder.codeView.setText(String.format("+%s", item.getCode()));

        int section = getSectionForPosition(position);
        // Example: characters a, A, b give sections 'A', 'A', 'B' and first positions 0, 0, 2, so
        // rows 0 and 2 show a header and row 1 hides it.
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(item.getCharacter());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        // The lambda captures the item bound now. When no listener is set, this bind attaches no
        // click handler.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(holder, item, v));
        }
    }

    @Override
    public int getItemCount() {
        return countryCodes == null || countryCodes.isEmpty() ? 0 : countryCodes.size();
    }

    public void setOnItemOnClickListener(OnCountryCodeClickListener onItemOnClickListener) {
        this.clickListener = onItemOnClickListener;
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_region_ccode, parent, false);
        return new CountryCodeViewHolder(view);
    }

    public void setData(List<WDRegionBean> countryCodeList) {
        // The list is kept by reference, not copied, and notifyDataSetChanged rebinds every
        // visible row.
        this.countryCodes = countryCodeList;
        notifyDataSetChanged();
    }

    public interface OnCountryCodeClickListener {
        void onItemClick(int position, WDRegionBean item);
    }

    public static class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView letterView;
        public TextView countryView;
        public TextView codeView;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            letterView = (TextView) itemView.findViewById(R.id.tv_letter);
            countryView = (TextView) itemView.findViewById(R.id.tv_country);
            codeView = (TextView) itemView.findViewById(R.id.tv_cc);
        }
    }
}
