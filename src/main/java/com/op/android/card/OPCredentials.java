package com.op.android.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The four merchant credentials, carried as plain strings through parcels.
 */
public class OPCredentials implements Parcelable {

	/**
	 * 
	 * The "PSPID" is to be supplied by the PSP to which the merchant had applied for an account.
	 * The "USERID" is to be supplied by the PSP to provide the merchant with access to
	 * the transaction interface and the payment interface. It can match the PSPID.
	 * The "Password" is provided by the PSP for the merchant to access to the transaction interface.
	 * The "Passphrase" may be set by the merchant to provide an additional check against tampering with the post request
	 */
	private String PSPID;
	private String USERID;
	private String Password;
	private String Passphrase;
	
	public OPCredentials() {
		
	}
	
	/**
	 * Stores the values as given, null included, like initOPParams.
	 */
	public OPCredentials(String pspid, String user_id, String password, String passphrase) {
		setPSPID(pspid);
		setUSERID(user_id);
		setPassword(password);
		setPassphrase(passphrase);
	}

	/**
	 * 
	 * This methods accepts all fields to be set
	 * @param pspid
	 * @param user_id
	 * @param password
	 * @param passphrase
	 */
	public void initOPParams(String pspid, String user_id, String password, String passphrase) 
	{
		setPSPID(pspid);
		setUSERID(user_id);
		setPassword(password);
		setPassphrase(passphrase);
	}
	
	public String getPSPID() {
		return PSPID;
	}

	public void setPSPID(String pSPID) {
		PSPID = pSPID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getPassphrase() {
		return Passphrase;
	}

	public void setPassphrase(String passphrase) {
		Passphrase = passphrase;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is PSPID, USERID, Password, Passphrase; readFromParcel must read in the same
		// order.
		dest.writeString(getPSPID());
		dest.writeString(getUSERID());
		dest.writeString(getPassword());
		dest.writeString(getPassphrase());
	}
	
	@Override
	public String toString() {
		return "OPCredentials [PSPID=" + PSPID + 
				", USERID=" + USERID 
				+ ", Password=" + Password
				+ ", Passphrase=" + Passphrase
				+ "]";
	}
	
	public OPCredentials(Parcel in) {
		readFromParcel(in);
	}
	
	 public static final Parcelable.Creator<OPCredentials> CREATOR = new Parcelable.Creator<OPCredentials>() {
     public OPCredentials createFromParcel(Parcel in) {
         return new OPCredentials(in);
     }
      
     public OPCredentials[] newArray(int size) {
         return new OPCredentials[size];
     }
     };
     
     /**
      * Reads in the order writeToParcel writes.
      */
     public void readFromParcel(Parcel in) {
    	setPSPID(in.readString());
		setUSERID(in.readString());
		setPassword(in.readString());
		setPassphrase(in.readString());
     }
}
