/*
 * Hosts the home tabs: a ViewPager fed by HomeTabsPagerAdapter, with a TabLayout tied to it. Each
 * page selection tracks a screen view, records the selected index and tells the now-visible child
 * fragment it is shown, and back presses go to the selected child. The fragment stays registered
 * on the event bus from onCreate to onDestroy, so wishlist-add events are handled even while its
 * view is gone. On resume, a first-time guide dialog is shown once, gated by a preference flag.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.AddToWishListRedictionEvent;
import com.garvivex.zoomdle.handler.WishListHandler;
import com.garvivex.zoomdle.ui.adapters.HomeTabsPagerAdapter;
import com.garvivex.zoomdle.ui.dialogs.FirstTimeGuideDialog;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.squareup.otto.Subscribe;

public class TabBarFragment extends ZoomdleFragment {

    @Bind(R.id.action_bar_tabs) protected TabLayout mTabLayout;
    @Bind(R.id.main_pager) protected ViewPager mTabViewPager;

    /**
     * Keeps one page on each side of the current one alive.
     */
    private static final int VIEW_PAGER_LIMIT = 1;
    private static int MSG_SET_ITEM=0;

    protected  HomeTabsPagerAdapter mViewPageradapter;
    private boolean mCanGoBack;

    // the tab to go to at start
    private int mItemAtStart = 0;
    /**
     * -1 means no page has been selected yet; otherwise it holds the last selected position and
     * lets onViewCreated restore it when the view is rebuilt on the same instance.
     */
    private int mSelectedIndex = -1;
    /**
     * String resource ids of the tracker screen names, indexed by tab position.
     */
    private Integer[] mTrackerLabelArray;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private static final String POPUP_GUIDE = "TabBarFragment.PopupGuide";

    /**
     * On a MSG_SET_ITEM message, switches the pager to the page in arg1.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (MSG_SET_ITEM == msg.what) {
                mTabViewPager.setCurrentItem(msg.arg1);
            }
        }
    };


    /**
     * The start tab is copied straight into the field; args must not be null.
     */
    public static TabBarFragment newInstance(Bundle args) {
        TabBarFragment frag = new TabBarFragment();
        if (args.containsKey("com.zoomdle.Constant.tab_item_at_start")) {
            frag.mItemAtStart = args.getInt("com.zoomdle.Constant.tab_item_at_start");
        }

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewPageradapter = new HomeTabsPagerAdapter(getActivity(), getChildFragmentManager());
        // The four writes below need the adapter to report at least four pages, or they throw.
        mTrackerLabelArray=new Integer[mViewPageradapter.getCount()];
        mTrackerLabelArray[0]=R.string.ua_screen_home;
        mTrackerLabelArray[1]= R.string.ua_screen_shop;
        mTrackerLabelArray[2]= R.string.ua_screen_personal_shopper_home;
        if(UIUtils.isTablet(getActivity())){
            mTrackerLabelArray[3]= R.string.ua_screen_take_picture;
        }else{
            mTrackerLabelArray[3]= R.string.ua_screen_wishlist;
        }
        // The instance is not kept across configuration changes, so its fields start fresh in a
        // new instance.
        setRetainInstance(false);
        // still there under the login screen, which sends the product to add to the wishlist
        BusUtils.bus.register(this);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        BusUtils.bus.unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCanGoBack = true;
        View rootView = inflater.inflate(R.layout.fragment_tab_fragment, container, false);

        ButterKnife.bind(this, rootView);
        mTabViewPager.setOffscreenPageLimit(VIEW_PAGER_LIMIT);
        // The listener is also kept in a field so onViewCreated can call it directly.
        mTabViewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes mTrackerLabelArray, so every page position needs a label entry.
                UATracker.getInstance(getActivity()).trackPageView(getString(mTrackerLabelArray[position]));

                UIUtils.isForwardTransition = true;

                mSelectedIndex = position;

                // The adapter may not have created this page's fragment yet, so null is skipped;
                // otherwise the child is marked visible, runs iBecameVisible and sets up the
                // floating button.
                ZoomdleFragment fragmentVisible = mViewPageradapter.getFragmentAtPosition(position);
                if(fragmentVisible != null){
                    fragmentVisible.setUserVisibleHint(true);
                    fragmentVisible.iBecameVisible();
                    fragmentVisible.configureFloatingButton(getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Attaching the adapter first lets setupWithViewPager build the tabs from its pages.
        mTabViewPager.setAdapter(mViewPageradapter);
        mTabLayout.setupWithViewPager(mTabViewPager);
        // A rebuilt view returns to the recorded page; a fresh fragment (index -1) opens
        // mItemAtStart.
        if (mSelectedIndex > -1) {
            mTabViewPager.setCurrentItem(mSelectedIndex);
        } else {
            mTabViewPager.setCurrentItem(mItemAtStart);
        }
        // If the listener has not recorded the current page, it is called by hand. For example, a
        // fresh fragment with start tab 0 has -1 against 0, so tracking and child setup still
        // happen; when the two are equal, nothing is repeated.
        if (mSelectedIndex != mTabViewPager.getCurrentItem()) {
            mPageChangeListener.onPageSelected(mTabViewPager.getCurrentItem());
        }
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public boolean manageBack(){
        // Before any selection, back is reported as not handled; otherwise the selected child
        // decides.
        if(mSelectedIndex == -1)
            return false;
        return mViewPageradapter.getFragmentAtPosition(mSelectedIndex).manageBack();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing flag reads as "0", so the dialog appears on the first resume and the flag is
        // set to "1" right after, which skips it on later resumes.
        String popupGuide = PreferencesUtils.getInstance(getActivity()).getPreferenceString
                (POPUP_GUIDE, "0");

        if("0".equals(popupGuide)){

            FirstTimeGuideDialog.showDialog(getFragmentManager(), "first visit");

            PreferencesUtils.getInstance(getActivity()).setPreferenceString
                    (POPUP_GUIDE, "1");
        }
    }

    @Subscribe
    public void onAddToWishListRedictionEvent(AddToWishListRedictionEvent event) {
        // Adds the event's product to the wishlist whenever the fragment is registered, between
        // onCreate and onDestroy.
        WishListHandler.getInstance(getActivity()).addToWishList(event.productId);
    }
}
