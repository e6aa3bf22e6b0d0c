/*
 * Lets the signed-in customer change their password: three inputs are checked locally, then the
 * new password, the old password and the customer id go to the web service, and the answer comes
 * back on the event bus. The dialog listens on the bus only between onStart and onStop, so a reply
 * posted while it is stopped is not received here. A loader is shown when the request leaves and
 * hidden when the reply arrives. Success closes the dialog; failure keeps it open and shows a
 * snackbar.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.UpdateCustomerPasswordEvent;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.squareup.otto.Subscribe;

/**
 * Changes the password of the signed-in customer (current password, new password twice).
 */
public class ChangeCustomerPasswordDialog extends ZoomdleDialogParent {

    /**
     * The new password must have at least this many characters: "abcde" (5) is refused and
     * "abcdef" (6) is accepted. Spaces count, because getText does not trim.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    @Bind(R.id.change_password_dialog_icon)
    ImageView mIcon;

    @Bind(R.id.change_password_old_input_layout)
    TextInputLayout mOldPasswordInputLayout;
    @Bind(R.id.change_password_new_input_layout)
    TextInputLayout mNewPasswordInputLayout;
    @Bind(R.id.change_password_confirm_input_layout)
    TextInputLayout mConfirmPasswordInputLayout;

    @Bind(R.id.change_password_old)
    EditText mOldPassword;
    @Bind(R.id.change_password_new)
    EditText mNewPassword;
    @Bind(R.id.change_password_confirm)
    EditText mConfirmPassword;

    public static ChangeCustomerPasswordDialog newInstance(Bundle b) {
        ChangeCustomerPasswordDialog f = new ChangeCustomerPasswordDialog();
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_customer_password;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_info_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        return mIcon;
    }

    @OnClick(R.id.change_password_dialog_btn)
    public void onChangePasswordClicked(View v) {
        hideKeyboard(mConfirmPassword);
        // Nothing is sent unless every check passes; on failure the field errors are the only
        // feedback.
        if (isValidValues()) {
            showLoader();
            // The arguments go in this order: new password, old password, customer id.
            WsCallManager.getInstance().callUpdateCustomerPassword(getActivity(),
                    getText(mNewPassword), getText(mOldPassword),
                    UserHandler.getInstance(getActivity()).getCustomerId());
        }
    }

    @Subscribe
    public void onUpdateCustomerPasswordEvent(UpdateCustomerPasswordEvent event) {
        // The loader is hidden before the branch, so both outcomes clear the loader shown when the
        // request left.
        hideLoader(true);
        if (event.isError()) {
            // The snackbar is attached to the dialog's own view, and its text comes from the
            // event's error type.
            Snackbar.make(getView(), event.getErrorType().getErrorMessage(getActivity()), Snackbar.LENGTH_LONG)
                    .show();
        } else {
            dismiss();
        }
    }

    /**
     * Runs every check without stopping at the first failure, so each wrong field shows its error
     * at once. For example, old "", new "abc" and confirm "abd" mark all three layouts and return
     * false. For the old password only its presence is tested, not its value.
     */
    private boolean isValidValues() {
        boolean isValid = true;
        String newPassword = getText(mNewPassword);

        if (getText(mOldPassword).length() == 0) {
            UIUtils.showError(mOldPasswordInputLayout);
            isValid = false;
        }
        if (newPassword.length() < PASSWORD_MIN_LENGTH) {
            UIUtils.showError(mNewPasswordInputLayout);
            isValid = false;
        }
        // The comparison is exact and case-sensitive: "Secret1" and "secret1" do not match, and
        // the confirm field is marked.
        if (!newPassword.equals(getText(mConfirmPassword))) {
            UIUtils.showError(mConfirmPasswordInputLayout);
            isValid = false;
        }
        return isValid;
    }

    private String getText(EditText e) {
        return e.getText().toString();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so replies are received only while the dialog is
        // started.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
