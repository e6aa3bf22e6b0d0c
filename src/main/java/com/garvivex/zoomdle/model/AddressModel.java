/*
 * Holds one customer address and passes it between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, with the
 * default-shipping flag stored as a single byte. Equality and hash code both come from one array
 * of address fields that leaves out the address id and the default-shipping flag, so two copies of
 * the same address with different ids compare equal and hash alike.
 */
package com.garvivex.zoomdle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A customer's address. Two addresses are equal when they hold the same address, whatever their ids.
 */
public class AddressModel implements Parcelable {

    /**
     * Carried through the parcel, but not part of equality.
     */
    private String mAddressId;
    private String mGender;
    private String mFirstName;
    private String mLastName;
    private String mStreet1;
    private String mStreet2;
    private String mPostalCode;
    private String mCity;
    private String mCountry;
    private String mPhone;
    /**
     * Travels through the parcel but is not compared by equals.
     */
    private boolean mIsDefaultShipping;

    public AddressModel() {
    }

    /**
     * Must read field by field in the same order writeToParcel writes; a new field has to go at
     * the same place in both or every later field shifts.
     */
    protected AddressModel(Parcel in) {
        mAddressId = in.readString();
        mGender = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mStreet1 = in.readString();
        mStreet2 = in.readString();
        mPostalCode = in.readString();
        mCity = in.readString();
        mCountry = in.readString();
        mPhone = in.readString();
        // Any non-zero byte reads back as true.
        mIsDefaultShipping = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddressId);
        dest.writeString(mGender);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mStreet1);
        dest.writeString(mStreet2);
        dest.writeString(mPostalCode);
        dest.writeString(mCity);
        dest.writeString(mCountry);
        dest.writeString(mPhone);
        // Written as 1 for true and 0 for false, read back by the Parcel constructor.
        dest.writeByte((byte) (mIsDefaultShipping ? 1 : 0));
    }

    /**
     * Shared by equals and hashCode so both use the same fields in the same order, which keeps
     * equal addresses with equal hashes.
     */
    private Object[] addressFields() {
        return new Object[]{mGender, mFirstName, mLastName, mStreet1, mStreet2, mPostalCode, mCity, mCountry, mPhone};
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares element by element and accepts null elements; e.g. addresses with
        // ids "12" and "34" but identical fields are equal. Null or another type gives false
        // through instanceof.
        return o instanceof AddressModel && Arrays.equals(addressFields(), ((AddressModel) o).addressFields());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so it stays consistent with it.
        return Arrays.hashCode(addressFields());
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getStreet1() {
        return mStreet1;
    }

    public void setStreet1(String street1) {
        this.mStreet1 = street1;
    }

    public String getStreet2() {
        return mStreet2;
    }

    public void setStreet2(String street2) {
        this.mStreet2 = street2;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        this.mPostalCode = postalCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setIsDefaultShipping(boolean isDefaultShipping) {
        this.mIsDefaultShipping = isDefaultShipping;
    }
}
