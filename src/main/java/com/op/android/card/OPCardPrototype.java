/*
 * Holds what a user enters for one payment method: a card brand with number, holder, CVC and
 * expiry, or direct-debit bank and address fields. Setting the brand also sets the payment type
 * through OPCardType.getType. The whole object travels between components as a Parcelable whose
 * write and read order must match field for field.
 */
package com.op.android.card;

import android.os.Parcel;
import android.os.Parcelable;

public class OPCardPrototype implements Parcelable {

	/* General */
	private OPCardType mPaymentType;
	private String 		mAlias;

	/* Credit Card */
	private OPBrand mBrand;
	private String 	mCardNumber;
	private String 	mCardHolder;
	private String 	mCVC;
	private String 	mExpiryDate;

	/* Direct Debit Account */
	private String 	mBlz;
	private String 	mAddress;
	private String 	mZip;
	private String 	mCity;

	static final private boolean DEBUG = false;
	private static final String TAG = OPCardPrototype.class.getName();

	
	public String getBlz() {
		return mBlz;
	}
	
	public void setBlz(String blz) {
		this.mBlz = blz;
	}
	
	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String zip) {
		this.mZip = zip;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public OPCardPrototype() {
	}

	public OPCardPrototype(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAlias() {
		return mAlias;
	}

	public OPBrand getBrand() {
		return this.mBrand;
	}

	public String getCardHolder() {
		return mCardHolder;
	}

	public String getCardNumber() {
		return mCardNumber;
	}
	
	public String getCVC() {
		return mCVC;
	}
	
	public String getExpiryDate() {
		return mExpiryDate;
	}	
	
	/**
	 * @return one of these value:
	 * 
	 *  CreditCard		-  for  - AmericanExpress
	 *  					    - MasterCard
	 *  					    - Visa
	 *  					    - Diners Club
	 *  
	 *  DebitCardAT		- Direct Debits AT
	 *  DebitCardDE 	- Direct Debits DE
	 *  DebitCardNL		- Direct Debits NL
	 */
	public OPCardType getPaymentType() {		
		// Derived from the brand on each call rather than read from the stored type, so a null
		// brand gives null.
		return mBrand == null ? null : OPCardType.getType(mBrand);
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes: brand, number, holder, alias, CVC, expiry,
	 * type, then the four direct-debit fields.
	 */
	public void readFromParcel(Parcel in) {
		try {
			mBrand = OPBrand.valueOf(in.readString());
		} catch (IllegalArgumentException x) {
			x.printStackTrace();
			mBrand = null;
		}
		// These setters ignore null and empty strings, so on an existing object a blank parcel
		// value keeps the old field instead of clearing it.
		setCardNumber(in.readString());
		setCardHolder(in.readString());
		setAlias(in.readString());
		setCVC(in.readString());
		setExpiryDate(in.readString());

		// An empty type name, written when there is no brand, throws inside valueOf and leaves the
		// type null.
		try {
			mPaymentType = OPCardType.valueOf(in.readString());
		} catch (IllegalArgumentException x) {
			x.printStackTrace();
			mPaymentType = null;
		}
		
		setBlz(in.readString());
		setAddress(in.readString());
		setZip(in.readString());
		setCity(in.readString());
	}

	@Override
	public String toString() {
		return "OPCardPrototype [mPaymentType=" + mPaymentType + ", mAlias="
				+ mAlias + ", mBrand=" + mBrand + ", mCardNumber="
				+ mCardNumber + ", mCardHolder=" + mCardHolder + ", mCVC="
				+ mCVC + ", mExpiryDate=" + mExpiryDate + ", mBlz=" + mBlz
				+ ", mAddress=" + mAddress + ", mZip=" + mZip + ", mCity="
				+ mCity + "]";
	}

	/**
	 * Null or empty input is ignored, so an alias once set cannot be cleared through this setter;
	 * the other string setters with this check behave the same way.
	 */
	public void setAlias(String alias) {
		if (alias != null && !alias.equals(""))
			this.mAlias = alias;
	}
	
	/**
	 * Set card brand and type 
	 * @param value is On - CreditCard, DebitCardAT, DebitCardDE, DebitCardNL
	 */
	public void setBrand(OPBrand value) {
		// Keeps brand and type in step: for example, VISA also sets CreditCard and DIRECTDEBITS_NL
		// sets DebitCardNL.
		this.mBrand = value;
		this.mPaymentType = OPCardType.getType(value);
	}
	
	/**
	 * Set card brand and type 
	 * @param value is On - CreditCard, DebitCardAT, DebitCardDE, DebitCardNL
	 */
	public boolean setBrand(String value) {
		boolean result = false;
		// Accepts brand labels as OPBrand.toBrand reads them; unknown text leaves both fields
		// unchanged and returns false.
		OPBrand brand = OPBrand.toBrand(value);
		if (brand != null) {
			this.setBrand(brand);
			result = true;
		}
		
		return result;
	}
	
	public void setCardHolder(String cardHolder) {
		if (cardHolder != null && !cardHolder.equals(""))
			this.mCardHolder = cardHolder;
	}
	
	public void setCardNumber(String cardNumber) {
		if (cardNumber != null && !cardNumber.equals(""))
			this.mCardNumber = cardNumber;
	}
	
	public void setCVC(String cvc) {
		if (cvc != null && !cvc.equals(""))
			this.mCVC = cvc;
	}
	
	public void setExpiryDate(String expiryDate) {
		if (expiryDate != null && !expiryDate.equals(""))
			this.mExpiryDate = expiryDate;
	}

	public static final Parcelable.Creator<OPCardPrototype> CREATOR = new Parcelable.Creator<OPCardPrototype>() {
		public OPCardPrototype createFromParcel(Parcel in) {
			return new OPCardPrototype(in);
		}

		public OPCardPrototype[] newArray(int size) {
			return new OPCardPrototype[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getBrand() == null ? "" : getBrand().name());
		dest.writeString(getCardNumber());
		dest.writeString(getCardHolder());
		dest.writeString(getAlias());	
		dest.writeString(getCVC());
		dest.writeString(getExpiryDate());
		// The type is written from the brand-derived getter, so the type read back matches the one
		// derived from the written brand.
		dest.writeString(getPaymentType() == null ? ""  : getPaymentType().name());
		dest.writeString(getBlz());
		dest.writeString(getAddress());
		dest.writeString(getZip());
		dest.writeString(getCity());
	}
}
