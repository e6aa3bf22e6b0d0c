/*
 * Holds one payment request, passed between screens as a Parcelable: the pay type, the order id,
 * the amount, the currency and the card. Only the pay type, the currency and the card can be
 * changed after it is built. The card screen uses this, replacing the card's fields and the pay
 * type before it sends.
 */
package com.op.android.card;

import android.os.Parcel;
import android.os.Parcelable;

/** One request of the host: what to do, the order it is for, its amount and currency, and the card. */
public class OPPayData implements Parcelable {

	private OPPayType mPayType;
	private String mOrderId;
	private double mAmount;
	private String mCurrency;
	private OPCardPrototype mCard;

	public OPPayData(OPPayType payType, String orderId, double amount, String currency, OPCardPrototype card) {
		mPayType = payType;
		mOrderId = orderId;
		mAmount = amount;
		mCurrency = currency;
		mCard = card;
	}

	public OPPayType getPayType() {
		return mPayType;
	}

	public void setPayType(OPPayType payType) {
		mPayType = payType;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public double getAmount() {
		return mAmount;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String currency) {
		mCurrency = currency;
	}

	public OPCardPrototype getCard() {
		return mCard;
	}

	public void setCard(OPCardPrototype card) {
		mCard = card;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The pay type travels as its enum name, and a null type stays null. Renaming an enum
		// constant breaks parcels written under the old name.
		dest.writeString(mPayType == null ? null : mPayType.name());
		dest.writeString(mOrderId);
		dest.writeDouble(mAmount);
		dest.writeString(mCurrency);
		// The card is written with its own class, so it can be read back as that class with the
		// class loader below.
		dest.writeParcelable(mCard, flags);
	}

	public static final Parcelable.Creator<OPPayData> CREATOR = new Parcelable.Creator<OPPayData>() {
		public OPPayData createFromParcel(Parcel in) {
			// The fields are read in the same order they were written in. Any change to one order
			// must be made to the other, or the fields are read into the wrong places.
			String payType = in.readString();
			return new OPPayData(payType == null ? null : OPPayType.valueOf(payType), in.readString(), in.readDouble(),
					in.readString(), (OPCardPrototype) in.readParcelable(OPCardPrototype.class.getClassLoader()));
		}

		public OPPayData[] newArray(int size) {
			return new OPPayData[size];
		}
	};
}
