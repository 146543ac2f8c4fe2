/*
 * Feeds a ViewPager with three fixed pages: position 0 is ModeFragment, 1 is HomeFragment, and any
 * other index gives MoreFragment.
 */
package com.zennolin.batterybooster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennolin.batterybooster.fragment.HomeFragment;
import com.zennolin.batterybooster.fragment.ModeFragment;
import com.zennolin.batterybooster.fragment.MoreFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The three fragments are built once per adapter, and getItem returns the same instances each
     * time.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private MoreFragment moreFragment = new MoreFragment();
    private ModeFragment modeFragment = new ModeFragment();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position ==0? modeFragment: position ==1? homeFragment : moreFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
