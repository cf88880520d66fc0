package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.calvolio.meeting.fragment.AgendaChatRoomFragment;
import com.calvolio.meeting.fragment.TransGroupFragment;

import app.agenda.AgendaEditFragment;
import app.agenda.AgendaSubtitleFragment;
import app.agenda.IntroFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives each known fragment class a fixed item id, so ViewPager2 can match pages to fragments
 * after the list changes.
 */
public class FragmentTabAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;
    /**
     * Ids belong to a fragment class, not an instance, so two fragments of the same class in the
     * list would share one id.
     */
    public long idOfChatFragment = 111;
    public long idOfTransFragment = 222;
    public long idOfTransGroup = 333;
    public long idOfAgendaChatRoom = 444;
    public long idOfGroupFragment = 555;

    public Set<Long> knownItemIds = new HashSet<>();


    /**
     * With getItemId overridden, ViewPager2 needs containsItem to agree with it. Only ids
     * registered in createFragment, and not dropped since by removeFragment, count as present here.
     */
    @Override
    public boolean containsItem(long itemId) {
        return knownItemIds.contains(itemId);
    }

    public FragmentTabAdapter(FragmentActivity fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    /**
     * Registers the page's id before returning it, so containsItem reports that id from then on.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (fragments.get(position) instanceof AgendaEditFragment) {
            knownItemIds.add(idOfChatFragment);
        }
        if (fragments.get(position) instanceof IntroFragment) {
            knownItemIds.add(idOfTransFragment);
        }
        if (fragments.get(position) instanceof TransGroupFragment) {
            knownItemIds.add(idOfTransGroup);
        }
        if (fragments.get(position) instanceof AgendaChatRoomFragment) {
            knownItemIds.add(idOfAgendaChatRoom);
        }
        if (fragments.get(position) instanceof AgendaSubtitleFragment) {
            knownItemIds.add(idOfGroupFragment);
        }
        knownItemIds.add(getItemId(position));
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (fragments != null && !fragments.isEmpty()) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (fragments.get(position) instanceof AgendaEditFragment) {
            return idOfChatFragment;
        }
        if (fragments.get(position) instanceof IntroFragment) {
            return idOfTransFragment;
        }
        if (fragments.get(position) instanceof TransGroupFragment) {
            return idOfTransGroup;
        }
        if (fragments.get(position) instanceof AgendaChatRoomFragment) {
            return idOfAgendaChatRoom;
        }
        if (fragments.get(position) instanceof AgendaSubtitleFragment) {
            return idOfGroupFragment;
        }
        // Fragments of any other class all share id 1, and createFragment registers that id too.
        return 1;
    }


    /**
     * add fragment in specific position
     *
     * @param fragment fragment
     * @param position position
     */
    public synchronized void addFragment(Fragment fragment, int position) {
        if (fragment != null) {
            // A position at or past the end appends. A negative position makes List.add throw.
            if (position >= fragments.size()) {
                fragments.add(fragment);
            } else {
                fragments.add(position, fragment);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * remove fragment with its instance
     *
     * @param fragment fragment
     */
    public synchronized void removeFragment(Fragment fragment) {
        if (fragment != null) {
            // Removes by instance, and drops its id unless another page still uses it. A fragment
            // not in the list leaves the list unchanged but still refreshes the pager.
            int index = fragments.indexOf(fragment);
            long removedId = index >= 0 ? getItemId(index) : 0;
            fragments.remove(fragment);
            if (index >= 0) {
                boolean stillUsed = false;
                for (int i = 0; i < fragments.size(); i++) {
                    if (getItemId(i) == removedId) {
                        stillUsed = true;
                    }
                }
                if (!stillUsed) {
                    knownItemIds.remove(removedId);
                }
            }
            this.notifyDataSetChanged();
        }
    }
}
