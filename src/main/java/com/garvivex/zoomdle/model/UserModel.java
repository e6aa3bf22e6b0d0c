/*
 * A mutable holder for the signed-in customer's profile: ids, email, names, gender, birth date,
 * phone, picture url and Facebook id, each as a string with a getter and a setter, plus a joined
 * full name.
 */
package com.garvivex.zoomdle.model;

/**
 * The signed-in customer.
 */
public class UserModel {

    private String mCustomerId;
    private String mEmail;
    private String mFirstName;
    private String mLastName;
    private String mGender;
    private String mBirthDate;
    private String mPhoneNumber;
    private String mImageUrl;
    private String mFaceBookId;

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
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

    public String getFullName() {
        // Joins the two names with one space; a null part shows as "null", e.g. a set first name
        // and a null last name give the first name followed by " null".
        return mFirstName + " " + mLastName;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public void setBirthDate(String birthDate) {
        this.mBirthDate = birthDate;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    /**
     * The url of the customer's picture.
     */
    public String getPicture() {
        // Returns the value given to setImageUrl, despite the different name.
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getFaceBookId() {
        return mFaceBookId;
    }

    public void setFaceBookId(String faceBookId) {
        this.mFaceBookId = faceBookId;
    }
}
