/*
 * Shows a one-button message dialog whose text travels in the arguments under EXTRA_TEXT and is
 * kept across recreation through the saved state. Views are bound in onCreateView, and the OK
 * button dismisses the dialog. Dismiss and cancel are forwarded to optional listeners before the
 * fragment's own handling.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;

public class AlertDialogFragment extends DialogFragment {
    static final String TAG = AlertDialogFragment.class.getSimpleName();
    static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;

    @Bind(R.id.notif_text_main)
    TextView mTextView;
    @Bind(R.id.ok_button)
    Button mOkBtn;

    private String mText;

    public static AlertDialogFragment newInstance(final Bundle b) {
        AlertDialogFragment f = new AlertDialogFragment();
        f.setArguments(b);
        return f;
    }

    public static final String EXTRA_TEXT = "com.garvivex.zoomdle.ui.dialogs.ZoomdleDialog.EXTRA_TEXT";

    /**
     * A null bundle is replaced with a new one, so this overload always gives the fragment
     * non-null arguments.
     */
    public static AlertDialogFragment newInstance(Bundle mBundle, String text) {
        if (mBundle == null)
            mBundle = new Bundle();
        mBundle.putString(EXTRA_TEXT, text);
        return newInstance(mBundle);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments; if both are null, reading the text throws, so the
        // one-argument newInstance needs a non-null bundle.
        Bundle param = savedInstanceState;
        if (param == null)
            param = getArguments();
        mText = param.getString(EXTRA_TEXT);
    }

    @Override
    public void onSaveInstanceState(final Bundle saved) {
        saved.putString(EXTRA_TEXT, mText);
        super.onSaveInstanceState(saved);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_zoomdle_notif_info, container);
        ButterKnife.bind(this, view);
        mTextView.setText(mText);

        // getDialog is null when the fragment is embedded rather than shown as a dialog, hence the
        // check. The no-title feature must be requested before the dialog's content is set, which
        // happens after this method.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return view;
    }


    private DialogInterface.OnDismissListener mDismissListener;
    private DialogInterface.OnCancelListener mCancelListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null)
            mDismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mCancelListener != null)
            mCancelListener.onCancel(dialog);
        super.onCancel(dialog);
    }

    @OnClick(R.id.ok_button)
    public void onOkClicked(View v) {
        // Dismissing the dialog reaches onDismiss above, which notifies mDismissListener.
        Dialog dialog = getDialog();
        dialog.dismiss();
    }
}
