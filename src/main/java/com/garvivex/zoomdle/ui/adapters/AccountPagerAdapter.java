/*
 * Supplies the three account tabs of a view pager: addresses, saved cards and order history, in
 * that order. The constructor resolves the tab titles from string resources so getPageTitle can
 * index them by position. getItem builds a fresh fragment for a position with an empty argument
 * bundle. getFragmentAtPosition finds an already attached page through the fragment manager rather
 * than through the adapter.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.fragments.ManageAddressFragment;
import com.garvivex.zoomdle.ui.fragments.ManageCardsFragment;
import com.garvivex.zoomdle.ui.fragments.OrderHistoryListFragment;
import com.garvivex.zoomdle.ui.fragments.ZoomdleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountPagerAdapter extends FragmentPagerAdapter  {

    /**
     * Must stay equal to the number of titles added in the constructor and the cases handled in
     * getItem, since getPageTitle indexes the title list directly.
     */
    private static int COUNT = 3;
    private Map<Integer, ZoomdleFragment> mLoadedFragment = new HashMap<>();
    private List<String> mTabTitles = new ArrayList<>();

    public AccountPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mTabTitles.add(ctx.getString(R.string.account_pager_address_title));
        mTabTitles.add(ctx.getString(R.string.account_pager_card_title));
        mTabTitles.add(ctx.getString(R.string.account_pager_history_title));
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        ZoomdleFragment loadedFragment = null;
        switch (position) {
            case 0:
                loadedFragment = ManageAddressFragment.newInstance(bundle);
                break;
            case 1:
                loadedFragment = ManageCardsFragment.newInstance(bundle);
                break;
            case 2:
                loadedFragment = OrderHistoryListFragment.newInstance(bundle);
                break;
        }
        mLoadedFragment.put(position, loadedFragment);
        return loadedFragment;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles.get(position);
    }

    /**
     * Looks up the tag that FragmentPagerAdapter gives its pages, built from the pager's view id
     * and the position: pager id 7 and position 2 give "android:switcher:7:2". Returns null when
     * no fragment carries that tag or when that fragment is not a ZoomdleFragment.
     */
    public ZoomdleFragment getFragmentAtPosition(FragmentManager fragmentManager, int viewPagerId, int position) {
        ZoomdleFragment zoomdleFragment = null;
        // Find the fragment by tag
        Fragment f = fragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
        if (f instanceof ZoomdleFragment) {
            zoomdleFragment = (ZoomdleFragment) f;

        }
        return zoomdleFragment;
    }
}
