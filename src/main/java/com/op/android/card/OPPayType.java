package com.op.android.card;

/** What a request to the gateway does. */
public enum OPPayType {
	NewAlias,
	NewPayment,
	NewPaymentWithSaveAlias,
	PaymentWithAlias
}
