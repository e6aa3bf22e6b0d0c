/*
 * Shows a thanks screen for the personal shopper: it records a page view, inflates its layout and
 * binds the contact button, with no floating button and a fixed action bar title. Tapping the
 * button records an analytics event and opens the request form, as a dialog on tablets and as a
 * separate screen on phones.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.dialogs.PersonalShopperRequestDialog;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

public class PersonalShopperThanksFragment extends ZoomdleFragment {

    public static PersonalShopperThanksFragment newInstance(Bundle bundle) {
        PersonalShopperThanksFragment f = new PersonalShopperThanksFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_ps_survey_thanks));

        View view = inflater.inflate(R.layout.fragment_personal_shopper_thanks, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @Override
    protected String getActionBarTitle() {
        return "Zoomdle";
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick(R.id.personal_shopper_thanks_button)
    public void onContactPSClicked(View v) {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_ps_thanks_request));
        // Tablets get the request form as a dialog added to this fragment's manager under the
        // given tag; other devices navigate to a full request screen with empty arguments.
        if (UIUtils.isTablet(getActivity())) {
            PersonalShopperRequestDialog.showDialog(getFragmentManager(),
                    "request for tablet");
        } else {
            GotoUtils.goToPersonalShopperRequest(getActivity(), new Bundle());
        }
    }


}
