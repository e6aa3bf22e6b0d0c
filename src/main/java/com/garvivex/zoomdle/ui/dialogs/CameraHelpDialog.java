/*
 * Shows a fixed help layout as a title-less dialog pinned near the top of the screen at full
 * width. The window is sized and placed in onResume, and callers can later make it non-cancelable
 * with their own cancel listener.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

public class CameraHelpDialog extends DialogFragment {
    private static final String LOG_TAG = CameraHelpDialog.class.getSimpleName();
    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    public static CameraHelpDialog newInstance(final Bundle b) {
        CameraHelpDialog f = new CameraHelpDialog();
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.zoomdle_help_dialog_layout, container);

        // getDialog is used without a check, so this fragment works only when shown as a dialog.
        final Dialog dialog = getDialog();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 48 dp is converted to pixels for the current density, e.g. 96 px at density 2.0, and
        // used as the offset from the top with TOP gravity.
        params.y = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * Makes the dialog non-cancelable and sets its cancel listener.
     *
     * @param listener listener notified when the dialog is canceled
     */
    public void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        // Call this only once the dialog exists and onCreateView has run, since getDialog is null
        // before then and onCreateView sets cancelable back to true.
        final Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setOnCancelListener(listener);
    }
}
