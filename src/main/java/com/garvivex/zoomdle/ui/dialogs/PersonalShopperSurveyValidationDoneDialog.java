/*
 * Information dialog confirming that the personal-shopper survey was saved. It shows the
 * personal-shopper icon and an OK button that only closes it.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;

/**
 * Tells the customer that the personal-shopper survey has been saved.
 */
public class PersonalShopperSurveyValidationDoneDialog extends ZoomdleDialogParent {

    /**
     * Filled by binding from the layout and handed to the parent through getIconImageView,
     * together with the resource from getIconImageResource.
     */
    @Bind(R.id.ps_survey_validation_done_icon)
    ImageView mIcon;

    public static PersonalShopperSurveyValidationDoneDialog newInstance(Bundle args) {
        PersonalShopperSurveyValidationDoneDialog fragment = new PersonalShopperSurveyValidationDoneDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_personal_shopper_survey_validation_done;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_personal_shopper_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIcon;
    }

    /**
     * The OK button only dismisses the dialog; no event is posted and nothing is saved here.
     */
    @OnClick(R.id.ps_survey_validation_done_ok_button)
    public void onClickOk() {
        dismiss();
    }
}
