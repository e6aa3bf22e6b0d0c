/*
 * A dialog shown when a flash picture yields no recognized product, offering the personal shopper,
 * another flash or the shop. onCreateView logs a page view and registers the dialog as its own
 * dismiss listener, whose onDismiss opens the camera. The call and shop handlers clear that
 * listener before calling dismiss so their own navigation is not followed by a camera jump. The
 * flash handler keeps the listener. The picture URI arrives in the arguments under
 * "Zoomdle_last_picture_taken".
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
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.utils.GotoUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.UIUtils;

public class FlashNotRecognizedDialog extends ZoomdleDialogParent
        implements ZoomdleDialogParent.OnDismissZoomdleDialogListener {

    @Bind(R.id.personal_shopper_icon)
    ImageView mPersonalShopperIcon;

    /**
     * args must be non-null if the call button can be used, because onPersonalShopperClicked reads
     * getArguments() without a null check.
     */
    public static FlashNotRecognizedDialog newInstance(Bundle args) {
        FlashNotRecognizedDialog fragment = new FlashNotRecognizedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page view is tracked each time the view is created, before the parent inflates the
        // layout.
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_event_from_flash_screen));
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Makes onDismiss below the default exit to the camera; onPersonalShopperClicked and
        // onClickShop undo this before they dismiss.
        setOnDismissZoomdleDialogV3(this);
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zoomdle_personal_shopper_flash_dialog;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        // Holds the view bound by the view binder, so it is null until bind has run.
        return mPersonalShopperIcon;
    }

    // ==========
    // onClick
    // ==========

    @OnClick(R.id.personal_shopper_product_unroconized_call)
    public void onPersonalShopperClicked() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_from_flash_personal_shopper_clicked));
        // Clearing the listener first keeps the dismiss() at the end from also opening the camera
        // over the screen or dialog chosen below.
        setOnDismissZoomdleDialogV3(null);
        Bundle bundle = new Bundle();
        // There are three paths. Logged-in tablet users get a product dialog over the current
        // screen. Logged-in phone users go to the personal shopper flash screen. Guests get a
        // login prompt.
        if (UserHandler.getInstance(getActivity()).isLogged()) {
            if(UIUtils.isTablet(getActivity())){
                String uri = getArguments().getString("Zoomdle_last_picture_taken");
                bundle.putString("Zoomdle_last_picture_taken", uri);
                PersonalShopperFlashProductDialog dialog = PersonalShopperFlashProductDialog.newInstance(bundle);
                // The new dialog takes over the return to the camera, since this dialog's own
                // listener was cleared above.
                dialog.setOnDismissZoomdleDialogV3(new OnDismissZoomdleDialogListener() {
                    @Override
                    public void onDismiss(Context context) {
                        // Closing the product dialog sends the user back to the camera
                        GotoUtils.goToCamera(context, new Bundle());
                    }
                });
                dialog.show(getFragmentManager(), "personal_shopper_flash_dialog_from_flash");
            } else {
                // On phones the picture URI and the shouldGoBack flag travel in the bundle to the
                // personal shopper flash screen instead of to a dialog.
                bundle.putBoolean("shouldGoBack", true);
                bundle.putString("Zoomdle_last_picture_taken", getArguments().getString("Zoomdle_last_picture_taken"));
                GotoUtils.goToPersonalShopperFlash(getActivity(), bundle);
            }
        } else {
            // The flag reaches the login activity, because LoginRequiredDialog.onConnectionClicked
            // copies all its arguments into the intent extras.
            bundle.putBoolean("com.zoomdle.Constant.call_ps_from_camera", true);
            LoginRequiredDialog loginRequiredDialog = LoginRequiredDialog.newInstance(bundle);
            loginRequiredDialog.show(getFragmentManager(), "login_required_dialog");
        }
        // dismiss runs on all three paths, after the next dialog or screen has been started.
        dismiss();
    }

    @OnClick(R.id.personal_shopper_product_unroconized_flash)
    public void onClickFlash() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_from_flash_flash_clicked));
        // The dismiss listener stays in place here, so dismissing this dialog leads back to the
        // camera through onDismiss.
        dismiss();
    }

    @OnClick(R.id.personal_shopper_product_unroconized_shop)
    public void onClickShop() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_from_flash_shop_clicked));
        // The listener is cleared before dismiss so the user lands in the shop rather than the
        // camera.
        setOnDismissZoomdleDialogV3(null);
        GotoUtils.goToShop(getActivity(), new Bundle());
        dismiss();
    }

    @Override
    public void onDismiss(Context callerContext) {
        // Closing the dialog brings the user back to the camera.
        GotoUtils.goToCamera(callerContext, new Bundle());
    }

}
