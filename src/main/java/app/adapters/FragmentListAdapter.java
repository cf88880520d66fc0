/*
 * Supplies a ViewPager2 with pages taken from a caller-owned list of ready-made Fragment
 * instances, one page per list entry, in list order.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;

    public FragmentListAdapter(FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero pages, so no position is requested from createFragment.
        return (fragments == null || fragments.isEmpty()) ? 0 : fragments.size();
    }
}
