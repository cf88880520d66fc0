/*
 * Feeds a ViewPager2 from a list of fragments: createFragment returns the fragment stored at that
 * position, and the page count is the list size, or 0 when the list is null or empty.
 */
package app.meeting.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class MeetingPagerAdapter extends FragmentStateAdapter {

    public List<Fragment> fragments;

    public MeetingPagerAdapter(FragmentActivity activity, List<Fragment> fragmentList) {
        super(activity);
        fragments = fragmentList;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null || fragments.isEmpty() ? 0 : fragments.size();
    }
}
