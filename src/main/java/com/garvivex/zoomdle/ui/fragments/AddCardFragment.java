/*
 * Shows a form for a payment card, typed in or filled from a card-scanning activity, and on
 * confirmation asks whether to store the card. The floating button validates the fields and splits
 * the expiry text into month and year. A yes/no dialog then either starts a save or keeps the card
 * for one use and leaves the screen. The save outcome arrives as a CardAddedEvent on the shared
 * bus, received only between onStart and onStop.
 */
package com.garvivex.zoomdle.ui.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.event.ws.CardAddedEvent;
import com.garvivex.zoomdle.handler.CardHandler;
import com.garvivex.zoomdle.handler.UserHandler;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleInfoDialogCVV;
import com.garvivex.zoomdle.ui.dialogs.ZoomdlePaymentCardYesNoDialog;
import com.garvivex.zoomdle.ui.dialogs.ZoomdleYesNoDialogParent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.card.CardTextWatchers;
import com.garvivex.zoomdle.utils.card.ValidateCreditCard;
import com.squareup.otto.Subscribe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class AddCardFragment extends ZoomdleFragment {

  @Bind(R.id.cart_payement_card_owner)
  EditText mCardHolderName;
  @Bind(R.id.cart_payement_card_number)
  EditText mCardNumber;
  @Bind(R.id.cart_payement_expiry_date)
  EditText mExpiryDate;
  @Bind(R.id.cart_payement_cvv)
  EditText mCardCVV;

  private int MY_SCAN_REQUEST_CODE = 101;

  public static AddCardFragment newInstance(Bundle args) {
    AddCardFragment fragment = new AddCardFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_add_card_v3, container, false);
    // Binding must come before the watchers below are attached, because mExpiryDate and
    // mCardNumber are null until bind assigns them.
    ButterKnife.bind(this, view);

    CardTextWatchers cardTextWatchers = new CardTextWatchers();
    mExpiryDate.addTextChangedListener(cardTextWatchers.getExpiryDateWatcher(mExpiryDate));
    mCardNumber.addTextChangedListener(cardTextWatchers.getLimitCardNumberSizeWatcher(mCardNumber));

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Because the fragment unregisters in onStop, a CardAddedEvent posted while it is stopped does
    // not reach onCardAddedEvent.
    BusUtils.bus.register(this);
  }

  @Override
  public void onStop() {
    BusUtils.bus.unregister(this);
    super.onStop();
  }

  @Override
  protected View.OnClickListener getFloatingButtonOnClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Nothing is read from the fields unless isCardValid accepts the four of them; otherwise
        // the click does nothing here.
        if (ValidateCreditCard.isCardValid(getActivity(), mCardNumber, mCardHolderName, mCardCVV, mExpiryDate)) {
          String expiryDate = mExpiryDate.getText().toString();
          // For an expiry text of "07/25", the slash is at index 2, which gives month "07" and
          // year "25", the year being everything after the slash.
          int slash = expiryDate.indexOf("/");
          String cardExprMonth = expiryDate.substring(0, slash);
          expiryDate = mExpiryDate.getText().toString();
          String cardExprYear = expiryDate.substring(expiryDate.indexOf("/") + 1, expiryDate.length());
          // This loader is hidden by either dialog choice, and again when a save result arrives.
          showLoader();
          hideKeyboard(v);
          showDialogToSaveCard(mCardNumber.getText().toString(),
              mCardCVV.getText().toString(),
              UserHandler.getInstance(getActivity()).getCustomerId(),
              mCardHolderName.getText().toString(),
              cardExprMonth,
              cardExprYear);
        }
      }
    };
  }

  /**
   * Set onClick method for the button that scan card
   */
  @OnClick(R.id.scan_payment_card)
  public void onScanCard(View view) {
    Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
    // The scanner is asked to require expiry and CVV, skip postal code, keep manual entry possible
    // and not use the app theme.
    scanIntent.putExtra("io.card.payment.requireExpiry", true);
    scanIntent.putExtra("io.card.payment.requireCVV", true);
    scanIntent.putExtra("io.card.payment.requirePostalCode", false);
    scanIntent.putExtra("io.card.payment.suppressManual", false);
    scanIntent.putExtra("io.card.payment.keepApplicationTheme", false);
    startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
  }

  /**
   * Catch the result from scanner
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled scan, or any result without the scan extra, leaves the form unchanged.
    if (null != data && data.hasExtra("io.card.payment.scanResult")) {
      hideLoader();
      CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
      String expiryYear = Integer.toString(scanResult.expiryYear);
      // A four-digit year such as 2027 becomes "27", and month 7 is padded to "07" while 11 stays
      // "11". The field then reads "07/27", the MM/YY shape the button handler splits.
      if (expiryYear.length() == 4) {
        expiryYear = expiryYear.substring(2, 4);
      }
      String month = Integer.toString(scanResult.expiryMonth);
      if (scanResult.expiryMonth < 10) {
        month = String.format("%02d", scanResult.expiryMonth);
      }
      mExpiryDate.setText(month + "/" + expiryYear);
      // Setting the text fires the watchers added in onCreateView.
      mCardNumber.setText("" + scanResult.cardNumber);
      mCardCVV.setText("" + scanResult.cvv);
    }
  }

  /**
   * Show dialog asking whether to save the payment card.
   */
  private void showDialogToSaveCard(final String cardNumber,
      final String securityCode,
      final String objectId,
      final String username,
      final String expiryMonth,
      final String expiryYear) {
    ZoomdlePaymentCardYesNoDialog fragment = ZoomdlePaymentCardYesNoDialog.newInstance(new Bundle());
    fragment.setZoomdleYesNoListener(new ZoomdleYesNoDialogParent.ZoomdleYesNoListener() {
      @Override
      public void onUserAcceptYesNo(View v) {
        // Accepting registers the save call with addSubscription and keeps the screen open;
        // leaving it happens in onCardAddedEvent on success.
        addSubscription(CardHandler.getInstance(getActivity())
            .saveCard(cardNumber, securityCode, objectId, username, expiryMonth, expiryYear));
        hideLoader();
      }

      @Override
      public void onUserRefuseYesNo(View v) {
        // Refusing hands the card to CardHandler without the customer id and leaves the screen at
        // once.
        CardHandler.getInstance(getActivity()).setOneShotCreditCard(cardNumber, securityCode, username, expiryMonth, expiryYear);
        getActivity().onBackPressed();
        hideLoader();
      }
    });
    fragment.show(getFragmentManager(), "dialog_save_card");
  }

  /**
   * Result of saving the card
   *
   * @param event the card added event
   */
  @Subscribe
  public void onCardAddedEvent(CardAddedEvent event) {
    // The loader is cleared before the branch, so errors and successes alike hide it; only success
    // shows the toast and goes back.
    hideLoader(true);
    if (event.isError()) {
      manageEventError(event);
    } else {
      Toast.makeText(getActivity(), getString(R.string.card_added), Toast.LENGTH_SHORT).show();
      getActivity().onBackPressed();
    }
  }

  @Override
  protected int getFloatingButtonResourceImage() {
    return R.drawable.ic_check_white_24dp;
  }

  @Override
  protected ColorStateList getFloatingButtonColor() {
    return getResources().getColorStateList(R.color.zoomdle_color_primary);
  }

  /**
   * Show the help dialog for CVV
   */
  @OnClick(R.id.cart_payement_help_cvv_icon)
  public void onClickHelpCVV() {
    ZoomdleInfoDialogCVV fragment = ZoomdleInfoDialogCVV.newInstance(new Bundle());
    fragment.show(getFragmentManager(), "dialog_save_card");
  }

  @Override
  protected String getActionBarTitle() {
    return getResources().getString(R.string.cart_fragment_v3_title);
  }

}
