/*
 * A generic yes/no question whose text and icon are resource ids that newInstance stores in the
 * arguments. The listener is set directly on the instance and is not part of the arguments.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.view.View;

import com.garvivex.zoomdle.R;

/**
 * A yes/no question built from a text and an icon.
 */
public class ZoomdleYesNoBuilderDialog extends ZoomdleYesNoDialogParent {

    /**
     * Argument keys for the text and icon resource ids written by newInstance.
     */
    private static final String EXTRA_TEXT = "com.garvivex.zoomdle.ui.dialogs.ZoomdleYesNoBuilderDialog.EXTRA_TEXT";
    private static final String EXTRA_ICON = "com.garvivex.zoomdle.ui.dialogs.ZoomdleYesNoBuilderDialog.EXTRA_ICON";

    public static ZoomdleYesNoBuilderDialog newInstance(int textResource, int iconResource, ZoomdleYesNoListener listener) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TEXT, textResource);
        args.putInt(EXTRA_ICON, iconResource);
        ZoomdleYesNoBuilderDialog dialog = new ZoomdleYesNoBuilderDialog();
        dialog.setArguments(args);
        dialog.setZoomdleYesNoListener(listener);
        return dialog;
    }

    @Override
    protected int getIconImageResource() {
        // getInt returns 0 when the key is missing.
        return getArguments().getInt(EXTRA_ICON);
    }

    @Override
    protected void onBinded(View view) {
        super.onBinded(view);
        // The int overload of setText loads the string resource with that id.
        mTextView.setText(getArguments().getInt(EXTRA_TEXT));
        mYesButton.setText(R.string.dialog_yes);
        mNoButton.setText(R.string.dialog_no);
    }
}
