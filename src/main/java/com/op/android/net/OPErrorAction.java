package com.op.android.net;

import android.content.Context;

import com.op.android.utils.OPUtils;

import java.util.Locale;

/** Why a request failed: the checks before sending, or the gateway's answer. Each has its text op_error_<name>. */
public enum OPErrorAction {
	UNKNOWN_ACTION_TYPE,
	EMPTY_PAYMENT_ID,
	EMPTY_AMOUNT,
	INCORRECT_CURRENCY,
	/** STATUS 2 or 93 */
	AUTHORIZATION_REFUSED,
	/** STATUS 51, 52, 91 or 92: the payment waits or its outcome is not known */
	AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN,
	/** the 3-D Secure page was declined, failed or left */
	WEB3D_CANCEL,
	/** the gateway refused the request's data, or could not be reached */
	REQUEST_FAILED;

	/**
	 * Any status not listed falls to REQUEST_FAILED. The first four constants never come from this
	 * method.
	 */
	public static OPErrorAction getErrorAction(int status) {
		switch (status) {
			case 2:
			case 93:
				return AUTHORIZATION_REFUSED;
			case 51:
			case 52:
			case 91:
			case 92:
				return AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN;
			default:
				return REQUEST_FAILED;
		}
	}

	public String getErrorDescription(Context context) {
		// A renamed constant needs a matching string, e.g. EMPTY_AMOUNT needs
		// op_error_empty_amount. Locale.US keeps the lower-casing stable under locales such as
		// Turkish.
		return context.getString(OPUtils.getResId(context, OPUtils.resTypes.STRING, "op_error_" + name().toLowerCase(Locale.US)));
	}
}
