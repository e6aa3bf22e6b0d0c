/*
 * Asks for an email and requests a password reset for it from the web service. The answer arrives
 * on the event bus, which the dialog listens to only while it is started. Success closes the
 * dialog; a failure keeps it open and is passed on as a ResetPasswordFailedEvent for other
 * subscribers.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.ResetCustomerPasswordEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.utils.Utils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

/**
 * Asks a new password for the account of the given email; a refused request is posted as a
 * {@link ResetPasswordFailedEvent} for the screen behind.
 */
public class ResetPasswordDialog extends ZoomdleDialogParent {

    @Bind(R.id.reset_password_dialog_icon)
    ImageView mIcon;
    @Bind(R.id.reset_password_email_input_layout)
    TextInputLayout mEmailInputLayout;
    @Bind(R.id.reset_password_email)
    EditText mEmail;

    public static ResetPasswordDialog newInstance(Bundle b) {
        ResetPasswordDialog f = new ResetPasswordDialog();
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_password;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_info_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIcon;
    }

    @OnClick(R.id.reset_password_dialog_btn)
    public void onResetPasswordClicked(View v) {
        hideKeyboard(mEmail);
        String email = mEmail.getText().toString().trim();
        if (Utils.isValidEmail(email)) {
            showLoader();
            WsCallManager.getInstance().callResetCustomerPassword(getActivity(), email);
        } else {
            // For an invalid address nothing is sent and no loader is shown; only the input layout
            // shows its error.
            UIUtils.showError(mEmailInputLayout);
        }
    }

    @Subscribe
    public void onResetCustomerPasswordEvent(ResetCustomerPasswordEvent event) {
        hideLoader(true);
        if (event.isError()) {
            // The failure is copied into its own event type with fillWith and posted; this dialog
            // shows no error itself.
            ResetPasswordFailedEvent failedEvent = new ResetPasswordFailedEvent();
            failedEvent.fillWith(event);
            BusUtils.bus.post(failedEvent);
        } else {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }

    /**
     * A separate event type lets subscribers tell a refused reset apart from the raw web-service
     * event.
     */
    public static class ResetPasswordFailedEvent extends ZoomdleEvent<Object> {
    }
}
