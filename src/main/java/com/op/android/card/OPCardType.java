/*
 * Groups brands into payment types: credit card, or direct debit for one of three countries.
 * getType gives the mapping, and the constant ordinal is used as the parceled form.
 */
package com.op.android.card;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public enum OPCardType implements Parcelable{
	
	CreditCard {
		public String toString() {
			return "Credit Card";
		}	
	},
	DebitCardDE{
		public String toString() {
			return "Direct Debits DE";
		}
	},
	DebitCardAT{
		public String toString() {
			return "Direct Debits AT";
		}
	},
	DebitCardNL{
		public String toString() {
			return "Direct Debits NL";
		}
	};

	
	/**
	 * Looks up a constant by position; an ordinal outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static OPCardType convert(int ordinal) {
		return OPCardType.class.getEnumConstants()[ordinal];
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ordinal());
	}
	
	public static final Parcelable.Creator<OPCardType> CREATOR = new Parcelable.Creator<OPCardType>() {
	    public OPCardType createFromParcel(Parcel source) {
	    	return OPCardType.values()[source.readInt()];
	    }
	    
	    public OPCardType[] newArray(int size) {
	        return new OPCardType[size];
	    }
	};
	

	public static OPCardType getType(OPBrand brand){
		OPCardType type;
		// Eight card brands share CreditCard and each direct-debit brand has its own type. All
		// eleven brands are listed, so the logging default is reached only if a brand is added
		// without a case here.
		switch (brand) {
			case AMERICAN_EXPRESS:
			case VISA:
			case DINERS_CLUB:
			case MASTER_CARD:
			case JCB:
			case MAESTRO:
			case BCMC:
			case POSTFINANCE:
				type = CreditCard;
				break;
			case DIRECTDEBITS_AT:
				type = DebitCardAT;
				break;
			case DIRECTDEBITS_DE:
				type = DebitCardDE;
				break;
			case DIRECTDEBITS_NL:
				type = DebitCardNL;
				break;
			default:
				type = null;
				Log.e(OPCardType.class.getName(), String.format("For Current brand value (%s) is not set payment type", brand));
				break;
		}
		
		return type;
	}
}
