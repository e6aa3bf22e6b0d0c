/*
 * Pairs a brand with its payment type and a visibility flag, one entry in a list of selectable
 * card kinds. The static create methods are the public way to build one, and all of them go
 * through getCard, which derives the type from the brand and starts the item visible. The name and
 * icon are looked up from resources on demand through OPCardUtils.
 */
package com.op.android.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * This class represents a card type.
 * 
 */
public class OPCardListItem implements Parcelable {

	@Override
	public String toString() {
		return "OPCardItem [brand=" + mBrand + ", type=" + mType + ", visible="
				+ visible + "]";
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private OPBrand mBrand;
	private OPCardType mType;
	private boolean visible;

	private OPCardListItem(OPBrand brand, OPCardType paymentType) {
		mBrand = brand;
		mType = paymentType;
	}

	private OPCardListItem(OPBrand brand, OPCardType paymentType,
			Boolean isVisible) {
		// Delegates brand and type, then sets visibility; the Boolean is unboxed, so it must not
		// be null.
		this(brand, paymentType);
		visible = isVisible;
	}

	public String getName(Context context) {
		return OPCardUtils.getBrandName(mBrand, context);
	}

	public Drawable getIcon(Context context) {
		return OPCardUtils.getBrandLogo(mBrand, context);
	}

	public OPCardType getPaymentType() {
		return mType;
	}

	public OPBrand getBrand() {
		return mBrand;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Brand and type go out as constant names, with an empty string for null. readFromParcel
		// must read the three values in this same order.
		dest.writeString(getBrand() == null ? "" : getBrand().name());
		dest.writeString(getPaymentType() == null ? "" : getPaymentType().name());
		dest.writeByte((byte) (visible ? 1 : 0));
	}

	public void readFromParcel(Parcel in) {

		String brand = in.readString();
		try {
			// An empty name, written for a null brand, makes valueOf throw
			// IllegalArgumentException; it is caught, so the field comes back null.
			mBrand = OPBrand.valueOf(brand);
		} catch (IllegalArgumentException x) {
			mBrand = null;
		}
		
		String type = in.readString();	
		try {
			mType = OPCardType.valueOf(type);
		} catch (IllegalArgumentException x) {
			mType = null;
		}

		// Any byte other than 1 reads as not visible.
		visible = (in.readByte() == 1) ? true : false;

	}
	
	public OPCardListItem(Parcel in) {
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<OPCardListItem> CREATOR = new Parcelable.Creator<OPCardListItem>() {
	    public OPCardListItem createFromParcel(Parcel in) {
	        return new OPCardListItem(in);
	    }
	     
	    public OPCardListItem[] newArray(int size) {
	        return new OPCardListItem[size];
	    }
	};
	
	public static OPCardListItem createVisaCard() {
		return getCard(OPBrand.VISA);
	}
	
	public static OPCardListItem createAmericanExpress() {
		return getCard(OPBrand.AMERICAN_EXPRESS);
	}
	
	public static OPCardListItem createMasterCard() {
		return getCard(OPBrand.MASTER_CARD);
	}
	
	public static OPCardListItem createDinersClub() {
		return getCard(OPBrand.DINERS_CLUB);
	}
	
	public static OPCardListItem createMaestro() {
		return getCard(OPBrand.MAESTRO);
	}
	
	public static OPCardListItem createJcb() {
		return getCard(OPBrand.JCB);
	}
	
	public static OPCardListItem createPostFinance() {
		return getCard(OPBrand.POSTFINANCE);
	}
	
	public static OPCardListItem createBcmc() {
		return getCard(OPBrand.BCMC);
	}

	public static OPCardListItem createDirectdebitsDe() {
		return getCard(OPBrand.DIRECTDEBITS_DE);
	}
	
	public static OPCardListItem createDirectdebitsAt() {
		return getCard(OPBrand.DIRECTDEBITS_AT);
	}
	
	public static OPCardListItem createDirectdebitsNl() {
		return getCard(OPBrand.DIRECTDEBITS_NL);
	}

	/**
	 * Return the OPCardListItem instance with given brand type
	 */
	private static OPCardListItem getCard(OPBrand brand) {
		// Each factory item starts visible; setVisible can hide it later.
		return new OPCardListItem(brand, OPCardType.getType(brand), true);
	}
}
