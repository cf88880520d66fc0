/*
 * Supplies a ViewPager with pages taken straight from a caller-supplied fragment list, so the
 * list's order sets the page order and its size sets the page count.
 */
package app.chat;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list itself rather than a copy, and each page query reads it afresh.
     */
    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> data) {
        // Behavior value 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only
        // the visible page reaches the resumed state.
        super(fm, 1);
        this.fragments = data;
    }

    // Returns the fragment for the given page
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null or empty list both yield zero pages.
        if (fragments != null && !fragments.isEmpty()) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
