/*
 * Feeds a two-tab pager with one fragment for the product and one for look-alike items, both built
 * from the same bundle. getItem creates the fragment for a position and records it by position.
 * getPageTitle supplies the tab labels. getFragmentAtPosition finds a page's fragment again
 * through the FragmentManager tag that FragmentPagerAdapter gives it.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperFlashThisProductFragment;
import com.garvivex.zoomdle.ui.fragments.PersonalShopperLookLikeFragment;
import com.garvivex.zoomdle.ui.fragments.ZoomdleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalShopperFlashPagerAdapter extends FragmentPagerAdapter {

        /*********
         * MEMBER
         *********/
        private List<String> mTabTitles;
        /**
         * Must match the cases in getItem and the two titles. Any other position would give a null
         * fragment and an out-of-range title.
         */
        private static int COUNT = 2;
        private Bundle mBundleToGive;
        /**
         * Only fragments created through getItem are recorded. FragmentPagerAdapter reuses a
         * fragment already present under its tag without calling getItem, so such fragments are
         * not in this map.
         */
        private Map<Integer, ZoomdleFragment> mLoadedFragment = new HashMap<>();

        /****************
         * INITIALISATION
         ****************/
        public PersonalShopperFlashPagerAdapter(Context ctx, FragmentManager fm, Bundle bundle) {
            super(fm);

            // Title order follows page position: product first, similar items second.
            mTabTitles = new ArrayList<>();
            mTabTitles.add(ctx.getString(R.string.personal_shopper_flash_pager_product_title));
            mTabTitles.add(ctx.getString(R.string.personal_shopper_flash_pager_similar_title));
            // Both pages receive this same Bundle instance through their newInstance methods.
            mBundleToGive = bundle;
        }

        @Override
        public Fragment getItem(int position) {
            ZoomdleFragment fragmentToAdd = null;

            switch (position) {
                case 0:
                    fragmentToAdd = PersonalShopperFlashThisProductFragment.newInstance(mBundleToGive);
                    break;
                case 1:
                    fragmentToAdd = PersonalShopperLookLikeFragment.newInstance(mBundleToGive, false);
                    break;
            }

            // Calling getItem again for a position replaces the earlier entry.
            mLoadedFragment.put(position, fragmentToAdd);

            return fragmentToAdd;
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        /**
         * Only delegates; FragmentPagerAdapter detaches the fragment rather than removing it, so
         * it stays findable by tag.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTabTitles.get(position);
        }

        public ZoomdleFragment getFragmentAtPosition(FragmentManager fragmentManager, int viewPagerId, int position) {
            ZoomdleFragment f = null;
            // Builds the tag FragmentPagerAdapter gives its fragments, made from the pager's view
            // id and the item id, which is the position by default. For example, pager id 42 and
            // position 1 give "android:switcher:42:1".
            final String tag = "android:switcher:" + viewPagerId + ":" + position;

            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            // Returns null when the page has not been created yet or its fragment is not a
            // ZoomdleFragment.
            if (fragment instanceof ZoomdleFragment)
                f = (ZoomdleFragment) fragment;
            return f;
        }
}
