/*
 * Supplies the four home tab fragments and their titles to a pager. The constructor builds the
 * titles, and getItem creates the fragment for each index; the shop tab and the last tab pick a
 * different fragment on tablets. A position-to-fragment map is filled both when getItem creates a
 * fragment and when instantiateItem returns one. The second case includes fragments the
 * FragmentManager already holds, so getFragmentAtPosition can reach the instance actually shown.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.fragments.CameraFragment;
import com.garvivex.zoomdle.ui.fragments.HomeFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperHomeFragment;
import com.garvivex.zoomdle.ui.fragments.ShopFragment;
import com.garvivex.zoomdle.ui.fragments.TabletShopFragment;
import com.garvivex.zoomdle.ui.fragments.WishListFragment;
import com.garvivex.zoomdle.ui.fragments.ZoomdleFragment;
import com.garvivex.zoomdle.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the home tabs; the last tab is the camera on tablets and the wishlist otherwise.
 *
 * @see ZoomdleFragment
 */
public class HomeTabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * These are mutable statics. getCount returns COUNT, and both the title list and the switch in
     * getItem assume exactly four tabs.
     */
    public static int COUNT = 4;                    // amount of tabs
    public static int HOME_POSITION = 0;            // home position on tabs
    public static int HOME_SHOP = 1;                // shop position on tabs
    public static int HOME_PERSONAL_SHOPPER = 2;    // personal shopper position on tabs
    /**
     * On tablets this index holds the camera tab, not the wishlist.
     */
    public static int HOME_WISHLIST = 3;            // wishlist position on tabs

    private Context mContext;
    private List<String> mTabTitles; // list of tab title

    /**
     * destroyItem does not remove entries, so a lookup gives the last fragment bound to that
     * position.
     */
    private Map<Integer, ZoomdleFragment> mLoadedFragment;

    public HomeTabsPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mLoadedFragment = new HashMap<Integer, ZoomdleFragment>();
        mContext = ctx;
        mTabTitles = new ArrayList<String>();
        mTabTitles.add(ctx.getString(R.string.fragment_title_home));
        mTabTitles.add(ctx.getString(R.string.fragment_title_shop));
        mTabTitles.add(ctx.getString(R.string.fragment_title_personal_shopper));
        // The order of titles must match the case order in getItem, because getPageTitle indexes
        // this list by position.
        if (UIUtils.isTablet(mContext)) {
            mTabTitles.add(ctx.getString(R.string.fragment_title_camera));
        } else {
            mTabTitles.add(ctx.getString(R.string.fragment_title_wishlist));
        }
    }


    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // A position outside 0 to 3 leaves this null, and the null is both stored and returned.
        ZoomdleFragment fragment = null;
        switch (position) {
            case 0:
                fragment = HomeFragment.newInstance(bundle);
                break;
            case 1:
                // The shop tab gets a fixed category id string in its arguments.
                bundle.putString("categoryIds", "43");
                if (UIUtils.isTablet(mContext)) {
                    fragment = TabletShopFragment.newInstance(bundle);
                } else {
                    fragment = ShopFragment.newInstance(bundle);
                }
                break;
            case 2:
                fragment = PersonalShopperHomeFragment.newInstance(bundle);
                break;
            case 3:
                if (UIUtils.isTablet(mContext)) {
                    fragment = CameraFragment.newInstance(bundle);
                } else {
                    fragment = WishListFragment.newInstance(bundle);
                }
                break;
        }
        // The superclass calls getItem only when no fragment for this position is already attached
        // to the FragmentManager.
        mLoadedFragment.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super either finds an existing fragment by tag, for example after state restore, or
        // creates one through getItem. Recording it here keeps the map pointing at the live
        // instance. The cast requires every tab fragment to be a ZoomdleFragment.
        Object item = super.instantiateItem(container, position);
        mLoadedFragment.put(position, (ZoomdleFragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // A position past the end of the list throws IndexOutOfBoundsException.
        return mTabTitles.get(pos);
    }

    /**
     * get fragment at the declared position
     *
     * @param position position in activity tabs of fragment
     * @return fragment at position in activity tabs
     */
    public ZoomdleFragment getFragmentAtPosition(int position) {
        // Returns null for a position that has not been instantiated yet.
        return mLoadedFragment.get(position);
    }
}
