package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.view.View;

import com.garvivex.zoomdle.R;

/**
 * Asks whether a new payment card is saved on the device (yes) or kept for this order only (no).
 */
public class ZoomdlePaymentCardYesNoDialog extends ZoomdleYesNoDialogParent {

    public static ZoomdlePaymentCardYesNoDialog newInstance(Bundle args) {
        ZoomdlePaymentCardYesNoDialog dialog = new ZoomdlePaymentCardYesNoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_card_top_icon;
    }

    @Override
    protected void onBinded(View view) {
        super.onBinded(view);
        mTextView.setText(R.string.save_card_question);
        mYesButton.setText(R.string.save_card_yes);
        mNoButton.setText(R.string.save_card_no);
    }
}
