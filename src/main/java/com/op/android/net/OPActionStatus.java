package com.op.android.net;

import com.op.android.card.OPPayType;

/** Where a request stands after the gateway's answer. */
public enum OPActionStatus {
	OK,
	FAILD,
	/** the bank asks for 3-D Secure: the answer carries the page to show (HTML_ANSWER) */
	WEB_3D,
	/** PostFinance: the alias is made on the gateway's own page */
	WEB_AUTH;

	/**
	 * The gateway's STATUS for the request. Alias gateway: 0 alias created, 2 alias updated.
	 * Payments: 5 authorised, 9 payment requested, 46 waiting for 3-D Secure; any other status failed.
	 */
	public static OPActionStatus getActionStatus(int status, OPPayType payType) {
		if (payType == OPPayType.NewAlias)
			return (status == 0 || status == 2) ? OK : FAILD;
		switch (status) {
			case 5:
			case 9:
				return OK;
			case 46:
				return WEB_3D;
			default:
				return FAILD;
		}
	}
}
