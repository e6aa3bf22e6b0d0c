/*
 * Shows a dialog that offers three next steps after a product: edit the personal-shopper profile,
 * complement the item, or find a similar look. Each button records an analytics event and clears
 * the dismiss listener with setOnDismissZoomdleDialogV3(null). It then opens the next step, as
 * another dialog on tablets or through GotoUtils navigation elsewhere, and dismisses itself.
 * onDismiss, the listener callback this class implements, opens the camera screen.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

/**
 * A fragment to choose between "complete a dress" or "find a look like so".
 */
public class PersonalShopperFromProductDialog extends ZoomdleDialogParent implements ZoomdleDialogParent.OnDismissZoomdleDialogListener {

    @Bind(R.id.personal_shopper_icon)
    ImageView mPersonalShopperIcon;

    /**
     * setArguments keeps the Bundle with the fragment across recreation, and the click handlers
     * read it back with getArguments.
     */
    public static PersonalShopperFromProductDialog newInstance(final Bundle arguments) {
        PersonalShopperFromProductDialog fragment = new PersonalShopperFromProductDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen event is recorded on every onCreateView call, so recreating the view records
        // it again.
        UATracker uaTracker = UATracker.getInstance(getActivity());
        uaTracker.trackEvent(getString(R.string.ua_event_personal_shopper_from_product_screen));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold personal_shopper_icon and the three second_contact buttons,
        // because the binder requires each of them.
        return R.layout.dialog_personal_shopper_second_contact_v3;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        // This is the view bound to personal_shopper_icon; it is null before binding and after
        // unbind.
        return mPersonalShopperIcon;
    }

    @OnClick(R.id.personal_shopper_second_contact_edit)
    public void onClickEdit() {
        // Tracking
        UATracker uaTracker = UATracker.getInstance(getActivity());
        uaTracker.trackEvent(getString(R.string.ua_event_personal_shopper_from_product_changed_expectation));

        // Then open the edit screen
        setOnDismissZoomdleDialogV3(null); // remove listener
        // Tablets stack the edit dialog on the same FragmentManager, while other devices navigate
        // away through GotoUtils.
        if (UIUtils.isTablet(getActivity())) {
            PersonalShopperEditProfileDialog.showDialog(getFragmentManager(), "personal shopper edit dialog");
        } else {
            // An empty Bundle is passed here, so this step does not forward the dialog's own
            // arguments, unlike the other two buttons.
            Bundle arguments = new Bundle();
            GotoUtils.goToPersonalShopperEdit(getActivity(), arguments);
        }
        dismiss();
    }

    @OnClick(R.id.personal_shopper_second_contact_complete)
    public void onCompleteClothesClick() {
        // Tracking
        UATracker uaTracker = UATracker.getInstance(getActivity());
        uaTracker.trackEvent(getString(R.string.ua_event_personal_shopper_from_product_complete_a_dress));

        setOnDismissZoomdleDialogV3(null); // remove listener

        // This is whatever Bundle newInstance stored, null included, and it is handed on unchanged
        // to the next step.
        Bundle argument = getArguments();
        if (UIUtils.isTablet(getActivity())) {
            PersonalShopperComplementDialog fragment = PersonalShopperComplementDialog.newInstance(argument);
            fragment.show(getFragmentManager(), "personal shopper complement dialog");
        } else {
            GotoUtils.goToPersonalShopperComplement(getActivity(), argument);
        }
        dismiss();
    }

    @OnClick(R.id.personal_shopper_second_contact_find)
    public void onFindLookLikedClicked() {
        // Here the listener is cleared before tracking rather than after; it still happens before
        // dismiss, which is what matters.
        setOnDismissZoomdleDialogV3(null); // remove listener
        // Tracking
        UATracker uaTracker = UATracker.getInstance(getActivity());
        uaTracker.trackEvent(getString(R.string.ua_event_personal_shopper_from_product_look_like));

        Bundle arguments = getArguments();
        if (UIUtils.isTablet(getActivity())) {
            PersonalShopperLookLikeDialog fragment = PersonalShopperLookLikeDialog.newInstance(arguments);
            fragment.show(getFragmentManager(), "personal shopper look like dialog");
        } else {
            GotoUtils.goToPersonalShopperLookLike(getActivity(), arguments);
        }
        dismiss();
    }

    @Override
    public void onDismiss(Context context) {
        // A new empty Bundle is passed, so the camera screen opens without any extras from this
        // dialog.
        GotoUtils.goToCamera(context, new Bundle());
    }
}
