/*
 * Builds one search page fragment per requested tab, in the order of the tabs list, and hands them
 * to a ViewPager through FragmentStatePagerAdapter. Only the messages and files pages receive the
 * query string. A tab listed twice gets two pages. instantiateItem puts the fragment the pager
 * actually attaches, such as one restored from saved state, back into the list, so later lookups
 * return the live instance.
 */
package com.belrozo.videobox.view.mm;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrozo.videobox.fragment.IMSearchChannelsFragment;
import com.belrozo.videobox.fragment.IMSearchContactsFragment;
import com.belrozo.videobox.fragment.IMSearchTabFragment;

import java.util.ArrayList;

public final class IMSearchTabAdapter extends FragmentStatePagerAdapter {
    @NonNull
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public IMSearchTabAdapter(@NonNull FragmentManager fm,
            @NonNull ArrayList<IMSearchTabFragment.SearchTab> tabs,
            @Nullable String query) {
        super(fm);

        for (IMSearchTabFragment.SearchTab t : tabs) {
            switch (t) {
                case ALL:
                    fragments.add(new com.belrozo.videobox.fragment.IMSearchAllFragment());
                    break;
                case CONTACTS:
                    fragments.add(new IMSearchContactsFragment());
                    break;
                case CHANNELS:
                    fragments.add(new IMSearchChannelsFragment());
                    break;
                case MESSAGES:
                    fragments.add(new MMSearchMessagesFragment(query));
                    break;
                case FILES:
                    fragments.add(new MMSearchFilesFragment(query));
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Positions at or past the list size yield null.
        if (position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // When the base class returns a fragment other than the one in the list, that fragment
        // replaces the entry at the same position.
        if (fragment != getItem(position)) {
            fragments.set(position, fragment);
        }
        return fragment;
    }
}
