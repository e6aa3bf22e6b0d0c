/*
 * Shows a bank-account form for a direct-debit payment, copies its values into the card held by
 * the incoming pay data, and submits it with an OPProgressTask whose outcome comes back through
 * setResponse or setError. onCreate reads the PAY_DATA and CREDENTIALS extras, binds the views,
 * and attaches length validators that enable or disable the buy button. For DebitCardNL it hides
 * the bank code, address and zip rows, and it styles the screen from optional intent extras. A
 * successful payment, or one that is refused or uncertain, finishes the activity with the
 * response, a 3-D answer opens OPWebflowActivity, and other failures show a dialog so the form
 * stays open. When usePayData() is true the fields are prefilled from the stored card and Back
 * cancels.
 */
package com.op.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.op.android.activities.validation.StringLengthValidator;
import com.op.android.activities.validation.ValidationListener;
import com.op.android.card.OPCardPrototype;
import com.op.android.card.OPCardType;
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

import java.io.FileNotFoundException;
import java.io.InputStream;

public class OPDirectDebitActivity extends AbstractOPResponseActivity implements ValidationListener {
	
	/**
	 * Tag for the debug log written when a failed response is shown in a dialog.
	 */
	private static final String TAG = OPDirectDebitActivity.class.getName();
	/**
	 * Set to this activity in onCreate so the anonymous click listeners can open dialogs and
	 * resolve resources with it.
	 */
	private Context mContext;

	/**
	 * Pay data from the PAY_DATA extra; the buy handler overwrites its card fields and pay type
	 * with the form values before sending it.
	 */
	private OPPayData payData;
	/**
	 * Credentials from the CREDENTIALS extra, passed unchanged to each progress task.
	 */
	private OPCredentials credentials;
	
	private EditText accaunt_owner;
	private EditText bank_accaunt; // konto
	/**
	 * Bound only when the card type is not DebitCardNL; for NL cards it stays null, as do adress
	 * and etZip.
	 */
	private EditText blz;
	private EditText adress;
	private EditText etZip;
	private EditText city;
	/**
	 * Icon returned by getImageInvalidInput, bounded to 24x24 pixels in onCreate.
	 */
	Drawable imgIncorrect;
	private LinearLayout layoutBlz;
	private LinearLayout layoutAdr;
	private LinearLayout layoutZip;
	/**
	 * Its checked state feeds getPaymentTypeForRequest when the buy button is pressed.
	 */
	private CheckBox mRemember;

	
	private Button mBuyButton;
	private ImageView mCardIcon;
	
	private RelativeLayout orderLayout;
	private LinearLayout ownerLayout;
	private LinearLayout accountLayout;
	private LinearLayout cityLayout;
	private RelativeLayout logoLayout;
	private OPFontTextView tvPaymentId;
	private RelativeLayout rememberLayout;
	private ImageButton infoRemember;
	private RelativeLayout root;
	
	private OPFontTextView cardHolderTitle;
	private OPFontTextView accountTitle;
	private OPFontTextView blzTitle;
	private OPFontTextView labelAddress;
	private OPFontTextView labelCity;
	private OPFontTextView labelZip;
	private OPFontTextView textView2;
	private OPFontTextView textView3;
	
	
	
	@Override
	public void setError(OPServerResponse resp) {
		
		// Errors only show their description; the activity stays open and the user can press buy
		// again.
		OPUtils.openDialog(resp.getErrorStatus().getErrorDescription(this), mContext);
		
	}
	

	@Override
	public void setResponse(OPServerResponse response) {
		// On OK a fresh result intent carries the response parcel under RESPONSE, and the activity
		// closes.
		if (response.getStatus() == OPActionStatus.OK) {
			Intent result = new Intent();
			Bundle b = new Bundle();
			b.putParcelable("RESPONSE", response);
			result.putExtras(b);
			setResult(RESULT_OK, result);
			finish();
		} else if (response.getStatus()==OPActionStatus.WEB_3D) {

			// The 3-D answer arrives base64-encoded, and its decoded HTML is handed to the web
			// flow, started with request code 1 so the result returns here.
			String redirectData = OPUtils.decodeBase64(response.getHtmlAnswer());
			
			Intent intent = new Intent(this, OPWebflowActivity.class);
			intent.putExtra("HTML", redirectData);
			
			startActivityForResult(intent, 1);
		
		}else {
			
			// Refused or uncertain authorizations are final, so they return RESULT_OK with the
			// response added to the launching intent and the caller reads the error status; any
			// other error only shows a dialog.
			if(response.getErrorStatus() ==  OPErrorAction.AUTHORIZATION_REFUSED || response.getErrorStatus() ==OPErrorAction.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN){
				
				Intent returnIntent = getIntent();
				OPUtils.addParcelableToIntent(returnIntent, "RESPONSE", response);
				setResult(RESULT_OK,returnIntent);
				finish();
			}
			else{
				Log.d(TAG, response.toString());
				OPUtils.openDialog(response.getErrorStatus()
						.getErrorDescription(this), mContext);	
			}
			
		}
		
	}



	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		
		// The layout and every view id here are looked up by resource name through
		// OPUtils.getResId.
		setContentView(OPUtils.getResId(this, OPUtils.resTypes.LAYOUT, "layout_direct_debit"));

		mContext = this; // this activity context.

		Intent localIntent = getIntent();
		payData = (OPPayData) localIntent.getParcelableExtra("PAY_DATA");
		
		// The incoming pay data goes to the inherited alias-state handling before any view is set
		// up.
		savePaymentAliasState(payData);
		
		credentials = (OPCredentials) localIntent.getParcelableExtra("CREDENTIALS");
		
		imgIncorrect = getResources().getDrawable(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.DRAWABLE,"op_incorrect" ));
		
		imgIncorrect.setBounds(0, 0, 24, 24);
		layoutBlz = (LinearLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"layout_blz" ));
		layoutAdr = (LinearLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"layout_adrress" ));
		layoutZip = (LinearLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"layout_zip" ));
		ownerLayout = (LinearLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"ownerLayout" ));
		accountLayout = (LinearLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"accountLayout" ));
		cityLayout = (LinearLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"cityLayout" ));
		logoLayout = (RelativeLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"logoLayout" ));
		rememberLayout = (RelativeLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"layout_remember" ));
		orderLayout = (RelativeLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"orderLayout" ));
		root = (RelativeLayout) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"root" ));
		

		cardHolderTitle =(OPFontTextView) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"card_holder_title" ));
		accountTitle = (OPFontTextView)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"account_title" ));
		blzTitle = (OPFontTextView)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"blz_title" ));
		labelAddress=(OPFontTextView)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"label_address" ));
		labelCity=(OPFontTextView)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"label_city" ));			
		labelZip=(OPFontTextView)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"label_zip" ));
		textView2=(OPFontTextView)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"textView2" ));
		textView3 = (OPFontTextView)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"textView3" ));
		
		
		accaunt_owner = (EditText) findViewById(OPUtils.getResId(
				OPDirectDebitActivity.this, OPUtils.resTypes.ID, "card_holder"));
		// Each field registers a StringLengthValidator with minimum 1 and this activity as
		// listener, so validationCouldChanged re-evaluates the buy button as input changes.
		addValidator(accaunt_owner, new StringLengthValidator(this, 1, 50));
		
		bank_accaunt =	(EditText) findViewById(OPUtils.getResId(
				OPDirectDebitActivity.this, OPUtils.resTypes.ID, "bank_accaunt"));
		// The account maximum depends on card type: 10 for NL and DE, 11 for AT, 0 for any other
		// type.
		addValidator(bank_accaunt, new StringLengthValidator(this, 1, getMaxLengthAccount(payData)));
		
		city = (EditText) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"city" ));
		addValidator(city, new StringLengthValidator(this, 1, 50));
		
		// Dutch debit cards ask only for owner, account and city; the other three rows are hidden
		// and their fields get no validator.
		if(payData.getCard().getPaymentType() != OPCardType.DebitCardNL){
			blz = (EditText) findViewById(OPUtils.getResId(
					OPDirectDebitActivity.this, OPUtils.resTypes.ID, "blz"));
			// The bank code maximum is 8 for DE and 5 for AT.
			addValidator(blz, new StringLengthValidator(this, 1, getMaxLengthBlz(payData)));
			adress =(EditText) findViewById(OPUtils.getResId(
					OPDirectDebitActivity.this, OPUtils.resTypes.ID, "adress"));
			addValidator(adress, new StringLengthValidator(this, 1, 50));
			etZip = (EditText) findViewById(OPUtils.getResId(
					OPDirectDebitActivity.this, OPUtils.resTypes.ID, "zip"));
			addValidator(etZip, new StringLengthValidator(this, 1, 50));
		}else{
			layoutBlz.setVisibility(View.GONE);
			layoutAdr.setVisibility(View.GONE);
			layoutZip.setVisibility(View.GONE);
		}
		
		mBuyButton = (Button) findViewById(OPUtils.getResId(
				OPDirectDebitActivity.this, OPUtils.resTypes.ID, "buy_button"));
		
		// A NewAlias request is labelled save and hides the remember row; otherwise the label is
		// the pay text, the shortened amount and the currency, joined by single spaces.
		if (payData.getPayType()==OPPayType.NewAlias){
			rememberLayout.setVisibility(View.GONE);
			mBuyButton.setText(getString(OPUtils.getResId(
					OPDirectDebitActivity.this, OPUtils.resTypes.STRING, "btn_save")));
		}
		else{
			mBuyButton.setText(getString(OPUtils.getResId(
					OPDirectDebitActivity.this, OPUtils.resTypes.STRING, "btn_pay"))+" "+ OPUtils.truncateValueShort(payData.getAmount())+" "+payData.getCurrency());	
		}
		
		mCardIcon = (ImageView) findViewById(OPUtils.getResId(
				OPDirectDebitActivity.this, OPUtils.resTypes.ID, "card_icon"));
		
		mCardIcon.setImageDrawable(OPCardUtils.getBrandLogo(payData.getCard().getBrand(),this));
		
		mRemember = (CheckBox) findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"remember" ));
		
		
		
	   mBuyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This must run before the card is overwritten below, because it compares the
				// fields with the card number still stored in payData.
				boolean aliasChanged = cardNumberChanged();
				OPCardPrototype creditCard = payData.getCard();

				// Values are trimmed before storing, except the address, which is kept as typed.
				creditCard.setCardHolder(accaunt_owner.getText().toString().trim());;
				creditCard.setCardNumber(bank_accaunt.getText().toString().trim());
				creditCard.setCity(city.getText().toString().trim());

				// Bank code, address and zip are copied only for non-NL cards, the only case where
				// those fields are bound.
				if(payData.getCard().getPaymentType() != OPCardType.DebitCardNL){
					creditCard.setBlz(blz.getText().toString().trim());
					creditCard.setAddress(adress.getText().toString());
					creditCard.setZip(etZip.getText().toString().trim());
				}
				// The pay type sent depends on the current pay data and the remember box.
				payData.setPayType(getPaymentTypeForRequest(payData,mRemember.isChecked()));
				
				payData.setCard(creditCard);

				OPProgressTask payTask = new OPProgressTask(OPDirectDebitActivity.this, payData, credentials, mContext);
				
				// Only alias payments tell the task whether the account or bank code was edited.
				if (isPaymentWithAlias()){
					payTask.setCardNumberChanged(aliasChanged);
				}
				
				// The request's outcome comes back asynchronously through setResponse or setError.
				payTask.execute();
				
			}
		});
		
	   infoRemember = (ImageButton)findViewById(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.ID,"info_remember" ));
	   // Opens a cancelable help dialog about saving the alias, closed by its OK button.
	   infoRemember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(OPDirectDebitActivity.this);
				dialog.setContentView(OPUtils.getResId(
						mContext, OPUtils.resTypes.LAYOUT, "dialog_save_alias"));
				
				dialog.setTitle(getString(OPUtils.getResId(
						mContext, OPUtils.resTypes.STRING, "help")));
				dialog.setCancelable(true);
				Button btnOk = (Button) dialog.findViewById(OPUtils.getResId(
						mContext, OPUtils.resTypes.ID, "btn_save_ok"));
				btnOk.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				dialog.show();
				
				
			}
		});
	   
	   // With stored pay data the remember row is hidden and the fields are filled by splitting
	   // the stored card number.
	   if(usePayData()){
			rememberLayout.setVisibility(View.GONE);
			fillEditFields(payData);
			
		}
	   
	    tvPaymentId = (OPFontTextView) findViewById(OPUtils.getResId(OPDirectDebitActivity.this, OPUtils.resTypes.ID, "tv_payment_id"));
		
		tvPaymentId.setText(payData.getOrderId());

	
	   // Sets the button state before any input changes; styling runs last because it needs every
	   // view bound above.
	   updateBuyButton();
	   setVisualScheme(localIntent);
		
	}
	
	/**
	 * Picks the bank code length from the card type: DebitCardDE gives 8, DebitCardAT gives 5,
	 * anything else 0.
	 */
	private int getMaxLengthBlz(OPPayData pdata){
		int retval = 0;
		if (payData.getCard().getPaymentType() == OPCardType.DebitCardDE){
			retval = 8;
		}else if (payData.getCard().getPaymentType() == OPCardType.DebitCardAT){
			retval = 5;
		}else
			retval = 0;
		return retval;
	}
	
	/**
	 * Picks the account length from the card type: NL or DE gives 10, AT gives 11, anything else
	 * 0.
	 */
	private int getMaxLengthAccount(OPPayData pdata){
		int retval = 0;
		if (payData.getCard().getPaymentType() == OPCardType.DebitCardNL ||
				payData.getCard().getPaymentType() == OPCardType.DebitCardDE){
			retval = 10;
		}else if (payData.getCard().getPaymentType() == OPCardType.DebitCardAT){
			retval = 11;
		}else
			retval = 0;
		return retval;
	}

	/**
	 * The buy button is enabled with a red background only when validatorsOk() holds, and is
	 * otherwise disabled and grey.
	 */
	protected void updateBuyButton() {
		if(validatorsOk()){
			mBuyButton.setEnabled(true);
			mBuyButton.setBackgroundResource(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.DRAWABLE,"button_red" ));
		}else{
			mBuyButton.setEnabled(false);
			mBuyButton.setBackgroundResource(OPUtils.getResId(OPDirectDebitActivity.this,OPUtils.resTypes.DRAWABLE,"button_grey" ));
		}
		
	}
	
/**
 * Applies optional look extras; a background_bitmap content URI wins over background_color, and 0
 * means not set for each color extra, so color 0 itself can never be chosen.
 */
private void setVisualScheme(Intent intent) {
		
		if(!TextUtils.isEmpty(intent.getStringExtra("background_bitmap"))){
			
			Uri selectedImage = Uri.parse(intent.getStringExtra("background_bitmap"));

			InputStream imageStream = null;
			try {
				// If the URI cannot be opened, the stream stays null and the background is changed
				// only when a bitmap decodes.
				imageStream = getContentResolver().openInputStream(selectedImage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		
			Bitmap bg =  BitmapFactory.decodeStream(imageStream);
			if(bg!=null){
				root.setBackgroundDrawable(new BitmapDrawable(bg));
			}
			
		}else if(intent.getIntExtra("background_color", 0) !=0){
			root.setBackgroundColor(intent.getIntExtra("background_color", 0));
		} 
		
		// even_color and odd_color paint alternating rows.
		if(intent.getIntExtra("even_color", 0) !=0){
			ownerLayout.setBackgroundColor(intent.getIntExtra("even_color", 0));
			layoutBlz.setBackgroundColor(intent.getIntExtra("even_color", 0));
			cityLayout.setBackgroundColor(intent.getIntExtra("even_color", 0));
			orderLayout.setBackgroundColor(intent.getIntExtra("even_color", 0));
		}
		if(intent.getIntExtra("odd_color", 0) !=0){
			logoLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			accountLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			layoutAdr.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			layoutAdr.setBackgroundColor(intent.getIntExtra("odd_color", 0));
			rememberLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));
		}
		
		// With stored pay data the order row takes odd_color, overriding the even_color set above.
		if(usePayData()){
			orderLayout.setBackgroundColor(intent.getIntExtra("odd_color", 0));	
		}
		
		if(intent.getExtras().get("card_text_style")!=null){
			OPTextStyle cardTextStyle = (OPTextStyle) intent.getExtras().get("card_text_style");
			setTextStyle(tvPaymentId,cardTextStyle);
			setTextStyle(cardHolderTitle,cardTextStyle);
			setTextStyle(accountTitle,cardTextStyle);
			setTextStyle(blzTitle,cardTextStyle);
			setTextStyle(labelAddress,cardTextStyle);
			setTextStyle(labelCity,cardTextStyle);
			setTextStyle(labelZip,cardTextStyle);
			setTextStyle(textView2,cardTextStyle);
			setTextStyle(textView3,cardTextStyle);
		}
		
		// Edit styles null-check the optional fields, since the NL layout leaves blz, adress and
		// etZip unbound.
		if(intent.getExtras().get("edit_text_style")!=null){
			OPTextStyle editTextStyle = (OPTextStyle) intent.getExtras().get("edit_text_style");
			setTextStyle(accaunt_owner,editTextStyle);
			setTextStyle(bank_accaunt,editTextStyle);
			if(blz != null){
				setTextStyle(blz,editTextStyle);
			}
			if(adress!=null){
				setTextStyle(adress,editTextStyle);
			}
			if(city!=null){
				setTextStyle(city,editTextStyle);
			}
			if(etZip!=null){
				setTextStyle(etZip,editTextStyle);
			}
		}
	}

	@Override
	public void validationCouldChanged() {

		updateBuyButton();
	}

	@Override
	protected Drawable getImageInvalidInput() {
		return imgIncorrect;
	}
	
	
	
	/**
	 * Makes each field neither focusable nor clickable, skipping null ones such as the NL-only
	 * gaps.
	 */
	private void disableEditFields() {
		disableInput(accaunt_owner);
		disableInput(bank_accaunt);
		disableInput(blz);
		disableInput(adress);
		disableInput(etZip);
		disableInput(city);
	}
	
	private void disableInput(EditText field) {
		if (field != null) {
			field.setFocusable(false);
			field.setClickable(false);
		}
	}
	
	/**
	 * Account and bank code are both taken from the stored combined card number; null fields are
	 * skipped.
	 */
	private void fillEditFields(OPPayData pdata){
		
		fillEditField(accaunt_owner, pdata.getCard().getCardHolder());
		fillEditField(bank_accaunt, getBankAccount(pdata));
		fillEditField(blz, getBlz(pdata));
		fillEditField(adress, pdata.getCard().getAddress());
		fillEditField(etZip, pdata.getCard().getZip());
		fillEditField(city, pdata.getCard().getCity());
		
		
	}
	
	private void fillEditField(EditText field, String text) {
		if (field != null) {
			field.setText(text);
		}
	}
	
	// stored card number has the form "<account>BLZ<blz>"
	private String getBankAccount(OPPayData pdata) {
		// Example: "12345BLZ678" splits into "12345" and "678", giving "12345"; without "BLZ" the
		// whole number is returned, and null pay data, card or number gives null.
		String retval = null; int index = 0;
		if (pdata != null && pdata.getCard() != null && pdata.getCard().getCardNumber() != null){
			String[] arr = pdata.getCard().getCardNumber().split("BLZ");			
			retval = (arr.length > 1) ? arr[index] : pdata.getCard().getCardNumber();
		}
		return retval;
	}
	
	/**
	 * Example: "12345BLZ678" gives "678"; without "BLZ" the whole card number is returned, the
	 * same text the account field gets.
	 */
	private String getBlz(OPPayData pdata) {
		String retval = null; int index = 1;
		if (pdata != null && pdata.getCard() != null && pdata.getCard().getCardNumber() != null){
			String[] arr = pdata.getCard().getCardNumber().split("BLZ");			
			retval = (arr.length > index) ? arr[index] : pdata.getCard().getCardNumber();
		}
		return retval;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean retval = false;
		
		// With stored pay data, Back closes with RESULT_CANCELED and the launching intent,
		// consuming the key; otherwise default handling applies.
		if(usePayData() && keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED, getIntent());
			finish();
			retval = true;	
		}else
			retval = super.onKeyDown(keyCode, event);

		return retval;
	}
	
	/**
	 * Returns false only when the trimmed account and bank code both equal the stored parts,
	 * ignoring case, or when the comparison throws. Example: stored "12345BLZ678" with fields
	 * "12345" and "678" gives false, and "12346" gives true.
	 */
	private boolean cardNumberChanged() {
		boolean retval = true;
		
		try {
		
			if (bank_accaunt.getText().toString().trim().equalsIgnoreCase(getBankAccount(payData)) &&
				blz.getText().toString().trim().equalsIgnoreCase(getBlz(payData))	){
				retval = false;
			}
		
		} catch (Exception e) {
			retval = false;
		}
		
		return retval;
	}

}
