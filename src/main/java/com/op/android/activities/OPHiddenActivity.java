/*
 * Runs a payment request with no screen: onCreate starts an OPProgressTask at once with the
 * PAY_DATA and CREDENTIALS extras, and setResponse or setError decide how the activity ends. OK
 * and FAILD responses and any error are returned as RESULT_OK with the response under RESPONSE, so
 * the caller must read the status itself. A 3-D answer opens OPWebflowActivity with the decoded
 * HTML. Other statuses leave the activity open.
 */
package com.op.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.op.android.card.OPCredentials;
import com.op.android.card.OPPayData;
import com.op.android.net.OPActionStatus;
import com.op.android.net.OPErrorAction;
import com.op.android.net.OPProgressTask;
import com.op.android.net.OPServerResponse;
import com.op.android.utils.OPUtils;

// this class have no ui
public class OPHiddenActivity extends AbstractOPResponseActivity {

	/**
	 * Request code used when starting the 3-D web flow.
	 */
	private static final int ACTIVITY_3D_SEC = 3245;
	private OPPayData payData;
	private OPCredentials credentials;
	private static final String TAG = OPHiddenActivity.class.getName();
	
	
	
	@Override
	public void setResponse(OPServerResponse response) {
		if (response.getStatus() == OPActionStatus.OK) {
			Intent result = new Intent();
			Bundle b = new Bundle();
			b.putParcelable("RESPONSE", response);
			result.putExtras(b);
			setResult(RESULT_OK, result);
			finish();
		} else if (response.getStatus()==OPActionStatus.WEB_3D) {

			String decodeHtml = OPUtils.decodeBase64(response.getHtmlAnswer());
			
			Intent intent = new Intent(this, OPWebflowActivity.class);
			intent.putExtra("HTML", decodeHtml);
			
			startActivityForResult(intent, ACTIVITY_3D_SEC);
		
		}else if (response.getStatus()==OPActionStatus.FAILD) {
			
			// Refused or uncertain authorizations and all other failures end the same way,
			// differing only in the debug log.
			if(response.getErrorStatus() ==  
					OPErrorAction.AUTHORIZATION_REFUSED || 
					response.getErrorStatus() == OPErrorAction.AUTHORIZATION_NOT_KNOWN_OR_PAYMENT_UNCERTAIN){
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putParcelable("RESPONSE", response);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
				
			}else{
				Log.d(TAG, "setResponse " + response.toString());
				Intent result = new Intent();
				Bundle b = new Bundle();
				b.putParcelable("RESPONSE", response);
				result.putExtras(b);
				setResult(RESULT_OK, result);
				finish();
			}
		}
		
	}



	@Override
	public void setError(OPServerResponse resp) {
		// Errors end the activity with RESULT_OK too, with the response parcel attached.
		Log.d(TAG, "setError " + resp.toString());
		Intent result = new Intent();
		Bundle b = new Bundle();
		b.putParcelable("RESPONSE", resp);
		result.putExtras(b);
		setResult(RESULT_OK, result);
		finish();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		Intent localIntent = getIntent();
		payData = (OPPayData) localIntent.getParcelableExtra("PAY_DATA");
		credentials = (OPCredentials) localIntent.getParcelableExtra("CREDENTIALS");

		// The task starts as soon as the activity is created, with this activity as both the
		// response callback and the context.
		OPProgressTask payTask = new OPProgressTask(OPHiddenActivity.this, payData, credentials, this);
		payTask.execute();
	}
}
