package com.garvivex.zoomdle.utils;

import java.security.GeneralSecurityException;

/**
 * The keys that encrypt the payment cards stored on the device, and the card kept for the
 * session when it could not be stored.
 * The keys are derived from a fixed password and salt, so the cards saved by one run of the
 * app can be read by the next one.
 */
public class SecurityKeyUtils {

    private static final String KEY_PASSWORD = "zoomdle.payment.card.store";
    private static final byte[] KEY_SALT = "zoomdle.card.salt".getBytes();

    private static SecurityKeyUtils instance;

    private AesCbcWithIntegrity.SecretKeys mKeys;

    private String mSessionCardNumber;
    private String mSessionCardCrypto;
    private String mSessionCardHolderName;
    private String mSessionCardExprMonth;
    private String mSessionCardExprYear;

    public static synchronized SecurityKeyUtils getInstance() {
        if (instance == null) {
            instance = new SecurityKeyUtils();
        }
        return instance;
    }

    public synchronized AesCbcWithIntegrity.SecretKeys getKeys() throws GeneralSecurityException {
        if (mKeys == null) {
            mKeys = AesCbcWithIntegrity.generateKeyFromPassword(KEY_PASSWORD, KEY_SALT);
        }
        return mKeys;
    }

    public void setSessionCardNumber(String cardNumber) {
        mSessionCardNumber = cardNumber;
    }

    public void setSessionCardCrypto(String cardCrypto) {
        mSessionCardCrypto = cardCrypto;
    }

    public void setSessionCardHolderName(String cardHolderName) {
        mSessionCardHolderName = cardHolderName;
    }

    public void setSessionCardExprMonth(String cardExprMonth) {
        mSessionCardExprMonth = cardExprMonth;
    }

    public void setSessionCardExprYear(String cardExprYear) {
        mSessionCardExprYear = cardExprYear;
    }

    /**
     * Forgets the card kept for the session.
     */
    public void clearSession() {
        mSessionCardNumber = null;
        mSessionCardCrypto = null;
        mSessionCardHolderName = null;
        mSessionCardExprMonth = null;
        mSessionCardExprYear = null;
    }
}
