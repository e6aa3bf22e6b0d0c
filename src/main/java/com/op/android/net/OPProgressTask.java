package com.op.android.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.op.android.activities.AbstractOPResponseActivity;
import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.card.OPPayType;
import com.op.android.utils.OPUtils;

/**
 * Sends one request to the gateway in the background, with a progress dialog, and hands the answer to the screen
 * (setResponse), or a failed answer (setError) when the gateway could not be reached or read.
 */
public class OPProgressTask extends AsyncTask<Void, Void, OPServerResponse> {

	private static final String TAG = OPProgressTask.class.getName();

	private final AbstractOPResponseActivity mActivity;
	private final OPPayData mPayData;
	private final OPCredentials mCredentials;
	private final Context mContext;
	private final String mCharset;
	private final OPSender mSender = new OPSender();
	private boolean mPaymentCheck;
	private ProgressDialog mProgress;

	public OPProgressTask(AbstractOPResponseActivity activity, OPPayData payData, OPCredentials credentials, Context context) {
		mActivity = activity;
		mPayData = payData;
		mCredentials = credentials;
		mContext = context;
		mCharset = activity.getCharset();
	}

	public void setCardNumberChanged(boolean changed) {
		mSender.setCardNumberChanged(changed);
	}

	/** Asks for the order's state instead (after the 3-D Secure page). */
	public void setPaymentCheck() {
		mPaymentCheck = true;
	}

	@Override
	protected void onPreExecute() {
		mProgress = ProgressDialog.show(mContext, null,
				mContext.getString(OPUtils.getResId(mContext, OPUtils.resTypes.STRING, "op_progress")), true);
	}

	@Override
	protected OPServerResponse doInBackground(Void... params) {
		try {
			if (mPaymentCheck)
				return mSender.sendPaymentCheck(mPayData, mCredentials, mContext, mCharset);
			if (mPayData.getPayType() == OPPayType.NewPaymentWithSaveAlias) {
				// the card is saved as an alias first, then paid with it
				mPayData.setPayType(OPPayType.NewAlias);
				OPServerResponse alias = mSender.sendRequest(mPayData, mCredentials, mContext, mCharset);
				if (alias.getStatus() != OPActionStatus.OK)
					return alias;
				mPayData.getCard().setAlias(alias.getAlias());
				mPayData.setPayType(OPPayType.PaymentWithAlias);
			}
			return mSender.sendRequest(mPayData, mCredentials, mContext, mCharset);
		} catch (Exception e) {
			Log.e(TAG, "request failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(OPServerResponse response) {
		mProgress.dismiss();
		if (response != null) {
			mActivity.setResponse(response);
		} else {
			OPServerResponse failed = new OPServerResponse(OPActionStatus.FAILD, mPayData.getPayType());
			failed.setErrorStatus(OPErrorAction.REQUEST_FAILED);
			mActivity.setError(failed);
		}
	}
}
