package com.op.android.net;

import java.io.Serializable;

/** The outcome of the 3-D Secure web flow, handed back in the extra RESULT_3D_SEC. */
public class OP3DSecureResultWrapper implements Serializable {

	public enum OP3DSecureResult {
		ACCEPTED, DECLINED, TECHNICAL_ERROR
	}

	private final OP3DSecureResult mResult;

	public OP3DSecureResultWrapper(OP3DSecureResult result) {
		mResult = result;
	}

	public OP3DSecureResult getResult() {
		return mResult;
	}
}
