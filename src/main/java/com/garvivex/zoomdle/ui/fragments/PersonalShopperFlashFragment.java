/*
 * Shows personal shopper flash results as tabbed pages. onCreateView binds the views, builds a
 * PersonalShopperFlashPagerAdapter from the child fragment manager and the fragment arguments,
 * links the tabs to the pager, and registers itself as page listener. On each page change it logs
 * analytics events for the first two positions and lets the child fragment on the selected page
 * reconfigure the floating button.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.adapters.PersonalShopperFlashPagerAdapter;
import com.garvivex.zoomdle.utils.UATracker;

public class PersonalShopperFlashFragment extends ZoomdleFragment
        implements ViewPager.OnPageChangeListener {

    @Bind(R.id.personal_shopper_flash_pager)
    ViewPager mViewPager;
    @Bind(R.id.personal_shopper_flash_tab)
    TabLayout mTabs;

    private PersonalShopperFlashPagerAdapter mViewPageradapter;

    /**
     * Create a new instance of PersonalShopperFlashFragment
     * with the given arguments.
     */
    public static ZoomdleFragment newInstance(Bundle args) {
        PersonalShopperFlashFragment fragment = new PersonalShopperFlashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overrides the inherited default so this screen reports no go-back icon.
     */
    @Override
    protected boolean hasGoBackIcon() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal_shopper_flash_v3, container, false);
        ButterKnife.bind(this, view);
        UATracker
                .getInstance(getActivity())
                .trackPageView(getString(R.string.ua_screen_personal_shopper_flash_product));
        // The child fragment manager is used because the pages are fragments owned by this one;
        // getArguments hands the bundle given to newInstance on to the adapter.
        mViewPageradapter =
                new PersonalShopperFlashPagerAdapter(view.getContext(), getChildFragmentManager(),
                        getArguments());
        mViewPager.setAdapter(mViewPageradapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it must come after
        // setAdapter.
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 each log a screen event and a clicked event; other positions log
        // nothing but still reach the floating-button step below.
        if (position == 0) {
            UATracker
                    .getInstance(getActivity())
                    .trackEvent(getString(
                            R.string.ua_event_flash_personal_shopper_product_find_screen));
            UATracker
                    .getInstance(getActivity())
                    .trackEvent(getString(
                            R.string.ua_event_flash_personal_shopper_product_find_clicked));
        }

        else if (position == 1) {
            UATracker
                    .getInstance(getActivity())
                    .trackEvent(getString(
                            R.string.ua_event_flash_personal_shopper_similar_product_screen));
            UATracker
                    .getInstance(getActivity())
                    .trackEvent(getString(
                            R.string.ua_event_flash_personal_shopper_similar_product_clicked));
        }

        // The page fragment is looked up in the child fragment manager by pager id and position
        // and may be null, in which case the floating button is left as it was.
        ZoomdleFragment fragment =
                mViewPageradapter.getFragmentAtPosition(getChildFragmentManager(), mViewPager.getId(),
                        position);
        if (fragment != null) {
            fragment.configureFloatingButton(getActivity());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
