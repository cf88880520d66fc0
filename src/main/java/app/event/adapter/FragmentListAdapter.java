/*
 * Supplies a ViewPager2 with pages taken from a fragment list handed in at construction. Each
 * position maps straight to the fragment at the same index, and the page count follows the list's
 * size.
 */
package app.event.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {

    public final List<Fragment> mFragments;

    public FragmentListAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        mFragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero pages, so the pager asks for no fragments.
        return mFragments != null && !mFragments.isEmpty() ?
                mFragments.size() : 0;
    }
}
