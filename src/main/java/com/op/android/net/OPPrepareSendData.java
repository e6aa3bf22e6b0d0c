/*
 * Builds the form fields of each gateway request as a map of field name to value. merchant() holds
 * the merchant's login and the order id, payment() adds the amount, currency, 3-D Secure and
 * redirect fields on top of it, and aliasGateway() is a separate, smaller set for creating an
 * alias. The card helpers then add credit or debit card fields. signed() must run last, because it
 * hashes whatever the map holds at that moment and then adds SHASIGN.
 */
package com.op.android.net;

import android.content.Context;

import com.op.android.card.OPCardPrototype;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** The form fields of each request to the gateway, signed with the merchant's passphrase (SHASIGN). */
class OPPrepareSendData {

	// the 3-D Secure page and the alias gateway send the customer on to these; OPWebViewClient catches them
	private static final String ACCEPT_URL = "paylib://redirect/accept";
	private static final String DECLINE_URL = "paylib://redirect/decline";
	private static final String EXCEPTION_URL = "paylib://redirect/exception";

	/**
	 * Merchant, payment and credit card fields, signed; a status of 46 in the answer means the 3-D
	 * Secure page must be shown.
	 */
	static HashMap<String, String> prepareNewPaymentCreditCard(OPPayData payData, OPCredentials credentials,
			Context context, String encoding) {
		HashMap<String, String> hm = payment(payData, credentials);
		putCreditCard(hm, payData.getCard());
		return signed(hm, credentials);
	}

	static HashMap<String, String> prepareNewPaymentDebitCard(OPPayData payData, OPCredentials credentials,
			Context context, String encoding) {
		HashMap<String, String> hm = payment(payData, credentials);
		putDebitCard(hm, payData.getCard());
		return signed(hm, credentials);
	}

	/** A payment with a stored alias; a card number changed on the screen goes along and updates the alias. */
	static HashMap<String, String> prepareAliasPaymentCreditCard(OPPayData payData, OPCredentials credentials,
			Context context, String encoding, boolean cardNumberChanged) {
		// ALIAS and CVC go first; with a changed number, putCreditCard puts CVC again from the
		// same card and adds BRAND, CARDNO, ED and CN.
		HashMap<String, String> hm = payment(payData, credentials);
		put(hm, "ALIAS", payData.getCard().getAlias());
		put(hm, "CVC", payData.getCard().getCVC());
		if (cardNumberChanged)
			putCreditCard(hm, payData.getCard());
		return signed(hm, credentials);
	}

	static HashMap<String, String> prepareAliasPaymentDebitCard(OPPayData payData, OPCredentials credentials,
			Context context, String encoding, boolean cardNumberChanged) {
		// Unlike the credit card case, no CVC is sent; the debit fields go along only when the
		// number changed.
		HashMap<String, String> hm = payment(payData, credentials);
		put(hm, "ALIAS", payData.getCard().getAlias());
		if (cardNumberChanged)
			putDebitCard(hm, payData.getCard());
		return signed(hm, credentials);
	}

	static HashMap<String, String> prepareNewAliasCreditCard(OPPayData payData, OPCredentials credentials,
			Context context, String encoding) {
		// The alias gateway map has no USERID, PSWD, amount or DECLINEURL, so it is signed over
		// fewer fields than a payment.
		HashMap<String, String> hm = aliasGateway(payData, credentials);
		putCreditCard(hm, payData.getCard());
		return signed(hm, credentials);
	}

	static HashMap<String, String> prepareNewAliasDebitCard(OPPayData payData, OPCredentials credentials,
			Context context, String encoding) {
		HashMap<String, String> hm = aliasGateway(payData, credentials);
		putDebitCard(hm, payData.getCard());
		return signed(hm, credentials);
	}

	/** The order's state after the 3-D Secure page. */
	static HashMap<String, String> prepareCheckPayment(OPPayData payData, OPCredentials credentials,
			Context context, String encoding) {
		// Only the merchant fields and the order id go here, and no SHASIGN is added to this map.
		return merchant(payData, credentials);
	}

	private static HashMap<String, String> merchant(OPPayData payData, OPCredentials credentials) {
		HashMap<String, String> hm = new HashMap<String, String>();
		put(hm, "PSPID", credentials.getPSPID());
		put(hm, "USERID", credentials.getUSERID());
		put(hm, "PSWD", credentials.getPassword());
		put(hm, "ORDERID", payData.getOrderId());
		return hm;
	}

	private static HashMap<String, String> payment(OPPayData payData, OPCredentials credentials) {
		HashMap<String, String> hm = merchant(payData, credentials);
		// Math.round, not a cast, is used because 19.99 * 100 gives 1998.9999999999998 as a
		// double; rounding sends 1999, where a cast would send 1998.
		put(hm, "AMOUNT", String.valueOf(Math.round(payData.getAmount() * 100)));	// in cents
		put(hm, "CURRENCY", payData.getCurrency());
		// FLAG3D and WIN3DS ask for 3-D Secure in the main window, so the answer can come back as
		// WEB_3D with the page in HTML_ANSWER.
		put(hm, "FLAG3D", "Y");
		put(hm, "WIN3DS", "MAINW");
		put(hm, "ACCEPTURL", ACCEPT_URL);
		put(hm, "DECLINEURL", DECLINE_URL);
		put(hm, "EXCEPTIONURL", EXCEPTION_URL);
		return hm;
	}

	private static HashMap<String, String> aliasGateway(OPPayData payData, OPCredentials credentials) {
		HashMap<String, String> hm = new HashMap<String, String>();
		put(hm, "PSPID", credentials.getPSPID());
		put(hm, "ORDERID", payData.getOrderId());
		put(hm, "ACCEPTURL", ACCEPT_URL);
		put(hm, "EXCEPTIONURL", EXCEPTION_URL);
		return hm;
	}

	private static void putCreditCard(HashMap<String, String> hm, OPCardPrototype card) {
		put(hm, "BRAND", card.getBrand().toString());
		put(hm, "CARDNO", card.getCardNumber());
		put(hm, "ED", card.getExpiryDate());
		put(hm, "CVC", card.getCVC());
		put(hm, "CN", card.getCardHolder());
	}

	/** A German or Austrian account goes as "<account>BLZ<blz>". */
	private static void putDebitCard(HashMap<String, String> hm, OPCardPrototype card) {
		// For example, account 1234567 with BLZ 50010517 is sent as CARDNO "1234567BLZ50010517"; a
		// null or empty BLZ sends the bare number.
		boolean withBlz = card.getBlz() != null && card.getBlz().length() > 0;
		put(hm, "BRAND", card.getBrand().toString());
		// PM and BRAND both carry the brand's toString.
		put(hm, "PM", card.getBrand().toString());
		put(hm, "CARDNO", withBlz ? card.getCardNumber() + "BLZ" + card.getBlz() : card.getCardNumber());
		put(hm, "CN", card.getCardHolder());
		put(hm, "OWNERADDRESS", card.getAddress());
		put(hm, "OWNERZIP", card.getZip());
		put(hm, "OWNERTOWN", card.getCity());
	}

	/**
	 * A null or empty value leaves the key out of the map altogether, so it is also left out of
	 * SHASIGN, and an earlier value under that key stays.
	 */
	private static void put(HashMap<String, String> hm, String key, String value) {
		if (value != null && value.length() > 0)
			hm.put(key, value);
	}

	/** SHASIGN: SHA-1 of each field as NAME=value followed by the passphrase, in the order of the names. */
	private static HashMap<String, String> signed(HashMap<String, String> hm, OPCredentials credentials) {
		StringBuilder raw = new StringBuilder();
		for (Map.Entry<String, String> field : new TreeMap<String, String>(hm).entrySet())
			raw.append(field.getKey()).append('=').append(field.getValue()).append(credentials.getPassphrase());
		try {
			StringBuilder hex = new StringBuilder();
			// The UTF-8 bytes are hashed; each digest byte becomes two upper-case hex digits,
			// giving 40 characters for SHA-1.
			for (byte b : MessageDigest.getInstance("SHA-1").digest(raw.toString().getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02X", b));
			hm.put("SHASIGN", hex.toString());
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide SHA-1, so this is turned into an
			// unchecked exception rather than declared.
			throw new IllegalStateException(e);
		}
		return hm;
	}
}
