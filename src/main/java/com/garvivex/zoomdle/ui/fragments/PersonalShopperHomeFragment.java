/*
 * Shows the personal shopper home screen: a three-slide banner with a page indicator, two texts
 * and two buttons. The buttons' behavior depends on whether a valid personal shopper profile is
 * saved and the user is logged in. onCreateView inflates the layout and binds the views. Each
 * onResume rebuilds the banner, works out the first-time state again and underlines the edit
 * button. That first-time flag decides whether the first button starts the survey or sends a
 * request, so its value is only meaningful after onResume. Outside the survey path, tablets open
 * dialogs where phones navigate to another screen.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.ui.adapters.PersonalShopperHomeBannerViewPagerAdapter;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperEditProfileDialog;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperRequestDialog;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PersonalShopperHomeFragment extends ZoomdleFragment {

    @Bind(R.id.personal_shopper_home_view_pager)
    ViewPager               mViewPager;

    @Bind(R.id.personal_shopper_home_pager_indicator)
    CirclePageIndicator     mBannerIndicator;

    @Bind(R.id.personal_shopper_home_first_button)
    TextView personalShopperCallButton;

    @Bind(R.id.personal_shopper_home_second_button)
    TextView personalShopperEditButton;

    @Bind(R.id.personal_shopper_home_main_text)
    TextView personalShopperMainText;

    @Bind(R.id.personal_shopper_home_second_text)
    TextView personalShopperSecondText;

    /**
     * Set only in manageFirstTimeOnThisFragment. It is true when no valid profile is saved or the
     * user is not logged in, and stays false until the first onResume.
     */
    private boolean isFirstTimeOnThisFragment;

    public static PersonalShopperHomeFragment newInstance(Bundle args) {

        PersonalShopperHomeFragment fragment = new PersonalShopperHomeFragment();
        // Passing args through setArguments means the framework restores them if it recreates the
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_shopper_home_v3, container, false);
        // Binding here fills the annotated fields, and onResume dereferences them straight away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // A new adapter is built on every resume, so the banner is reset each time the fragment
        // returns to the foreground.
        initHomeBanner();

        manageFirstTimeOnThisFragment();

        // OR-ing the underline bit keeps the existing paint flags, and repeating this on later
        // resumes changes nothing because the bit is already set.
        personalShopperEditButton.setPaintFlags(personalShopperEditButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initHomeBanner() {

        PersonalShopperHomeBannerViewPagerAdapter adapter = new PersonalShopperHomeBannerViewPagerAdapter();
        adapter.updateRessources(getResourcesBanner());
        mViewPager.setAdapter(adapter);
        // The indicator is attached after the adapter is set so that it can read the page count.
        mBannerIndicator.setViewPager(mViewPager);
    }

    /**
     * Define banner images for home screen
     * @return A list of resouces
     */
    private List<PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource> getResourcesBanner() {

        List<PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource> resources  = new ArrayList<>();
        PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource resource1       = new PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource();
        PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource resource2       = new PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource();
        PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource resource3       = new PersonalShopperHomeBannerViewPagerAdapter.PersonalShopperBannerResource();

        // The device check only chooses between the tablet and phone image sets; both share the
        // same titles and contents.
        if (UIUtils.isTablet(getActivity())) {

            resource1.imageResource = R.drawable.slide_tablet_personal_shopper_1;
            resource2.imageResource = R.drawable.slide_tablet_personal_shopper_2;
            resource3.imageResource = R.drawable.slide_tablet_personal_shopper_3;

        } else {

            resource1.imageResource = R.drawable.slide_phone_personal_shopper_1;
            resource2.imageResource = R.drawable.slide_phone_personal_shopper_2;
            resource3.imageResource = R.drawable.slide_phone_personal_shopper_3;
        }

        resource1.titleTextResource     = R.string.personal_shopper_slide_1_title;
        resource1.contentTextResource   = R.string.personal_shopper_slide_1_content;

        resource2.titleTextResource     = R.string.personal_shopper_slide_2_title;
        resource2.contentTextResource   = R.string.personal_shopper_slide_2_content;

        resource3.titleTextResource     = R.string.personal_shopper_slide_3_title;
        resource3.contentTextResource   = R.string.personal_shopper_slide_3_content;

        // The order of the adds becomes the slide order, so resource1 is shown first.
        resources.add(resource1);
        resources.add(resource2);
        resources.add(resource3);

        return resources;
    }

    @OnClick(R.id.personal_shopper_home_first_button)
    public void onClickCallCharlesAndCharlotte() {

        // On first use, the button starts the survey flow on every device, and the tablet check
        // below is skipped.
        if (isFirstTimeOnThisFragment) {

            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_survey_start));

            Bundle bundle = new Bundle();
            GotoUtils.goToPersonalShopperFirst(getActivity(), bundle, true);

        } else {

            // Both branches log the same request event. Tablets show the request dialog on top of
            // this screen, while phones navigate to the request screen.
            if (UIUtils.isTablet(getActivity())) {

                UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_request));
                PersonalShopperRequestDialog.showDialog(getFragmentManager(), "request for tablet");

            } else {

                UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_request));
                Bundle bundle = new Bundle();
                GotoUtils.goToPersonalShopperRequest(getActivity(), bundle);
            }
        }
    }

    @OnClick(R.id.personal_shopper_home_second_button)
    public void onClickEdit() {

        // The event is logged before the device check, so edits are counted the same way on tablet
        // and phone.
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_personal_shopper_edit));

        if (UIUtils.isTablet(getActivity())) {

            PersonalShopperEditProfileDialog.showDialog(getFragmentManager(), "edit_dialog");

        } else {

            Bundle bundle = new Bundle();
            GotoUtils.goToPersonalShopperEdit(getActivity(), bundle);
        }
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    private void manageFirstTimeOnThisFragment() {

        // Both a valid saved profile and a logged-in user are needed to skip the first-time state;
        // a saved profile on its own is not enough.
        boolean isPersonalShopperModelSaved = PersonalShopperHandler.getInstance(getActivity()).isPersonalShopperModelValid();

        if (isPersonalShopperModelSaved && UserHandler.getInstance(getActivity()).isLogged()) {

            isFirstTimeOnThisFragment = false;

        } else {

            // Texts are only replaced in this branch. Hiding the edit button leaves the call
            // button as the only action on screen.
            isFirstTimeOnThisFragment = true;

            personalShopperMainText.setText(R.string.personal_shopper_main_text_first_time);
            personalShopperSecondText.setText(R.string.personal_shopper_second_text_first_time);
            personalShopperCallButton.setText(R.string.personal_shopper_first_button_first_time);
            personalShopperEditButton.setVisibility(View.GONE);
        }
    }
}
