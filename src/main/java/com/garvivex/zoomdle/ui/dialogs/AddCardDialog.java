/*
 * Collects a payment card through a dialog, either typed in or filled from a card.io camera scan,
 * and hands it to CardHandler. Finish validates the fields, splits the expiry text at its slash
 * and opens a yes/no dialog: yes saves the card, no keeps it for one use and closes at once. After
 * a save, this dialog closes only when a CardAddedEvent without error arrives on the Otto bus,
 * which it listens to between onStart and onStop.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.CardAddedEvent;
import com.garvivex.zoomdle.handler.CardHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.UATracker;
import com.garvivex.zoomdle.utils.card.CardTextWatchers;
import com.garvivex.zoomdle.utils.card.ValidateCreditCard;
import com.squareup.otto.Subscribe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class AddCardDialog extends ZoomdleDialogParent {

    @Bind(R.id.dialog_add_card_cvv)
    EditText mCVV;

    @Bind(R.id.dialog_add_card_number)
    EditText mCardNumber;

    @Bind(R.id.dialog_add_card_owner)
    EditText mCardOwner;

    @Bind(R.id.dialog_add_card_expiry)
    EditText mExpiryDate;

    @Bind(R.id.dialog_add_card_icon)
    ImageView mIcon;

    /**
     * Request code sent with the card.io scan intent.
     */
    private int MY_SCAN_REQUEST_CODE = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page view is tracked each time the view is created, then creating the view is left to
        // the parent.
        UATracker.getInstance(getActivity()).trackPageView(getString(R.string.ua_screen_add_card_dialog));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBinded(View view) {
        // Both watchers come from one CardTextWatchers instance and attach to fields that must
        // already be bound, or these calls would fail on null.
        CardTextWatchers cardTextWatchers = new CardTextWatchers();
        mCardNumber.addTextChangedListener(cardTextWatchers.getLimitCardNumberSizeWatcher(mCardNumber));
        mExpiryDate.addTextChangedListener(cardTextWatchers.getExpiryDateWatcher(mExpiryDate));
    }

    public static AddCardDialog newInstance(Bundle b) {
        AddCardDialog f = new AddCardDialog();
        f.setArguments(b);
        return f;
    }


    public static void showDialog(FragmentManager fragmentManager, String tag) {
        AddCardDialog dialog = AddCardDialog.newInstance(new Bundle());
        dialog.show(fragmentManager, "payment_choice");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_card_v3;
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.dialog_card_top_icon;
    }

    @Override
    protected ImageView getIconImageView() {
        // Null until the binder has run, and null again after unbind.
        return mIcon;
    }

    @OnClick(R.id.dialog_add_card_finish)
    public void onClickFinish() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_order_add_card_validate));
        if (ValidateCreditCard.isCardValid(getActivity(), mCardNumber, mCardOwner, mCVV, mExpiryDate)) {
            String cardExprMonth;
            String cardExprYear;
            String subTxt;
            int index;
            subTxt = mExpiryDate.getText().toString();
            // The split needs a slash: without one, indexOf returns -1 and substring throws. Text
            // before the first slash becomes the month and all after it the year, so "1/2/3" gives
            // month "1" and year "2/3".
            index = subTxt.indexOf("/");
            cardExprMonth = subTxt.substring(0, index);
            cardExprYear = mExpiryDate.getText().toString();
            cardExprYear = cardExprYear.substring(cardExprYear.indexOf("/") + 1, cardExprYear.length());
            // The customer id goes in as objectId and the owner's name as username.
            showDialogToSaveCard(
                    mCardNumber.getText().toString(),
                    mCVV.getText().toString(),
                    UserHandler.getInstance(getActivity()).getCustomerId(),
                    mCardOwner.getText().toString(),
                    cardExprMonth,
                    cardExprYear);
        }
    }

    @OnClick(R.id.dialog_add_card_scan)
    public void onClickScan() {
        UATracker.getInstance(getActivity()).trackEvent(getString(R.string.ua_event_add_card_scan_card));
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // The scanner must collect expiry and CVV but not a postal code, still offers manual
        // entry, and uses its own theme.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);

        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Subscribe
    public void onCardAddedEvent(CardAddedEvent event) {
        // An event with an error leaves the dialog open and shows nothing.
        if (!event.isError()) {
            Toast.makeText(getActivity(), getString(R.string.card_added), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent holding a card.io scan result is applied, whatever the request or
        // result code; the owner field is left as typed.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            hideLoader(true);
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            String exprYear = Integer.toString(scanResult.expiryYear);
            // Keep only the last two digits of a four-digit year
            if (exprYear.length() == 4) {
                exprYear = exprYear.substring(2, 4);
            }
            // The month has no leading zero, so month 3 is written as "3/" followed by the year
            // digits.
            mExpiryDate.setText(Integer.toString(scanResult.expiryMonth) + "/" + exprYear);
            mCardNumber.setText("" + scanResult.cardNumber);
            mCVV.setText("" + scanResult.cvv);
        }
    }

    private void showDialogToSaveCard(final String cardNumber, final String cvv, final String objectId, final String username,
                                      final String expiryMonth, final String expiryYear) {
        final Bundle b = new Bundle();
        final ZoomdlePaymentCardYesNoDialog dialog = ZoomdlePaymentCardYesNoDialog.newInstance(b);
        dialog.setZoomdleYesNoListener(new ZoomdleYesNoDialogParent.ZoomdleYesNoListener() {
            @Override
            public void onUserAcceptYesNo(View view) {
                // Yes does not dismiss here; this dialog stays open until onCardAddedEvent sees an
                // event without error.
                CardHandler.getInstance(getActivity()).saveCard(cardNumber, cvv, objectId, username, expiryMonth, expiryYear);
            }

            @Override
            public void onUserRefuseYesNo(View view) {
                // No keeps the card for one use without a customer id and closes this dialog right
                // away.
                CardHandler.getInstance(getActivity()).setOneShotCreditCard(cardNumber, cvv, username, expiryMonth, expiryYear);
                dismiss();
            }
        });
        dialog.show(getFragmentManager(), "dialog_save_card");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration and unregistration must stay paired, since Otto throws when unregistering
        // an object that is not registered.
        BusUtils.bus.register(this);
    }

    @Override
    public void onStop() {
        BusUtils.bus.unregister(this);
        super.onStop();
    }
}
