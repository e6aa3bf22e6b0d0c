/*
 * Lists the card and direct-debit brands, each with a display label from its toString override.
 * The label is the lookup key for toBrand, which turns text into a brand. The constant's position
 * is what gets parceled, so both the declaration order and the label strings matter for stored or
 * passed data.
 */
package com.op.android.card;

import android.os.Parcel;
import android.os.Parcelable;

public enum OPBrand implements Parcelable{
	AMERICAN_EXPRESS{
		@Override
		public String toString() {
			return "American Express";
		}
	},
	VISA {
		@Override
		public String toString() {
			return "VISA";
		}
	},
	DINERS_CLUB{
		@Override
		public String toString() {
			return "Diners Club";
		}
	},
	MASTER_CARD{
		@Override
		public String toString() {
			return "MasterCard";
		}
	},
	JCB{
		@Override
		public String toString() {
			return "JCB";
		}
	},
	MAESTRO{
		@Override
		public String toString() {
			return "MAESTRO";
		}
	},
	BCMC{
		@Override
		public String toString() {
			return "BCMC";
		}
	},
	POSTFINANCE{
		@Override
		public String toString() {
			return "PostFinance Card";
		}
	},
	DIRECTDEBITS_DE{
		@Override
		public String toString() {
			return "Direct Debits DE";
		}
	},
	DIRECTDEBITS_AT{
		@Override
		public String toString() {
			return "Direct Debits AT";
		}
	},
	DIRECTDEBITS_NL{
		@Override
		public String toString() {
			return "Direct Debits NL";
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the ordinal is written, and CREATOR reads it back by indexing values(). Inserting
		// or reordering constants therefore changes which brand an existing parcel decodes to.
		dest.writeInt(this.ordinal());
		
	}
	
	public static final Parcelable.Creator<OPBrand> CREATOR = new Parcelable.Creator<OPBrand>() {
	    public OPBrand createFromParcel(Parcel source) {
	    	return OPBrand.values()[source.readInt()];
	    }
	    
	    public OPBrand[] newArray(int size) {
	        return new OPBrand[size]; 
	    }
	};
	
	
	public static OPBrand toBrand(String value) {
		OPBrand result = null;
		if (value != null) {
			// A '+' is read as a space, so "American+Express" becomes "American Express" and
			// matches AMERICAN_EXPRESS. The loop then compares case-insensitively against each
			// label, so "visa" gives VISA. Null or unmatched text returns null.
			if (value.indexOf('+') != -1) {
				value = value.replace("+", " ");
			}
			
			OPBrand[] arr = OPBrand.values();
			for (OPBrand p : arr) {
				if (value.equalsIgnoreCase(p.toString())) {
					result = p;
					break;
				}
			}
		}
		
		return result;
	}
}
