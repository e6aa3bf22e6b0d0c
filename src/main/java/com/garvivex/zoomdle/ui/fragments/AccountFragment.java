/*
 * Shows the account screen: the user's picture, an underlined invite-friends link and tabs over a
 * pager of child fragments, with analytics tracking for the screen, each page change and each
 * click. onCreateView inflates the layout, binds the views with ButterKnife, then wires the
 * adapter, the tabs and a page-change listener in that order. onResume checks the login state and
 * either hands off to the base class's non-authenticated handling or loads the picture with Glide.
 * The click handlers each log an event, then navigate or start sharing.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.model.UserModel;
import com.garvivex.zoomdle.ui.adapters.AccountPagerAdapter;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.share.ShareHandler;

public class AccountFragment extends ZoomdleFragment {

    @Bind(R.id.account_user_image)
    ImageView mUserImage;
    @Bind(R.id.account_invite_friends)
    TextView mInviteFriendsText;
    @Bind(R.id.account_tabs)
    TabLayout mAccountTabs;
    @Bind(R.id.account_pager)
    ViewPager mViewPager;
    private AccountPagerAdapter mViewPageradapter;
    /**
     * Screen-name string resources indexed by the selected page position, e.g. position 1 tracks
     * the card screen, so there must be one entry per pager page.
     */
    private Integer[] mTrackerAccountArray;


    /**
     * The given bundle becomes the fragment's arguments.
     */
    public static ZoomdleFragment newInstance(Bundle bundle) {
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to include this fragment in options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page view is tracked each time the view is created, not on every resume.
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_account));
        final View view = inflater.inflate(R.layout.fragment_account_v3, container, false);
        // Binding must happen before any of the bound fields below are used.
        ButterKnife.bind(this, view);

        // OR-ing keeps the existing paint flags and adds the underline.
        mInviteFriendsText.setPaintFlags(mInviteFriendsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Pages are nested fragments, so they are managed by the child fragment manager.
        mViewPageradapter = new AccountPagerAdapter(view.getContext(), getChildFragmentManager());
        mTrackerAccountArray = new Integer[]{R.string.ua_screen_my_account_address, R.string.ua_screen_my_account_card, R.string.ua_screen_my_account_order_history};

        // Keeps up to two pages on each side of the current one alive, so with three pages every
        // page stays in memory.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPageradapter);
        // setupWithViewPager builds its tabs from the pager's adapter, so the adapter is set
        // first.
        mAccountTabs.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A position with no matching array entry would throw; position 2 tracks order
                // history.
                UATracker.getInstance(getActivity()).trackEvent(getString(mTrackerAccountArray[position]));

                // Finds the page fragment by pager id and position; the result can be null, for
                // example before that page exists, hence the check.
                ZoomdleFragment frag = mViewPageradapter.getFragmentAtPosition(getChildFragmentManager(), mViewPager.getId(), position);
                if (frag != null) {
                    // Lets the newly selected page set up the activity's floating button.
                    frag.configureFloatingButton(getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserHandler.getInstance(getActivity()).isLogged()) {
            // The class name is passed to the base class's handling for logged-out users.
            super.onUserNonAuthentificate("AccountFragment");
        } else {
            Context context = mUserImage.getContext();
            UserModel user = UserHandler.getInstance(getActivity()).getUserModel();
            // A missing user or picture leaves the image view unchanged.
            if (user != null) {
                String userImage = user.getPicture();
                if (userImage != null) {
                    Glide.with(context)
                            .load(userImage)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(mUserImage);
                }
            }
        }
    }

    @OnClick(R.id.account_modify_profile_root)
    public void onAccountProfileClicked(View view) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_profile));
        // Each navigation gets a fresh, empty bundle.
        GotoUtils.goToProfile(getActivity(), new Bundle());
    }

    @OnClick(R.id.account_invite_friends)
    public void onInviteFriendsClicked(View view) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_invite_friend));
        ShareHandler.getInstance(getActivity()).inviteFriend();
    }

    @Override
    protected boolean hasGoBackIcon() {
        // This screen shows no back icon in its action bar.
        return false;
    }

    @Override
    protected int getActionBarCustomResource() {
        return R.layout.actionbar_phone_account;
    }

    /**
     * Takes no View, unlike the other two handlers, which the binder accounts for.
     */
    @OnClick(R.id.account_add_card_button)
    public void onClickAddCard() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_add_card));
        GotoUtils.goToAddCard(getActivity(), new Bundle());
    }

    @OnClick(R.id.account_add_address_button)
    public void onClickAddAddress() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_account_add_address));
        // Same pattern as adding a card: track the event, then navigate with an empty bundle.
        GotoUtils.goToAddAddress(getActivity(), new Bundle());

    }
}
