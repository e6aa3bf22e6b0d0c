/*
 * Shows a paged dialog of flash products, with a tab strip that follows the pager. After binding
 * it records a page view, builds the pager adapter from the dialog's own arguments, links the
 * tabs, and listens for page changes. When a page is selected, the fragment on it sets up the
 * activity's floating button. Between onStart and onStop the dialog is subscribed on the Otto bus,
 * and a close event replaces it with the request-done dialog.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ui.PSCloseFlashDialogEvent;
import com.garvivex.zoomdle.ui.adapters.PersonalShopperFlashPagerAdapter;
import com.garvivex.zoomdle.ui.fragments.ZoomdleFragment;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.squareup.otto.Subscribe;

public class PersonalShopperFlashProductDialog extends ZoomdleDialogParent implements ViewPager.OnPageChangeListener {

    @Bind(R.id.personal_shopper_flash_tab)
    TabLayout mTabs;
    @Bind(R.id.personal_shopper_flash_pager)
    ViewPager mViewPager;
    /**
     * This is created in onBinded and read in onPageSelected to find the fragment shown on the
     * chosen page.
     */
    private PersonalShopperFlashPagerAdapter mViewPageradapter;

    @Bind(R.id.dialog_icon)
    ImageView mIcon;

    public PersonalShopperFlashProductDialog() {
        super();
    }

    public static PersonalShopperFlashProductDialog newInstance(Bundle bundle) {
        PersonalShopperFlashProductDialog fragment = new PersonalShopperFlashProductDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBinded(View inflatedView) {
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_personal_shopper_flash_step_2_dialog));
        // The dialog's arguments are passed straight to the adapter, so any inputs given through
        // newInstance reach the pages.
        mViewPageradapter = new PersonalShopperFlashPagerAdapter(inflatedView.getContext(), getChildFragmentManager(),
                getArguments());
        mViewPager.setAdapter(mViewPageradapter);
        // The adapter is set before this call so the tab strip can build its tabs from the pager's
        // pages.
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);

    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_flash_product_v3;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIcon;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The fragment is looked up by the pager's id and position in the child fragment manager.
        // It can be null if that page has no fragment yet, and that case is skipped.
        ZoomdleFragment zoomdleFragment = mViewPageradapter.getFragmentAtPosition(getChildFragmentManager(),
                mViewPager.getId(), position);
        if (zoomdleFragment != null) {
            zoomdleFragment.configureFloatingButton(getActivity());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Otto only delivers to registered objects, so close events reach this dialog only while
        // it is started.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the register in onStart, so a stopped dialog gets no
        // events and is not registered twice on restart.
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * This runs when a PSCloseFlashDialogEvent is posted on the bus while the dialog is
     * registered.
     */
    @Subscribe
    public void onPSCloseFlashDialogEvent(final PSCloseFlashDialogEvent event) {

        dismiss();
        final PersonalShopperRequestDoneDialog dialog =
                PersonalShopperRequestDoneDialog.newInstance(new Bundle());

        // The follow-up dialog gets no dismiss listener before it is shown.
        dialog.setOnDismissZoomdleDialogV3(null);

        dialog.show(getFragmentManager(), "ps_request_done_dialog");
    }
}
