/*
 * Holds the five string fields of a payment card, number, crypto, holder name, expiry month and
 * expiry year, each with a getter and a setter; nothing is checked, formatted or derived here.
 */
package com.garvivex.zoomdle.model;

/**
 * A payment card, as stored on the device or kept for one payment.
 */
public class PaymentCardModel {

    private String mCardNumber;
    private String mCardCrypto;
    private String mCardHolderName;
    /**
     * Expiry month and year are kept as two separate strings, in whatever form the setters
     * receive.
     */
    private String mCardExprMonth;
    private String mCardExprYear;

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.mCardNumber = cardNumber;
    }

    public String getCardCrypto() {
        return mCardCrypto;
    }

    public void setCardCrypto(String cardCrypto) {
        this.mCardCrypto = cardCrypto;
    }

    public String getCardHolderName() {
        return mCardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.mCardHolderName = cardHolderName;
    }

    public String getCardExprMonth() {
        return mCardExprMonth;
    }

    public void setCardExprMonth(String cardExprMonth) {
        this.mCardExprMonth = cardExprMonth;
    }

    public String getCardExprYear() {
        return mCardExprYear;
    }

    public void setCardExprYear(String cardExprYear) {
        this.mCardExprYear = cardExprYear;
    }
}
