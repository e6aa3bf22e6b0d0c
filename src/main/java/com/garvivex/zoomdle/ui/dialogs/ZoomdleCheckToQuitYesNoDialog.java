/*
 * Asks whether to quit. The yes answer finishes the host activity, and the no answer leaves only
 * the parent's dismiss.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.garvivex.zoomdle.R;

/**
 * Asks whether to quit the app; yes closes it.
 */
public class ZoomdleCheckToQuitYesNoDialog extends ZoomdleYesNoDialogParent {

    public static void showDialog(FragmentManager fragmentManager, String dialogName) {
        // Declared final so the anonymous listener can reach the dialog's activity when the answer
        // arrives.
        final ZoomdleCheckToQuitYesNoDialog dialog = new ZoomdleCheckToQuitYesNoDialog();
        dialog.setArguments(new Bundle());
        dialog.setZoomdleYesNoListener(new ZoomdleYesNoListener() {
            @Override
            public void onUserAcceptYesNo(View view) {
                // Finishes the activity the dialog is attached to; the parent then dismisses the
                // dialog.
                dialog.getActivity().finish();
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
        super.onBinded(view);
        mTextView.setText(R.string.quit_dialog_text);
        mYesButton.setText(R.string.dialog_yes);
        mNoButton.setText(R.string.dialog_no);
    }
}
