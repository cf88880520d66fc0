/*
 * Feeds a list of fragments that are already built to a ViewPager2, returning the existing
 * instance at each position rather than creating new ones.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;


    public FragmentListAdapter(FragmentActivity fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero pages, so the pager never asks createFragment for a
        // position.
        if (fragments != null && !fragments.isEmpty()) {
            return fragments.size();
        }
        return 0;
    }
}
