/*
 * The card entry screen of the payment library. It reads the request (PAY_DATA) and the
 * credentials from its Intent. Then it shows the brand's logo and the order id, checks the holder,
 * number and CVC as they are typed, and enables the buy button only when all of them pass. pay()
 * writes the fields into the request's card and starts an OPProgressTask. Its answer comes back to
 * setResponse. That either ends the screen with a result for the caller, opens the 3-D Secure
 * page, or shows an error dialog and keeps the screen open.
 */
package com.op.android.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.op.android.activities.validation.StringLengthValidator;
import com.op.android.activities.validation.ValidationListener;
import com.op.android.card.OPCardNumber;
import com.op.android.card.OPCardPrototype;
import com.op.android.card.OPCardUtils;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.card.OPPayType;
import com.op.android.net.OPActionStatus;
import com.op.android.net.OPErrorAction;
import com.op.android.net.OPProgressTask;
import com.op.android.net.OPServerResponse;
import com.op.android.utils.OPTextStyle;
import com.op.android.utils.OPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The card screen: holder, number, expiry and CVC of a card of the chosen brand (optional CVC for Maestro,
 * none for BCMC), sent when they are valid; the answer goes back to the screen that started it.
 */
public class OPCreditCardActivity extends AbstractOPResponseActivity implements ValidationListener {

    private static final String TAG = OPCreditCardActivity.class.getName();
    /**
     * The year spinner lists this many years, from the current year through ten years ahead.
     */
    private static final int YEARS = 11;

    private OPPayData payData;
    private OPCredentials credentials;
    private Drawable imgIncorrect;
    private EditText cardHolder;
    private EditText cardNumber;
    private EditText cvc;
    private Spinner expMonth;
    private Spinner expYear;
    private CheckBox mRemember;
    private Button mBuyButton;
    /**
     * Kept so that pay() can turn the year spinner's position back into a year: position 3 is
     * firstYear + 3.
     */
    private int firstYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(id(OPUtils.resTypes.LAYOUT, "layout_credit_card"));
        Intent intent = getIntent();
        payData = intent.getParcelableExtra("PAY_DATA");
        credentials = intent.getParcelableExtra("CREDENTIALS");
        // This must come before pay() replaces the pay type, so that alias handling still sees the
        // type the caller asked for.
        savePaymentAliasState(payData);
        imgIncorrect = getResources().getDrawable(id(OPUtils.resTypes.DRAWABLE, "op_incorrect"));
        // setCompoundDrawables draws only with set bounds, so without this the invalid mark would
        // not show.
        imgIncorrect.setBounds(0, 0, 24, 24);

        ((ImageView) findViewById(id(OPUtils.resTypes.ID, "card_icon")))
                .setImageDrawable(OPCardUtils.getBrandLogo(payData.getCard().getBrand(), this));
        ((TextView) findViewById(id(OPUtils.resTypes.ID, "tv_payment_id"))).setText(payData.getOrderId());

        cardHolder = (EditText) findViewById(id(OPUtils.resTypes.ID, "card_holder"));
        // The holder must have 1 to 50 characters.
        addValidator(cardHolder, new StringLengthValidator(this, 1, 50));
        cardNumber = (EditText) findViewById(id(OPUtils.resTypes.ID, "card_number"));
        // The card number has no length validator: each edit rechecks it against the brand and
        // refreshes the button.
        cardNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateBuyButton();
            }
        });
        cvc = (EditText) findViewById(id(OPUtils.resTypes.ID, "cvc"));
        // With the CVC hidden, no validator is added, and pay() sends whatever the hidden field
        // holds, normally an empty text.
        if (intent.getBooleanExtra("CRD_WITH_HIDDEN_CVC", false)) {
            findViewById(id(OPUtils.resTypes.ID, "layout_cvc")).setVisibility(View.GONE);
        } else {
            // An optional CVC accepts 0 to 4 characters; otherwise 3 or 4 are needed.
            addValidator(cvc, new StringLengthValidator(this, intent.getBooleanExtra("CRD_WITH_OPTIONAL_CVC", false) ? 0 : 3, 4));
        }

        List<String> months = new ArrayList<String>();
        for (int month = 1; month <= 12; month++) {
            months.add(OPCardUtils.getFullMonth(month));
        }
        firstYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<String>();
        for (int year = firstYear; year < firstYear + YEARS; year++) {
            years.add(String.valueOf(year));
        }
        expMonth = (Spinner) findViewById(id(OPUtils.resTypes.ID, "exp_month"));
        expMonth.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, months));
        expYear = (Spinner) findViewById(id(OPUtils.resTypes.ID, "exp_year"));
        expYear.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years));

        mRemember = (CheckBox) findViewById(id(OPUtils.resTypes.ID, "remember"));
        mBuyButton = (Button) findViewById(id(OPUtils.resTypes.ID, "buy_button"));
        if (payData.getPayType() == OPPayType.NewAlias) {
            mBuyButton.setText(getString(id(OPUtils.resTypes.STRING, "btn_save")));
        } else {
            mBuyButton.setText(getString(id(OPUtils.resTypes.STRING, "btn_pay")) + " "
                    + OPUtils.truncateValueShort(payData.getAmount()) + " " + payData.getCurrency());
        }
        // The remember box is hidden when only saving an alias or when paying with a stored alias,
        // since there is nothing new to remember.
        if (payData.getPayType() == OPPayType.NewAlias || usePayData()) {
            findViewById(id(OPUtils.resTypes.ID, "layout_remember")).setVisibility(View.GONE);
        }
        // The stored card's holder and number are filled in to be confirmed. The number counts as
        // valid as long as it is left unchanged.
        if (usePayData()) {
            cardHolder.setText(payData.getCard().getCardHolder());
            cardNumber.setText(payData.getCard().getCardNumber());
        }
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // Sets the button's first state before any typing, since no watcher has run yet.
        updateBuyButton();
        setVisualScheme(intent);
    }

    private int id(OPUtils.resTypes type, String name) {
        return OPUtils.getResId(this, type, name);
    }

    private void pay() {
        // This has to be computed before the card's number is overwritten below; afterwards the
        // comparison would always find them equal.
        boolean numberChanged = cardNumberChanged();
        OPCardPrototype card = payData.getCard();
        card.setCardHolder(cardHolder.getText().toString().trim());
        card.setCardNumber(cardNumber.getText().toString().trim());
        // Spinner positions start at 0, so the month is the position plus 1. For example, position
        // 0 with year position 2 gives month 1 of firstYear + 2, in the formats of OPCardUtils.
        card.setExpiryDate(OPCardUtils.getFullMonth(expMonth.getSelectedItemPosition() + 1)
                + OPCardUtils.getCuttedYear(firstYear + expYear.getSelectedItemPosition()));
        card.setCVC(cvc.getText().toString().trim());
        // A new payment becomes NewPaymentWithSaveAlias when remember is ticked; other types pass
        // through unchanged.
        payData.setPayType(getPaymentTypeForRequest(payData, mRemember.isChecked()));
        OPProgressTask payTask = new OPProgressTask(this, payData, credentials, this);
        // Only an alias payment tells the task whether the stored number was replaced.
        if (isPaymentWithAlias()) {
            payTask.setCardNumberChanged(numberChanged);
        }
        payTask.execute();
    }

    private boolean cardNumberChanged() {
        return !cardNumber.getText().toString().trim().equals(payData.getCard().getCardNumber());
    }

    /** the stored card's number (of an alias payment) is taken as it is; any other must fit the card's brand */
    private void updateBuyButton() {
        // An unchanged stored number of an alias payment is accepted without checks. Any other
        // number must be digits only, of the chosen brand's prefix and length, with a right check
        // digit.
        boolean numberOk = (usePayData() && !cardNumberChanged())
                || OPCardNumber.isValid(cardNumber.getText().toString().trim(), payData.getCard().getBrand());
        cardNumber.setCompoundDrawables(null, null, numberOk ? null : imgIncorrect, null);
        boolean ok = numberOk && validatorsOk();
        mBuyButton.setEnabled(ok);
        // Green is not used: the button is red when enabled and grey when disabled.
        mBuyButton.setBackgroundResource(id(OPUtils.resTypes.DRAWABLE, ok ? "button_red" : "button_grey"));
    }

    @Override
    public void validationCouldChanged() {
        updateBuyButton();
    }

    @Override
    protected Drawable getImageInvalidInput() {
        return imgIncorrect;
    }

    private void setVisualScheme(Intent intent) {
        // A colour of 0 means none was passed, so the layout's own background stays.
        if (intent.getIntExtra("background_color", 0) != 0) {
            findViewById(id(OPUtils.resTypes.ID, "root")).setBackgroundColor(intent.getIntExtra("background_color", 0));
        }
        String[] rows = {"logoLayout", "ownerLayout", "numberLayout", "expiryLayout", "layout_cvc", "layout_remember"};
        for (int i = 0; i < rows.length; i++) {
            // Indexes 0, 2 and 4 (the first, third and fifth rows) take odd_color; the others take
            // even_color, each only when it is non-zero.
            int color = intent.getIntExtra(i % 2 == 0 ? "odd_color" : "even_color", 0);
            if (color != 0) {
                findViewById(id(OPUtils.resTypes.ID, rows[i])).setBackgroundColor(color);
            }
        }
        OPTextStyle editTextStyle = (OPTextStyle) intent.getSerializableExtra("edit_text_style");
        if (editTextStyle != null) {
            // One style is applied to all three input fields.
            for (TextView field : new TextView[]{cardHolder, cardNumber, cvc}) {
                setTextStyle(field, editTextStyle);
            }
        }
    }

    @Override
    public void setResponse(OPServerResponse response) {
        // OK ends the screen with the response. WEB_3D opens the page from the decoded HTML. A
        // refused or uncertain authorization ends the screen, returning the request too. Any other
        // status shows a dialog and the screen stays open.
        if (response.getStatus() == OPActionStatus.OK) {
            Intent result = new Intent();
            result.putExtra("RESPONSE", response);
            setResult(RESULT_OK, result);
            finish();
        } else if (response.getStatus() == OPActionStatus.WEB_3D) {
            Intent intent = new Intent(this, OPWebflowActivity.class);
            intent.putExtra("HTML", OPUtils.decodeBase64(response.getHtmlAnswer()));
            // Request code 1; the page's outcome arrives in the base class's onActivityResult.
            startActivityForResult(intent, 1);
        } else if (response.getErrorStatus() == OPErrorAction.AUTHORIZATION_REFUSED
                || response.getErrorStatus() == OPErrorAction.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN) {
            // the request's data go back too: a refused alias payment returns to the payment selection
            Intent returnIntent = getIntent();
            OPUtils.addParcelableToIntent(returnIntent, "RESPONSE", response);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            Log.d(TAG, response.toString());
            // Only this branch logs, and it leaves the screen open so the customer can retry.
            setError(response);
        }
    }

    @Override
    public void setError(OPServerResponse response) {
        OPUtils.openDialog(response.getErrorStatus().getErrorDescription(this), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Backing out of an alias payment hands the request data back with RESULT_CANCELED rather
        // than a bare cancel.
        if (usePayData() && keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
