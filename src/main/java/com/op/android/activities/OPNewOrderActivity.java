/*
 * Presents the payment methods handed over in the launching intent and forwards the chosen one to
 * a card or direct-debit entry screen. onCreate reads pay data, credentials and the card list from
 * extras and applies the visual scheme. When exactly one card is visible it jumps straight to the
 * entry screen; otherwise it fills a list whose clicks take the same showCreditCardScreen path.
 * getCardIntent picks the target activity, and showCreditCardScreen adds pay data, credentials and
 * the copied visual extras before starting it for a result. onActivityResult then passes the
 * child's data back, shows an error dialog, or, for a single card, closes on cancel.
 */
package com.op.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.op.android.card.OPBrand;
import com.op.android.card.OPCardListItem;
import com.op.android.card.OPCardPrototype;
import com.op.android.card.OPCardType;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.net.OPActionStatus;
import com.op.android.net.OPServerResponse;
import com.op.android.utils.OPConstants;
import com.op.android.utils.OPTextStyle;
import com.op.android.utils.OPUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the payment selection and relays the entry screen's result to its own caller.
 */
@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class OPNewOrderActivity extends Activity implements AdapterView.OnItemClickListener {

    private final static String TAG = OPNewOrderActivity.class.getName();

    // activity states
    private OPPayData payData;
    /**
     * Read from the intent and handed on unchanged to the entry screen.
     */
    private OPCredentials credentials;
    /**
     * Holds every card entry, visible or hidden, so each count that matters goes through
     * getVisibleCards first.
     */
    private List<OPCardListItem> cards;
    private Context mContext;
    /**
     * Request code for the entry screen; onActivityResult does not compare requestCode against it,
     * so any returned result is handled the same way.
     */
    private final int RESULT = 65143735;
    /**
     * Its extras are copied onto each entry-screen intent so the next screen can use the same
     * look.
     */
    private Intent visualIntent;
    private ImageView logo;
    /**
     * In these colour fields a value of 0 means none was given, and OPPaymentItem then falls back
     * to its resource colours.
     */
    private int oddCellColor;
    private int evenCellColor;
    private OPTextStyle tableViewTextStyle;
    private int selectedCellColor;
    private RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and views are looked up by name through OPUtils.getResId rather than through
        // generated R constants.
        setContentView(OPUtils.getResId(this, OPUtils.resTypes.LAYOUT, "layout_payment_list"));
        root = (RelativeLayout) findViewById(OPUtils.getResId(this, OPUtils.resTypes.ID, "root"));
        logo = (ImageView) findViewById(OPUtils.getResId(this, OPUtils.resTypes.ID, "logo"));

        // Assign
        mContext = this;
        // All three objects come from parcelable extras; credentials is dereferenced just below,
        // so the caller has to supply it.
        Intent intent = getIntent();
        payData = intent.getParcelableExtra("PAY_DATA");
        credentials = intent.getParcelableExtra("CREDENTIALS");
        cards = intent.getParcelableArrayListExtra("CARDS");
        // Empty credential fields are only logged, and the flow carries on with them as given.
        if (credentials.getPassphrase().equals("") ||
                credentials.getPassword().equals("") ||
                credentials.getPSPID().equals("") ||
                credentials.getUSERID().equals(""))
            Log.e(TAG, "one of credentials field are empty");
        // Has to run before the adapter is built, because it sets the cell colours and text style
        // passed to it.
        setVisualScheme(intent);
        // Without a CARDS extra the full card set from OPActivity is offered.
        if (cards == null)
            cards = OPActivity.getAllCards();
        // Example: three cards with two hidden leave one visible card, so its entry screen opens
        // at once and no adapter is attached to the list.
        if (getVisibleCards(cards).size() == 1) {
            // a single visible card skips the selection list
            OPCardListItem card = getVisibleCards(cards).get(0);
            showCreditCardScreen(card.getPaymentType(), card.getBrand());
        } else {
            ListView listView = (ListView) findViewById(OPUtils.getResId(this, OPUtils.resTypes.ID, "list_view"));
            // Create an ArrayAdapter
            OPPaymentAdapter adapter = new OPPaymentAdapter(this, android.R.layout.simple_list_item_1, cards, oddCellColor, evenCellColor, selectedCellColor, tableViewTextStyle);
            // Assign adapter to List

            listView.setAdapter(adapter);
            // Clicks arrive in onItemClick, which reads the card from the clicked row view.
            listView.setOnItemClickListener(this);
        }
    }

    /**
     * Returns a new list holding only the visible entries, in their original order; the input list
     * is not changed.
     */
    private List<OPCardListItem> getVisibleCards(List<OPCardListItem> cards) {
        List<OPCardListItem> newList = new ArrayList<OPCardListItem>();
        for (OPCardListItem card : cards)
            if (card.isVisible())
                newList.add(card);
        return newList;
    }

    /**
     * A card already in payData is kept only if its alias is non-blank; otherwise a new prototype
     * carrying just the chosen brand replaces it.
     */
    protected void showCreditCardScreen(OPCardType paymentType, OPBrand brand) {
        if (payData.getCard() == null || isEmptyOrNil(payData.getCard().getAlias())) {
            OPCardPrototype card = new OPCardPrototype();
            card.setBrand(brand);
            payData.setCard(card);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_DATA", payData);
        bundle.putParcelable("CREDENTIALS", credentials);
        // Any exception while building or starting the intent, including UnsupportedPaymentMethod,
        // is only logged, and the user stays on this screen.
        try {
            Intent cardintent = getCardIntent(paymentType, brand);
            cardintent.putExtras(bundle);
            // Copies every extra held by visualIntent, including the background and label choices
            // recorded by setVisualScheme.
            cardintent.putExtras(visualIntent);
            startActivityForResult(cardintent, RESULT);
        } catch (Exception e) {
            Log.e(TAG, "showCreditCardScreen unknown card type. paymentType=" + paymentType + ", brand=" + brand);
        }
    }

    private boolean isEmptyOrNil(String text) {
        // Whitespace-only text counts as empty, for example an alias of three spaces.
        return (text == null || text.trim().length() == 0);
    }

    /**
     * CreditCard opens OPCreditCardActivity, with MAESTRO flagged for an optional CVC and BCMC for
     * a hidden one. The three debit-card types open OPDirectDebitActivity, and any other type
     * throws. Each returned intent carries the type, the brand and the charset from this
     * activity's own intent.
     */
    private Intent getCardIntent(OPCardType paymentType, OPBrand brand) throws UnsupportedPaymentMethod {
        Intent retval;
        switch (paymentType) {
            case CreditCard:
                retval = new Intent(this, OPCreditCardActivity.class);
                // Each branch of this inner switch returns, so control never falls through into
                // the debit cases.
                switch (brand) {
                    case MAESTRO:
                        retval.putExtra("CRD_WITH_OPTIONAL_CVC", true);
                        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_TYPE, paymentType);
                        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_BRAND, brand);
                        setCharset(retval, getCharset());
                        return retval;
                    case BCMC:
                        retval.putExtra("CRD_WITH_HIDDEN_CVC", true);
                        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_TYPE, paymentType);
                        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_BRAND, brand);
                        setCharset(retval, getCharset());
                        return retval;
                    default:
                        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_TYPE, paymentType);
                        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_BRAND, brand);
                        setCharset(retval, getCharset());
                        return retval;
                }
            case DebitCardNL:
            case DebitCardDE:
            case DebitCardAT:
                retval = new Intent(this, OPDirectDebitActivity.class);
                break;
            default:
                throw new UnsupportedPaymentMethod();
        }
        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_TYPE, paymentType);
        OPUtils.addParcelableToIntent(retval, OPConstants.PAYMENT_SELECTION_BRAND, brand);
        setCharset(retval, getCharset());
        return retval;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            Log.d(TAG, "requestCode is RESULT_CANCELED");
            // With one visible card there is no list to go back to, so a cancel closes this screen
            // too; with several cards the list stays shown.
            if (getVisibleCards(cards).size() == 1)
                finish();
        } else if (resultCode == RESULT_OK) {
            // A RESULT_OK return is expected to carry a RESPONSE parcel in its extras.
            OPServerResponse response = (OPServerResponse) data.getExtras().getParcelable("RESPONSE");
            if (response != null) {
                // A successful response is handed to this activity's caller together with the
                // child's full data.
                if (response.getStatus() == OPActionStatus.OK) {
                    this.setResult(RESULT_OK, data);
                    finish();
                } else {
                    switch (response.getErrorStatus()) {
                        // A refused authorization keeps the user here behind a dialog, so another
                        // method can be chosen.
                        case AUTHORIZATION_REFUSED:
                            OPUtils.openDialog(response.getErrorStatus().getErrorDescription(mContext), mContext);
                            break;
                        // WEB3D_CANCEL and an unknown or uncertain authorization both end this
                        // screen and return the child's data as RESULT_OK, the same way as a
                        // success.
                        case WEB3D_CANCEL:
                            this.setResult(RESULT_OK, data);
                            finish();
                            break;
                        case AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN:
                            this.setResult(RESULT_OK, data);
                            finish();
                            break;
                        // Any other error status is only logged, and the screen stays open.
                        default: {
                            Log.e(TAG, "unknown ErrorAction=" + response.getErrorStatus());
                            break;
                        }
                    }
                }
            } else
                Log.e(TAG, "onActivityResult response is nulled");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row view is cast to OPPaymentItem to read its card, so position and id go
        // unused.
        OPPaymentItem paimentItem = (OPPaymentItem) view;
        OPCardListItem card = paimentItem.getCard();
        showCreditCardScreen(card.getPaymentType(), card.getBrand());
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void setVisualScheme(Intent visual) {
        visualIntent = new Intent();
        // Starts from a copy of every extra in the launch intent, not only the visual ones; the
        // puts below rewrite the keys for images that actually decoded.
        visualIntent.putExtras(visual);
        if (visual.getExtras() != null) {
            // A background image takes priority, and the colour is checked only when no image URI
            // is given.
            if (!TextUtils.isEmpty(visual.getStringExtra("background_bitmap"))) {
                Uri selectedImage = Uri.parse(visual.getStringExtra("background_bitmap"));
                InputStream imageStream = null;
                try {
                    // If the URI cannot be opened the stream stays null, decodeStream then returns
                    // null, and the background is left unchanged.
                    imageStream = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bg = BitmapFactory.decodeStream(imageStream);
                if (bg != null) {
                    //noinspection deprecation
                    root.setBackgroundDrawable(new BitmapDrawable(bg));
                    visualIntent.putExtra("background_bitmap", selectedImage.toString());
                }
            } else if (visual.getIntExtra("background_color", 0) != 0) {
                root.setBackgroundColor(visual.getIntExtra("background_color", 0));
                visualIntent.putExtra("background_color", visual.getIntExtra("background_color", 0));
            }


            // Missing keys yield 0, which OPPaymentItem reads as an instruction to use its
            // resource colours.
            selectedCellColor = visual.getIntExtra("selector_color", 0);
            oddCellColor = visual.getIntExtra("paysel_odd_color", 0);
            evenCellColor = visual.getIntExtra("paysel_even_color", 0);
            // May be null, in which case OPPaymentItem leaves the row text as the layout sets it.
            tableViewTextStyle = (OPTextStyle) visual.getExtras().get("table_cell_text_style");

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
            // LEFT and RIGHT map to parent alignment and CENTER to horizontal centring; a missing
            // value (0) or any other value aligns the logo to the right.
            switch (visual.getIntExtra("label_gravity", 0)) {
                case Gravity.LEFT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case Gravity.RIGHT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case Gravity.CENTER: {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                }
                default:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            logo.setLayoutParams(params);
            // Same pattern as the background: a URI that cannot be opened or decoded leaves the
            // logo as it is.
            if (!TextUtils.isEmpty(visual.getStringExtra("label_bitmap"))) {
                Uri selectedImage = Uri.parse(visual.getStringExtra("label_bitmap"));
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bg = BitmapFactory.decodeStream(imageStream);
                if (bg != null) {
                    logo.setImageBitmap(bg);
                    visualIntent.putExtra("label_bitmap", selectedImage.toString());
                }
            }
            // The logo stays shown unless is_show_label is explicitly false.
            if (visual.getBooleanExtra("is_show_label", true))
                logo.setVisibility(View.VISIBLE); // VISIBLE
            else
                logo.setVisibility(View.GONE);   // GONE

        }

    }

    private String getCharset() {
        // Returns null when the launch intent has no charset extra, and setCharset then puts that
        // null into the next intent.
        return getIntent().getStringExtra("key_charset");
    }

    private void setCharset(Intent intent, String charset) {
        if (intent != null) {
            intent.putExtra("key_charset", charset);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing the extra after showing it stops a later onStart, such as after returning from
        // the entry screen, from opening the dialog again.
        if (OPUtils.getStringFromIntent(getIntent(), "STARTUP_MSG") != null) {
            String msg = OPUtils.getStringFromIntent(getIntent(), "STARTUP_MSG");
            OPUtils.openDialog(msg, this);
            getIntent().removeExtra("STARTUP_MSG");
        }
    }
}
