/*
 * Information dialog confirming that the personal-shopper request was sent. It shows the
 * personal-shopper icon and an OK button that only closes it.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;

/**
 * Tells the customer that the request has been sent to the personal shopper.
 */
public class PersonalShopperRequestDoneDialog extends ZoomdleDialogParent {

    /**
     * Filled by the view binder and handed to the parent through getIconImageView, together with
     * getIconImageResource.
     */
    @Bind(R.id.ps_request_done_icon)
    ImageView mIcon;

    public static PersonalShopperRequestDoneDialog newInstance(Bundle args) {
        PersonalShopperRequestDoneDialog fragment = new PersonalShopperRequestDoneDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_request_done;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIcon;
    }

    @OnClick(R.id.ps_request_done_ok_button)
    public void onClickOk() {
        dismiss();
    }
}
