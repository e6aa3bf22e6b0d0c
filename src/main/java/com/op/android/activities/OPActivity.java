/*
 * Base activity that runs a payment flow: it validates the payment data, chooses which screen to
 * start for it, and turns that screen's result into one of three abstract callbacks for the
 * subclass. The send methods first write the static backend flag, then trim the currency and
 * validate with checkAction. Only valid data is bundled as PAY_DATA and CREDENTIALS and launched
 * for a result. onActivityResult reads the returned RESPONSE extra and dispatches on its status
 * and error. Two instance fields link calls: a one-shot flag that sends the next request to the
 * selection screen, and a startup message attached once to the next launched screen.
 */
package com.op.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.op.android.card.OPBrand;
import com.op.android.card.OPCardListItem;
import com.op.android.card.OPCardPrototype;
import com.op.android.card.OPCardType;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.card.OPPayType;
import com.op.android.net.OPActionStatus;
import com.op.android.net.OPErrorAction;
import com.op.android.net.OPServerResponse;
import com.op.android.utils.OPConstants;
import com.op.android.utils.OPUtils;
import com.op.android.utils.OPVisualMaster;

import java.util.ArrayList;
import java.util.List;

public abstract class OPActivity extends AbstractOPResponseActivity {

    /**
     * Static, so it is shared by all instances; each onCreate overwrites it with the application
     * package name.
     */
    public static String PACKAGE_NAME;
    private static final String TAG = OPActivity.class.getName();

    /**
     * Request codes for startActivityForResult; onActivityResult never reads requestCode and
     * decides only from resultCode and the returned extras.
     */
    private static final int ACTIVITY_PAYMENT = 123123;
    private static final int ACTIVITY_ALIAS = 97234;
    private static final int ACTIVITY_HIDDEN_ALIAS= 1028376;
    private static final int ACTIVITY_HIDDEN_PAYMENT = 83746;
    private static final int ACTIVITY_3D_SEC = 3245;
    /**
     * Static; each send method overwrites it, and startPaymentSelectionWithAlias reads it to reuse
     * the same backend on the retry.
     */
    public static boolean isProduction = false;
    /**
     * Set true by sendHiddenNewRequest and false by sendNewRequest.
     */
    private static boolean HIDDEN_MODE = false;

    /**
     * Error text kept after a refused alias payment; addStartupMessageToIntent delivers it to the
     * next launched screen and then clears it.
     */
    private String _startupMsg;
    /**
     * Set only by the four-argument sendNewRequest; getCards falls back to the full card list when
     * this is null or empty.
     */
    private List<OPCardListItem> _payMethods;
    /**
     * Subclasses override this to style the launched screens; returning null selects the default
     * scheme.
     */
    protected OPVisualMaster getVisualMaster(){
        return null;
    }
    
    private OPVisualMaster getMyVisualMaster(){
        // Never returns null, because the fallback always builds a new scheme.
        return (getVisualMaster() != null)? getVisualMaster() : getDefaultVisual();
    }
    
    private OPVisualMaster getDefaultVisual(){
        // Default scheme with alternating row colours: light blue for even rows, white for odd
        // rows.
        OPVisualMaster visual = new OPVisualMaster();
        visual.setEvenColor(Color.rgb(210, 225, 248));
        visual.setOddColor(Color.WHITE);
        return visual;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // Kept because the dialog calls below take this field as their context.
        context = this;
    }

    protected abstract void onResultSuccess(OPServerResponse response);
    protected abstract void onResultCancel();

    protected abstract void onResultError(OPPayType actionType, OPErrorAction errorStatus);

    /**
     * Builds a new list of eleven entries in a fixed order on every call, so callers may change it
     * freely.
     */
    public static ArrayList<OPCardListItem> getAllCardsArrayList() {
        ArrayList<OPCardListItem> out = new ArrayList<OPCardListItem>();
        out.add(OPCardListItem.createAmericanExpress());
        out.add(OPCardListItem.createVisaCard());
        out.add(OPCardListItem.createMasterCard());
        out.add(OPCardListItem.createDinersClub());
        out.add(OPCardListItem.createJcb());
        out.add(OPCardListItem.createDirectdebitsDe());
        out.add(OPCardListItem.createDirectdebitsNl());
        out.add(OPCardListItem.createDirectdebitsAt());
        out.add(OPCardListItem.createMaestro());
        out.add(OPCardListItem.createBcmc());
        out.add(OPCardListItem.createPostFinance());
        return out;
    }

    public static List<OPCardListItem> getAllCards() {
        List<OPCardListItem> out = getAllCardsArrayList();
        return out;
    }
    
    /**
     * Returns null when the data is valid, or the error of the first rule that fails. NewAlias
     * only needs a non-empty order id. Every other type also needs amount >= 0, so 0 passes, and a
     * currency of exactly three characters, so "EU" gives INCORRECT_CURRENCY.
     */
    private OPErrorAction checkAction(OPPayData payData) {
        OPErrorAction out = null;
        if (payData.getPayType() == null) {
            out = OPErrorAction.UNKNOWN_ACTION_TYPE;
        } else {
            if (payData.getPayType() == OPPayType.NewAlias) {
                if (payData.getOrderId() == null || payData.getOrderId().equals("")) {
                    out = OPErrorAction.EMPTY_PAYMENT_ID;
                }
            } else {
                if (payData.getOrderId() == null || payData.getOrderId().equals("")) {
                    out = OPErrorAction.EMPTY_PAYMENT_ID;
                } else if (payData.getAmount() < 0) {
                    out = OPErrorAction.EMPTY_AMOUNT;
                } else if (payData.getCurrency() == null || payData.getCurrency().equals("")) {
                    out = OPErrorAction.INCORRECT_CURRENCY;
                } else if (payData.getCurrency().length() > 3 || payData.getCurrency().length() < 3) {
                    out = OPErrorAction.INCORRECT_CURRENCY;
                }
            }
        }
        return out;
    }
    private Context context;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult");
        // A cancelled PaymentWithAlias screen does not end the flow; the user is sent back to
        // payment selection with the same data.
        if (resultCode == RESULT_CANCELED) 
        {
            Log.i(TAG, "resultCode == RESULT_CANCELED");
            if (comingFromPaymentWithAlias(data) == true){
                startPaymentSelectionWithAlias(data);
            }else{
                onResultCancel();
            }
        } else if(resultCode == RESULT_OK){
            // Expects the child to have returned a RESPONSE parcelable; data or its extras being
            // null would throw here.
            OPServerResponse response = (OPServerResponse) data.getExtras().getParcelable("RESPONSE");
            // Card holder and expiry date are blanked for NewPayment, and the HTML answer is
            // cleared, before the response reaches the subclass.
            deletePrivateCarddata(response);
            response.setHtmlAnswer("");
            switch (response.getStatus()) {
                case OK:
                    OPUtils.openDialog(getMessageText("msg_success1_body"), context);
                    onResultSuccess(response);
                    break;
                case FAILD:
                    switch (response.getErrorStatus()) {
                        // An uncertain authorisation is shown as a dialog but still reported
                        // through onResultSuccess.
                        case AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN:
                            OPUtils.openDialog(response.getErrorStatus().getErrorDescription(this), context);
                            onResultSuccess(response);
                            break;
                        case AUTHORIZATION_REFUSED:
                            // A refused alias payment restarts selection, and the refusal text is
                            // shown there as the startup message instead of a dialog.
                            if(comingFromPaymentWithAlias(data)){
                                setStatupMessage(response.getErrorStatus().getErrorDescription(this));
                                startPaymentSelectionWithAlias(data);
                            }else{
                                OPUtils.openDialog(response.getErrorStatus().getErrorDescription(this), context);
                                onResultError(response.getActionType(), response.getErrorStatus());
                            }
                            break;
                        case WEB3D_CANCEL:
                            onResultError(response.getActionType(), response.getErrorStatus());
                            break;
                        default:
                            onResultError(response.getActionType(), response.getErrorStatus());
                        
                    }
                    break;
                default:
                    break;
            }
        
        }
    }
    
    /**
     * Looks up a string resource by its name; any failure in the lookup yields an empty string.
     */
    private String getMessageText(String key){
        String retval = "";
        try{
            retval = context.getString(OPUtils.getResId(context, OPUtils.resTypes.STRING, key));
        }catch(Exception e){}
        return retval;
    }
    
    private void deletePrivateCarddata(OPServerResponse response){
        // Only NewPayment responses lose these fields; the other pay types keep them.
        if(response!= null && response.getActionType() == OPPayType.NewPayment){
            response.setCardHolder("");
            response.setExpireDate("");
        }
    }
    
    private void startPaymentSelectionWithAlias(Intent intent){
        // Reuses the PAY_DATA and CREDENTIALS carried back in the child's intent. The flag makes
        // sendNewRequest open the selection screen whatever the pay type is, and _payMethods from
        // the earlier call still applies.
        OPPayData paydata = (OPPayData) OPUtils.getParcelableFromIntent(intent, "PAY_DATA");
        _doPaymentSelectionWithAlias = true;
        sendNewRequest(paydata, (OPCredentials) OPUtils.getParcelableFromIntent(intent, "CREDENTIALS"), 
                                isProduction ? Backend.PRODUCTION : Backend.TEST);
    }
    
    /**
     * Returns false when the intent carries no PAY_DATA.
     */
    private boolean comingFromPaymentWithAlias(Intent intent){
        boolean retval = false;
         OPPayData payData = (OPPayData) OPUtils.getParcelableFromIntent(intent, "PAY_DATA");
         if (payData != null){
             if(payData.getPayType() == OPPayType.PaymentWithAlias){
                 retval = true;
            }else{
                retval = false;
            }
         }
         return retval;
    }
    
    /**
     * One-shot switch: set by startPaymentSelectionWithAlias and cleared by the next
     * sendNewRequest.
     */
    private boolean _doPaymentSelectionWithAlias;

    /**
     * Send new request to server with specified parameters.
     *
     * @param payData
     *            - payment parameters.
     * @param credentials
     *            - merchant credentials.
     * @param cards
     *            - payment methods to offer.
     * @param value
     *            - test or production.
     */
    public void sendNewRequest(OPPayData payData, OPCredentials credentials, List<OPCardListItem> cards, Backend value) {
        boolean isProductionTmp = (value == Backend.PRODUCTION);
        isProduction = isProductionTmp;
        // Stores the offered card list and then delegates to the three-argument overload.
        _payMethods = cards;
        sendNewRequest(payData, credentials, value);
    }
    
    /**
     * Tries to complete the payment without showing forms. The bundle carries no CARDS list and no
     * startup message, unlike the visible path.
     */
    public void sendHiddenNewRequest(OPPayData payData, OPCredentials credentials, Backend value) {
        HIDDEN_MODE = true;
        boolean isProductionTmp = (value == Backend.PRODUCTION);
        isProduction = isProductionTmp;
        // Trimming happens before validation, so " EUR " passes as "EUR"; NewAlias data is left
        // untouched.
        if(payData.getPayType() != OPPayType.NewAlias){
            payData.setCurrency(payData.getCurrency().trim());
        }
        OPErrorAction isActionCorrect = checkAction(payData);
        if (isActionCorrect != null) {
            onResultError(payData.getPayType(), isActionCorrect);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("CREDENTIALS", credentials);
            bundle.putParcelable("PAY_DATA", payData);
            Intent intent;
            switch (payData.getPayType()) {
                case NewAlias:
                case NewPayment:
                case NewPaymentWithSaveAlias:
                    OPBrand brand = payData.getCard().getBrand();
                    // Direct-debit brands always use the hidden activity. Other brands use it only
                    // when a CVC is present; without one the selection screen is opened with
                    // ACTIVITY_PAYMENT.
                    switch(brand){
                        case DIRECTDEBITS_AT:
                        case DIRECTDEBITS_DE:
                        case DIRECTDEBITS_NL:
                            intent = new Intent(this, OPHiddenActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, ACTIVITY_HIDDEN_PAYMENT);
                            break;
                        default:
                            if(payData.getCard().getCVC().equals("") == false){
                                intent = new Intent(this, OPHiddenActivity.class);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, ACTIVITY_HIDDEN_PAYMENT);
                            }else{
                                intent = new Intent(this, OPNewOrderActivity.class);
                                if (getMyVisualMaster() != null) {
                                    intent.putExtras(getMyVisualMaster().getVisualScheme());
                                }
                                intent.putExtras(bundle);
                                startActivityForResult(intent, ACTIVITY_PAYMENT);
                            }
                            break;
                    }
                    break;
                case PaymentWithAlias:
                    // An alias payment stays hidden when either a CVC or an alias is set;
                    // otherwise the credit-card or direct-debit detail screen is chosen by the
                    // card's payment type.
                    if (payData.getCard().getCVC().equals("") == false || payData.getCard().getAlias().equals("") == false) {
                        intent = new Intent(this, OPHiddenActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, ACTIVITY_HIDDEN_ALIAS);
                    } else {
                        OPCardPrototype card = payData.getCard();
                        payData.setCard(card);
                        if (payData.getCard().getPaymentType() == OPCardType.CreditCard) {
                            intent = new Intent(this, OPCreditCardActivity.class);
                        } else {
                            intent = new Intent(this, OPDirectDebitActivity.class);
                        }
                                               
                        intent.putExtras(bundle);
                        startActivityForResult(intent, ACTIVITY_ALIAS);
                    }
                    break;
                default:
                    Log.e(TAG, "sendHiddenNewRequest unknow PayType:" + payData.getPayType());
                    break;
            }
        }
    }

    public void sendNewRequest(OPPayData payData, OPCredentials credentials, Backend value) {
        // Visible path: the screen always receives the offered cards, the charset and any pending
        // startup message.
        HIDDEN_MODE = false;
        boolean isProductionTmp = (value == Backend.PRODUCTION);
        isProduction = isProductionTmp;
        if(payData.getPayType() != OPPayType.NewAlias){
            payData.setCurrency(payData.getCurrency().trim());
        }
        OPErrorAction isActionCorrect = checkAction(payData);
        if (isActionCorrect != null) {
            onResultError(payData.getPayType(), isActionCorrect);
        } else {
            Intent intent;
            Bundle bundle = new Bundle();
            bundle.putParcelable("PAY_DATA", payData);
            bundle.putParcelable("CREDENTIALS", credentials);
            // Copied into an ArrayList because putParcelableArrayList takes that type.
            bundle.putParcelableArrayList("CARDS", new ArrayList<OPCardListItem>(getCards()));
            
            // When the flag is clear, new payments and aliases open selection and alias payments
            // open the detail screen.
            if(_doPaymentSelectionWithAlias == false){
                switch (payData.getPayType()) {
                
                    case NewAlias:
                    case NewPayment:
                    case NewPaymentWithSaveAlias:
                        intent = getIntentForPaymentSelection(bundle);
                        startActivityForResult(intent, ACTIVITY_PAYMENT);
                        break;
                    case PaymentWithAlias:
                        intent = getIntentForPaymentDetails(payData, bundle);
                        startActivityForResult(intent, ACTIVITY_ALIAS);
                        break;
                    default:
                        Log.e(TAG, "sendNewRequest unknown gePayType:" + payData.getPayType());
                        break;
                }
            }else{
                // Cleared before launching, so the following request is routed by its pay type
                // again.
                _doPaymentSelectionWithAlias = false;
                intent = getIntentForPaymentSelection(bundle);
                startActivityForResult(intent, ACTIVITY_PAYMENT);
            }
        }
    }
    
    /**
     * Builds the detail screen for an alias payment. The card's brand and payment type are added
     * under the selection constants, alongside the visual scheme, bundle, charset and startup
     * message.
     */
    private Intent getIntentForPaymentDetails(OPPayData payData, Bundle bundle){
        Intent intent;
        if (payData.getCard().getPaymentType() == OPCardType.CreditCard) {
            intent = new Intent(this, OPCreditCardActivity.class);
        } else {
            intent = new Intent(this, OPDirectDebitActivity.class);
        }
        if(getMyVisualMaster() != null){
            intent.putExtras(getMyVisualMaster().getVisualScheme());
        }
        intent.putExtras(bundle);
        setCharset(intent, getCharset());
        addStartupMessageToIntent(intent);
        OPUtils.addParcelableToIntent(intent, OPConstants.PAYMENT_SELECTION_BRAND, payData.getCard().getBrand());
        OPUtils.addParcelableToIntent(intent, OPConstants.PAYMENT_SELECTION_TYPE, payData.getCard().getPaymentType());
        return intent;
    }
    
    /**
     * Builds the selection screen intent: visual scheme first, then the request bundle, charset
     * and any startup message.
     */
    private Intent getIntentForPaymentSelection(Bundle bundle){
        Intent intent;
        intent = new Intent(this, OPNewOrderActivity.class);
        if(getMyVisualMaster() != null){
            intent.putExtras(getMyVisualMaster().getVisualScheme());
        }
        intent.putExtras(bundle);
        setCharset(intent, getCharset());
        addStartupMessageToIntent(intent);
        return intent;
    }
    
    private List<OPCardListItem> getCards(){
        // A caller-supplied non-empty list wins; otherwise all cards are offered.
        return (_payMethods != null && _payMethods.isEmpty() == false) ? _payMethods : getAllCards();
    }

    /**
     * Logs which parts of the response are missing, then shows the error description in a dialog.
     */
    @Override
    public void setError(OPServerResponse response) {
        Log.e(TAG,"response="+response);
        if(response == null) {
            Log.d(TAG,"response == null");
        }

        if(response.getErrorStatus() == null) {
            Log.e(TAG,"response.getErrorStatus() == null");
        }
        if(response.getErrorStatus().getErrorDescription(this) == null) {
            Log.e(TAG,"response.getErrorStatus().getErrorDescription(this) == null");
        }
        if(context == null) {
            Log.e(TAG,"mContext == null");
        }
        OPUtils.openDialog(response.getErrorStatus().getErrorDescription(this), context);
    }

    /**
     * OK sets a RESULT_OK result with the response. WEB_3D decodes the Base64 HTML and opens the
     * web flow, whose result returns through onActivityResult.
     */
    @Override
    public void setResponse(OPServerResponse response) {
        if (response.getStatus() == OPActionStatus.OK) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("RESPONSE", response);
            Intent data = new Intent();
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
        } else if (response.getStatus() == OPActionStatus.WEB_3D) {
            Intent intent = new Intent(this, OPWebflowActivity.class);
            intent.putExtra("HTML", OPUtils.decodeBase64(response.getHtmlAnswer()));
            startActivityForResult(intent, ACTIVITY_3D_SEC);
        } else if (response.getStatus() == OPActionStatus.FAILD) {
            // Refused and uncertain authorisations are returned as RESULT_OK and the activity
            // finishes, so onActivityResult of the caller can handle them. Other failures only
            // show a dialog and stay here.
            if(response.getErrorStatus() == OPErrorAction.AUTHORIZATION_REFUSED || 
                    response.getErrorStatus() == OPErrorAction.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN){
            Bundle bundle = new Bundle();
            bundle.putParcelable("RESPONSE", response);
            Intent data = new Intent();
            data.putExtras(bundle);
            
            setResult(RESULT_OK, data);
            finish();
            }else{
                Log.d(TAG, response.toString());
                OPUtils.openDialog(response.getErrorStatus().getErrorDescription(this), context);
            }
        }
    }

    /**
     * Selects the backend.
     * 
     * TEST - for test backend. PRODUCTION - for production backend.
     */
    public enum Backend {
        TEST, PRODUCTION
    }
    
    /**
     * Read only once, by addStartupMessageToIntent.
     */
    private void setStatupMessage(String msg){
        _startupMsg = msg;
    }
    
    private void addStartupMessageToIntent(Intent intent){
       // Null or whitespace-only messages are not attached and stay stored; a real message is
       // attached once and then cleared.
       if(_startupMsg == null || _startupMsg.trim().length() == 0){return;};
       OPUtils.addStringToIntent(intent, "STARTUP_MSG", _startupMsg);
       _startupMsg = null;
    }
}
