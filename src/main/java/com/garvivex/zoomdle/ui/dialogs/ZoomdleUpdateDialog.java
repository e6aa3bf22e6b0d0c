package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.view.View;

import com.garvivex.zoomdle.R;

/**
 * Offers the update of the app (or the download of a new app, with the server's texts).
 */
public class ZoomdleUpdateDialog extends ZoomdleYesNoDialogParent {

    private String mNewAppMessage;
    private String mNewAppButtonText;

    public static ZoomdleUpdateDialog newInstance(Bundle args) {
        ZoomdleUpdateDialog dialog = new ZoomdleUpdateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Replaces the question and the yes button's text by those of the new app.
     */
    public void setNewAppData(String message, String buttonText) {
        mNewAppMessage = message;
        mNewAppButtonText = buttonText;
    }

    @Override
    protected int getIconImageResource() {
        return -1;
    }

    @Override
    protected void onBinded(View view) {
        super.onBinded(view);
        mTextView.setText(mNewAppMessage != null ? mNewAppMessage : getString(R.string.update_dialog_text));
        mYesButton.setText(mNewAppButtonText != null ? mNewAppButtonText : getString(R.string.update_dialog_yes));
        mNoButton.setText(R.string.update_dialog_no);
    }
}
