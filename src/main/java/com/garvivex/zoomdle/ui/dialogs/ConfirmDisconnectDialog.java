/*
 * Asks before signing the customer out. The yes answer logs out through UserHandler and opens the
 * home screen; the no answer does nothing beyond the dismiss that the parent performs.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.utils.GotoUtils;

/**
 * Asks the customer to confirm the log out; yes logs out and goes back home.
 */
public class ConfirmDisconnectDialog extends ZoomdleYesNoDialogParent {

    public static void showDialog(final Context ctx, FragmentManager fragmentManager, String dialogName) {
        ConfirmDisconnectDialog dialog = new ConfirmDisconnectDialog();
        // An empty Bundle gives the dialog non-null arguments.
        dialog.setArguments(new Bundle());
        dialog.setZoomdleYesNoListener(new ZoomdleYesNoListener() {
            @Override
            public void onUserAcceptYesNo(View view) {
                // Logout runs before navigation, so the home screen opens with no signed-in
                // customer.
                UserHandler.getInstance(ctx).logout();
                GotoUtils.goToHome(ctx, new Bundle());
            }

            @Override
            public void onUserRefuseYesNo(View view) {
            }
        });
        dialog.show(fragmentManager, dialogName);
    }

    @Override
    protected int getIconImageResource() {
        return -1;
    }

    @Override
    protected void onBinded(View view) {
        // super.onBinded must run first, because it finds the text view and the buttons that the
        // next lines fill.
        super.onBinded(view);
        mTextView.setText(R.string.disconnect_dialog_text);
        mYesButton.setText(R.string.dialog_yes);
        mNoButton.setText(R.string.dialog_no);
    }
}
