/*
 * Fourth survey step screen: it shows the brand grid and toggles each tapped brand in the survey
 * model shared through PersonalShopperHandler. The floating next button either moves to the fifth
 * step or, when opened for editing, uploads the survey and goes back once the bus reports success.
 * It listens to the bus only between onStart and onStop.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.SetPersonalShopperEvent;
import com.garvivex.zoomdle.handler.PersonalShopperHandler;
import com.garvivex.zoomdle.model.BrandModel;
import com.garvivex.zoomdle.model.PersonalShopperModel;
import com.garvivex.zoomdle.ui.adapters.BrandListAdapter;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.squareup.otto.Subscribe;

/**
 * Fourth step of the personal-shopper survey: the customer picks the favourite brands.
 */
public class PersonalShopperFourthBrandsFragment extends ZoomdleFragment {

    @Bind(R.id.personal_shopper_brands_grid)
    GridView mBrandsGridView;

    private BrandListAdapter mBrandListAdapter;

    private boolean mIsEdit;

    public static PersonalShopperFourthBrandsFragment newInstance(Bundle bundle) {
        PersonalShopperFourthBrandsFragment fragment = new PersonalShopperFourthBrandsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_ps_fourth_step));
        View rootView = inflater.inflate(R.layout.fragment_personal_shopper_fourth_brands_v3, container, false);

        ButterKnife.bind(this, rootView);
        // Edit mode comes from a boolean argument; with no arguments the fragment runs as an
        // ordinary survey step.
        mIsEdit = getArguments() != null && getArguments().getBoolean("com.zoomdle.Constant.edit_personal_shopper");

        mBrandListAdapter = new BrandListAdapter();
        mBrandListAdapter.updateBrands(BrandModel.getPSBrandList(getActivity(), true));
        mBrandsGridView.setAdapter(mBrandListAdapter);

        return rootView;
    }

    /**
     * Toggles the tapped brand in the shared model and swaps its tile between the clicked and
     * normal images, so the grid matches the model without reloading the adapter.
     */
    @OnItemClick(R.id.personal_shopper_brands_grid)
    public void onBrandClicked(View view, int position) {
        PersonalShopperModel personalShopperModel = PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel();
        BrandModel brandModel = mBrandListAdapter.getItem(position);

        if (personalShopperModel.alreadyInBrandsFavorites(brandModel)) {
            personalShopperModel.removeInBrandsFavorites(brandModel);
            mBrandListAdapter.setBrandResource(view, brandModel.getBigNormal());
        } else {
            // The brand goes straight into the model's favourites list; the check above keeps it
            // from being added twice.
            personalShopperModel.getBrandsFavorites().add(brandModel);
            mBrandListAdapter.setBrandResource(view, brandModel.getBigClicked());
        }
    }

    /**
     * Next is refused with a message until at least one brand is chosen; in edit mode the result
     * comes back later as a SetPersonalShopperEvent rather than as a screen change.
     */
    private void onClickNext() {
        if (!PersonalShopperHandler.getInstance(getActivity()).getPersonalShopperModel().hasBrandSelected()) {
            showMessageForUser(getString(R.string.error_select_brand), true);
        } else {
            UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_ps_fourth_step_validate));
            if (mIsEdit) {
                PersonalShopperHandler.getInstance(getActivity()).uploadPersonalShopperSurvey();
            } else {
                GotoUtils.goToPersonalShopperFifth(getActivity(), new Bundle());
            }
        }
    }

    /**
     * Delivered only while registered, so an upload answer that arrives after onStop is not seen
     * here.
     */
    @Subscribe
    public void onSetPersonalShopperEvent(SetPersonalShopperEvent setPersonalShopperEvent) {
        if (setPersonalShopperEvent.isError()) {
            manageEventError(setPersonalShopperEvent);
        } else {
            // On success the screen closes through the back action.
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.personal_shopper_back)
    public void onClickBack() {
        getActivity().onBackPressed();
    }

    @Override
    protected View.OnClickListener getFloatingButtonOnClickListener() {
        // The parent fragment's floating button drives the next step.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        };
    }

    @Override
    protected int getFloatingButtonResourceImage() {
        return R.drawable.ic_chevron_right_white_24dp;
    }

    @Override
    protected ColorStateList getFloatingButtonColor() {
        return getResources().getColorStateList(R.color.zoomdle_color_primary);
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring the registration after super.onStart.
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
