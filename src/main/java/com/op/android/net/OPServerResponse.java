/*
 * Carries one gateway answer to the host. It is created either by the public constructor, with
 * only an outcome and a request type, and then filled through the setters, or rebuilt from a
 * Parcel. writeToParcel and the private Parcel constructor share a fixed layout: four enum names
 * as strings (null stays null), then an array of six ints, then an array of fifteen strings. Both
 * sides must list the fields in the same order.
 */
package com.op.android.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.op.android.card.OPBrand;
import com.op.android.card.OPPayType;

/** The gateway's answer to one request, as the host gets it in onResultSuccess. */
public class OPServerResponse implements Parcelable {

	/**
	 * The outcome derived from the gateway's STATUS, kept apart from the raw number in mStatusId.
	 */
	private OPActionStatus mStatus;
	private OPPayType mActionType;
	private OPErrorAction mErrorStatus;
	private OPBrand mBrand;
	/**
	 * The int fields stay 0 when a setter is never called, which cannot be told apart from a
	 * gateway value of 0.
	 */
	private int mStatusId;
	private int mNcErrorId;
	private int mNcStatusId;
	private int mNcErrorCardNo;
	private int mNcErrorCn;
	private int mNcErrorCvc;
	private String mNcErrorPlusId;
	private String mHtmlAnswer;
	private String mOrderId;
	private String mAmount;
	private String mCurrency;
	private String mPayId;
	private String mAcceptance;
	private String mPm;
	private String mAlias;
	private String mMaskedCard;
	private String mCardHolder;
	private String mExpireDate;
	private String mAddress;
	private String mCity;
	private String mZip;

	/**
	 * Every other field stays null or 0. OPProgressTask uses this constructor for a FAILD answer
	 * when no response could be read, and then adds REQUEST_FAILED.
	 */
	public OPServerResponse(OPActionStatus status, OPPayType actionType) {
		mStatus = status;
		mActionType = actionType;
	}

	public OPActionStatus getStatus() {
		return mStatus;
	}

	public void setStatus(OPActionStatus status) {
		mStatus = status;
	}

	public OPPayType getActionType() {
		return mActionType;
	}

	public OPErrorAction getErrorStatus() {
		return mErrorStatus;
	}

	public void setErrorStatus(OPErrorAction errorStatus) {
		mErrorStatus = errorStatus;
	}

	/** the gateway's STATUS */
	public int getStatusId() {
		return mStatusId;
	}

	public void setStatusId(int statusId) {
		mStatusId = statusId;
	}

	public String getAlias() {
		return mAlias;
	}

	public void setAlias(String alias) {
		mAlias = alias;
	}

	public String getHtmlAnswer() {
		return mHtmlAnswer;
	}

	public void setHtmlAnswer(String htmlAnswer) {
		mHtmlAnswer = htmlAnswer;
	}

	public void setBrand(OPBrand brand) {
		mBrand = brand;
	}

	public void setNcErrorId(int ncErrorId) {
		mNcErrorId = ncErrorId;
	}

	public void setNcStatusId(int ncStatusId) {
		mNcStatusId = ncStatusId;
	}

	public void setNcErrorCardNo(int ncErrorCardNo) {
		mNcErrorCardNo = ncErrorCardNo;
	}

	public void setNcErrorCn(int ncErrorCn) {
		mNcErrorCn = ncErrorCn;
	}

	public void setNcErrorCvc(int ncErrorCvc) {
		mNcErrorCvc = ncErrorCvc;
	}

	public void setNcErrorPlusId(String ncErrorPlusId) {
		mNcErrorPlusId = ncErrorPlusId;
	}

	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}

	public void setAmount(String amount) {
		mAmount = amount;
	}

	public void setCurrency(String currency) {
		mCurrency = currency;
	}

	public void setPayId(String payId) {
		mPayId = payId;
	}

	public void setAcceptance(String acceptance) {
		mAcceptance = acceptance;
	}

	public void setPm(String pm) {
		mPm = pm;
	}

	public void setMaskedCard(String maskedCard) {
		mMaskedCard = maskedCard;
	}

	public void setCardHolder(String cardHolder) {
		mCardHolder = cardHolder;
	}

	public void setExpireDate(String expireDate) {
		mExpireDate = expireDate;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public void setZip(String zip) {
		mZip = zip;
	}

	@Override
	public String toString() {
		return "OPServerResponse [status=" + mStatus + ", actionType=" + mActionType + ", errorStatus=" + mErrorStatus
				+ ", STATUS=" + mStatusId + ", NCSTATUS=" + mNcStatusId + ", NCERROR=" + mNcErrorId
				+ ", NCERRORPLUS=" + mNcErrorPlusId + ", NCERRORCARDNO=" + mNcErrorCardNo + ", NCERRORCN=" + mNcErrorCn
				+ ", NCERRORCVC=" + mNcErrorCvc + ", orderId=" + mOrderId + ", amount=" + mAmount
				+ ", currency=" + mCurrency + ", payId=" + mPayId + ", acceptance=" + mAcceptance + ", pm=" + mPm
				+ ", brand=" + mBrand + ", alias=" + mAlias + ", maskedCard=" + mMaskedCard
				+ ", cardHolder=" + mCardHolder + ", expireDate=" + mExpireDate + ", address=" + mAddress
				+ ", city=" + mCity + ", zip=" + mZip + "]";
	}

	@Override
	public int describeContents() {
		// 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Enums are written by name and read back with valueOf, which throws
		// IllegalArgumentException for a name the enum no longer has.
		dest.writeString(mStatus == null ? null : mStatus.name());
		dest.writeString(mActionType == null ? null : mActionType.name());
		dest.writeString(mErrorStatus == null ? null : mErrorStatus.name());
		dest.writeString(mBrand == null ? null : mBrand.name());
		// The positions are fixed: index 0 is STATUS through index 5 for NCERRORCVC, matching the
		// reads into ints[0] to ints[5].
		dest.writeIntArray(new int[]{mStatusId, mNcErrorId, mNcStatusId, mNcErrorCardNo, mNcErrorCn, mNcErrorCvc});
		// Fifteen strings; a field added here must also be read at the same index in the Parcel
		// constructor, or every later field shifts.
		dest.writeStringArray(new String[]{mNcErrorPlusId, mHtmlAnswer, mOrderId, mAmount, mCurrency, mPayId,
				mAcceptance, mPm, mAlias, mMaskedCard, mCardHolder, mExpireDate, mAddress, mCity, mZip});
	}

	private OPServerResponse(Parcel in) {
		// The four strings are read in the order they were written: status, action type, error
		// status and brand.
		String status = in.readString();
		String actionType = in.readString();
		String errorStatus = in.readString();
		String brand = in.readString();
		mStatus = status == null ? null : OPActionStatus.valueOf(status);
		mActionType = actionType == null ? null : OPPayType.valueOf(actionType);
		mErrorStatus = errorStatus == null ? null : OPErrorAction.valueOf(errorStatus);
		mBrand = brand == null ? null : OPBrand.valueOf(brand);
		// createIntArray reads back the length written by writeIntArray and then the values, so
		// ints always has six entries for a parcel written above.
		int[] ints = in.createIntArray();
		mStatusId = ints[0];
		mNcErrorId = ints[1];
		mNcStatusId = ints[2];
		mNcErrorCardNo = ints[3];
		mNcErrorCn = ints[4];
		mNcErrorCvc = ints[5];
		String[] strings = in.createStringArray();
		mNcErrorPlusId = strings[0];
		mHtmlAnswer = strings[1];
		mOrderId = strings[2];
		mAmount = strings[3];
		mCurrency = strings[4];
		mPayId = strings[5];
		mAcceptance = strings[6];
		mPm = strings[7];
		mAlias = strings[8];
		mMaskedCard = strings[9];
		mCardHolder = strings[10];
		mExpireDate = strings[11];
		mAddress = strings[12];
		mCity = strings[13];
		mZip = strings[14];
	}

	/**
	 * Android finds this factory by the field name CREATOR through reflection when it unparcels
	 * the object.
	 */
	public static final Parcelable.Creator<OPServerResponse> CREATOR = new Parcelable.Creator<OPServerResponse>() {
		public OPServerResponse createFromParcel(Parcel in) {
			return new OPServerResponse(in);
		}

		public OPServerResponse[] newArray(int size) {
			return new OPServerResponse[size];
		}
	};
}
