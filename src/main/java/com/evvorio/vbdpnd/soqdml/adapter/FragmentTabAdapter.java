/*
 * Holds fragments in the order they are added and serves them to a pager by position, so
 * addFragment calls decide tab order. Only the current page is resumed; the others stay at most
 * started.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
