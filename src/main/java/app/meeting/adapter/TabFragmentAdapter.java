package app.meeting.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * TabFragmentAdapter
 */

public class TabFragmentAdapter extends FragmentStateAdapter {

    /**
     * Holds the fragment instances that createFragment hands back by position.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    /**
     * Constructor
     *
     * @param fragmentActivity FragmentActivity
     */
    public TabFragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (fragments != null && !fragments.isEmpty()) {
            return fragments.size();
        }

        return 0;
    }



    /**
     * add tab fragment
     *
     * @param fragment fragment
     */
    public void addFragment(final Fragment fragment) {
        fragments.add(fragment);
        // Notifies at the index of the newly added item, the last one in the list.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 获取fragment个数
     *
     * @return count of tab fragment
     */
    public int getFragmentCount() {
        if (fragments != null && !fragments.isEmpty()) {
            return fragments.size();
        }

        return 0;
    }

    /**
     * 移除fragment
     *
     * @param fragment fragment
     */
    public void removeFragment(final Fragment fragment) {
        int index = fragments.indexOf(fragment);
        if (index >= 0) {
            fragments.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * 替换所有的fragments
     *
     * @param fragments fragments
     */
    public void replaceFragments(final List<Fragment> fragments) {
        // A null list is ignored. Otherwise the items are copied into this adapter's own list, so
        // later changes to the caller's list are not seen.
        if (fragments != null) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            // A full refresh, because the old and new lists are not compared.
            notifyDataSetChanged();
        }

    }
}
